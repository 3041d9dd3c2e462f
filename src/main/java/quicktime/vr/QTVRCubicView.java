package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.QTByteObject;

/**
 * Fixed 36-byte record of nine floats: pan range at 0 and 4, tilt range at 8 and 12, field of view
 * range at 16 and 20, then the default pan, tilt and field of view at 24, 28 and 32.
 */
public final class QTVRCubicView extends QTByteObject implements Cloneable {
  private static final int kNativeSize = 9 * 4;
  
  static final long serialVersionUID = -3293127487969383255L;
  /**Creates new native sized QTVRCubicView
  */
  public QTVRCubicView() {
    super(kNativeSize);
  }
  
  /**Create a QTVRCubicView that wraps a byte array
  @param bytes a byte array
  */
  public QTVRCubicView(byte[] bytes) throws QTException {
    super(bytes);
    // Only an exact length is accepted, so the last float at offset 32 ends exactly at byte 36.
    if (bytes.length != kNativeSize)
      throw new QTException(paramErr);
  }
    
  private static EndianDescriptor ed;
  public static EndianDescriptor getEndianDescriptor() {
    // Created lazily on the first call; every later call returns the same instance.
    if (ed == null)
      ed = new EndianDescriptor(16);
    return ed;
  }
  
  private void readObject(ObjectInputStream s) throws IOException {
    // No default field data is read, so the array is allocated here and filled from the raw bytes.
    bytes = new byte[kNativeSize];
    QTVRCubicView d = new QTVRCubicView();
    s.readFully(d.getBytes());
    System.arraycopy(d.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  private void writeObject(ObjectOutputStream s) throws IOException {
    // Writes only the raw bytes of a copy, the same kNativeSize bytes that readObject reads back.
    s.write(((QTVRCubicView)clone()).getBytes());
  }
  
  protected Object clone() {
    try {
      // The source array already has kNativeSize bytes, so the length check in the constructor
      // passes.
      return new QTVRCubicView(bytes); }
    catch (QTException e) { throw new QTRuntimeException(e); }
  }
  
  //accessors
  
  /**Returns the minimum pan
  @return value minimum pan
  */
  public float getMinPan() {
    return getFloatAt(0);
  }
  
  /**Sets minimum pan
  @param value minimum pan
  */
  public void setMinPan(float value) {
    setFloatAt(0,value);
  }
  
  /**Returns the maximum pan
  @return value maximum pan
  */
  public float getMaxPan() {
    return getFloatAt(4);
  }
  
  /**Sets maximum pan
  @param value maximum pan
  */
  public void setMaxPan(float value) {
    setFloatAt(4,value);
  }
  
  /**Returns the minimum tilt
  @return value minimum tilt
  */
  public float getMinTilt() {
    return getFloatAt(8);
  }
  
  /**Sets minimum tilt
  @param value minimum tilt
  */
  public void setMinTilt(float value) {
    setFloatAt(8,value);
  }
  
  /**Returns the maximum tilt
  @return value maximum tilt
  */
  public float getMaxTilt() {
    return getFloatAt(12);
  }
  
  /**Sets maximum tilt
  @param value maximum tilt
  */
  public void setMaxTilt(float value) {
    setFloatAt(12,value);
  }
  
  /**Returns the minimum field of view
  @return value minimum field of view
  */
  public float getMinFieldOfView() {
    return getFloatAt(16);
  }
  
  /**Sets minimum field of view
  @param value minimum field of view
  */
  public void setMinFieldOfView(float value) {
    setFloatAt(16,value);
  }
  
  /**Returns the maximum field of view
  @return value maximum field of view
  */
  public float getMaxFieldOfView() {
    return getFloatAt(20);
  }
  
  /**Sets maximum field of view
  @param value maximum field of view
  */
  public void setMaxFieldOfView(float value) {
    setFloatAt(20,value);
  }
  
  /**Returns the default pan
  @return value default pan
  */
  public float getDefaultPan() {
    return getFloatAt(24);
  }
  
  /**Sets default pan
  @param value default pan
  */
  public void setDefaultPan(float value) {
    setFloatAt(24,value);
  }
  
  /**Returns the default tilt
  @return value default tilt
  */
  public float getDefaultTilt() {
    return getFloatAt(28);
  }
  
  /**Sets default tilt
  @param value default tilt
  */
  public void setDefaultTilt(float value) {
    setFloatAt(28,value);
  }
  
  /**Returns the default field of view
  @return value default field of view
  */
  public float getDefaultFieldOfView() {
    return getFloatAt(32);
  }
  
  /**Sets default field of view
  @param value default field of view
  */
  public void setDefaultFieldOfView(float value) {
    setFloatAt(32,value);
  }
  
  public String toString() {
    return getClass().getName() + "[minPan=" + getMinPan() +
      ",maxPan=" + getMaxPan() + ",minTilt=" + getMinTilt() +
      ",maxTilt" + getMaxTilt() + ",minFieldOfView" + getMinFieldOfView() + 
      ",maxFieldOfView" + getMaxFieldOfView() + ",defaultPan" + getDefaultPan() +
      ",defaultTilt" + getDefaultTilt() + ",defaultFieldOfView" +
      getDefaultFieldOfView() + "]";
  }
}
