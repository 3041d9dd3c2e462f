/*
 * Binds Point3D's native methods inside a privileged action and stores the result in
 * Point3D.linkage. On the first run it loads the class and caches it in Point3D.cachedClass.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Point3DLinker {
  void establish() {
    Point3D.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class cls;
        if (Point3D.cachedClass == null) {
          cls = Point3D.loadClass("quicktime.qd3d.math.Point3D");
          Point3D.cachedClass = cls;
        } else
          cls = Point3D.cachedClass;
        return QTNative.linkNativeMethods(cls);
      }});
  }
}
