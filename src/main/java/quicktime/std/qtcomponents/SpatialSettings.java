package quicktime.std.qtcomponents;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.std.image.CodecComponent;
import quicktime.util.QTByteObject;

/**
 Holds settings for a spatial media codec.
 */

public final class SpatialSettings extends QTByteObject implements PrimitivesLib {

    /**
	 * Constructs a new instance.
	 * 
	 * @param codecType Specifies the type of compression.
	 * @param codec The codec to use.
	 * @param depth Specifies the depth of the image to be compressed, or kQTDepthSame for the depth of the input image being passed to the compression code, or kQTDepthDontCare if you don't care which depth is used.
	 * @param spatialQuality Specifies the preferred spatial quality.
	 */
	public SpatialSettings(int codecType,CodecComponent codec,int depth,int spatialQuality) {
		// Starts from a zeroed 14-byte buffer, then writes each field at its fixed offset.
		this();
		setCodecType(codecType);
		// Only the codec's QTObject.ID is stored, as an int at offset 4, not the object itself.
		setCodec(codec);
		setDepth(depth);
		setSpatialQuality(spatialQuality);
	}
	/**
	 * The buffer is kNativeSize bytes: codecType int at 0, codec ID int at 4, depth short at 8,
	 * spatialQuality int at 10.
	 */
	SpatialSettings() {	super(kNativeSize); }
	/** Used internally to wrap native structures. */
	public SpatialSettings(byte[] bytes) { super(bytes); }
	static final long serialVersionUID = -5046382978690696504L;
	/**
	 * The stream holds big-endian fields, so each numeric field is flipped back to native order in
	 * place after reading. Bytes 4 to 7 are not flipped.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		in.readFully(bytes);
		
		// byte arrays should be stored in native format.
		int const0 = getIntFromArray(bytes, 0);
		const0 = quicktime.util.EndianOrder.flipBigEndianToNative32(const0);
		setIntInArray(bytes, 0, const0);
		
		short const8 = getShortFromArray(bytes, 8);
		const8 = quicktime.util.EndianOrder.flipBigEndianToNative16(const8);
		setShortInArray(bytes, 8, const8);
		
		int const10 = getIntFromArray(bytes, 10);
		const10 = quicktime.util.EndianOrder.flipBigEndianToNative32(const10);
		setIntInArray(bytes, 10, const10);
	}
	/**
	 * Builds a fresh array holding only the flipped codecType, depth and spatialQuality. Bytes 4
	 * to 7, the codec ID, are never copied and go out as zero.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		byte[] endianBytes = new byte[kNativeSize];
		// first swap the endian order.
		int const0 = getIntFromArray(getBytes(), 0);
		const0 = quicktime.util.EndianOrder.flipNativeToBigEndian32(const0);
		setIntInArray(endianBytes, 0, const0);
		
		short const8 = getShortFromArray(getBytes(), 8);
		const8 = quicktime.util.EndianOrder.flipNativeToBigEndian16(const8);
		setShortInArray(endianBytes, 8, const8);
		
		int const10 = getIntFromArray(getBytes(), 10);
		const10 = quicktime.util.EndianOrder.flipNativeToBigEndian32(const10);
		setIntInArray(endianBytes, 10, const10);
		
		out.write(endianBytes);
	}
	
	public int getCodecType() { return getIntAt(0); }
	public void setCodecType(int newCodecType) { setIntAt(0, newCodecType); }
	public CodecComponent getCodec() {
		return CodecComponent.fromSpatialSettings(this);
	}
	public void setCodec(CodecComponent newCodec) {
		int ref = QTObject.ID(newCodec);
		setIntAt(4, ref);
	}
	public int getDepth() { return getShortAt(8); }
	/**
	 * Depth keeps only its low 16 bits, so 70000 is stored as 4464.
	 */
	public void setDepth(int newDepth) { setShortAt(8, (short)newDepth); }
	public int getSpatialQuality() {
		return getIntAt(10);
	}
	public void setSpatialQuality(int newSpatialQuality) {
		setIntAt(10, newSpatialQuality);
	}
	
	static Class cachedClass = null;
	private static native void setShortInArray(byte[] dstMemory, int offset, short value);
	private static native int getIntFromArray(byte[] srcMemory, int offset); 
	private static native short getShortFromArray(byte[] srcMemory, int offset); 
	private static native void setIntInArray(byte[] dstMemory, int offset, int value);
	static {
		// Native methods must be linked before readObject or writeObject can run. The privileged
		// action lets the linking use this library's own permissions even when less privileged
		// code triggers class loading.
		PrivilegedAction action = 
		new PrivilegedAction() {
			public Object run() {
				Class nclass = null;
				if(cachedClass == null) {
					nclass = loadClass("quicktime.std.qtcomponents.SpatialSettings");
					cachedClass = nclass;
				} else
					nclass = cachedClass;
				
				return QTNative.linkNativeMethods(nclass);
			}
		};
		linkage =  AccessController.doPrivileged(action);
	}
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so class initialization fails outright
	 * instead of leaving the natives unlinked.
	 */
	static Class loadClass(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	} 
	/**
	 * Serialization reads and writes exactly this many bytes.
	 */
	public static final int kNativeSize = 14;

	
	private static Object linkage;
}
