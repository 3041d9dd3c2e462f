/*
 * Binds Vector2D's native methods inside a privileged action and stores the result in
 * Vector2D.linkage. On the first run it loads the class and caches it in Vector2D.cachedClass.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class Vector2DLinker {
  void establish() {
    Vector2D.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class cls;
        if (Vector2D.cachedClass == null) {
          cls = Vector2D.loadClass("quicktime.qd3d.math.Vector2D");
          Vector2D.cachedClass = cls;
        } else
          cls = Vector2D.cachedClass;
        return QTNative.linkNativeMethods(cls);
      }});
  }
}
