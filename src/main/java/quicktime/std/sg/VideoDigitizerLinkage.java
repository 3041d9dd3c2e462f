/*
 * Binds VideoDigitizer's native methods during that class's static initialization, storing
 * QTNative's result in VideoDigitizer.linkage.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class VideoDigitizerLinkage {
  void establish() {
    // Runs with this code's own permissions, not those of callers further up the stack.
    VideoDigitizer.linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        Class c;
        if (VideoDigitizer.videoDigitizerClass == null) {
          c = VideoDigitizer.classForName("quicktime.std.sg.VideoDigitizer");
          VideoDigitizer.videoDigitizerClass = c;
        } else {
          c = VideoDigitizer.videoDigitizerClass;
        }

        return QTNative.linkNativeMethods(c);
      }
    });
  }
}
