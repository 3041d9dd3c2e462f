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
	A TimeCodeDef holds a definition of the way in which time code arrives in a particular session.
*/

public final class TimeCodeDef extends QTByteObject
implements PrimitivesLib, Cloneable {

    /** Copies the native structure at the given pointer. */
	TimeCodeDef(int nativeHandle) { 
		// nativeHandle must point to at least 14 readable bytes. They are copied, so the object
		// does not depend on that memory afterwards.
		super(kNativeSize);
		copyPointerToArray(nativeHandle, 0,getBytes(), 0, kNativeSize); 
	}
	/** Constructs a new <code>TimeCodeDef</code> instance. */
	public TimeCodeDef() { super(kNativeSize); }
	/**
	 * Wraps the given array; clone uses this.
	 */
	private TimeCodeDef(byte[] bytes) { super(bytes); }
	static final long serialVersionUID = -1950218889120312012L;
	/**
	 * Only the first 12 bytes, the three 32-bit fields, are flipped. The frames-per-second byte at
	 * 12 needs no swap, and byte 13 is kept as read.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		in.readFully(getBytes());
		
		// byte arrays should be stored in native format.
		for(int i = 0; i < 3*4; i+=4) {
			int cur = getIntFromArray(getBytes(), i);
			cur = quicktime.util.EndianOrder.flipBigEndianToNative32(cur);
			setIntInArray(getBytes(), i, cur);
		}
	}
	/**
	 * The whole buffer is copied first so bytes 12 and 13 reach the stream. The loop then
	 * overwrites bytes 0 to 11 with their big-endian form.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		byte[] endianBytes = new byte[kNativeSize];
		System.arraycopy(getBytes(), 0, endianBytes, 0, kNativeSize);
		// first swap the endian order.
		for(int i = 0; i < 3*4; i+=4) {
			int cur = getIntFromArray(getBytes(), i);
			cur = quicktime.util.EndianOrder.flipNativeToBigEndian32(cur);
			setIntInArray(endianBytes, i, cur);
		}
		out.write(endianBytes);
	}
	
	// Specific to this class.
	
	/** Returns the flags, which may include <code>kTimeCodeIsDropFrame</code>. */
	public  int getFlags() { return getIntAt(0); }
	/** Sets the flags, which may include <code>kTimeCodeIsDropFrame</code>. */
	public  void setFlags(int newFlags) { setIntAt(0, newFlags); }
	/** Gets the timebase used by the time code device. */
	public  int getTimeScale() { return getIntAt(4); }
	/** Sets the timebase used by the time code device. */
	public  void setTimeScale(int newTimeScale) { setIntAt(4, newTimeScale); }
	/** Returns the duration of each time code frame, measured in time units. */
	public  int getFrameDuration() { return getIntAt(8); }
	/** Sets the duration of each time code frame, measured in time units. */
	public  void setFrameDuration(int newFrameDuration) { setIntAt(8, newFrameDuration); }
	/** Returns the number of time code frames to consider in one second, always an integer value. */
	public  int getFramesPerSecond() { return bytes[12]; }
	/** Sets the number of time code frames to consider in one second, always an integer value. */
	public  void setFramesPerSecond(int newFramesPerSecond) { bytes[12] = (byte)newFramesPerSecond; }

	/**
	 * Converts this object to a <code>String</code>.
	 * @return the <code>String</code> representation of this object
	 */
	public String toString() {
		// flag bit 1 marks drop-frame time code
		return getClass().getName() + "[fps=" + getFramesPerSecond() +
		"dropFrame=" +  ((getFlags() & 1) == 1) +
		"]";
	}

	/**
	 * The copy is built from this object's current byte array.
	 */
	public Object clone()  { return new TimeCodeDef(bytes); }
	static Class cachedClass = null;
	private static native void copyPointerToArray(int src, int srcOffset, byte[] dest, int offset, int length);
	private static native int getIntFromArray(byte[] memory, int offset);
	private static native void setIntInArray(byte[] memory, int offset, int value);
	
	/**
	 * Three 32-bit fields, the frames-per-second byte at 12 and one trailing byte make 14.
	 * TimeCodeDescription copies exactly this many bytes.
	 */
	public static final int kNativeSize = 14;
	private static Object linkage;
	static {
		PrivilegedAction action = 
		new PrivilegedAction() {
			public Object run() {
				if(cachedClass == null) {
					cachedClass = loadClass("quicktime.std.qtcomponents.TimeCodeDef");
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
