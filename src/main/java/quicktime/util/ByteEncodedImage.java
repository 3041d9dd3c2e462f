package quicktime.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An image type comprised entirely of bytes. Subclasses the QTByteObject class
 * and implements EncodedImage.
 */
public class ByteEncodedImage extends QTByteObject implements EncodedImage, Cloneable
{
	/**
	 * Transient and never written by writeObject, so it is carried only through the constructors
	 * and clone.
	 */
	private transient int rowBytes;

	/**
	 * Kept fixed so that streams written earlier still deserialize after this class changes.
	 */
	static final long serialVersionUID = -2074813762531832L;
	
	/**
	 * The array is copied through the superclass constructor, so later changes to a do not reach
	 * the image.
	 */
	public static ByteEncodedImage fromByteArray(byte [] a) {
		return new ByteEncodedImage(a);
	}
	
	public static ByteEncodedImage fromByteArray(byte [] a, int rowBytes) {
		return new ByteEncodedImage(a, rowBytes);
	}
	
	/**
	 * Instantiate a ByteEncodedImage from a RawEncodedImage
	 * 
	 * @param image The RawEncodedImage
	 */
	public ByteEncodedImage(RawEncodedImage image)
	{
		this(image.getSize());
		// Runs after this(...) has sized bytes to the source's size, so the copy fills the whole
		// array.
		image.copyToArray(0, this.bytes, 0, this.bytes.length);
		rowBytes = image.getRowBytes();
	}
	
	/**
	 * Instantiate a ByteEncodedImage
	 * 
	 * @param size	size of the image, in bytes
	 */
	public ByteEncodedImage(int size) {
		this(size, kRowBytesUnknown);
	}
	
	public ByteEncodedImage(int size, int rowBytes) {
		super(size);
		this.rowBytes = rowBytes;
	}
	
	private ByteEncodedImage(byte [] a) {
		this(a, kRowBytesUnknown);
	}
	
	private ByteEncodedImage(byte [] a, int rowBytes) {
		super(a);
		this.rowBytes = rowBytes;
	}
	
    /**
     * bytes is transient in the superclass, so it is carried by hand as an int length followed by
     * that many raw bytes. The read order must match writeObject exactly.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        bytes = new byte[in.readInt()];
        in.readFully(getBytes());
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(getSize());
        out.write(getBytes());
    }

	/** 
	 * Implements Cloneable
	 */ 
 	public Object clone() {
 		// A fresh array is used so the clone shares no storage with this image; rowBytes is
 		// carried over.
 		byte [] b = new byte[bytes.length];
		System.arraycopy(bytes, 0, b, 0, bytes.length);
 		return new ByteEncodedImage(b, rowBytes);
 	}

	/**
	 * Get the byte at <I>offset</I>. Since each element is a byte, 
	 * <I>offset</I> is also the index into the byte array.
	 * <P>
	 * Throws an ArrayIndexOutOfBounds exception if <I>offset</I> is too
	 * large for the number of bytes, or if <I>offset</I> is negative.
	 * @param	offset	The offset into the array
	 * @return  The byte value
	 */
	public byte getByte(int offset) {
		if (offset >= getSize() || offset < 0) {
        	throw new ArrayIndexOutOfBoundsException();
        }
        return getByteAt(offset);
	}

	/**
	 * Get the short at <I>offset</I>. 
	 * @param	offset	The offset into the array
	 * @return  The value
	 */
	public short getShort(int offset) {
		/* check for bad parameters */
		if (offset > getSize() - 2 || offset < 0) {
        	throw new ArrayIndexOutOfBoundsException();
        }
        
        return getShortAt(offset);
	}

	/**
	 * Get the int at <I>offset</I>. 
	 * @param	offset	The offset into the array
	 * @return  The value
	 */
	public int getInt(int offset) {
		if (offset > getSize() - 4 || offset < 0) {
        	throw new ArrayIndexOutOfBoundsException();
        }
        return getIntAt(offset);
	}
	
	/** Returns the number of bytes per row in the image.
	 *  @see kRowBytesUnknown
	  * @return  rowBytes */
	public int getRowBytes() {
		return rowBytes;
	}
}
