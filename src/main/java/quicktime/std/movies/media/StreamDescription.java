package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

/**
   Stream description specialization of the SampleDescription, for use by the StreamMedia class. 
 */
public final class StreamDescription extends SampleDescription {
  /**
   * Built on the first call to getEndianDescriptor and reused after that.
   */
  private static EndianDescriptor ed;
  private static final int kNativeSize = 28;

  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = SampleDescription.makeED();
    // Adds a flip spec at offset 16, where the version field starts, on top of the base sample
    // description's specs.
    ed.addFlipSpec(new EndianFlipSpec(16,4,3));
    return ed;
  }

  public static EndianDescriptor getEndianDescriptor() {
    if(ed == null) ed = makeED();
    return ed;
  }

 /**
  Constructs a new StreamDescription.
*/
  public StreamDescription() throws QTException {
    // The default format packs the characters r, t, s, p into one int with the first in the high
    // byte, so 'r' << 24 is 0x72000000.
    super(kNativeSize, true, (('r') << 24) | (('t') << 16) | (('s') << 8) | ('p'));
  } 

  public StreamDescription(int format) throws QTException {
    super(kNativeSize, true, format);
  } 

  private StreamDescription(int hand, Object jHand) {
    super(hand, jHand, false); // false hints we're looking at an old handle, not a new one
  }

  public Object clone() {
    // The copied handle gets a new object with no Java parent.
    return new StreamDescription(makeAndCopyHandle(), null);
  }

  public void setFlags(int flags) {
    // Offset 24 plus 4 bytes ends at 28, the native size, so flags is the last field.
    setIntAt(24, flags);
  }
  public int getFlags() {
    return getIntAt(24);
  }
  public void setVersion(int version) {
    setIntAt(16, version);
  }
  public int getVersion() {
    return getIntAt(16);
  }
}
