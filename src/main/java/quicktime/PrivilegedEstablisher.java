/*
 * Runs LibraryLoadAction under AccessController.doPrivileged and ignores its result.
 */
package quicktime;

import java.security.AccessController;

class PrivilegedEstablisher {

    void establish() {
        AccessController.doPrivileged(new LibraryLoadAction(this));
    }
}
