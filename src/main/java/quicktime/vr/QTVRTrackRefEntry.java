/*
 * Views a 10-byte track reference entry: an int reference type at 0, a short resolution at 4 and
 * an int index at 6, packed with no padding. It extends QTByteObject directly, so its constructor
 * checks the length itself. The endian descriptor flips the three fields one at a time. The
 * private readObject and writeObject serialization hooks exchange exactly 10 raw bytes.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTByteObject;

  public final class QTVRTrackRefEntry extends QTByteObject implements Cloneable {
  public QTVRTrackRefEntry() {
    super(QTVRTrackRefEntry.kNativeSize);
  }

  /**
   * Rejects any array whose length is not 10 with paramErr; the check runs after super has
   * received the array.
   */
  public QTVRTrackRefEntry(byte[] inBytes) throws QTException{
    super(inBytes);
	if (inBytes.length != QTVRTrackRefEntry.kNativeSize) {
	  throw new QTException(paramErr);
	}
  }

  /**
   * Reads into a temporary entry with readFully, so a short stream raises EOFException before this
   * buffer is filled.
   */
  private void readObject(ObjectInputStream ois) throws IOException {
    bytes = new byte[QTVRTrackRefEntry.kNativeSize];
    QTVRTrackRefEntry buf = new QTVRTrackRefEntry();
    ois.readFully(buf.getBytes());
	System.arraycopy(buf.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  private void writeObject(ObjectOutputStream oos) throws IOException {
    QTVRTrackRefEntry clone = (QTVRTrackRefEntry)this.clone();
    oos.write(clone.getBytes());
  }

  /**
   * The QTException declared by the checking constructor is wrapped in QTRuntimeException.
   */
  protected Object clone() {
    try {
      return new QTVRTrackRefEntry(bytes);
    } catch (QTException ex) {
	  throw new QTRuntimeException(ex);
	}
  }
  
  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = new EndianDescriptor(0);                                    
    ed.addFlipSpec(new EndianFlipSpec(0,4,1));
    ed.addFlipSpec(new EndianFlipSpec(4,2,1));
    ed.addFlipSpec(new EndianFlipSpec(6,4,1));

    return ed;
  }
  
  private static EndianDescriptor ed;
  public static EndianDescriptor getEndianDescriptor() {
	if(ed == null) {
	  ed = QTVRTrackRefEntry.makeED();
	}
	return ed;
  }

  public int getTrackRefType() {  
    return getIntAt(0);
  }

  public void setTrackRefType(int val) {   
    setIntAt(0, val);
  }

  public short getTrackResolution() {  
    return getShortAt(4);
  }

  public void setTrackResolution(short val) {   
    setShortAt(4, val);
  }

  public int getTrackRefIndex() {  
    return getIntAt(6);
  }

  public void setTrackRefIndex(int val) {   
    setIntAt(6, val);
  }

  public String toString() {
    return getClass().getName()
    + "[trackRefType=" + getTrackRefType()
    + ",trackResolution=" + getTrackResolution()
    + ",trackRefIndex=" + getTrackRefIndex()
    + "]";
  }
  
  
  static final long serialVersionUID = 7513389675945192418l;
  private final static int kNativeSize = 10;
}
