/*
 * Binds AliasHandle's native methods in a privileged block, loading the class by name only if its
 * static field is still null, and stores the result in AliasHandle.linkage.
 */
package quicktime.io;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class AliasHandleLinker {

	void establish() {
		AliasHandle.linkage = AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					if (AliasHandle.aliasHandleClass == null) {
						AliasHandle.aliasHandleClass = AliasHandle.classForName(
									  "quicktime.io.AliasHandle");
					}
					return QTNative.linkNativeMethods(AliasHandle.aliasHandleClass);
				}
			}
		);
	}
}
