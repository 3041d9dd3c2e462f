package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.std.StdQTConstants;

/**
 *	SpriteDescription
 *	=============================================	
 *	<p>This is a <tt>SampleDescription</tt> with sprite specific values.
 *	The data format set by the constructor is the sprite format <tt>'sprt'</tt>.</p>
 */
public final class SpriteDescription extends SampleDescription
{
	private static EndianDescriptor ed;
	
	/** The real native size */
	public static final int kNativeSize = SampleDescription.kNativeSize+12;
	
	/** 
	 *	<tt>SpriteDescription</tt> endian descriptor :
	 *	<pre>
struct SpriteDescription
{
	// standard sample description section 
	long descSize;   
	long dataFormat; 
	long resvd1;          
	short resvd2;          
	short dataRefIndex;
	// sprite specific section
	long version;
	long decompressorType;
	long sampleFlags;
};
	</pre>
	 */
	protected static EndianDescriptor makeED()
	{
		// Starts from the base descriptor so the 16-byte header flips the same way.
		EndianDescriptor ed = SampleDescription.makeED();
		// version, decompressorType and sampleFlags: three 4-byte fields at offsets 16, 20 and 24.
		ed.addFlipSpec(new EndianFlipSpec(SampleDescription.kNativeSize, 4, 3));
		return ed;
	}
	
	/**
	 *	Return the <tt>SpriteDescription</tt> endian descriptor
	 *	needed by all streaming related methods s.t. they
	 *	can use the slightly different memory layout.
	 *	@return The SpriteDescriptions EndianDescriptor
	 **/
	public static EndianDescriptor getEndianDescriptor()
	{
		// Lazy and unsynchronised, like the base class version.
		if(ed == null) ed = makeED();
		return ed;
	}
	
	public SpriteDescription() throws QTException
	{
		// 'sprt' data format
		super(kNativeSize, true, StdQTConstants.spriteMediaType);
	}
	
	/* Private constructor */
	private SpriteDescription(int handle)
	{
		super(handle, null, false);
	}
	
	public Object clone()
	{
		// Overridden so the copy stays a SpriteDescription.
		return new SpriteDescription(makeAndCopyHandle());
	}

	public void setVersion(int version)
	{
		setIntAt(16, version);
	}
	
	public int getVersion()
	{
		return getIntAt(16);
	}
	
	public void setDecompressorType(int decomp)
	{
		setIntAt(20, decomp);
	}
	
	public int getDecompressorType()
	{
		return getIntAt(20);
	}
	
	public void setSampleFlags(int sampleFlags)
	{
		setIntAt(24, sampleFlags);
	}
	
	public int getSampleFlags()
	{
		return getIntAt(24);
	}
	
}
