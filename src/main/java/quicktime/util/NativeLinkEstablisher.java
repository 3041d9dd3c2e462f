/*
 * Under AccessController.doPrivileged, finds the QTUtils class once and caches it in
 * QTUtils.cachedClass. It then passes that class to QTNative.linkNativeMethods and hands the
 * result to QTUtils.setLinkage.
 */
package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class NativeLinkEstablisher {

	void establish() {
		QTUtils.setLinkage(AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Class clazz;
				if (QTUtils.cachedClass == null) {
					clazz = QTUtils.classForName("quicktime.util.QTUtils");
					QTUtils.cachedClass = clazz;
				} else {
					clazz = QTUtils.cachedClass;
				}
				return QTNative.linkNativeMethods(clazz);
			}
		}));
	}
}
