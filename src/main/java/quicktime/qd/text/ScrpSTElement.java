/*
 * Holds a 20-byte record in native byte order in the inherited bytes array, with typed getters and
 * setters at fixed offsets: start character at 0, height 4, ascent 6, font 8, face byte 10 with 11
 * cleared, script size 12 and a six-byte color at 14. Java serialization writes the same 20 bytes
 * big-endian, flipping each multi-byte field on write and back on read. getEndianDescriptor
 * supplies a lazily built EndianDescriptor. The array helpers used for the flips are native
 * methods bound when the class initializes.
 */
package quicktime.qd.text;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDColor;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/** ScrpSTElement corresponds to the structure of the same name.
*/

public final class ScrpSTElement extends QTByteObject implements PrimitivesLib
{
  private static final long serialVersionUID = 939259602280929910L;

  /**
   * Byte length of the record; every offset used below lies in 0..19.
   */
  public static final int kNativeSize = 20;
    
  static Class cachedClass;
  static {
      cachedClass = null;
  }
    
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
    
  static Object linkage;


  static { 
      // Links the four native array helpers at class initialization inside doPrivileged;
      // readObject and writeObject depend on them.
      linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
          {
              Class clazz;
              if (cachedClass == null) {
                  clazz = classForName("quicktime.qd.text.ScrpSTElement");
                  cachedClass = clazz;
              } else 
                  clazz = cachedClass;
              return QTNative.linkNativeMethods(clazz);
          }
      }
  }) ;
  }


  
  /**
   * Null until getEndianDescriptor first builds it, then reused.
   */
  private static EndianDescriptor ed = null;
  
  protected static EndianDescriptor makeED()  {
    EndianDescriptor retval = new EndianDescriptor(0);
    retval.addFlipSpec(new EndianFlipSpec(0,4, 1));
    retval.addFlipSpec(new EndianFlipSpec(4,2, 3));
    retval.addFlipSpec(new EndianFlipSpec(12,2, 1));
    retval.addFlipSpec(new EndianFlipSpec(14,2, 3));
    return retval;
  }

  public static EndianDescriptor getEndianDescriptor()  {
    if (ed == null) ed = makeED();
    return ed;
  }

  /** create a new ScrpSTElement */
  public ScrpSTElement() { super(kNativeSize); }
    
  /**
   * Uses the given array as this object's storage; clone passes getBytes() here.
   */
  private ScrpSTElement(byte[] _bytes) {super(_bytes); }

  /**
   * Rebuilds the native-order array from the 20 big-endian bytes that writeObject produces: the
   * int at 0 and the shorts at 4, 6, 8, 12, 14, 16 and 18 are flipped, byte 10 is copied and byte
   * 11 stays 0 from the new array. readFully throws EOFException if fewer than 20 bytes remain.
   */
  private void readObject(ObjectInputStream ois) throws IOException {
    bytes = new byte[kNativeSize];
    byte[] intermed = new byte[kNativeSize];
    ois.readFully(intermed);
    setIntInArray (bytes, 0, EndianOrder.flipBigEndianToNative32(getIntFromArray(intermed, 0)));
    setShortInArray (bytes, 4, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 4)));
    setShortInArray (bytes, 6, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 6)));
    setShortInArray (bytes, 8, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 8)));
    bytes[10] = intermed[10];
    setShortInArray (bytes, 12, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 12)));
    setShortInArray (bytes, 14, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 14)));
    setShortInArray (bytes, 16, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 16)));
    setShortInArray (bytes, 18, EndianOrder.flipBigEndianToNative16(getShortFromArray(intermed, 18)));
  }

  /**
   * Writes exactly 20 bytes in big-endian order, whatever the writing machine's order; its field
   * list must stay in step with readObject. Example: a startChar of 1 goes out as 00 00 00 01.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    byte[] intermed = new byte[kNativeSize];
    setIntInArray (intermed, 0, EndianOrder.flipNativeToBigEndian32(getIntFromArray(bytes, 0)));
    setShortInArray (intermed, 4, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 4)));
    setShortInArray (intermed, 6, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 6)));
    setShortInArray (intermed, 8, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 8)));
    // The face is a single byte and needs no flip; byte 11 is not copied and is written as 0.
    intermed[10] = bytes[10];
    setShortInArray (intermed, 12, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 12)));
    setShortInArray (intermed, 14, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 14)));
    setShortInArray (intermed, 16, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 16)));
    setShortInArray (intermed, 18, EndianOrder.flipNativeToBigEndian16(getShortFromArray(bytes, 18)));
    oos.write(intermed);
  }
  
  
  public Object clone() {return new ScrpSTElement(getBytes());}
    
  
  public void setColor(QDColor theColor)
  {
	// Null stores -1 in each of the three color shorts, making all six bytes 0xFF.
	if (theColor == null) {
	  setShortAt(14, (short)(-1));
	  setShortAt(16, (short)(-1));
	  setShortAt(18, (short)(-1));

	}
	else {
      // Copies the first six bytes of the color's RGB array unchanged into offsets 14..19.
      System.arraycopy(theColor.getRGBColor(),0,bytes,14, 6);
    }
   }
    
  /**
   * Works on a separate six-byte copy, so changing the returned color leaves this record as it is.
   */
  public QDColor getColor()
  {
    byte[] b = new byte[6];
    System.arraycopy(bytes, 14,b, 0,6);
    return QDColor.fromArray(b, 6);
  }
    
  /**
   * Stored as a short, so only the low 16 bits survive; getScriptSize returns the value
   * sign-extended.
   */
  public void setScriptSize(int size) {setShortAt(12,(short)size);}
    
  public int getScriptSize() {return getShortAt(12);}
    
  /**
   * Only the low 8 bits are kept and byte 11 is cleared with it; getFace reads the byte unsigned,
   * so 200 comes back as 200, not -56.
   */
  public void setFace(int face) {
    setByteAt(10, (byte)face);
    setByteAt(11, (byte)0);
  }
    
  public int getFace() { return QTUtils.UByte2Int(getByteAt(10)); }
    
  public void setFont(int font) {setShortAt(8,(short)font);}
    
  public int getFont() {return getShortAt(8);}
    
  public void setAscent(int ascent) {setShortAt(6,(short)ascent);}
    
  public int getAscent() {return getShortAt(6);}
    
  public void setHeight(int height) {setShortAt(4,(short)height);}
    
  public int getHeight() {return getShortAt(4);}
    
  /**
   * The only 32-bit field; the others are 16-bit or a single byte.
   */
  public void setStartChar(int startChar) {setIntAt(0,startChar);}
    
  public int getStartChar() {return getIntAt(0);}
    
  /**
   * Reads each field through its getter, so the text shows decoded values rather than raw bytes.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append("[").append(",startChar=").append(getStartChar());
    sb.append(",getHeight=").append(getHeight());
    sb.append(",getAscent=").append(getAscent());
    sb.append(",getFont=").append(getFont());
    sb.append(",getFace=").append(getFace());
    sb.append(",getSize=").append(getSize());
    sb.append(",getColor=").append(getColor());
    sb.append("]");
    return sb.toString();
  }


    
  /**
   * Read or write an int or short at a byte offset in any array; serialization uses them on both
   * the live and the intermediate array.
   */
  private static native int getIntFromArray(byte[] bits, int offset);
  private static native short getShortFromArray(byte[] bits, int offset);
  private static native void setIntInArray(byte[] bits, int offset, int value);
  private static native void setShortInArray(byte[] bits, int offset, short value);
}
