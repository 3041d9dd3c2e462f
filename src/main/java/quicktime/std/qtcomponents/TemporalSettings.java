package quicktime.std.qtcomponents;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.QTByteObject;

/**
 Holds settings for a temporal media codec.
 */

public final class TemporalSettings extends QTByteObject implements PrimitivesLib {

    /**
	 * Constructs a new instance.
	 * 
	 * @param temporalQuality Specifies the preferred temporal quality.
	 * @param frameRate Specifies the preferred frame rate.
	 * @param keyFrameRate Specifies the key frame interval, a key frame will be inserted everyKeyFrameRate frames. 
	 If there are other conditions that result in the codec inserting a key frame (this can be determined by examining  ImageDescription.getDepth(), the keyFrameRate value will be recalculated so that the next	key frame is sent after keyFrameRate frames. If keyFrameRate is specified as 0, the codec determines where to put key frames. 
	 	 */
	public TemporalSettings(int temporalQuality,float frameRate,int keyFrameRate) {
		// Fields go into a zeroed 12-byte buffer: temporalQuality at 0, frameRate at 4,
		// keyFrameRate at 8.
		this();
		setTemporalQuality(temporalQuality);
		setFrameRate(frameRate);
		setKeyFrameRate(keyFrameRate);
	}
	TemporalSettings() { super(kNativeSize); }
	/** Used internally to wrap native structures. */
	public TemporalSettings(byte[] bytes) { super(bytes); }
	private static final long serialVersionUID = -5866822543021494879L;

	
	/**
	 * All three fields are 32 bits wide, so the buffer is flipped in 4-byte steps at offsets 0, 4
	 * and 8.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		in.readFully(bytes);
		
		// byte arrays should be stored in native format.
		for(int i = 0; i < kNativeSize; i+=4) {
			int cur = getIntFromArray(bytes, i);
			cur = quicktime.util.EndianOrder.flipBigEndianToNative32(cur);
			setIntInArray(bytes, i, cur);
		}
	}
	/**
	 * Unlike readObject, this flips into a separate array so the live buffer stays in native
	 * order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		byte[] endianBytes = new byte[kNativeSize];
		// first swap the endian order.
		for(int i = 0; i < kNativeSize; i+=4) {
			int cur = getIntFromArray(getBytes(), i);
			cur = quicktime.util.EndianOrder.flipNativeToBigEndian32(cur);
			setIntInArray(endianBytes, i, cur);
		}
		out.write(endianBytes);
	}
	
	public  int getTemporalQuality() { return getIntAt(0); }
	public  void setTemporalQuality(int newTemporalQuality) {
		setIntAt(0, newTemporalQuality);
	}
	/**
	 * The frame rate is kept as a fixed-point int made by X2Fix, not as float bits, so it must be
	 * read back through Fix2X.
	 */
	public  float getFrameRate() { return quicktime.util.QTUtils.Fix2X(getIntAt(4)); }
	public  void setFrameRate(float newFrameRate) {
		setIntAt(4, quicktime.util.QTUtils.X2Fix(newFrameRate));
	}
	public  int getKeyFrameRate() { return getIntAt(8); }
	public  void setKeyFrameRate(int newKeyFrameRate) {
		setIntAt(8, newKeyFrameRate);
	}
	static Class cachedClass = null;
	
	private static native int getIntFromArray(byte[] memory, int offset);
	private static native void setIntInArray(byte[] memory, int offset, int value);

	/**
	 * readObject and writeObject handle exactly this many bytes.
	 */
	public static final int kNativeSize = 12;
	private static Object linkage;
	static {
		PrivilegedAction action = 
		new PrivilegedAction() {
			public Object run() {
				if(cachedClass == null) {
					cachedClass = loadClass("quicktime.std.qtcomponents.TemporalSettings");
				}
				return QTNative.linkNativeMethods(cachedClass);
			}
		};
		linkage =  AccessController.doPrivileged(action);
	}
	static Class loadClass(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	} 
}
