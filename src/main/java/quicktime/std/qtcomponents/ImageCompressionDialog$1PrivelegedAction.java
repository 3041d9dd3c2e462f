package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
 * Links the native methods of ImageCompressionDialog inside a privileged block.
 */
class ImageCompressionDialog$1PrivelegedAction {
	/**
	 * Linking runs inside doPrivileged, so its permission checks use this class's protection
	 * domain rather than that of the code that caused loading.
	 */
	void establish() {
		ImageCompressionDialog.linkage = AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					Class c;
					// The class is resolved by name only on first use.
					if (ImageCompressionDialog.dialogClass == null) {
						c = ImageCompressionDialog.classForName("quicktime.std.qtcomponents.ImageCompressionDialog");
						ImageCompressionDialog.dialogClass = c;
					} else
						c = ImageCompressionDialog.dialogClass;
					return QTNative.linkNativeMethods(c);
				}
			});
	}
}
