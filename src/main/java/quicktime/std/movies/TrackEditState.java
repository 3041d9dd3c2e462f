package quicktime.std.movies;

import quicktime.QTObject;

/**
 * A saved edit state of a track, made by <code>Track.newEditState</code> and restored by
 * <code>Track.useEditState</code>. It is registered with the session and disposed with it.
 */
public final class TrackEditState extends QTObject
{
	/**
	 * Keeps the track the state was taken from reachable for as long as the state is.
	 */
	private final Track track;

	TrackEditState(Track t, int editState)
	{
		super(editState);
		track = t;
	}
}
