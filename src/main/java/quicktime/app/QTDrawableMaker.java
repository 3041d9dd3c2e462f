package quicktime.app;

import quicktime.QTException;
import quicktime.app.display.QTDrawable;
import quicktime.app.image.GraphicsImporterDrawer;
import quicktime.app.players.QTPlayer;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

/**
 * Creates the QTDrawable that QTFactory returns for a movie or an image.
 * An application subclasses it to have QTFactory create a specialized QTDrawable.
 * @see QTFactory#makeDrawable(quicktime.io.QTFile, QTDrawableMaker)
 */
public class QTDrawableMaker
{
	/**
	 * Returns a QTPlayer that shows the movie with a movie controller.
	 */
	public QTDrawable fromMovie(Movie mov) throws QTException
	{
		return new QTPlayer(new MovieController(mov));
	}
	
	/**
	 * Returns a GraphicsImporterDrawer that draws the image.
	 */
	public QTDrawable fromGraphicsImporter(GraphicsImporter gi) throws QTException
	{
		return new GraphicsImporterDrawer(gi);
	}
}
