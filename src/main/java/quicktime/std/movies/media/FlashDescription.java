/*
 * Sample description for 'flsh' media, a 28-byte block that adds three 4-byte fields at offsets
 * 16, 20 and 24 to the base description, each read and written in place by its accessor pair.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

/**
 * The FlashDescription class represents the sample description for the flash media.
 */
public final class FlashDescription extends SampleDescription 
{
  public static final int kNativeSize = 28;

	private static EndianDescriptor ed;
	protected static EndianDescriptor makeED() {
    EndianDescriptor d = SampleDescription.makeED();
    // Extends the base byte-order descriptor with a spec starting at offset 16, where the version,
    // decompressor type and sample flags begin.
    d.addFlipSpec(new EndianFlipSpec(16, 4, 3));
		return d;
	}
	public static EndianDescriptor getEndianDescriptor() {
		// Built on the first call, then reused by every later call.
		if (ed == null) ed = makeED();
		return ed;
	}

	public FlashDescription() throws QTException {
    super(kNativeSize, true, 1718383464 /* 'flsh' */);
	}

	private FlashDescription(int id) {
		super(id, null, false);
	}
		
	/** Clones this object. */
	public Object clone() {
		return new FlashDescription(makeAndCopyHandle());
	}

  public void setVersion(int version) {setIntAt(16, version);}
  public int getVersion() {return getIntAt(16);}

  public void setDecompressorType(int dt) {setIntAt(20, dt);}
  public int getDecompressorType() {return getIntAt(20);}

  public void setSampleFlags(int sf) {setIntAt(24, sf);}
  public int getSampleFlags() {return getIntAt(24);}
}
