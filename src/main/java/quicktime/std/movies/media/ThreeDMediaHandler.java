package quicktime.std.movies.media;

/**
 * The media handler of a ThreeDMedia.
 */
public final class ThreeDMediaHandler extends MediaHandler
{
	ThreeDMediaHandler(int id, Object owner)
	{
		super(id, owner);
	}
}
