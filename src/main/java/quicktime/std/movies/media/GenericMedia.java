package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

/**  This class allows the creation of a media of any type, given by its four character code.
 * The media is given a generic MediaHandler.
 */
public class GenericMedia extends Media {
	/**  Creates a media of the given type.
	 * @param track the track in which the media should be used, or null if not used in a
	 * track.
	 * @param timeScale this time scale typically will need to match the time scale of the
	 * track in which the actual media may be used.
	 * @param dataRef the data reference.
	 * @param mhType The four character code of the type of the media.
	 */
	protected GenericMedia (Track track, int timeScale, DataRef dataRef, int mhType)
	throws QTException {
		// The type goes to the superclass and is also kept here, so getMediaType can report it.
		super (track, mhType, timeScale,  dataRef);
		mediaType = mhType;

	}


	protected GenericMedia (Track track, int timeScale, int mhType)
	throws QTException {
		// Builds the media with no data reference.
		this (track, timeScale, null, mhType);
	}


	protected GenericMedia (Integer mediaRef) throws QTException {
		this (mediaRef.intValue());
	}


	/**
	 * Wraps an existing media reference; mediaType is not set here, setIDs supplies it together
	 * with the track.
	 */
	GenericMedia (int mediaRef) throws QTException {
		super (null, mediaRef);
	}

	void setIDs (int mType, Track track) {
		this.track = track;
		mediaType = mType;
	}

	/**  From a generic media, you may not know what specific media type you are holding.
	 * This method allows you to determine whether this is a sound, video, etc.
	 * @return mediaType The OSType for this media.
	 */
	public final int getMediaType (){
		return mediaType;
	}


	protected SampleDescription makeDescription () throws QTException {
		// The sample description carries the same type this media was created with.
		return new SampleDescription (mediaType);
	}


	protected MediaHandler makeHandler (int mediaID, Object owner) throws StdQTException	{
		return new MediaHandler (mediaID, owner);
	}

	private int mediaType;
}
