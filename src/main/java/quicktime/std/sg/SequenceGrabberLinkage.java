/*
 * Binds SequenceGrabber's native methods from its static initializer, before any native call can
 * run; the result goes to SequenceGrabber.linkage.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class SequenceGrabberLinkage {
  void establish() {
    SequenceGrabber.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class c;
        // Looks the class up by name only while the cached field is still null.
        if (SequenceGrabber.sequenceGrabberClass == null) {
          c = SequenceGrabber.classForName("quicktime.std.sg.SequenceGrabber");
          SequenceGrabber.sequenceGrabberClass = c;
        } else {
          c = SequenceGrabber.sequenceGrabberClass;
        }

        return QTNative.linkNativeMethods(c);
      }
    });
  }
}
