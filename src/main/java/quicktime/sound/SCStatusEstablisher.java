/*
 * Links SCStatus's native array helpers under a privileged block when SCStatus is initialized,
 * caching the loaded Class in sCStatusClass and storing the linking result in SCStatus.linkage.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SCStatusEstablisher{
	void establish() {
		SCStatus.linkage = AccessController.doPrivileged( new PrivilegedAction() {
				public Object run() {
					Class cc;
					if ( SCStatus.sCStatusClass == null) {
						cc = SCStatus.loadClass("quicktime.sound.SCStatus");
						SCStatus.sCStatusClass = cc;
					} else {
						cc = SCStatus.sCStatusClass;
					}
					return QTNative.linkNativeMethods(cc);
				}
			});
	}
}
