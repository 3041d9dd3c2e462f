/*
 * Privileged action that links native methods for the QDRect class and returns the linkage result.
 */
package quicktime.qd;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class LinkageAction implements PrivilegedAction {
  private final LinkageEstablisher establisher;

  LinkageAction(LinkageEstablisher le) {
    establisher = le;
  }

  public Object run() {
    Class cls;
    // Resolves the class by name only once; later runs reuse QDRect.cachedClass.
    if (QDRect.cachedClass == null) {
      cls = QDRect.classForName("quicktime.qd.QDRect");
      QDRect.cachedClass = cls;
    } else {
      cls = QDRect.cachedClass;
    }

    return QTNative.linkNativeMethods(cls);
  }
}
