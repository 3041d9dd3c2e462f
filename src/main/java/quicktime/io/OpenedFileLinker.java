/*
 * Binds OpenedFile's native methods in a privileged block, loading the class by name only if its
 * static field is still null, and stores the result in OpenedFile.linkage.
 */
package quicktime.io;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class OpenedFileLinker {

	void establish() {
		OpenedFile.linkage = AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					if (OpenedFile.openedFileClass == null) {
						OpenedFile.openedFileClass = OpenedFile.classForName(
									  "quicktime.io.OpenedFile");
					}
					return QTNative.linkNativeMethods(OpenedFile.openedFileClass);
				}
			}
		);
	}
}
