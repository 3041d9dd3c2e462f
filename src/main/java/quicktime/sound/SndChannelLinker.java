/*
 * Binds the native methods of SndChannel when its static initializer calls establish: the class
 * object is cached in SndChannel.sndChannelClass, then QTNative links it inside a privileged
 * action.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SndChannelLinker {
	void establish() {
		SndChannel.linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  Class clz;
					if (SndChannel.sndChannelClass == null) {
						clz = SndChannel.classForName("quicktime.sound.SndChannel");
						SndChannel.sndChannelClass = clz;
					}
					else clz = SndChannel.sndChannelClass;
					return QTNative.linkNativeMethods(clz);
			}
		});
	}

}
