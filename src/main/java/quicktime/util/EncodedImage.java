package quicktime.util;

/**
 * An parallel interface for images w/ fixed underlying representation (e.g.,
 * IntEncodedImage) to RawEncodedImage, which is an opaque QTHandle based image.
 */

public interface EncodedImage 
{

    /**
     * Use this when you don't know the rowBytes value of an image .
     */
    public final static int kRowBytesUnknown = -1;
    
	/**
	 * Size of the image. Must be implemented by the class
	 * @return	The size of the image, in bytes
	 */
	public int getSize();
	
	/**
	 * Get the byte at <I>offset</I>. Since each element is a byte, 
	 * <I>offset</I> is also the index into the byte array.
	 * <P>
	 * Throws an ArrayIndexOutOfBounds exception if <I>offset</I> is too
	 * large for the number of bytes, or if <I>offset</I> is negative.
	 * @param	offset	The offset into the array
	 * @return  The byte
	 */
	public byte getByte(int offset);

	/**
	 * Get the short at <I>offset</I>. 
	 * @param	offset	The offset into the array
	 * @return  The short
	 */
	public short getShort(int offset);

	/**
	 * Get the int at <I>offset</I>. 
	 * @param	offset	The offset into the array
	 * @return  The int
	 */
	public int getInt(int offset);
	
	/**
	 *  Returns the number of bytes per row in the image.
	 *  @return the row bytes
	 *  @see kRowBytesUnknown
	 */
	 public int getRowBytes();
	 
}
