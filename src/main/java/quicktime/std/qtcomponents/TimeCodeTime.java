package quicktime.std.qtcomponents;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.util.QTByteObject;

/**
 A TimeCodeTime object holds separate values for the hours, minutes, seconds and frames fields.
 */

public final class TimeCodeTime extends QTByteObject
implements Cloneable {

    /**
	 * Constructs a new instance from the specified parameters.
	 * @param hours must be between 0 and 255.
	 * @param minutes must be between 0 and 255.
	 * @param seconds must be between 0 and 255.
	 * @param frames must be between 0 and 255.
	 */
	public TimeCodeTime(int hours, int minutes,int seconds, int frames) {
		// Each setter keeps only the low 8 bits of its argument, so 256 is stored as 0.
		this();
		setHours(hours);
		setMinutes(minutes);
		setSeconds(seconds);
		setFrames(frames);
	}
	/** Constructs a new empty instance. */
	public TimeCodeTime() { super(kNativeSize); }
	/** Constructs a new instance with the specified <code>value</code>. */
	public TimeCodeTime(int value) { 
		// This is the inverse of toCounter, hours from the top byte down to frames in the lowest:
		// 0x01020304 gives 1:2:3:4.
		this(); 
		setHours((value & 0xFF000000) >>> 24);
		setMinutes((value & 0xFF0000) >>> 16);
		setSeconds((value & 0xFF00) >>> 8);
		setFrames(value & 0xFF);
	}
	private TimeCodeTime(byte[] bytes) { super(bytes); }
	static final long serialVersionUID = -6484583375141374076L;
	/**
	 * All fields are single bytes, so unlike the other structures no endian flip is needed on read
	 * or write.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		in.readFully(getBytes());
	}
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.write(getBytes());
	}
	
	
	/**
	 * Packs the four fields into one int with hours highest: 1:2:3:4 gives 0x01020304, i.e.
	 * 16909060. Masking with 0xff keeps a field read back as negative from spilling into the
	 * higher fields.
	 */
	public int toCounter() {
		return ( (getHours() & 0xff)     << 24 ) |
		       ( (getMinutes() & 0xff)   << 16 ) |
	           ( (getSeconds() & 0xff)   << 8 ) |
		        (getFrames() & 0xff); 
	}
	/** Hours are a value in the range 0 through 255. */
	public  int getHours() { return getByteAt(0); }
	/** Hours are a value in the range 0 through 255. */
	public  void setHours(int newHours) { setByteAt(0, (byte)newHours); }
	/** Minutes are a value in the range 0 through 255. */
	public  int getMinutes() { return getByteAt(1); }
	/** Minutes are a value in the range 0 through 255. */
	public  void setMinutes(int newMinutes) { setByteAt(1, (byte)newMinutes); }
	/** Seconds are a value in the range 0 through 255. */
	public  int getSeconds() { return getByteAt(2); }
	/** Seconds are a value in the range 0 through 255. */
	public  void setSeconds(int newSeconds) { setByteAt(2, (byte)newSeconds); }
	/** Frames are a value in the range 0 through 255. */
	public  int getFrames() { return getByteAt(3); }
	/** Frames are a value in the range 0 through 255. */
	public  void setFrames(int newFrames) { setByteAt(3, (byte)newFrames); }
	/**
	 * Converts this object to a <code>String</code>.
	 * @return the <code>String</code> representation of this object
	 */
	public String toString() {
		return getClass().getName() + "[" +
						getHours() +
		                ":" +
						getMinutes() +
						":" +
						getSeconds() +
						":" +
						getFrames() +
		"]";
	}
	/**
	 * Built from this object's getBytes().
	 */
	public  Object clone() { return new TimeCodeTime(getBytes()); }
	
	/**
	 * Four bytes: hours, minutes, seconds and frames at offsets 0 to 3.
	 */
	private static final int kNativeSize = 4;
}
