/*
 * Binds VisualChannel's native methods from its static initializer, so any subclass channel has
 * them linked before use; the result is kept in VisualChannel.linkage.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class VisualChannelLinkage {
  void establish() {
    VisualChannel.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class c;
        // Caches the Class so later calls skip Class.forName.
        if (VisualChannel.visualChannelClass == null) {
          c = VisualChannel.classForName("quicktime.std.sg.VisualChannel");
          VisualChannel.visualChannelClass = c;
        } else {
          c = VisualChannel.visualChannelClass;
        }

        return QTNative.linkNativeMethods(c);
      }
    });
  }
}
