/*
 * Keeps SampleReference elements in a QTVector of 18-byte entries and reads or inserts them by
 * index.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.QTPointerRef;
import quicktime.util.QTVector;

public class SampleReferenceVector extends QTVector
{
	public SampleReferenceVector(int numSamps) throws QTException
	{
		// 18 bytes per sample reference, at least one element
		super(18, (numSamps > 0) ? numSamps :1);
	}
	
	/**
	 * Overwrites the element count directly; nothing is reallocated here, so storage stays as the
	 * constructor sized it.
	 */
	void _setNumSamples(int numSamps)
	{
		mNumElements = numSamps;
	}

	public void insert(SampleReference sampl, int idx) 
		throws QTException, ArrayIndexOutOfBoundsException
	{
		insertElement(sampl, idx);
	}
	
	/**
	 * Each call creates a new SampleReference for getElement to fill, so repeated calls return
	 * separate objects.
	 */
	public SampleReference get(int idx)
		throws ArrayIndexOutOfBoundsException, QTException
	{
		SampleReference sampl = new SampleReference();
		getElement(sampl, idx);
		return sampl;
	}
	
	protected QTPointerRef makeElement()
	{
		SampleReference sampl = null;
		try { sampl = new SampleReference(); } catch (Throwable t) { };
		return sampl;
	}
}
