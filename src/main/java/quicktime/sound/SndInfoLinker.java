/*
 * Binds the native methods of SndInfo when its static initializer calls establish: the class is
 * cached in SndInfo.sndInfoClass, then QTNative links it with privileges.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SndInfoLinker {
	void establish() {
		SndInfo.linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  Class clz;
					if (SndInfo.sndInfoClass == null) {
						clz = SndInfo.classForName("quicktime.sound.SndInfo");
						SndInfo.sndInfoClass = clz;
					}
					else clz = SndInfo.sndInfoClass;
					return QTNative.linkNativeMethods(clz);
			}
		});
	}

}
