package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.QTByteObject;

/**
 * Fixed 32-byte record of eight floats, each read and written by byte offset: orientation W, X, Y
 * and Z at 0 to 12, center at 16 and 20, aspect at 24, skew at 28.
 */
public final class QTVRCubicFace extends QTByteObject implements Cloneable {
  private static final int kNativeSize = 8 * 4;
  
  static final long serialVersionUID = 5183605583657368208L;
  /**Creates new native sized QTVRCubicFace
  */
  public QTVRCubicFace() {
    super(kNativeSize);
  }
  
  /**Create a QTVRCubicFace that wraps a byte array
  @param bytes a byte array
  */
  public QTVRCubicFace(byte[] bytes) throws QTException {
    super(bytes);
    // Any other length is rejected, so the last accessor offset of 28 plus four bytes always stays
    // inside the array.
    if (bytes.length != kNativeSize)
      throw new QTException(paramErr);
  }
  
  protected static EndianDescriptor makeED() {
    return new EndianDescriptor(16);
  }
  
  private static EndianDescriptor ed;
  public static EndianDescriptor getEndianDescriptor() {
    // Built lazily on the first call; later calls return the same descriptor.
    if (ed == null)
      ed = makeED();
    return ed;
  }
  
  private void readObject(ObjectInputStream s) throws IOException {
    // No default field data is read, so the array must be allocated here before the raw bytes are
    // copied in.
    bytes = new byte[kNativeSize];
    QTVRCubicFace d = new QTVRCubicFace();
    s.readFully(d.getBytes());
    System.arraycopy(d.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  private void writeObject(ObjectOutputStream s) throws IOException {
    // The stream form is the kNativeSize raw bytes of a copy, matching what readObject expects.
    s.write(((QTVRCubicFace)clone()).getBytes());
  }
  
  protected Object clone() {
    try {
      // The wrapped array is already kNativeSize long, so the size check passes.
      return new QTVRCubicFace(bytes); }
    catch (QTException e) { throw new QTRuntimeException(e); }
  }
  
  //accessors
  
  /**Returns the orientation w
  @return value orientation w
  */
  public float getOrientationW() {
    return getFloatAt(0);
  }
  
  /**Sets orientation w
  @param value orientation w
  */
  public void setOrientationW(float value) {
    setFloatAt(0,value);
  }
  
  /**Returns the orientation x
  @return value orientation x
  */
  public float getOrientationX() {
    return getFloatAt(4);
  }
  
  /**Sets orientation x
  @param value orientation x
  */
  public void setOrientationX(float value) {
    setFloatAt(4,value);
  }
  
  /**Returns the orientation y
  @return value orientation y
  */
  public float getOrientationY() {
    return getFloatAt(8);
  }
  
  /**Sets orientation y
  @param value orientation y
  */
  public void setOrientationY(float value) {
    setFloatAt(8,value);
  }
  
  /**Returns the orientation z
  @return value orientation z
  */
  public float getOrientationZ() {
    return getFloatAt(12);
  }
  
  /**Sets orientation z
  @param value orientation z
  */
  public void setOrientationZ(float value) {
    setFloatAt(12,value);
  }
  
  /**Returns the center
  @return value center
  */
  public QDPoint getCenter() {
    // The center is two floats, with x at 16 and y at 20.
    return new QDPoint(getFloatAt(16),getFloatAt(20));
  }
  
  /**Sets center
  @param value center
  */
  public void setCenter(QDPoint value) {
    setFloatAt(16,value.getXF());
    setFloatAt(20,value.getYF());
  }
  
  /**Returns the aspect
  @return value aspect
  */
  public float getAspect() {
    return getFloatAt(24);
  }
  
  /**Sets aspect
  @param value aspect
  */
  public void setAspect(float value) {
    setFloatAt(24,value);
  }
  
  /**Returns the skew
  @return value skew
  */
  public float getSkew() {
    return getFloatAt(28);
  }
  
  /**Sets skew
  @param value skew
  */
  public void setSkew(float value) {
    setFloatAt(28,value);
  }
  
  public String toString() {
    return getClass().getName() + "[orientation W=" + getOrientationW() +
      ",X=" + getOrientationX() + ",Y=" + getOrientationY() + ",Z=" + getOrientationZ() +
      ",center=" + getCenter() + ",aspect=" + getAspect() + ",skew=" + getSkew()
      + "]";
  }
}
