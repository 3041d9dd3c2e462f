package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;

/** This class defines memory accessors for Java using native methods.
 */

public class QTPointerRef extends QTObject implements QuickTimeLib, PrimitivesLib, InterfaceLib { 

  /* Class and linkage variables needed for linkNativeMethods */
  static Class pointerRefClass;
  /**
   * Holds whatever QTNative.linkNativeMethods returns, so the native linkage stays reachable for
   * as long as the class is loaded.
   */
  private static Object linkage;
  // Make linkage to the native libraries used in this class.
  static {
    class PointerRefLinker {  
      void establish () { 
        // The linking runs inside doPrivileged so that it uses this class's own permissions, not
        // those of whatever code first touches the class.
        QTPointerRef.linkage = AccessController.doPrivileged (new PrivilegedAction () {
            public Object run () { 
              Class clazz;
              // The class object is looked up by name only once and reused after that.
              if (QTPointerRef.pointerRefClass == null)
                clazz = QTPointerRef.pointerRefClass = 
                  QTPointerRef.classForName ("quicktime.util.QTPointerRef");
              else 
                clazz = QTPointerRef.pointerRefClass;
              return QTNative.linkNativeMethods (clazz);
            }
          });
      }
    }
    // This runs when the class is initialised, so every native method below is linked before any
    // constructor or accessor can call it.
    new PointerRefLinker ().establish ();
  }

  /* Look up a class by name, turning a missing class into a NoClassDefFoundError */
  static Class classForName (String name) { 
    try { 
      return Class.forName (name);
    } catch (ClassNotFoundException e) { 
      // Static initialisation and PrivilegedAction.run cannot throw checked exceptions, so a
      // missing class is rethrown as an Error.
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }

  /** Build a QTPointerRef of the specified size. 
      @param size requested buffer size 
      @param clear if true, zero out the buffer.
  */
  protected QTPointerRef (int size, boolean clear) throws QTException { 
    // allocate runs before the superclass constructor, so a zero address throws before any object
    // exists, and the new block has no owner.
    this (allocate (size, clear), size, null);
    // A zero address has already been rejected in allocate; this also turns any error code left by
    // the allocation call into a QTException.
    UtilException.checkError (MemError ());
  }

  /** Attach a QTPointerRef to a QuickTime memory descriptor. 
      @param id address of a QuickTime memory handle or pointer
      @param size reported size of the QuickTime memory descriptor
      @param owner the object which created the buffer.
   */

  protected QTPointerRef (int id, int size, Object owner) { 
    super (id, owner);
    // _size is the size reported by the caller; it is never compared against the real native
    // block.
    _size = size;
  }

  /* Allocate a native pointer of the given size, optionally zeroed */
  private static int allocate (int size, boolean clear) throws UtilException { 
    int id = 0;
    if (clear) { 
      id = NewPtrClear (size); 
    } else {
      id = NewPtr (size);
    }
    // A zero address from NewPtr or NewPtrClear means the allocation failed.
    if (id == 0)
      throw new UtilException (memFullErr);
    return id;
  }

  /** Return the size of this quicktime data memory descriptor */
  public int getSize () { 
    return _size;
  }

  /** Return a copy of the bytes pointed to by this quicktime data memory
      descriptor */
  public byte [] getBytes () { 
    // A size of 0 returns an empty array without touching native memory.
    byte [] buffer = new byte [_size];
    getBytesAt (0, _size, buffer, 0);
    return buffer;
  }

  /** Access the bytes in this pointer starting at the specified offset. Bounds
      checking is performed by the caller */
  protected void getBytesAt (int offset, int length, byte [] buffer, int bufferOffset) { 
    copyPointerToArray (_ID (), offset, buffer, bufferOffset, length);
  }

  /** Set bytes in this pointer starting at the specified offset. Bounds checking
      is handled by the caller */
  protected void setBytesAt (int offset, int length, byte [] buffer, int bufferOffset) { 
    copyArrayToPointer (buffer, bufferOffset, _ID (), offset, length);
  }

  /** Get bytes from this pointer. */
  public final void copyToArray(int index, byte[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 1, start, aLongArray.length);
    getBytesAt (index, length, aLongArray, start);
  }

  /** Get shorts from this pointer. */
  public final void copyToArray(int index, short[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 2, start, aLongArray.length);
    // index is a byte offset into the pointer and is passed as is, but start and length count
    // shorts and become bytes for the native copy. For example, start 3 and length 5 read 10 bytes
    // into the array from byte 6 onward.
    copyPointerToArray (_ID (), index, aLongArray, start * 2, length * 2);
  }

  /** Get chars from this pointer. */
  public final void copyToArray(int index, char[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 2, start, aLongArray.length);
    copyPointerToArray (_ID (), index, aLongArray, start * 2, length * 2);
  }
  
  /** Get ints from this pointer. */
  public final void copyToArray(int index, int[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 4, start, aLongArray.length);
    // Same scaling with 4-byte elements. For example, start 2 and length 3 copy 12 bytes into the
    // array from byte 8 onward.
    copyPointerToArray (_ID (), index, aLongArray, start * 4, length * 4);
  }

    /** Get floats from this pointer. */
  public final void copyToArray(int index, float[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 4, start, aLongArray.length);
    copyPointerToArray (_ID (), index, aLongArray, start * 4, length * 4);
  }

    /** Get longs from this pointer. */
  public final void copyToArray(int index, long[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 8, start, aLongArray.length);
    // Same scaling with 8-byte elements. For example, start 1 and length 2 copy 16 bytes into the
    // array from byte 8 onward.
    copyPointerToArray (_ID (), index, aLongArray, start * 8, length * 8);
  }

    /** Get doubles from this pointer. */
  public final void copyToArray(int index, double[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 8, start, aLongArray.length);
    copyPointerToArray (_ID (), index, aLongArray, start * 8, length * 8);
  }
  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of bytes that will be copied from the source array */

  public final void copyFromArray(int index, byte[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 1, start, aLongArray.length);
    setBytesAt (index, length, aLongArray, start);
  }

  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of shorts that will be copied from the source array */

  public final void copyFromArray(int index, short[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 2, start, aLongArray.length);
    // Here the array side is scaled to bytes and the pointer offset index is not. For example,
    // start 4 and length 2 write 4 bytes taken from array byte 8.
    copyArrayToPointer (aLongArray, start * 2, _ID (), index, length * 2);
  }
  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of chars that will be copied from the source array */

  public final void copyFromArray(int index, char[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 2, start, aLongArray.length);
    copyArrayToPointer (aLongArray, start * 2, _ID (), index, length * 2);
  }

  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of ints that will be copied from the source array */

  public final void copyFromArray(int index, int[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 4, start, aLongArray.length);
    copyArrayToPointer (aLongArray, start * 4, _ID (), index, length * 4);
  }

  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of floats that will be copied from the source array */

  public final void copyFromArray(int index, float[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 4, start, aLongArray.length);
    copyArrayToPointer (aLongArray, start * 4, _ID (), index, length * 4);
  }

  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of longs that will be copied from the source array */

  public final void copyFromArray(int index, long[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 8, start, aLongArray.length);
    copyArrayToPointer (aLongArray, start * 8, _ID (), index, length * 8);
  }

  /** Initialize a pointer from the specified source object using a bulk operation.
      @param index offset in this pointer
      @param aLongArray source array
      @param start offset from the beginning of the source array
      @param length number of doubles that will be copied from the source array */

  public final void copyFromArray(int index, double[] aLongArray, int start, int length) {
    QTUtils.doBoundsChecks (index, _size, length, 8, start, aLongArray.length);
    copyArrayToPointer (aLongArray, start * 8, _ID (), index, length * 8);
  }
  

  /** Describe this object, including its size */
  public String toString () { 
    return super.toString ()+"[size="+getSize ()+"]";
  }

  /** Make a copy of this memory descriptor starting at the specified offset and
      continuing for the specified amount. 
      @param offset start of the copy operation, in bytes 
      @param size size of the copy operation, in bytes. 
      @return the address of the new memory descriptor 
      @exception QTRuntimeException if memory for the descriptor cannot be allocated.
  */
  protected int makeAndCopyPtr (int offset, int size) { 
    int copy = 0;
    try { 
      // The method declares no checked exceptions, so an allocation failure is wrapped in a
      // QTRuntimeException.
      copy = allocate (size, false);
    } catch (UtilException e) {
      throw new QTRuntimeException (e);
    }
    // Callers keep offset + size within getSize(). The returned block is a new raw address that
    // the caller is responsible for.
    BlockMove (_ID () + offset, copy, size);
    return copy;
  }
  /** Read or write a byte at the specified offset in the byte array */
  protected byte getByteAt (int offset) {
    // offset is a byte offset from the start of the block. Nothing here checks it against _size.
    return getByteFromPointer (_ID (), offset); 
  }
  protected short getShortAt (int offset) {
    return getShortFromPointer (_ID (), offset); 
  }
  protected int getIntAt (int offset) {
    return getIntFromPointer (_ID (), offset); 
  }
  protected long getLongAt (int offset) {
    return getLongFromPointer (_ID (), offset); 
  }
  protected float getFloatAt (int offset) {
    return getFloatFromPointer (_ID (), offset); 
  }
  protected double getDoubleAt (int offset) {
    return getDoubleFromPointer (_ID (), offset); 
  }
  protected void setByteAt (int offset, byte value) {
    setByteInPointer (_ID (), offset, value);
  }
  protected void setShortAt (int offset, short value) {
    setShortInPointer (_ID (), offset, value);
  }
  protected void setIntAt (int offset, int value) {
    setIntInPointer (_ID (), offset, value);
  }
  protected void setLongAt (int offset, long value) {
    setLongInPointer (_ID (), offset, value);
  }
  protected void setFloatAt (int offset, float value) {
    setFloatInPointer (_ID (), offset, value);
  }
  protected void setDoubleAt (int offset, double value) {
    setDoubleInPointer (_ID (), offset, value);
  }

  /**
   * Counts bytes from offset up to but not including the first zero byte. The offset is advanced
   * only in this local copy.
   */
  protected int strlen (int offset) { 
    int count = 0;
    // The scan stops at the end of the block if no zero byte is found there.
    while (offset < getSize () && getByteAt (offset++) != 0) count++;
    return count;
  }

  /** Extract a null-terminated C string from the pointer from the specified
      offset. 
      throws UtilException if the string cannot be read within the bounds of the
      QTData
  */
  protected String getCStringAt (int offset) throws UtilException { 
    int len = strlen (offset);
    if (len + offset >= getSize ()) 
      throw new UtilException (paramErr);
    byte [] str = new byte [len];
    getBytesAt (offset, len, str, 0);
    // The bytes are decoded with the platform default charset.
    return new String (str);
  }
  
  protected void setCStringAt (int offset, int maxBytesToWrite, String value) throws UtilException { 
    // len counts characters, capped at maxBytesToWrite. The string takes len bytes and then one
    // terminator byte. For example, offset 4, max 10 and "hello" give bytes 4 to 8 plus a zero at
    // 9.
    int len = Math.min (maxBytesToWrite, value.length ());
    if (len + offset >= getSize ()) 
      throw new UtilException (paramErr);
    setBytesAt (offset, len, value.getBytes (), 0);
    // The terminator goes right after the copied bytes, so a truncated string is still
    // zero-terminated.
    setByteAt (offset + len, (byte) 0);
  }
  protected String getPStringAt (int offset) throws UtilException {
    // The actual length of the string is stored in the first offset
    // byte.
    int len = getByteAt (offset++) & 0xFF;
    if (len + offset > getSize ())
      throw new UtilException (paramErr);
    byte [] str = new byte [len];
    // offset now points past the length byte, so only the characters are read.
    getBytesAt (offset, len, str, 0);
    return new String (str);
  }

  protected void setPStringAt (int offset, int maxBytesToWrite, String value) throws UtilException { 
    int len = Math.min (maxBytesToWrite, value.length ());
    // The length has to fit in a single unsigned byte, so at most 255 characters are stored.
    len = Math.min (len, 255);
    if (len + offset >= getSize ()) 
      throw new UtilException (paramErr);
    // The layout is the length byte at offset and the characters from offset + 1, with no trailing
    // zero byte.
    setByteAt (offset, (byte) len);
    setBytesAt (offset + 1, len, value.getBytes (), 0);
  }

  private static native void copyArrayToPointer(byte[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(char[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(short[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(float[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(int[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(long[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyArrayToPointer(double[] javaArray, int javaArrayOffset, int ptrArray, int ptrOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, byte[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, char[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, short[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, float[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, int[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, long[] javaArray, int javaArrayOffset, int len);
  private static native void copyPointerToArray(int ptrArray, int ptrOffset, double[] javaArray, int javaArrayOffset, int len);
  private static native void BlockMove(int id, int newID, int siz);
  private static native byte getByteFromPointer (int id, int offset);
  private static native short getShortFromPointer (int id, int offset);
  private static native int getIntFromPointer (int id, int offset);
  private static native long getLongFromPointer (int id, int offset);
  private static native float getFloatFromPointer (int id, int offset);
  private static native double getDoubleFromPointer (int id, int offset);
  private static native void setByteInPointer (int id, int offset, byte value);
  private static native void setShortInPointer (int id, int offset, short value);
  private static native void setIntInPointer (int id, int offset, int value);
  private static native void setLongInPointer (int id, int offset, long value);
  private static native void setFloatInPointer (int id, int offset, float value);
  private static native void setDoubleInPointer (int id, int offset, double value);
  private static native short MemError ();
  private static native int NewPtr (int siz);
  private static native int NewPtrClear (int siz);

  /**
   * Because the field is transient, a deserialised instance has a size of 0.
   */
  transient int _size;

}
