/*
 * Holds a length-prefixed string in a QTPointerRef buffer: a 2-byte usage field at offset 0, a
 * 2-byte byte count at offset 2, and the encoded text from offset 4.
 */
package quicktime.vr;

import quicktime.QTException;
import quicktime.util.QTPointerRef;

public final class QTVRString extends QTPointerRef {
  /**
   * Encodes with the platform default charset and sets usage to 0; for example, "abc" gives a
   * 7-byte buffer with count 3.
   */
  public QTVRString(String value) throws QTException{
	super(4+value.getBytes().length,true);
	setShortAt(0,(short)0);
	setShortAt(2,(short)value.getBytes().length);
	setBytesAt(4,value.getBytes().length,value.getBytes(),0);
  }
  
  /**
   * Accepts a buffer only when its size equals 4 plus the stored count, for example 7 bytes with
   * count 3, and otherwise throws paramErr.
   */
  public QTVRString(byte[] voodooBytes) throws QTException {
	super(voodooBytes.length,true);
	if(voodooBytes.length < 4) {
	  throw new QTException(paramErr);
	}
	// big-endian string length stored at offset 2
	int len = (short)((voodooBytes[2] << 8) + (voodooBytes[3] & 0xFF))+4;
	if(len != voodooBytes.length) {
	  throw new QTException(paramErr);
	}
	System.arraycopy(voodooBytes,0,getBytes(),0,voodooBytes.length);
  }
  

  public short getStringUsage() {
	return getShortAt(0);
  }

  public void setStringUsage(short val) {
	setShortAt(0, val);
  }

  public short getStringLength() {
	return getShortAt(2);
  }
  
  /**
   * Uses the stored count rather than the buffer size, decoding with the platform default charset.
   */
  public String getString() {
	int len2 = getShortAt(2);
	byte[] bm = new byte[len2];
	super.getBytesAt(4,len2,bm,0);
	return new String(bm);
  }
  
  public String toString() {
	return getClass().getName()
	+ "["
	+ getString()
	+ "]";
  }
}
