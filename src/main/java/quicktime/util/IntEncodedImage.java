/*
 * Stores image data as an int array and reads bytes, shorts and ints from it at byte offsets, with
 * the reads done by native methods linked when the class loads. Sizes and offsets are in bytes,
 * four per int, and each getter checks bounds in Java before calling native code.
 */
package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;

/**
 * An image type comprised entirely of ints. It is up to the subclasser to 
 * implement the EncodedImage methods correctly.
 */
public class IntEncodedImage implements PrimitivesLib, EncodedImage, Cloneable
{
	private int[] ints;
	private int rowBytes;
	
    /**
     * Links this class's native methods under doPrivileged when the class initializes. The field
     * below is declared later, so it is still null here and the class is always looked up by name.
     */
    static Object linkage = AccessController.doPrivileged(new PrivilegedAction() { 
	    public Object run() { 
	        return QTNative.linkNativeMethods(intEncodedImageClass == null 
	            ? intEncodedImageClass = classForName("quicktime.util.IntEncodedImage") 
	            : intEncodedImageClass); 
	    } 
	}); 
	
	static Class intEncodedImageClass;
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // An Error can escape a static initializer, while the checked ClassNotFoundException
            // cannot.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	
	public static IntEncodedImage fromIntArray(int [] a) {
		return new IntEncodedImage(a);
	}
	
	public static IntEncodedImage fromIntArray(int [] a, int rowBytes) {
		return new IntEncodedImage(a, rowBytes);
	}
	
	public IntEncodedImage(RawEncodedImage image) {
		int size = image.getSize();
		// Rounds the int count up so a partial final int still gets room, e.g. size 10 bytes gives
		// 3 ints.
		this.ints = new int[(size % 4 != 0) ? size / 4 + 1 : size / 4];
		image.copyToArray(0, this.ints, 0, size / 4);
		rowBytes = image.getRowBytes();
	}
	
	/**
	 * Instantiate a IntEncodedImage
	 * 
	 * @param size	size of the image, in ints
	 */
	public IntEncodedImage(int size) {
		// Here size counts ints, not bytes.
		this(size, kRowBytesUnknown);
	}
	public IntEncodedImage(int size, int rowBytes) {
		this.ints = new int[size];
		this.rowBytes = rowBytes;
	}
	
	private IntEncodedImage(int [] a) {
		this(a, kRowBytesUnknown);
	}
	
	/**
	 * Keeps the caller's array by reference, so fromIntArray and getInts share it with the caller.
	 */
	private IntEncodedImage(int [] ints, int rowBytes) {
		this.ints = ints;
		this.rowBytes = rowBytes;
	}
	
	public int [] getInts() {
		return ints;
	}
	
	/**
	 * Implements EncodedImage
	 */ 
	public int getSize() {
		// For example, 3 ints report 12 bytes.
		return (ints.length * 4);
	}
	
	/**
	 * Implements EncodedImage
	 */ 
	public byte getByte(int offset) {
		if (offset >= getSize() || offset < 0) {
        	throw new ArrayIndexOutOfBoundsException();
        }
        return getByteFromArray(ints, offset);
	}

	/**
	 * Implements EncodedImage
	 */ 	
	public short getShort(int offset) {
		/* check for bad parameters */
		if (offset > getSize() - 2 || offset < 0) {
        	// The last valid offset is size - 2: with 12 bytes, offset 10 passes and 11 throws.
        	throw new ArrayIndexOutOfBoundsException();
        }
        
        return getShortFromArray(ints, offset);
	}

	/**
	 * Implements EncodedImage
	 */ 	
	public int getInt(int offset) {
		if (offset > getSize() - 4 || offset < 0) {
        	// With 12 bytes, offset 8 is the last that passes.
        	throw new ArrayIndexOutOfBoundsException();
        }
        return getIntFromArray(ints, offset);
	}

	/**
	 * Implements EncodedImage
	 */ 	
	public int getRowBytes() {
		return rowBytes;
	}
	
	/**
	 * Override of Object's equals() method	
	 */ 
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || !(obj instanceof IntEncodedImage)) {
			return false;
		}
		
		int [] a = ((IntEncodedImage)obj).ints;
		
		// Only the int contents are compared; rowBytes is ignored.
		if (a.length != this.ints.length) {
			return false;
		}
		
		for (int i = 0; i < this.ints.length; i++) {
			if (this.ints[i] != a[i]) {
				return false;
			}
		}

		return true;
	}

	/** 
	 * Implements Cloneable
	 */ 
 	public Object clone() {
 		// Copies the array so the clone and this image never share data.
 		int [] a = new int[ints.length];
		System.arraycopy(ints, 0, a, 0, ints.length);
 		return new IntEncodedImage(a, rowBytes);
 	}

	/**
	 * String representation of this object
	 */
 	public String toString() {
 		return this.getClass().getName();
 	}

	private static native byte getByteFromArray(int [] ints, int offset);
	private static native short getShortFromArray(int [] ints, int offset);
	private static native int getIntFromArray(int [] ints, int offset);

}
