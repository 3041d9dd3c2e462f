package quicktime.std.sg;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.StdQTConstants;

/**
 * <p>This object is not important unless a direct interaction with vdig needs to be performed.
 */
public final class VideoDigitizer extends Component implements QuickTimeLib {


  /**
   * Cached Class for this type, filled in by VideoDigitizerLinkage when native methods are linked.
   */
  static Class videoDigitizerClass;
  static Object linkage;

  static {
    (new VideoDigitizerLinkage()).establish();
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError for use in the linkage
   * code.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * An ID of 0 yields null instead of a wrapper, so callers must check for null.
   */
  static VideoDigitizer makeVideoDigitizer(int id, Object owner) {
    return id == 0 ? null : new VideoDigitizer(id, owner);
  }

  /**
   * Wraps an existing component ID for the given owner without opening a new component.
   */
  private VideoDigitizer(int id, Object owner) {
    super(id, owner);
  }

  /**
   * Creates a default video digitizer.
   *
   * @see #VideoDigitizer(int)
   */
  public VideoDigitizer() throws QTException {
    // Same as VideoDigitizer(0): the default sub type or id.
    this(0);
  }

  public VideoDigitizer(int i) throws QTException {
    // Opens the component with the fixed video digitizer type constant and i as sub type or id.
    super(StdQTConstants.videoDigitizerComponentType, i);
  }

  /**
   * A Digitizer can have multiple inputs (video in 1, S-Video, video in2).  This returns
   * the number of inputs.
   *
   * @return the number of video inputs for this video digitizer.
   * @throws StdQTException any error returned from calling native method.
   */
  public int getNumberOfInputs() throws StdQTException {
    short[] numberOfInputs = new short[]{0};
    int error = VDGetNumberOfInputs(this._ID(), numberOfInputs);
    StdQTException.checkError(error);
    // The native short count is widened to int.
    return numberOfInputs[0];
  }

  /**
   * Set the current input.<br>
   *
   * @param input the input channel.
   * @throws StdQTException on error detected from native call.
   */
  public void setInput(int input) throws StdQTException {
    // The input is cast to short, so values outside -32768 to 32767 wrap; for example 65536
    // becomes 0.
    int error = VDSetInput(this._ID(), (short) input);
    StdQTException.checkError(error);
  }

  /**
   * Get the current input.<br>
   *
   * Video digitizers have a number of input channels.  Use this method to determine
   * the current input.
   *
   * @throws StdQTException if the native call returns an error.
   * @see #setInput
   * @see #getNumberOfInputs()
   */
  public int getInput() throws StdQTException {
    short[] input = new short[]{0};
    int error = VDGetInput(this._ID(), input);
    StdQTException.checkError(error);
    return input[0];
  }

  /**
   * Set the clipping region.<br>
   *
   * @param pRgn the clipping region.
   * @throws StdQTException if the native call returns an error.
   */
  public void setClipRgn(Region pRgn) throws StdQTException {
    int error = VDSetClipRgn(this._ID(), QTObject.ID(pRgn));
    StdQTException.checkError(error);
  }

  /**
   * Clears the clipping region.<br>
   *
   * @param pRgn the clipping region.
   * @throws StdQTException if the native call returns an error.
   */
  public void clearClipRgn(Region pRgn) throws StdQTException {
    int error = VDClearClipRgn(this._ID(), QTObject.ID(pRgn));
    StdQTException.checkError(error);
  }

  /**
   * Sets whether to use the simple clip region or the clip bitmap.<br>
   *
   * @param b true for simple clip region false for the clip bitmap.
   * @throws StdQTException if the native call returns an error.
   */
  public void setClipState(boolean b) throws StdQTException {
    // true is passed as 1 and false as 0.
    int error = VDSetClipState(this._ID(), (short) (b ? 1 : 0));
    StdQTException.checkError(error);
  }

  /**
   * Gets whether the simple clip region or the clip bitmap is being used.<br>
   *
   * @return true for simple clip region false for the clip bitmap.
   * @throws StdQTException if the native call returns an error.
   */
  public boolean getClipState() throws StdQTException {
    short[] isClip = new short[]{0};
    int error = VDGetClipState(this._ID(), isClip);
    StdQTException.checkError(error);
    // Any non-zero value counts as true.
    return isClip[0] != 0;
  }

  /**
   * Gets the digitizer info from Video Digitizer.<br>
   *
   * @return a digitizer info from Video Digitizer.
   * @throws StdQTException if the native call returns an error.
   */
  public DigitizerInfo getDigitizerInfo() throws StdQTException {
    DigitizerInfo digitizerInfo = new DigitizerInfo();
    // The native call writes into the byte array taken from the new DigitizerInfo. On error,
    // checkError throws and the object is not returned.
    int error = VDGetDigitizerInfo(this._ID(), digitizerInfo.getBytes());
    StdQTException.checkError(error);
    return digitizerInfo;
  }

  /**
   * Returns the format of the given input.<br>
   *
   * @param theInput the input.
   * @throws StdQTException if the native call returns an error.
   * @see #setInputStandard
   */
  public int getInputFormat(int theInput) throws StdQTException {
    short[] theStandard = new short[]{0};
    // The input index is cast to short before the native call.
    int error = VDGetInputFormat(this._ID(), (short) theInput, theStandard);
    StdQTException.checkError(error);
    return theStandard[0];
  }

  /**
   * Sets the input standard for the video digitizer (i.e. Input_NTSC).<br>
   *
   * <b>Standards</b><ul>
   * <li>	<code>Input_NTSC</code></li>
   * <li>	<code>Input_PAL</code></li>
   * <li>	<code>Input_YUV</code></li>
   * </ul>
   *
   * @param inputStandard the input standard.
   * @throws StdQTException  the lower level native method throws the exception.
   */
  public void setInputStandard(int inputStandard) throws StdQTException {
    // The standard value is cast to short, so only its low 16 bits reach native code.
    int error = VDSetInputStandard(this._ID(), (short) inputStandard);
    StdQTException.checkError(error);
  }

  private static native int VDClearClipRgn(int vd, int region);

  private static native int VDGetClipState(int vd, short[] clipEnabled);

  private static native int VDGetDigitizerInfo(int vd, byte[] info);

  private static native int VDGetInput(int vd, short[] input);

  private static native int VDGetInputFormat(int vd, short input, short[] format);

  private static native int VDGetNumberOfInputs(int vd, short[] inputs);

  private static native int VDSetClipRgn(int vd, int region);

  private static native int VDSetClipState(int vd, short clipEnabled);

  private static native int VDSetInput(int vd, short input);

  private static native int VDSetInputStandard(int vd, short inputStandard);
}
