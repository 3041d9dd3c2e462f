/*
 * A Media for music tracks that supplies a MusicDescription and a MusicMediaHandler to the Media
 * base class and gives typed access to them.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

public final class MusicMedia extends Media {

    public
    MusicMedia(Track track, int timeScale, DataRef dataRef) throws QTException {
        super(track, StdQTConstants.musicMediaType, timeScale, dataRef); // 'musi'
    }

    public
    MusicMedia(Track track, int timeScale) throws QTException {
        // A null data reference is passed on to Media unchanged.
        this(track, timeScale, null);
    }    

    MusicMedia(int n, Track track) throws QTException {
        // Wraps an existing native media identified by n instead of creating new media.
        super(track, n);
     }

	// -------------------------------------------------------------------
	// Media abstract methods
	//

	final SampleDescription makeDescription() throws QTException {
		// Gives the base class a fixed-size description with no tune header.
		return new MusicDescription();
	}
	
	final MediaHandler makeHandler(int n, Object dataRef) throws StdQTException {
		return new MusicMediaHandler(n, dataRef);
	}
	
	// -------------------------------------------------------------------
	// MusicMedia public methods
	//
	
	public MusicMediaHandler getMusicHandler() throws StdQTException {
		// Builds a new handler wrapper around the native handler on each call.
		return new MusicMediaHandler(getNativeMediaHandler(), this);
	}		
	
	public MusicDescription getMusicDescription(int index) throws QTException {
		// A blank description is passed to getNativeSampleDescription, which fills it from the
		// sample description at index.
		MusicDescription desc = new MusicDescription();
		getNativeSampleDescription(index, desc);
		return desc;
	}
}
