package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

/**
 * A Media for movie-type tracks that supplies an empty sample description and a MovieMediaHandler
 * to the Media base class.
 */
public final class MovieMedia extends Media {

    public
    MovieMedia(Track track, int timeScale, DataRef dataRef) throws QTException {
        // The public constructors create new media of this type in the track.
        super(track, 1836019574, timeScale, dataRef); // 'moov'
    }

    public
    MovieMedia(Track track, int timeScale) throws QTException {
        // A null data reference is passed on to Media unchanged.
        this(track, timeScale, null);
    }    

    /**
     * Wraps an existing native media whose identifier is n, rather than creating new media.
     */
    MovieMedia(int n, Track track) throws QTException {
        super(track, n);
     }

	// -------------------------------------------------------------------
	// Media abstract methods
	//

	final SampleDescription makeDescription() throws QTException {
		// A description of native size 0, so it carries no fields of its own.
		return new SampleDescription(0);
	}
	
	final MediaHandler makeHandler(int n, Object dataRef) throws StdQTException {
		return new MovieMediaHandler(n, dataRef);
	}
	
	// -------------------------------------------------------------------
	// MovieMedia public methods
	//
	
	public MovieMediaHandler getMovieHandler() throws StdQTException {
		// Builds a new wrapper around the native handler each time it is called.
		return new MovieMediaHandler(getNativeMediaHandler(), this);
	}		
}
