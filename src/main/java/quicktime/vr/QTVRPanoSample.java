/*
 * Views an 84-byte panorama sample record as typed fields through offset-based accessors inherited
 * from QTVRAtom. Track indexes, flags and type are ints, the pan, tilt and field-of-view limits
 * and defaults are floats, and sizes and frame counts are QDPoint pairs. makeED describes how the
 * same bytes are byte-swapped, and getEndianDescriptor caches that description. readObject and
 * writeObject move the record as exactly 84 raw bytes, and clone rebuilds an instance from the
 * current bytes.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTUtils;

  public final class QTVRPanoSample extends QTVRAtom {
  public QTVRPanoSample() {
    super(QTVRPanoSample.kNativeSize);
  }

  public QTVRPanoSample(byte[] inBytes) throws QTException {
    super(inBytes,QTVRPanoSample.kNativeSize);
  }

  protected int getNativeSize() {
    return QTVRPanoSample.kNativeSize;
  }

  /**
   * Replaces the buffer with a fresh 84-byte array and fills it through a temporary instance with
   * readFully, which throws EOFException if fewer than 84 bytes remain.
   */
  protected void readObject(ObjectInputStream ois) throws IOException {
    bytes = new byte[QTVRPanoSample.kNativeSize];
    QTVRPanoSample buf = new QTVRPanoSample();
    ois.readFully(buf.getBytes());
	System.arraycopy(buf.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  /**
   * Writes the 84 raw bytes of a clone with no length prefix, which matches what readObject reads
   * back.
   */
  protected void writeObject(ObjectOutputStream oos) throws IOException {
    QTVRPanoSample clone = (QTVRPanoSample)this.clone();
    oos.write(clone.getBytes());
  }

  /**
   * The byte-array constructor declares QTException, so it is rethrown unchecked because clone
   * declares no checked exception.
   */
  public Object clone() {
    try {
      return new QTVRPanoSample(bytes);
    } catch (QTException ex) {
	  throw new QTRuntimeException(ex);
	}
  }
  
  /**
   * Each spec reads as offset, field width and count, matching the accessors, and together they
   * tile bytes 0 to 83 in order. That is two 2-byte fields at 0, then thirteen 4-byte fields from
   * 4 to 55 (two indexes, nine floats, image size), then the short, int and short pairs from 56 to
   * 71, and three ints from 72 to 83.
   */
  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = new EndianDescriptor(0);          
    ed.addFlipSpec(new EndianFlipSpec(0,2,2));
    ed.addFlipSpec(new EndianFlipSpec(4,4,13));
                      
    ed.addFlipSpec(new EndianFlipSpec(56,2,2)); //numFrames
    ed.addFlipSpec(new EndianFlipSpec(60,4,2)); //hotSpotSize

    ed.addFlipSpec(new EndianFlipSpec(68,2,2)); //hotSpotNumFrames

    ed.addFlipSpec(new EndianFlipSpec(72,4,3));

    return ed;
  }
  
  private static EndianDescriptor ed;
  /**
   * Built by makeED on the first call; later calls return the same descriptor.
   */
  public static EndianDescriptor getEndianDescriptor() {
	if(ed == null) {
	  ed = QTVRPanoSample.makeED();
	}
	return ed;
  }


  public int getImageRefTrackIndex() {  
    return getIntAt(4);
  }

  public void setImageRefTrackIndex(int val) {   
    setIntAt(4, val);
  }

  public int getHotSpotRefTrackIndex() {  
    return getIntAt(8);
  }

  public void setHotSpotRefTrackIndex(int val) {   
    setIntAt(8, val);
  }

  public float getMinPan() {  
    return getFloatAt(12);
  }

  public void setMinPan(float val) {   
    setFloatAt(12, val);
  }

  public float getMaxPan() {  
    return getFloatAt(16);
  }

  public void setMaxPan(float val) {   
    setFloatAt(16, val);
  }

  public float getMinTilt() {  
    return getFloatAt(20);
  }

  public void setMinTilt(float val) {   
    setFloatAt(20, val);
  }

  public float getMaxTilt() {  
    return getFloatAt(24);
  }

  public void setMaxTilt(float val) {   
    setFloatAt(24, val);
  }

  public float getMinFieldOfView() {  
    return getFloatAt(28);
  }

  public void setMinFieldOfView(float val) {   
    setFloatAt(28, val);
  }

  public float getMaxFieldOfView() {  
    return getFloatAt(32);
  }

  public void setMaxFieldOfView(float val) {   
    setFloatAt(32, val);
  }

  public float getDefaultPan() {  
    return getFloatAt(36);
  }

  public void setDefaultPan(float val) {   
    setFloatAt(36, val);
  }

  public float getDefaultTilt() {  
    return getFloatAt(40);
  }

  public void setDefaultTilt(float val) {   
    setFloatAt(40, val);
  }

  public float getDefaultFieldOfView() {  
    return getFloatAt(44);
  }

  public void setDefaultFieldOfView(float val) {   
    setFloatAt(44, val);
  }

  public QDPoint getImageSize() {
	return new QDPoint(getIntAt(48),getIntAt(52));
  }

  public void setImageSize(QDPoint val) {
	setIntAt(48, val.getX());
	setIntAt(52, val.getY());
  }

  /**
   * Frame counts are two shorts at 56 and 58, unlike the int pairs used for image size and hot
   * spot size.
   */
  public QDPoint getNumFrames() {
	return new QDPoint(getShortAt(56),getShortAt(58));
  }

  /**
   * The casts keep only the low 16 bits, so an x of 40000 is stored and read back as -25536.
   */
  public void setNumFrames(QDPoint val) {
	setShortAt(56,(short)val.getX());
	setShortAt(58,(short)val.getY());
  }

  public QDPoint getHotSpotSize() {
	return new QDPoint(getIntAt(60),getIntAt(64));
  }

  public void setHotSpotSize(QDPoint val) {
	setIntAt(60, val.getX());
	setIntAt(64, val.getY());
  }

  public QDPoint getHotSpotNumFrames() {
	return new QDPoint(getShortAt(68),getShortAt(70));
  }

  public void setHotSpotNumFrames(QDPoint val) {
	setShortAt(68,(short)val.getX());
	setShortAt(70,(short)val.getY());
  }

  public int getFlags() {  
    return getIntAt(72);
  }

  public void setFlags(int val) {   
    setIntAt(72, val);
  }

  public int getPanoType() {  
    return getIntAt(76);
  }

  public void setPanoType(int val) {   
    setIntAt(76, val);
  }

  /**
   * Stores the int that QTUtils.toOSType makes from the four-character code; getPanoType and
   * toString still give the int.
   */
  public void setPanoType(String val) {   
    setIntAt(76, QTUtils.toOSType(val));
  }


  public int getReserved2() {  
    return getIntAt(80);
  }

  public void setReserved2(int val) {   
    setIntAt(80, val);
  }


  public String toString() {
    return getClass().getName()
    + "[imageRefTrackIndex=" + getImageRefTrackIndex()
    + ",hotSpotRefTrackIndex=" + getHotSpotRefTrackIndex()
    + ",minPan=" + getMinPan()
    + ",maxPan=" + getMaxPan()
    + ",minTilt=" + getMinTilt()
    + ",maxTilt=" + getMaxTilt()
    + ",minFieldOfView=" + getMinFieldOfView()
    + ",maxFieldOfView=" + getMaxFieldOfView()
    + ",defaultPan=" + getDefaultPan()
    + ",defaultTilt=" + getDefaultTilt()
    + ",defaultFieldOfView=" + getDefaultFieldOfView()
    + ",imageSize=" + getImageSize()
    + ",imageNumFrames=" + getNumFrames()
    + ",hotSpotSize=" + getHotSpotSize()
    + ",hotSpotNumFrames=" + getHotSpotNumFrames()
    + ",flags=" + getFlags()
    + ",panoType=" + getPanoType()
    + ",reserved2=" + getReserved2()
    + "]";
  }
  
  
  
  static final long serialVersionUID = -4451518596558727761l;
  /**
   * 84 is the end of the last field, reserved2 at offset 80 plus 4 bytes, and equals the extent
   * covered by makeED.
   */
  private final static int kNativeSize = 84;
  
  static final int kQTVRPanoFlagHorizontal = 1; 
  static final int kQTVRPanoFlagLast = 0x80000000;
}
