/*
 * Loads the QTJava native library as a privileged action; any Exception thrown by the load is
 * printed to standard error rather than propagated.
 */
package quicktime;

import java.security.PrivilegedAction;

class LibraryLoadAction implements PrivilegedAction {
    private final PrivilegedEstablisher establisher;

    LibraryLoadAction(PrivilegedEstablisher establisher) {
        this.establisher = establisher;
    }
    
    public Object run() {
        try {
            System.loadLibrary("QTJava");
        } catch (Exception e) {
            System.err.println("WinNativeHelper :System.loadLibrary failed ");
            e.printStackTrace();
        }

        // The only caller discards this result.
        return null;
    }
}
