/*
 * Creates a QTJavaCocoaCanvas for a GraphicsImporter inside AccessController.doPrivileged, so it
 * runs with this code's own permissions. Call establish() before getComponent(); until then
 * getComponent() returns null.
 */
package quicktime.app.view;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.std.image.GraphicsImporter;

/** This class is used to perform a doPrivileged operation. */
class PrivilegedGraphicsImporterCanvas {
		private final	GraphicsImporter	importer;
		QTComponent comp;

		PrivilegedGraphicsImporterCanvas(
					GraphicsImporter importer) {
            this.importer	=	importer;
            this.comp = null;
		}

		void establish() {
		    AccessController.doPrivileged
		      (new PrivilegedAction() {
		       public Object run() {
		           comp = new QTJavaCocoaCanvas(importer);
		           return comp;
		       }
		   });
		}
		QTComponent getComponent() {
		    return comp;
		}
}
