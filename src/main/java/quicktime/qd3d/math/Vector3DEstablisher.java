/*
 * Links Vector3D's native methods under AccessController.doPrivileged, reusing the cached Class
 * when present or loading it by name otherwise, and stores the linking result in Vector3D.linkage.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Vector3DEstablisher{
	void establish() {
		Vector3D.linkage = AccessController.doPrivileged( new PrivilegedAction() {
				public Object run() {
					Class cc;
					if ( Vector3D.ownClass == null) {
						cc = Vector3D.loadClass("quicktime.qd3d.math.Vector3D");
						Vector3D.ownClass = cc;
					} else {
						cc = Vector3D.ownClass;
					}
					return QTNative.linkNativeMethods(cc);
				}
			});
	}
}
