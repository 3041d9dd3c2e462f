package quicktime.streaming;

import quicktime.QTObject;

/**
 * A stream of a Presentation; see <code>Presentation.getIndStream</code>. The presentation
 * owns it.
 */
public final class Stream extends QTObject
{
	Stream(int id, Presentation owner)
	{
		super(id, owner);
	}
}
