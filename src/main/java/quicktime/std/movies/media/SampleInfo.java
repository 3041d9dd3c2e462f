package quicktime.std.movies.media;

import quicktime.std.movies.TimeInfo;

/**
 *	This class stores information related to an interval in a media.
 */
public class SampleInfo extends TimeInfo
{	
	/** The offset within the QuickTime file where the sample begins. */
	public int							offset;
	
	/** the overall size of the sample data. */
	public int							size;
	
	/** The number of media samples contained in this interval. */
	public int							numberOfSamples;

	/** Media samples in this interval are described by this sample description. */
	public SampleDescription 	description;
	
	/** Sample flags */
	public int							flags;
	
	/** The sample description index */
	public int							descriptionIndex;
	
	/**
	 * The argument order puts inDescriptionIndex before inFlags, which differs from the field
	 * order. Callers must follow the parameter list.
	 */
	SampleInfo(	int inTime, 
					int inDuration,
					int inOffset, 
					int inSize, 
					int inNumberOfSamples, 
					SampleDescription inDescription, 
					int inDescriptionIndex, 
					int inFlags)
	{
		super(inTime, inDuration);
		offset = inOffset; 
		size = inSize; 
		numberOfSamples = inNumberOfSamples; 
		description = inDescription; 
		flags = inFlags; 
		descriptionIndex = inDescriptionIndex;
	}

	public String toString()
	{
		// Prints description through its own toString, or "null" when it is null.
		return getClass().getName()+"[time="+time+",duration="+duration+
			",offset="+offset+",size="+size+",numSamples="+numberOfSamples+
			",flags="+flags+",description="+description+
			",descriptionIndex="+descriptionIndex+"]";

	}
}
