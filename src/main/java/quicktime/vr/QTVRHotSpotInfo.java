/*
 * Wraps a fixed 68-byte hot spot info record as a byte object and exposes each field through typed
 * getters and setters at fixed byte offsets. Both constructors, getNativeSize and the deserializer
 * all use kNativeSize as the record length. A statically cached EndianDescriptor, built on first
 * use, marks the byte ranges to swap as two-byte and four-byte units. Serialization writes the
 * bytes of a clone and reads exactly kNativeSize bytes back.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTUtils;

/**Info Class for a HotSpot atom child. 
*@see quicktime.vr.QTVRHotSpot
*/
public final class QTVRHotSpotInfo extends QTVRAtom {
  /**
   * 68-byte record: a leading short, then sixteen four-byte fields starting at offset 4. These are
   * the type, atom IDs, cursor IDs, best view floats, the rect (four shorts in two fields), flags
   * and two reserved ints.
   */
  private static final int kNativeSize = 4 * 17;
  
  static final long serialVersionUID = -7062349173192562621L;
  public QTVRHotSpotInfo() {
    super(kNativeSize);
  }
  public QTVRHotSpotInfo(byte[] raw) throws QTException {
    super(raw, kNativeSize);
  }
 
  /**
   * Gives the fixed 68-byte record length through the QTVRAtom type.
   */
  protected int getNativeSize() { return kNativeSize; }
  
  /**
   * Replaces the backing array with a fresh 68-byte one, reads exactly that many bytes into a
   * scratch instance, then copies them over; readFully throws EOFException if the stream ends
   * early.
   */
  protected void readObject(ObjectInputStream s) throws IOException {
    bytes = new byte[kNativeSize];
    QTVRHotSpotInfo info = new QTVRHotSpotInfo();
    s.readFully(info.getBytes());
    System.arraycopy(info.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  /**
   * Writes only the raw record bytes, taken from a clone, with no length prefix, so readObject
   * must read back exactly kNativeSize bytes.
   */
  protected void writeObject(ObjectOutputStream s) throws IOException {
    s.write(((QTVRHotSpotInfo)clone()).getBytes());
  }
  
  /**
   * A QTException from the byte-array constructor is rethrown unchecked as QTRuntimeException, so
   * callers of clone need no checked handler.
   */
  public Object clone() {
    try {
      return new QTVRHotSpotInfo(bytes); }
    catch (QTException e) { throw new QTRuntimeException(e); }
  }

  private static EndianDescriptor ed;

  protected static EndianDescriptor makeED() {
    EndianDescriptor lead = new EndianDescriptor(0);
    // leading short, then 16 four-byte fields
    lead.addFlipSpec(new EndianFlipSpec(0,2,2));
    lead.addFlipSpec(new EndianFlipSpec(4,4,16));
    return lead;
  }
  
  /**
   * Builds the descriptor on first call and keeps it in ed for all later calls.
   */
  public static EndianDescriptor getEndianDescriptor() {
    if (ed == null)
      ed = makeED();
    return ed;
  }
  
  
  public int getHotSpotType() {
    return getIntAt(4);
  }
  
  public void setHotSpotType(int value) {
    setIntAt(4,value);
  }
  
  /**
   * Takes the type as four-character text and stores its integer form from QTUtils.toOSType at
   * offset 4; toString turns it back into text with fromOSType.
   */
  public void setHotSpotType(String value) {
    setIntAt(4,QTUtils.toOSType(value));
  }
  
  public int getNameAtomID() {
    return getIntAt(8);
  }
  
  public void setNameAtomID(int value) {
    setIntAt(8,value);
  }
  
  public int getCommentAtomID() {
    return getIntAt(12);
  }
  
  public void setCommentAtomID(int value) {
    setIntAt(12,value);
  }
  
  public int getMouseOverCursorID() {
    return getIntAt(16);
  }
  
  public void setMouseOverCursorID(int value) {
    setIntAt(16,value);
  }
  
  public int getMouseDownCursorID() {
    return getIntAt(20);
  }
  
  public void setMouseDownCursorID(int value) {
    setIntAt(20,value);
  }
  
  public int getMouseUpCursorID() {
    return getIntAt(24);
  }
  
  public void setMouseUpCursorID(int value) {
    setIntAt(24,value);
  }
  
  public float getBestPan() {
    return getFloatAt(28);
  }
  
  public void setBestPan(float value) {
    setFloatAt(28,value);
  }
  
  public float getBestTilt() {
    return getFloatAt(32);
  }
  
  public void setBestTilt(float value) {
    setFloatAt(32,value);
  }
  
  public float getBestFOV() {
    return getFloatAt(36);
  }
  
  public void setBestFOV(float value) {
    setFloatAt(36,value);
  }
  
  /**
   * The best view center is two consecutive floats, x at offset 40 and y at offset 44.
   */
  public QDPoint getBestViewCenter() {
    return new QDPoint(getFloatAt(40),getFloatAt(44));
  }

  public void setBestViewCenter(QDPoint value) {
    setFloatAt(40,value.getXF());
    setFloatAt(44,value.getYF());
  }
  
  /**
   * Stored as four shorts: top at 48, left at 50, bottom at 52, right at 54; width is right minus
   * left and height is bottom minus top.
   */
  public QDRect getHotSpotRect() {
    return new QDRect(getShortAt(50),getShortAt(48),getShortAt(54)-getShortAt(50),getShortAt(52)-getShortAt(48));
  }
  
  /**
   * Writes edges rather than sizes: x=10, y=20, width 30, height 40 stores top 20, left 10, bottom
   * 60, right 40, and getHotSpotRect turns these back into width 30 and height 40. Each value is
   * cast to short, so coordinates outside the short range wrap.
   */
  public void setHotSpotRect(QDRect value) {
    setShortAt(48,(short)value.getY());
    setShortAt(50,(short)value.getX());
    setShortAt(52,(short)(value.getY() + value.getHeight()));
    setShortAt(54,(short)(value.getX() + value.getWidth()));
  }
  
  public int getFlags() {
    return getIntAt(56);
  }
  
  public void setFlags(int value) {
    setIntAt(56,value);
  }
  
  public void setReserved1(int value) {
    setIntAt(60,value);
  }
  
  public int getReserved1() {
    return getIntAt(60);
  }
  
  public void setReserved2(int value) {
    setIntAt(64,value);
  }
  
  public int getReserved2() {
    return getIntAt(64);
  }
  
  
  /**
   * Leaves out the three cursor IDs and both reserved fields.
   */
  public String toString() {
    return getClass().getName() + "[hotSpotType=" + QTUtils.fromOSType(getHotSpotType()) +
      ",nameAtomID=" + getNameAtomID() + ",commentAtomID=" + getCommentAtomID() +
      ",bestPan" + getBestPan() + ",bestTilt" + getBestTilt() + 
      ",bestFOV" + getBestFOV() + ",bestViewCenter" + getBestViewCenter() + 
      ",hotSpotRect" + getHotSpotRect() +
      ",flags" + getFlags() + "]";
  }

}
