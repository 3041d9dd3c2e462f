/*
 * Runs the linking action with privileges and stores its result in QDRect.linkage.
 */
package quicktime.qd;

import java.security.AccessController;

class LinkageEstablisher {
  void establish() {
    QDRect.linkage = AccessController.doPrivileged(new LinkageAction(this));
  }
}
