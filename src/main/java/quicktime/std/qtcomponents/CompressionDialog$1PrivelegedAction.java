package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
 * Links the native methods of CompressionDialog with privileges.
 */
class CompressionDialog$1PrivelegedAction {
      void establish() {

        // Linking runs inside doPrivileged, so it is checked against this code's permissions
        // rather than the caller's. The class object is cached in compressionDialogClass on first
        // use.
        CompressionDialog.setLinkage(AccessController.doPrivileged
        (new PrivilegedAction() {
                public Object run() {
                    if (CompressionDialog.compressionDialogClass == null)
                        return QTNative.linkNativeMethods(CompressionDialog.compressionDialogClass = CompressionDialog.classForName("quicktime.std.qtcomponents.CompressionDialog"));
                    else
                        return QTNative.linkNativeMethods(CompressionDialog.compressionDialogClass);
                }
            }));
}
}
