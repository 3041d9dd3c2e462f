/*
 * Runs when ExtScheduledSoundHeader is initialized: within AccessController.doPrivileged it uses
 * the cached Class or loads it by name and caches it, then links the native methods and stores
 * what QTNative.linkNativeMethods returns in the linkage field.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class ExtScheduledSoundHeaderEstablisher{
	void establish() {
		ExtScheduledSoundHeader.linkage = AccessController.doPrivileged( new PrivilegedAction() {
				public Object run() {
					Class cc;
					if ( ExtScheduledSoundHeader.extScheduledSoundHeaderClass == null) {
						cc = ExtScheduledSoundHeader.loadClass("quicktime.sound.ExtScheduledSoundHeader");
						ExtScheduledSoundHeader.extScheduledSoundHeaderClass = cc;
					} else {
						cc = ExtScheduledSoundHeader.extScheduledSoundHeaderClass;
					}
					return QTNative.linkNativeMethods(cc);
				}
			});
	}
}
