/*
 * A media handler for QTVR media that adds no operations of its own; loading the class only links
 * its native methods, in a privileged block.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;

public final class QTVRMediaHandler extends MediaHandler
	implements QuickTimeLib
{
	static Class   qtvrMediaHandlerClass;
	/**
	 * Result of linking the native methods; kept but not read.
	 */
	private static Object linkage;

    // link the native methods of this class inside a privileged block
    static {
        class PrivelegedAction {
            void establish() { 
                linkage = AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        if(qtvrMediaHandlerClass == null) {
                            // Looked up by name only when the cached class reference is still
                            // null.
                            qtvrMediaHandlerClass = loadClass("quicktime.std.movies.media.QTVRMediaHandler");
                        }
                        return QTNative.linkNativeMethods(qtvrMediaHandlerClass);
                    }
                });
            }
        }
        new PrivelegedAction().establish();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Package-private; QTVRMedia creates it from the native handler ID and its data reference.
	 */
	QTVRMediaHandler (int n, Object dataRef) {
		super(n, dataRef);
	}
}
