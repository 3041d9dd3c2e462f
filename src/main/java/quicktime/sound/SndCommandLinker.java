/*
 * Binds the native methods of SndCommand when its static initializer calls establish: the class is
 * cached in SndCommand.sndCommandClass, then QTNative links it inside a privileged action.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SndCommandLinker {
	void establish() {
		SndCommand.linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  Class clz;
					if (SndCommand.sndCommandClass == null) {
						clz = SndCommand.classForName("quicktime.sound.SndCommand");
						SndCommand.sndCommandClass = clz;
					}
					else clz = SndCommand.sndCommandClass;
					return QTNative.linkNativeMethods(clz);
			}
		});
	}

}
