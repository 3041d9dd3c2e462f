/*
 * Creates a QTJavaCocoaCanvas for a Movie inside AccessController.doPrivileged. establish() must
 * run first, since getComponent() only returns what that call stored and is null before it.
 */
package quicktime.app.view;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.std.movies.Movie;

/** This class is used to perform a doPrivileged operation. */
class PrivilegedMovieCanvas {
		private final Movie movie;
		QTComponent comp;

		PrivilegedMovieCanvas(Movie movie) {
		    this.movie = movie;
		    this.comp = null;
		}

		void establish() {
		    AccessController.doPrivileged
		      (new PrivilegedAction() {
		       public Object run() {
		           comp = new QTJavaCocoaCanvas(movie);
		           return comp;
		       }
		   });
		}
		QTComponent getComponent() {
		    return comp;
		}
}
