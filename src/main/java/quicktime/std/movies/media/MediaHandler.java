package quicktime.std.movies.media;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.comp.Component;

/**
 * The media handler component of a Media. The media owns it, so it is not disposed on its own.
 * The kinds of media get their own subclasses.
 */
public class MediaHandler extends Component implements QuickTimeLib
{
	/**
	 * Wraps the media handler with the given id.
	 * @param id the native media handler
	 * @param owner the media (or data reference) the handler belongs to
	 */
	protected MediaHandler(int id, Object owner)
	{
		super(id, owner);
	}
}
