package quicktime.std.movies;

import quicktime.util.QTPointerRef;

/**
 * The resolved target of a wired event, handed to an ActionFilter for the
 * resolved-event actions.
 */
public final class ResolvedQTEventSpec extends QTPointerRef
{
	/**
	 * The action atom (container and atom), the target track and its reference constant.
	 */
	public static final int kNativeSize = 16;

	ResolvedQTEventSpec(int ptr, Object owner)
	{
		super(ptr, kNativeSize, owner);
	}
}
