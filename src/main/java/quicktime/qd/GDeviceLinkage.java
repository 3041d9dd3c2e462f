/*
 * Links GDevice's native methods inside a privileged action, caching the Class object in
 * gDeviceClass and storing the result in GDevice.linkage.
 */
package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class GDeviceLinkage {
	void establish() {
		GDevice.linkage = AccessController.doPrivileged (
			new PrivilegedAction() {
				public Object run() {
					Class  clazz;
					if (GDevice.gDeviceClass == null) {
						clazz = GDevice.classForName("quicktime.qd.GDevice");
						GDevice.gDeviceClass = clazz;
					} else {
						clazz = GDevice.gDeviceClass;
					}
					return QTNative.linkNativeMethods(clazz);
				}
			}
		);
	}
}
