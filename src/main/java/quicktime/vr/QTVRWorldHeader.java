/*
 * Views a 24-byte world header through QTVRAtom's offset accessors. Five ints from offset 4 hold
 * the name atom ID, default node ID, world flags and two reserved values, while the two 2-byte
 * fields at 0 have no accessors here. makeED flips those two shorts and five ints, covering all 24
 * bytes. The serialization helpers and clone copy the raw bytes, following the same pattern as
 * QTVRPanoSample.
 */
package quicktime.vr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

public final class QTVRWorldHeader extends QTVRAtom {
  public QTVRWorldHeader() {
    super(QTVRWorldHeader.kNativeSize);
  }

  public QTVRWorldHeader(byte[] inBytes) throws QTException{
    super(inBytes, QTVRWorldHeader.kNativeSize);
  }

  protected int getNativeSize() {
	return QTVRWorldHeader.kNativeSize;
  }

  /**
   * Fills a fresh 24-byte buffer through a temporary header; readFully throws EOFException if the
   * stream is short.
   */
  protected void readObject(ObjectInputStream ois) throws IOException {
    bytes = new byte[QTVRWorldHeader.kNativeSize];
    QTVRWorldHeader buf = new QTVRWorldHeader();
    ois.readFully(buf.getBytes());
	System.arraycopy(buf.getBytes(),0,getBytes(),0,bytes.length);
  }
  
  protected void writeObject(ObjectOutputStream oos) throws IOException {
    QTVRWorldHeader clone = (QTVRWorldHeader)this.clone();
    oos.write(clone.getBytes());
  }

  /**
   * The constructor's QTException is rethrown as QTRuntimeException.
   */
  public Object clone() {
    try {
      return new QTVRWorldHeader(bytes);
    } catch (QTException ex) {
	  throw new QTRuntimeException(ex);
	}
  }
  
  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = new EndianDescriptor(0);     
    ed.addFlipSpec(new EndianFlipSpec(0,2,2));
    ed.addFlipSpec(new EndianFlipSpec(4,4,5));
    return ed;
  }
  
  private static EndianDescriptor ed;
  

  public int getNameAtomID() {  
    return getIntAt(4);
  }

  public void setNameAtomID(int val) {   
    setIntAt(4, val);
  }

  public int getDefaultNodeID() {  
    return getIntAt(8);
  }

  public void setDefaultNodeID(int val) {   
    setIntAt(8, val);
  }

  public int getVRWorldFlags() {  
    return getIntAt(12);
  }

  public void setVRWorldFlags(int val) {   
    setIntAt(12, val);
  }

  public void setReserved1(int val) {   
    setIntAt(16, val);
  }

  public int getReserved1() {  
    return getIntAt(16);
  }

  public void setReserved2(int val) {   
    setIntAt(20, val);
  }

  public int getReserved2() {  
    return getIntAt(20);
  }

  /**
   * The two reserved fields are left out of the text.
   */
  public String toString() {
    return getClass().getName()
    + "[nameAtomID=" + getNameAtomID()
    + ",defaultNodeID=" + getDefaultNodeID()
    + ",vrWorldFlags=" + getVRWorldFlags()
    + "]";
  }
  
  static final long serialVersionUID = -8701506970872651584l;
  private final static int kNativeSize = 24;
}
