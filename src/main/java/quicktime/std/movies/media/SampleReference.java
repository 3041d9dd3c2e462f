package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.QTPointerRef;

/**
 * A sample reference record, the element of a SampleReferenceVector.
 */
public final class SampleReference extends QTPointerRef
{
	/**
	 * Data offset, data size, duration per sample, number of samples and sample flags.
	 */
	public static final int kNativeSize = 18;

	public SampleReference() throws QTException
	{
		super(kNativeSize, true);
	}
}
