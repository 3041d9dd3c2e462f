package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.Track;
import quicktime.std.StdQTConstants;

/**
* Use this MPEGMedia class as a wrapper for MPEG video media data.
*/
public final class MPEGMedia extends Media
{
	/**
	* Create a new <code>MPEGMedia</code> object
	* @param track the track in which this media is used, or <code>null</code> if not used in a track.
	* @param timeScale this time scale typically will need to match the time scale of the track in which the media is used.
	* @param dataRef the data reference, or <code>null</code>.
	*/
	public MPEGMedia (Track track, int timeScale, DataRef dataRef) throws QTException
	{
		// 1297106247 is the media type 'MPEG'
		super (track, StdQTConstants.MPEGMediaType, timeScale, dataRef);
	}


	/**
	* Create a new <code>MPEGMedia</code> object without a data reference
	* @param track the track in which this media is used, or <code>null</code> if not used in a track.
	* @param timeScale this time scale typically will need to match the time scale of the track in which the media is used.
	*/
	public MPEGMedia (Track track, int timeScale) throws QTException
	{
		// Same as the full constructor with no data reference.
		this (track, timeScale, null);
	}


	/**
	 * Wraps an existing media reference in the given track.
	 */
	MPEGMedia (int mediaRef, Track track) throws QTException
	{
		super (track, mediaRef);
	}


	final SampleDescription makeDescription() throws QTException
	{
		// Must use the same 'MPEG' type code as the constructor.
		return new SampleDescription (StdQTConstants.MPEGMediaType);
	}


	final MediaHandler makeHandler (int id, Object owner) throws StdQTException
	{
		// The handler is an MPEGMediaHandler, so both video and sound calls are available.
		return new MPEGMediaHandler (id, owner);
	}
}
