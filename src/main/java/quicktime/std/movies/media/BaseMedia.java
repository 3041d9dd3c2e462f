/*
 * Ties generic ('gnrc') media to a track: public constructors create new media with a time scale
 * and optional DataRef, and two hooks give Media a matching sample description and a plain
 * handler.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
 * BaseMedia is a derivative of Media specialized for use with
 * Base media.
 */
public final class BaseMedia extends Media
{
	public BaseMedia(Track t, int timeScale, DataRef r) throws QTException {
		super(t, StdQTConstants.baseMediaType /* 'gnrc' */, timeScale, r);
	}

	public BaseMedia(Track t, int timeScale) throws QTException {
		this(t, timeScale, null);
	}

	/**
	 * Package-private; wraps an existing native media id m instead of taking a media type and time
	 * scale.
	 */
	BaseMedia(int m, Track t) throws QTException {
		super(t, m);
	}

	SampleDescription makeDescription() throws QTException {
		return new SampleDescription(StdQTConstants.baseMediaType);
	}

	MediaHandler makeHandler(int m, Object owner) throws StdQTException {
		return new MediaHandler(m, owner);
	}
}
