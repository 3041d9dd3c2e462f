/*
 * Binds the native methods of Sound when its static initializer calls establish: the class is
 * cached in Sound.soundClass, then QTNative links it with privileges.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SoundLinker {
	void establish() {
		Sound.linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  Class clz;
					if (Sound.soundClass == null) {
						clz = Sound.classForName("quicktime.sound.Sound");
						Sound.soundClass = clz;
					}
					else clz = Sound.soundClass;
					return QTNative.linkNativeMethods(clz);
			}
		});
	}

}
