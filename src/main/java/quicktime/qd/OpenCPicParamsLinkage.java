/*
 * Links OpenCPicParams's native methods inside a privileged action, reusing the cached
 * openCPicParamsClass when it is set, and stores the result in OpenCPicParams.linkage.
 */
package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class OpenCPicParamsLinkage {
	void establish() {
		OpenCPicParams.linkage = AccessController.doPrivileged (
			new PrivilegedAction() {
				public Object run() {
					Class  clazz;
					if (OpenCPicParams.openCPicParamsClass == null) {
						clazz = OpenCPicParams.classForName("quicktime.qd.OpenCPicParams");
						OpenCPicParams.openCPicParamsClass = clazz;
					} else {
						clazz = OpenCPicParams.openCPicParamsClass;
					}
					return QTNative.linkNativeMethods(clazz);
				}
			}
		);
	}
}
