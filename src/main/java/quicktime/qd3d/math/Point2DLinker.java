/*
 * Binds Point2D's native methods inside a privileged action and stores the result in
 * Point2D.linkage. On the first run it loads the class and caches it in Point2D.cachedClass.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Point2DLinker {
  void establish() {
    Point2D.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class cls;
        if (Point2D.cachedClass == null) {
          cls = Point2D.loadClass("quicktime.qd3d.math.Point2D");
          Point2D.cachedClass = cls;
        } else
          cls = Point2D.cachedClass;
        return QTNative.linkNativeMethods(cls);
      }});
  }
}
