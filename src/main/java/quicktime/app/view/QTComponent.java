/*
 * Contract for an AWT component showing a QuickTime movie, movie controller or imported image,
 * with setters, getters and asComponent to reach the Component itself.
 */
package quicktime.app.view;

import java.awt.Component;

import quicktime.QTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

public interface QTComponent {

    Component asComponent();
    void setMovie(Movie m) throws QTException;
    void setMovieController(MovieController mc) throws QTException;
    void setImage(GraphicsImporter gi) throws QTException;
    Movie getMovie();
    GraphicsImporter getImage();
    MovieController getMovieController();
};
