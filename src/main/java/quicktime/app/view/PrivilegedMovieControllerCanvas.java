/*
 * Creates a QTJavaCocoaCanvas for a MovieController inside AccessController.doPrivileged.
 * establish() stores the canvas for getComponent() to return.
 */
package quicktime.app.view;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.std.movies.MovieController;

/** This class is used to perform a doPrivileged operation. */
class PrivilegedMovieControllerCanvas {
		private final MovieController mc;
		QTComponent comp;

		PrivilegedMovieControllerCanvas(MovieController mc) {
		    this.mc = mc;
		    this.comp = null;
		}

		void establish() {
		    AccessController.doPrivileged
		      (new PrivilegedAction() {
		       public Object run() {
		           // A QTException from the canvas constructor is dropped, so comp stays null and
		           // getComponent() returns null instead of failing.
		           try {
		               comp = new QTJavaCocoaCanvas(mc);
		           } catch (QTException x) {
		           }
		           return comp;
		       }
		   });
		}
		QTComponent getComponent() {
		    return comp;
		}
}
