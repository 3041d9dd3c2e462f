/*
 * Binds the native methods of SndHandle when its static initializer calls establish: the class is
 * cached in SndHandle.sndHandleClass, then QTNative links it inside a privileged action.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SndHandleLinker {
	void establish() {
		SndHandle.linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  Class clz;
					if (SndHandle.sndHandleClass == null) {
						clz = SndHandle.classForName("quicktime.sound.SndHandle");
						SndHandle.sndHandleClass = clz;
					}
					else clz = SndHandle.sndHandleClass;
					return QTNative.linkNativeMethods(clz);
			}
		});
	}

}
