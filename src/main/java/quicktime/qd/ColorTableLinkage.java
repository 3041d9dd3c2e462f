/*
 * Links ColorTable's native methods inside a privileged action, caches its Class object in
 * colorTableClass, and stores the linkage result in ColorTable.linkage.
 */
package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class ColorTableLinkage {
	void establish() {
		ColorTable.linkage = AccessController.doPrivileged (
			new PrivilegedAction() {
				public Object run() {
					Class  clazz;
					if (ColorTable.colorTableClass == null) {
						clazz = ColorTable.classForName("quicktime.qd.ColorTable");
						ColorTable.colorTableClass = clazz;
					} else {
						clazz = ColorTable.colorTableClass;
					}
					return QTNative.linkNativeMethods(clazz);
				}
			}
		);
	}
}
