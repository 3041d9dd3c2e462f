package quicktime.util;

import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;

/**
 * An universal class shared by Java classes that have the responsibility to
 * manage a byte array. It privides native functions to access elements of
 * the byte array.
 */
 
public class QTByteObject implements PrimitivesLib, Serializable
{
    /**
     * Links the native accessors when the class loads, inside doPrivileged so the link uses this
     * class's own permissions.
     */
    private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() { 
        public Object run() { 
            return QTNative.linkNativeMethods(qtByteObjectClass == null 
                ? qtByteObjectClass = classForName("quicktime.util.QTByteObject") 
                : qtByteObjectClass); 
        } 
    });
    

    /**
     * Rethrown as an Error because it is called during static initialization, where a checked
     * exception cannot be thrown.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Declared after linkage with no initializer, so it keeps the value assigned while linking.
     */
    static Class qtByteObjectClass;

    /**
     * Transient, so default serialization carries none of it. A serializable subclass writes and
     * reads it itself, as ByteEncodedImage does.
     */
    protected transient byte[] bytes;
    
    /**
     * Wraps the caller's array without copying, unlike the protected byte[] constructor. A write
     * through either reference is seen by both.
     */
    public static QTByteObject fromArray(byte[] bytes) {
        QTByteObject o = new QTByteObject();
        o.bytes = bytes;
        return o;
    }
    
    private QTByteObject() {
    }

    /**
     * Instantiated the byte array
     * 
     * @param size The size (in bytes)
     */
    protected QTByteObject(int size) {
    	// For a size of zero or less, no array is allocated and bytes stays null.
    	if (size > 0) {
    		this.bytes = new byte[size];
    	}
   	}
    
    /**
     * Instantiated the byte array, and gets elements from another byte array
     * 
     * @param bytes The byte array whose elements will be copied 
     */
    protected QTByteObject(byte [] bytes) {
    	// Allocates first and then copies, so the object never shares the caller's array.
    	this.bytes = new byte[bytes.length];
    	System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
    }


    /**
     * Sets the byte array from another array.	
     *
     * @param offset The offset in the destination byte array at which to 
     *               start copying
     * @param length The number of bytes to copy
     * @param src The source array
     * @param offsetSrc The offset into the source array 
     */
    protected final void setBytesAt(int offset, int length, byte [] src, int offsetSrc) {
    	// System.arraycopy checks both ranges and throws IndexOutOfBoundsException, copying
    	// nothing, when either falls outside its array.
    	System.arraycopy(src, offsetSrc, this.bytes, offset, length);
    }

    /**
     * Gets the byte array to another array.	
     *
     * @param offset The offset in to the source byte array at which to 
     *               start copying
     * @param length The number of bytes to copy
     * @param dest The destination array
     * @param offsetDest The offset into the destination array 
     */
    protected final void getBytesAt(int offset, int length, byte [] dest, int offsetDest) {
    	System.arraycopy(this.bytes, offset, dest, offsetDest, length);
    }
	
    /**
     * Gets the byte arrya
     * 
     * @return The byte array
     */
    public final byte [] getBytes() {
    	// Returns the live array, not a copy.
    	return bytes;
    }

    /**
     * Size of the array in bytes
     *
     * @return The size
     */
    public int getSize() {
    	return bytes.length;
    }

    /**
     * Override of Object's equals() method
     * 
     * @param obj The object of which we compare with
     * @return true if both objects are of the same object and have the same
     *         values in their byte arrays
     */
    public boolean equals(Object obj) {
    	// Any two QTByteObject instances with equal bytes are equal whatever their subclass.
    	// Subclass fields such as row bytes are not compared.
    	boolean rv = false;
    	
    	if (this == obj) {
    	    rv = true;
    	}
    	else if (obj != null && obj instanceof QTByteObject) {
    		byte[] a = ((QTByteObject)obj).bytes;

    		if (a.length == this.bytes.length) {
    			rv = true;

                for (int i = 0; i < this.bytes.length; i++) {
                    if (this.bytes[i] != a[i]) {
                        rv = false;
                        break;
                    }
                }
    		}
    	}
        
        return rv;
    }

    /**
     * Override of Object's hashCode() method, consistent with equals()
     * 
     * @return A hash code computed from the values in the byte array
     */
    public int hashCode() {
    	return Arrays.hashCode(bytes);
    }

    /**
     * String representation of this object
     * 
     * @return The name of this class
     */
    public String toString() {
    	return this.getClass().getName();
    }
    
    /**
     * Gets the byte at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return The byte at the offset
     */
    protected final byte getByteAt(int offset) {
    	// Plain array access, so an offset outside the array throws
    	// ArrayIndexOutOfBoundsException.
    	return bytes[offset];
    }
	
    /**
     * Gets the short at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return A short composed of the two bytes at <I>offset</I>
     */
    protected final short getShortAt(int offset) {
        return getShortFromArray(bytes, offset);
    }

    /**
     * Gets the int at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return An int composed of the four bytes at <I>offset</I>
     * @see QTByteObject#getShortAt
     */
    protected final int getIntAt(int offset) {
        return getIntFromArray(bytes, offset);
    }

    /**
     * Gets a long starting at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return An long composed of the eight bytes at <I>offset</I>
     * @see QTByteObject#getShortAt
     */
    protected final long getLongAt(int offset) {
        return getLongFromArray(bytes, offset);
    }

    /**
     * Gets a float starting at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return A single-precision float composed of the four bytes at <I>offset</I>
     * @see QTByteObject#getShortAt
     */
    protected final float getFloatAt(int offset) {
        return getFloatFromArray(bytes, offset);
    }
	
    /**
     * Gets a double starting at an offset 
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return A double-precision float composed of the eight bytes at <I>offset</I>
     * @see QTByteObject#getShortAt
     */
    protected final double getDoubleAt(int offset) {
        return getDoubleFromArray(bytes, offset);
    }

    /** 
     * Set the byte at <I>offset</I>.
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @param value byte to set
     */
    protected final void setByteAt(int offset, byte value) {
        bytes[offset] = value;
    }

    
    /** 
     * Set the short at an offset.
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @param value short to set
     */
    protected final void setShortAt(int offset, short value) {
        setShortInArray(bytes, offset, value);
    }

	/**
	 * Set the int at an offset
	 *
     * @param offset The offset (index) in bytes from the beginning of the array
	 * @param value int to set
	 */
	protected final void setIntAt(int offset, int value) {
		setIntInArray(bytes, offset, value);
	}
	
	/**
	 * Set the long at an offset
	 *
     * @param offset The offset (index) in bytes from the beginning of the array
	 * @param value long to set
	 */
	protected final void setLongAt(int offset, long value) {
		setLongInArray(bytes, offset, value);
	}

	/**
	 * Set the float at an offset
	 *
     * @param offset The offset (index) in bytes from the beginning of the array
	 * @param value float to set
	 */
	protected final void setFloatAt(int offset, float value) {
		setFloatInArray(bytes, offset, value);
	}
	
	/**
	 * Set the double at an offset
	 *
     * @param offset The offset (index) in bytes from the beginning of the array
	 * @param value double to set
	 */
	protected final void setDoubleAt(int offset, double value) {
		setDoubleInArray(bytes, offset, value);
	}
    
    /**
     * Determine length of a string stored as a C style string, i.e., a 
     * NUL byte (\0) terminates the string
     * 
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return The number of valid bytes in the array
     */
    protected int strlen(int offset) {
        int length = 0;
        // Scans with no upper bound. If no NUL byte follows offset, reading past the end throws
        // ArrayIndexOutOfBoundsException. Text "ab" at offset 1 with a NUL at offset 3 gives 2.
        while (getByteAt(offset++) != 0) { 
            length++; 
        }
        return length;
    }
    
    /**
     * Gets the string starting at an offset. The offset index must be 
     * the first byte of a C style string, and 
     * a NUL byte (\0) terminates the string.
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return The string
     * @exception UtilException (wrapper around toolbox error code) 
     */
    protected String getCStringAt(int offset) throws UtilException {
        int len = strlen(offset);
    	if (len > getSize()) {
    		throw new UtilException(paramErr); 
    	}
        byte [] b = new byte[len];    	
        getBytesAt(offset, len, b, 0);
        // Decodes with the platform's default charset.
        return new String(b);
    }
    
    /**
     * Sets a string starting at an offset. The offset index must be an
     * offset that has enough space to store a C string of <I>length</I>
     * bytes, plus a NUL byte (\0).
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @param length The length of the string, in bytes, comprised of each 
     *               16-bit character in the StringBuffer. The actual length of 
     *               the the string in memory will be <I>length</I> + 1 to 
     *               accomodate the NUL byte.
     * @param str The string to copy to the byte array
     * @exception UtilException (wrapper around toolbox error code) 
     */
    protected void setCStringAt(int offset, int length, String str) throws UtilException {
    	// Cuts the string to length characters. Offset 2, length 10 and "abc" put 3 bytes at
    	// offsets 2 to 4 and a NUL at 5.
    	int len = Math.min(length, str.length());

    	if (len + offset >= getSize()) {
    		throw new UtilException(paramErr);   		
    	}
    	setBytesAt(offset, len, str.getBytes(), 0);
    	// The terminator goes right after the text so that strlen stops there.
    	setByteAt(len + offset, (byte)0); // Java is not NUL terminated
    }
    
    /**
     * Gets a string starting at an offset. The offset index must be 
     * the first byte of a pascal style string, which means that the 
     * first byte at <I>offset</I> contains the length of the string.
     * 
     * @param offset The offset (index) in bytes from the beginning of the array
     * @return The string
     */
    protected String getPStringAt(int offset) throws UtilException {
        // Masked to 0..255, so a length byte of 0xC8 reads as 200 rather than -56. The
        // post-increment moves offset to the first text byte.
        int length = getByteAt(offset++) & 0xFF;

    	if (length > getSize()) {
    		throw new UtilException(paramErr);
    	}
    	
        byte [] b = new byte[length];    	
        getBytesAt(offset, length, b, 0);
        return new String(b);
    }

    /**
     * Sets a string starting at an offset as a pascal style string. The
     * first byte at <I>offset</I> receives the length of the string
     * (at most 255), followed by the string bytes.
     *
     * @param offset The offset (index) in bytes from the beginning of the array
     * @param length The maximum length of the string, in bytes
     * @param str The string to copy to the byte array
     */
    protected void setPStringAt(int offset, int length, String str) throws UtilException {
        length = Math.min(length, str.length());
        // A single byte holds the length, so the count is capped at 255. A 300-character string
        // with length 400 is stored as 255 bytes.
        length = Math.min(length, 255);

    	if (length + offset >= getSize()) {
    		throw new UtilException(paramErr);   		
    	}
        // The length byte goes first, and the text starts at offset + 1.
        setByteAt(offset, (byte)length);
    	setBytesAt(offset + 1, length, str.getBytes(), 0);
    }
    
	/**
	 * Native accessors that take byte offsets into the array.
	 */
	private static native short getShortFromArray(byte[] bytes, int offset);
	private static native int getIntFromArray(byte[] bytes, int offset);
	private static native long getLongFromArray(byte[] bytes, int offset);
	private static native float getFloatFromArray(byte[] bytes, int offset);
	private static native double getDoubleFromArray(byte[] bytes, int offset);

	private static native void setShortInArray(byte[] bytes, int offset, short value);
	private static native void setIntInArray(byte[] bytes, int offset, int value);
	private static native void setLongInArray(byte[] bytes, int offset, long value);
	private static native void setFloatInArray(byte[] bytes, int offset, float value);
	private static native void setDoubleInArray(byte[] bytes, int offset, double value);
}
