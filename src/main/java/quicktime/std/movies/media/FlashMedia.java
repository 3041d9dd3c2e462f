/*
 * Flash ('flsh') media for a track: constructors create or wrap native media, hooks give Media a
 * FlashDescription and FlashMediaHandler, and two getters expose the handler and indexed
 * descriptions.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

/**
 * FlashMedia is a derivative of Media specialized for use with
 * Flash media.
 */
public final class FlashMedia extends Media 
{
	public FlashMedia(Track t, int timeScale, DataRef r) throws QTException {
		super(t, 1718383464 /* 'flsh' */, timeScale, r);
	}

	public FlashMedia(Track t, int timeScale) throws QTException {
		this(t, timeScale, null);
	}


	FlashMedia(int m, Track t) throws QTException {
		super(t, m);
	}

	final SampleDescription makeDescription() throws QTException {
		return new FlashDescription();
	}
	
	final MediaHandler makeHandler(int m, Object owner) throws StdQTException {
		return new FlashMediaHandler(m, owner);
	}
	
	public FlashMediaHandler getFlashHandler() throws StdQTException {
		// Builds a new handler wrapper on each call, owned by this media.
		return new FlashMediaHandler(getNativeMediaHandler(), this);
	}
			
	public FlashDescription getFlashDescription(int index) throws QTException {
		// Allocates an empty 28-byte description, then has the native call fill it for the given
		// index.
		FlashDescription fd = new FlashDescription();
		getNativeSampleDescription(index, fd);
		return fd;
	}
}
