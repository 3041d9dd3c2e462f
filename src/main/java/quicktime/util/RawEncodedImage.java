package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.PixMap;
import quicktime.std.StdQTException;
import quicktime.std.anim.Sprite;

/**
	A RawEncodedImage represents an image as a block of raw pixel data.
<p>
A RawEncodedImage is a direct subclass of QTPointer.
	@see EncodedImage
*/
public final class RawEncodedImage extends QTPointer implements QuickTimeLib, EncodedImage {
	/**
	 * Holds the value returned by linking this class's native methods.
	 */
	private static Object linkage;
	// binds this class's native methods when the class is loaded
	static {
		class PrivelegedAction {
			void establish() {
				// Linking runs inside doPrivileged, so it uses this class's permissions rather
				// than those of whichever code first loads the class.
				linkage = AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						return QTNative.linkNativeMethods(RawEncodedImage.class);
					}
				});
			}
		}
		new PrivelegedAction().establish();
	}

/**
* Creates a RawEncodedImage object from a block of raw pixel data and returns 
* a reference to it.
*/
	public static RawEncodedImage fromQTPointer(QTPointerRef pr) {
		// The source pointer is kept as owner so the image refers to it, and -1 marks the row
		// bytes as unknown.
		return new RawEncodedImage(QTObject.ID(pr), pr.getSize(), pr, -1);
	}
/**
* Creates a RawEncodedImage object from a block of raw pixel data and returns 
* a reference to it.
*/
	public static RawEncodedImage fromQTHandle(QTHandleRef hr) {
		// The handle is locked before its pointer is taken so the address wrapped below stays
		// usable. It is not unlocked here.
		hr.lock();
		return RawEncodedImage.fromQTPointer(hr.toQTPointer());
	}
/**
* Creates a RawEncodedImage object from a block of raw pixel data and returns 
* a reference to it.
*/
	public static RawEncodedImage fromPixMap(PixMap pixmap) {
		// Only the low 14 bits of the short at offset 4 count as row bytes. For example, 0x8280 &
		// 0x3FFF gives 0x0280, which is 640.
		int rowBytes = getShortFromHandle(QTObject.ID(pixmap), 4) & 0x3FFF;
		// Height is the short at offset 10 minus the short at offset 6. For example, 480 - 0 gives
		// 480, so size is 640 * 480 = 307200 bytes.
		int height = getShortFromHandle(QTObject.ID(pixmap), 10) - getShortFromHandle(QTObject.ID(pixmap), 6);
		int size = rowBytes * height;
		// An offscreen pixmap's address comes from the native call, and any other pixmap's from
		// the int at offset 0 of its handle.
		int addr = (pixmap.isOffscreen() ? GetPixBaseAddr(QTObject.ID(pixmap))
		                                 : getIntFromHandle(QTObject.ID(pixmap), 0));
		// The pixmap stays referenced as owner, and its row bytes are kept for reading pixels row
		// by row.
		return new RawEncodedImage(addr, size, pixmap, rowBytes);
	}
/**
* Creates a RawEncodedImage object from the sprite's image.
*/
	public static RawEncodedImage fromSprite(Sprite sprite) throws StdQTException {
		// This one-element array is the native call's out-parameter and receives the image data
		// address.
		int[] idataAddr = new int[] {0};
		// A failing result throws before any image is built from an address that was never filled
		// in.
		StdQTException.checkError(
			GetSpriteProperty(QTObject.ID(sprite), 3, idataAddr) // 3: image data property
		);
		return new RawEncodedImage(idataAddr[0], sprite.getImageDataSize(), sprite, -1);
	}

	/**
	 * Returns the base address of an offscreen pixmap's pixels.
	 */
	private static native int GetPixBaseAddr(int pixmapHandle);

	private static native short GetSpriteProperty(
			int clientPtr,
			int whichProperty,
			int[] propertyValue
	);
/**
* Creates a RawEncodedImage from 'bytes'.
*/
	public RawEncodedImage(byte[] bytes) throws QTException {
		super(bytes);
		rowBytes = -1;
	}
/**
* Creates a RawEncodedImage from 'ints'.
*/
	public RawEncodedImage(int[] ints) throws QTException {
		// Each int takes 4 bytes, so 100 ints need 400. The buffer is not cleared because the copy
		// overwrites all of it.
		this(ints.length*4, false);
		copyFromArray(0, ints, 0, ints.length);
	}
/**
* Creates a RawEncodedImage from 'ints' with 'rb' row bytes.
*/
	public RawEncodedImage(int[] ints, int rb) throws QTException {
		this(ints.length*4, false, rb);
		copyFromArray(0, ints, 0, ints.length);
	}
/**
* Creates a RawEncodedImage that is 'size' bytes large and clears it
* if 'clear' is true.
*/
	public RawEncodedImage(int size, boolean clear) throws QTException {
		super(size, clear);
		rowBytes = - 1;
	}
/**
* Creates a RawEncodedImage that is 'size' bytes large, clears it
* if 'clear' is true and uses 'rb' bytes as row bytes when reading pixel
* values.
*/
	public RawEncodedImage(int size, boolean clear, int rb) throws QTException {
		super(size, clear);
		rowBytes = rb;
	}

	/**
	 * Wraps memory that already exists rather than allocating any. The owner is referenced by the
	 * new object.
	 */
	private RawEncodedImage(int handleRef, int size, Object owner, int rowBytes) {
		super(handleRef, size, owner);
		this.rowBytes = rowBytes;
	}

	/**
	 * A value of -1 means the row bytes are not known.
	 */
	private int rowBytes;
/**
* Returns a copy that does not hold a reference to the image to whom
* this RawEncodedImage belongs.
*/
	public Object clone() {
		// The pixel bytes are copied into new memory, and a null owner leaves the copy independent
		// of the source image. Row bytes carry over.
		return new RawEncodedImage(makeAndCopyPtr(0, getSize()), getSize(), null, rowBytes);
	}
/**
* Reads and returns a single byte from the image.
*/
	public byte getByte(int offset) {
		// Negative offsets are always rejected.
		if (offset >= getSize() || offset < 0) throw new ArrayIndexOutOfBoundsException();
		return getByteAt(offset);
	}
/**
* Writes a single byte to the image.
*/
	public void setByte(int offset, byte value) {
		if (offset >= getSize() || offset < 0) throw new ArrayIndexOutOfBoundsException();
		setByteAt(offset, value);
	}
/**
* Reads and returns 2 bytes from the image.
*/
	public short getShort(int offset) {
		if (offset > getSize()-2 || offset < 0) throw new ArrayIndexOutOfBoundsException();
		return getShortAt(offset);
	}
/**
* Writes 2 bytes to the image.
*/
	public void setShort(int offset, short value) {
		if (offset > getSize()-2 || offset < 0) throw new ArrayIndexOutOfBoundsException();
		setShortAt(offset, value);
	}
/**
* Reads and returns 4 bytes from the image.
*/
	public int getInt(int offset) {
		if (offset > getSize()-4 || offset < 0) throw new ArrayIndexOutOfBoundsException();
		return getIntAt(offset);
	}
/**
* Writes 4 bytes to the image.
*/
	public void setInt(int offset, int value) {
		if (offset > getSize()-4 || offset < 0) throw new ArrayIndexOutOfBoundsException();
		setIntAt(offset, value);
	}
/**
* Writes array of 4byte values to image.
*/
	public void setInts(int offset, int[] values) {
		// The whole array must fit from offset onward. For example, 10 ints at offset 8 need 48
		// bytes.
		if (values.length*4 + offset > getSize() || offset < 0) throw new ArrayIndexOutOfBoundsException();
		copyArrayToPointer(values, 0, _ID(), offset, values.length*4);  
	}
/**
* Returns the number of bytes used to describe a row in this image.
*/
	public int getRowBytes() {
		return rowBytes;
	}
/**
* Allows for setting the number of bytes used by this RawEncodedImage
* to describe one row in the image it represents.
*/
	public void setRowBytes(int rb) {
		// The new value is not checked against the image size.
		rowBytes = rb;	
	}

	private static native void copyArrayToPointer(int[] array, int arrOff, int mHandleRef, int offset, int size);
	private static native int getIntFromHandle(int handleRef, int offset);		
	private static native short getShortFromHandle(int handleRef, int offset);		
}
