/*
 * Holds, in public mutable fields, one sample time with its sample description, description index
 * and vector of sample references.
 */
package quicktime.std.movies.media;

public final class SampleReferenceInfo
{
	public SampleReferenceVector sampleRefs;
	public int sampleTime;
	public int descriptionIndex;
	public SampleDescription sampleDescription;
	
	/**
	 * Package-private, so only code in this package builds these; each argument is stored as
	 * given.
	 */
	SampleReferenceInfo(	int inSampleTime, 
								SampleDescription inSampleDescription,
								int inDescriptionIndex, 
								SampleReferenceVector inSampleRefs)
	{
		sampleRefs = inSampleRefs;
		sampleTime = inSampleTime;
		descriptionIndex = inDescriptionIndex;
		sampleDescription = inSampleDescription;
	}
}
