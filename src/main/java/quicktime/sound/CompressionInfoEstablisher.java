/*
 * Called from CompressionInfo's static initializer: inside a privileged block it resolves the
 * CompressionInfo Class, caching it in compressionInfoClass, links its native methods and stores
 * the result in CompressionInfo.linkage.
 */
package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class CompressionInfoEstablisher{
	void establish() {
		CompressionInfo.linkage = AccessController.doPrivileged( new PrivilegedAction() {
				public Object run() {
					Class cc;
					if ( CompressionInfo.compressionInfoClass == null) {
						cc = CompressionInfo.loadClass("quicktime.sound.CompressionInfo");
						CompressionInfo.compressionInfoClass = cc;
					} else {
						cc = CompressionInfo.compressionInfoClass;
					}
					return QTNative.linkNativeMethods(cc);
				}
			});
	}
}
