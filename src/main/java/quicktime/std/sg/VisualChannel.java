package quicktime.std.sg;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;

/**
 * Base class for sequence grabber channels that capture a visual stream, with bounds,
 * clipping region and matrix.
 */
public abstract class VisualChannel extends SGChannel implements QuickTimeLib {


  /**
   * Cached Class for this type, filled in by VisualChannelLinkage when native methods are linked.
   */
  static Class visualChannelClass;
  static Object linkage;

  static {
    (new VisualChannelLinkage()).establish();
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
   * Passes the channel type to SGChannel's constructor along with the grabber.
   */
  VisualChannel(int type, SequenceGrabber seqGrab) throws StdQTException {
    super(type, seqGrab);
  }

  /**
   * Passes the grabber and an existing channel ID to SGChannel; note that the argument order is
   * reversed from the other constructor.
   */
  VisualChannel(SequenceGrabber seqGrab, int channelID) throws StdQTException {
    super(seqGrab, channelID);
  }

  /**
   * Sets the bounds of the rectangle within which the grabber will capture video.<br>
   *
   * @param bounds the rect bounds of the channel to be set.
   * @throws StdQTException if the native function returns a non-zero value.
   */
  public void setBounds(QDRect bounds) throws StdQTException {
    // bounds must not be null, because its rect bytes are read here.
    int error = SGSetChannelBounds(this._ID(), bounds.getRect());
    StdQTException.checkError(error);
  }

  /**
   * Gets the bounds of the rectangle within which the grabber will capture video.<br>
   *
   * @return a rect for bounds.
   * @throws StdQTException throws any error if native funciton returns non-zero value.
   */
  public QDRect getBounds() throws StdQTException {
    QDRect boundsRect = new QDRect();
    // The native call writes into the rect bytes of a fresh QDRect. That object is returned only
    // if the call succeeded.
    int error = SGGetChannelBounds(this._ID(), boundsRect.getRect());
    StdQTException.checkError(error);
    return boundsRect;
  }

  /**
   * Set the clipping region for the video.<br>
   *
   * @throws StdQTException if the native function returns an error.
   */
  public void setClip(Region theRegion) throws StdQTException {
    int error = SGSetChannelClip(this._ID(), QTObject.ID(theRegion));
    StdQTException.checkError(error);
  }

  /**
   * Gets the clipping region for the video.<br>
   *
   * @throws QTException on native function's failure.
   */
  public Region getClip() throws QTException {
    return Region.fromVideoChannel(this);
  }

  /**
   * Sets the matrix for the video.<br>
   *
   * @param theMatrix the matrix in which to fit the final video image, may be null.
   * @throws StdQTException in case there is a problem with sgSetChannelMatrix.
   */
  public void setMatrix(Matrix theMatrix) throws StdQTException {
    // A null matrix is passed to native code as a null array.
    int error = SGSetChannelMatrix(this._ID(), theMatrix == null ? null : theMatrix.getBytes());
    StdQTException.checkError(error);
  }

  /**
   * Gets the matrix for the video channel.<br>
   *
   * @throws StdQTException in case there is a problem with sgGetChannelMatrix.
   */
  public Matrix getMatrix() throws StdQTException {
    Matrix theMatrix = new Matrix();
    // The native call fills the bytes of a new Matrix. checkError throws before a partly filled
    // matrix could be returned.
    int error = SGGetChannelMatrix(this._ID(), theMatrix.getBytes());
    StdQTException.checkError(error);
    return theMatrix;
  }

  private static native int SGGetChannelBounds(int channel, byte[] bounds);

  private static native int SGGetChannelMatrix(int channel, byte[] matrix);

  private static native int SGSetChannelBounds(int channel, byte[] bounds);

  private static native int SGSetChannelClip(int channel, int region);

  private static native int SGSetChannelMatrix(int channel, byte[] matrix);
}
