/*
 * Runs LinkAction with privileges and stores its result in QTObjectManagement.linkage.
 */
package quicktime;

import java.security.AccessController;

class LinkEstablisher {
  void establish() {
    
     QTObjectManagement.linkage = AccessController.doPrivileged(new LinkAction(this));
    }
}
