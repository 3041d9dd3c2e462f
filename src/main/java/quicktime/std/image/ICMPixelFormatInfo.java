/*
 * Wraps a 36-byte pixel-format information record that native Image Compression Manager calls fill
 * or read. The constructor is private, so callers obtain a record only through the static
 * factories. Loading the class first links its native methods through ICMPixelFormatInfoLinker.
 * isValidPixelFormat only tests the status code of a query into a shared scratch buffer, while
 * getPixelFormatInfo and setPixelFormatInfo turn a nonzero status into a StdQTException.
 * Serialization writes the record in big-endian order, and readObject flips it back to native
 * order.
 */
package quicktime.std.image;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * Image compression manager uses the ICMPixelFormatInfo record
 * to support information about certain pixel formats.
 */
public class ICMPixelFormatInfo extends QTByteObject implements QuickTimeLib {

    static {
	new ICMPixelFormatInfoLinker().establish();
    }

    static Object linkage;

    /**
     * Cached class reference used when linking the native methods.
     */
    static Class pixelFormatInfoClass;

    static final long serialVersionUID = 8739457055061219117L;

    private final static int kNativeSize = 36;

    /**
     * Scratch record shared by every isValidPixelFormat call; the Java code never reads its
     * contents, only the returned status.
     */
    private static byte [] ar;

    static {
	ar = new byte [kNativeSize];
    }

    /**
     * Loads the named class, reporting a missing class as a linkage error.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * <p>Returns whether the Image Compression Manager has information
     * for the given pixel format.</p>
     */
    public static boolean isValidPixelFormat(int pixelFormat) {
	// A status of 0 means the format is known; any nonzero code yields false rather than an
	// exception.
	return ICMGetPixelFormatInfo(pixelFormat, ar) == 0;
    }
    
    public static ICMPixelFormatInfo setPixelFormatInfo(int pixelFormat) throws StdQTException {
	// Rejects Mac OS X with an unchecked exception before any native call is made.
	if (QTSession.isCurrentOS(QTSession.kMacOSX))
	    throw new QTRuntimeException("Unsupported OS");
	ICMPixelFormatInfo pfi = new ICMPixelFormatInfo();
     // A fresh record goes to the native set call and is returned only if the status check passes.
     StdQTException.checkError(ICMSetPixelFormatInfo(pixelFormat, pfi.getBytes()));
	return pfi;
    }
    
    public static ICMPixelFormatInfo getPixelFormatInfo(int pixelFormat) throws StdQTException {
	ICMPixelFormatInfo pfi = new ICMPixelFormatInfo();
	// The native call fills the new record's bytes; a nonzero status throws before the record is
	// returned.
	StdQTException.checkError(ICMGetPixelFormatInfo(pixelFormat, pfi.getBytes()));
	return pfi;
    }
    
    private ICMPixelFormatInfo() {
	super(kNativeSize);
    }

    /**
     * The layout assumed here is two 32-bit ints at offsets 0 and 4, then 16-bit fields from 8 to
     * 35, each flipped from big-endian to native order.
     */
    private void readObject(ObjectInputStream in) throws IOException {
	bytes = new byte[kNativeSize];
	in.readFully(bytes);
	int size = getIntFromArray(bytes, 0);
	size = EndianOrder.flipBigEndianToNative32(size);
	setIntInArray(bytes, 0, size);
	
	int format = getIntFromArray(bytes, 4);
	format = EndianOrder.flipBigEndianToNative32(format);
	setIntInArray(bytes, 4, format);
	
	// Covers fourteen 16-bit fields: i takes 8, 10, …, 34 and stops before 36.
	for (int i = 8; i < kNativeSize; i+=2) {
	    short color = getShortFromArray(bytes,i);
	    color = EndianOrder.flipBigEndianToNative16(color);
	    setShortInArray(getBytes(),i,color);
	}
    }

    /**
     * Builds a big-endian copy in a separate array, so the live record stays in native order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	byte [] bytes = new byte[kNativeSize];
	int size = getIntFromArray(getBytes(), 0);
	setIntInArray(bytes, 0, EndianOrder.flipNativeToBigEndian32(size));
	int format = getFormatFlags();
	setIntInArray(bytes, 4, EndianOrder.flipNativeToBigEndian32(format));
	for (int i = 8; i < kNativeSize; i+=2) {
	    short color = getShortFromArray(getBytes(),i);
	    setShortInArray(bytes, i, EndianOrder.flipNativeToBigEndian16(color));
	}
	out.write(bytes);
    }

    /**
     * <p>This call returns the formatFlags.</p>
     *
     * @return    return the formatFlags.
     */
    public int getFormatFlags() {
	// formatFlags is the 32-bit field at offset 4; offset 0 holds the size.
	return getIntAt(4);
    }

    public String toString() {
	return getClass().getName()+"[formatFlags="+getFormatFlags()+"]";
    }

    // native methods
    private static native short ICMGetPixelFormatInfo(int pixFormat, byte [] pfi);
    private static native short ICMSetPixelFormatInfo(int pixFormat, byte [] pfi);
    
    private native static int   getIntFromArray(byte [] ar, int offs);
    private native static void  setIntInArray(byte [] ar, int offs, int value);

    private native static short getShortFromArray(byte [] ar, int offs);
    private native static void  setShortInArray(byte [] ar, int offs, short value);
}
