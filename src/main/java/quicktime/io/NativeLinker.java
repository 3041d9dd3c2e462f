/*
 * Runs the native-link action with privileges and stores its result in QTFile.linkage.
 */
package quicktime.io;

import java.security.AccessController;

class NativeLinker {
    void establish() {
	QTFile.linkage = AccessController.doPrivileged(new LinkNativeMethods(this));
    }
}
