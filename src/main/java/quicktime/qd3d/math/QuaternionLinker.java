/*
 * Binds Quaternion's native methods inside a privileged action and stores the returned linkage in
 * Quaternion.linkage. On the first run it loads the class and caches it in Quaternion.cachedClass.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class QuaternionLinker {
  void establish() {
    Quaternion.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class cls;
        if (Quaternion.cachedClass == null) {
          cls = Quaternion.loadClass("quicktime.qd3d.math.Quaternion");
          Quaternion.cachedClass = cls;
        } else
          cls = Quaternion.cachedClass;
        return QTNative.linkNativeMethods(cls);
      }});
  }
}
