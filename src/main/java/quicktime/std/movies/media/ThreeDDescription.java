package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

/**
Sample description for 3D media.
*/
public final class ThreeDDescription extends SampleDescription
{
  /**
   * Built on the first call to getEndianDescriptor and reused after that.
   */
  private static EndianDescriptor ed;

  // size in bytes, ending with a short version and an int renderer type
  private static int kThreeDDescriptionSize = 22;
  
  /**
   * Adds two flips to the base descriptor for the trailing fields. The version is 2 bytes at
   * offset 16 (22 - 6) and renderType is 4 bytes at offset 18 (22 - 4).
   */
  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = SampleDescription.makeED();
          
    ed.addFlipSpec(new EndianFlipSpec(kThreeDDescriptionSize - 6, 2, 1));  // version
    ed.addFlipSpec(new EndianFlipSpec(kThreeDDescriptionSize - 4, 4, 1));  // renderType
    return ed;
  }
  /** Get an endian descriptor instance. */
  public static EndianDescriptor getEndianDescriptor() {
    if (ed == null) {
      ed = makeED();
    }
    return ed;
  }
  /**
	 Constructor
	  @param hnd the data format type of the description.
	  @throws QTException
	*/
  public ThreeDDescription(int hnd) throws QTException {
    // Allocates a description of kThreeDDescriptionSize bytes, 22, tagged with the given format.
    super(kThreeDDescriptionSize, true, hnd);
  }
  /**
   * The second argument only separates this constructor from the public one and is not used.
   */
  private ThreeDDescription(int h, Object o) {
    super(h, null, false);
  }
  public Object clone() {
    return new ThreeDDescription(makeAndCopyHandle(), null);
  }
  /**
	 * Set version.
	  @param v version
	*/
  public void setVersion(int v) {
    // Stored as a short at offset 16. Values above 16 bits are truncated, so 65536 is stored as 0,
    // and getVersion returns the value sign-extended.
    setShortAt(kThreeDDescriptionSize - 6, (short) v);
  }
  /** Return version. */
  public int getVersion() {
    return getShortAt(kThreeDDescriptionSize - 6);
  }
  /**
	Set 3D renderer type.
	@param t 3D renderer type.
	@see quicktime.std.movies.media.ThreeDMedia
	@see quicktime.std.movies.media.ThreeDMediaHandler
	*/
  public void setRendererType(int t) {
    // Stored as an int at offset 18, the last four bytes of the description.
    setIntAt(kThreeDDescriptionSize - 4, t);
  }
  /** Return renderer type. */
  public int getRendererType() {
    return getIntAt(kThreeDDescriptionSize - 4);
  }

}
