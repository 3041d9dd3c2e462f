package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

/**
 * Links the native methods of MovieExporter inside a privileged block.
 */
class MovieExporter$1PrivelegedAction {
	void establish() {
		// Linking runs inside doPrivileged, so permission checks use this class's protection
		// domain.
		MovieExporter.linkage = AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					Class c;
					// The class is resolved by name only on first use.
					if (MovieExporter.exporterClass == null) {
						c = MovieExporter.classForName("quicktime.std.qtcomponents.MovieExporter");
						MovieExporter.exporterClass = c;
					} else
						c = MovieExporter.exporterClass;
					return QTNative.linkNativeMethods(c);
				}
			});
	}
}
