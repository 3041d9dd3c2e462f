package quicktime.std.image;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentIdentifier;

/**
 * An opened curve utilities component; CurvePath, GXPaths, VectorStream and AtomData do their
 * curve work through it.
 */
public final class Curve extends Component implements QuickTimeLib
{
	/**
	 * Opens an instance of the curve utilities component the identifier names.
	 * @param ci a curve utilities component, found with <code>ComponentIdentifier.find</code>
	 */
	public Curve(ComponentIdentifier ci) throws StdQTException
	{
		super(ci);
	}
}
