/*
 * Under doPrivileged, finds QTVector's class once and caches it in QTVector.cachedClass. It then
 * links its natives through QTNative.linkNativeMethods and stores the result with
 * QTVector.setLinkage.
 */
package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class VectorNativeLinkEstablisher {

	void establish() {
		QTVector.setLinkage(AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Class clazz;
				if (QTVector.cachedClass == null) {
					clazz = QTVector.classForName("quicktime.util.QTVector");
					QTVector.cachedClass = clazz;
				} else {
					clazz = QTVector.cachedClass;
				}
				return QTNative.linkNativeMethods(clazz);
			}
		}));
	}
}
