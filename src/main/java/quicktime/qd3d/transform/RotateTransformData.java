/*
 * Holds an 8-byte rotation record with an int axis at offset 0 and a float angle in radians at
 * offset 4. Loading the class on Mac OS X throws QTRuntimeException from the static initializer.
 * Serialization writes both fields big-endian and restores native order on read, doing the swap on
 * a temporary instance and copying its bytes in.
 */
package quicktime.qd3d.transform;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

public final class RotateTransformData extends QTByteObject implements Cloneable {

  public static final int kNativeSize = 8;
  
  static final long serialVersionUID = -5583319263995802834L;
  

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      throw new QTRuntimeException("Unsupported OS");
    }
  }

  /**
   * Both fields are 4 bytes wide, so every 32-bit word is swapped.
   */
  public static final EndianDescriptor getEndianDescriptor() {
    return EndianDescriptor.flipAll32;
  }

  public RotateTransformData() {
          super(kNativeSize); }

  public RotateTransformData(int axis,float radian) {
    this();
    setAxis(axis);
    setRadian(radian);
  }

  private RotateTransformData(byte[] bytes) {
          super(bytes); }
  private void readObject(ObjectInputStream in) throws IOException {
    // bytes gets a fresh array that the swapped temporary's contents are copied into; a
    // UtilException is only printed, so the copy then holds unswapped data.
    bytes = new byte[kNativeSize];
    RotateTransformData tmp = (new RotateTransformData());
    in.readFully( tmp.getBytes());
    try {
      EndianOrder.flipBigEndianToNative(tmp,0, getEndianDescriptor());
       } catch (UtilException e) {e.printStackTrace(); }
      System.arraycopy(tmp.getBytes(), 0, getBytes(), 0, bytes.length);
  }
  private void writeObject(ObjectOutputStream out) throws IOException {
    RotateTransformData tmp = (RotateTransformData) clone();
    try{
      EndianOrder.flipNativeToBigEndian(tmp,0, getEndianDescriptor());
       } catch (UtilException e) {e.printStackTrace(); }
    out.write(tmp.getBytes());
  }

	public int getAxis() { return getIntAt(0); }
	public float getRadian() { return getFloatAt(4); }
	
	public void setAxis(int axis) { setIntAt(0,axis); }
	public void setRadian(float radian) { setFloatAt(4,radian); }
	
  public Object clone() {
     return new RotateTransformData(bytes); }
  public String toString() {
    // Prints only the class name, not the axis or angle.
    return getClass().getName();}	
}
