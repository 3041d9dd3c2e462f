/*
 * Wraps a 24-byte sound channel status record: three int times at offsets 0, 4 and 8, two flag
 * bytes read at 12 and 14, channel attributes at 16 and CPU load at 20. Instances are created only
 * within the package, by clone or by deserialization, and the record has no setters. Serialization
 * converts each int field between native and big-endian order using native array helpers. The flag
 * region from 12 to 15 travels unchanged, since single bytes have no byte order.
 */
package quicktime.sound;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.jdirect.PrimitivesLib;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
  Represents a <code>SCStatus</code>
*/
public final class SCStatus extends QTByteObject implements PrimitivesLib , Cloneable {
	static Class sCStatusClass;
	public static final int kNativeSize = 24;
	static Object linkage;

	static {
		new SCStatusEstablisher().establish();
	}

	static Class loadClass(String name) {
		try {
		    return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
		    throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

  SCStatus() {
	super(kNativeSize);
  }
	
  private SCStatus(byte[]data) {
	super(data);
  }
	
  private void readObject(ObjectInputStream in) throws IOException {
	bytes = new byte[kNativeSize];
	in.readFully(bytes);
	// Swaps the ints at 0, 4 and 8; the loop stops before 12, where the flag bytes begin.
	for (int i = 0; i < 12; i += 4) {
		int x = getIntFromArray(bytes,i);
		x = EndianOrder.flipBigEndianToNative32(x);
		setIntInArray(bytes,i,x);
	}
	int x = getIntFromArray(bytes,16);
	x = EndianOrder.flipBigEndianToNative32(x);
	setIntInArray(bytes,16,x);
	
	x = getIntFromArray(bytes,20);
	x = EndianOrder.flipBigEndianToNative32(x);
	setIntInArray(bytes,20,x);
  }
	
  private void writeObject(ObjectOutputStream out) throws IOException {
	// A separate array is filled, so this record's bytes stay in native order.
	byte[] tmp = new byte[kNativeSize];
	for (int i = 0; i < 12; i += 4) {
		int x = getIntFromArray(getBytes(),i);
		x = EndianOrder.flipNativeToBigEndian32(x);
		setIntInArray(tmp,i,x);
	}
	// Bytes 12 to 15 are copied one by one without swapping.
	for (int i = 12; i < 16; i++) {
		tmp[i] = getByteFromArray(getBytes(),i);
	}

	int x = getChannelAttributes();
	x = EndianOrder.flipNativeToBigEndian32(x);
	setIntInArray(tmp,16,x);
	
	x = getCPULoad();
	x = EndianOrder.flipNativeToBigEndian32(x);
	setIntInArray(tmp,20,x);
	
	out.write(tmp);
  }
  
	public int getStartTime() {
		return getIntAt(0);
	}
	
	public int getEndTime() {
	  	return getIntAt(4);
	}
	
	public int getCurrentTime() {
		return getIntAt(8);
	}
	
	public boolean getChannelBusy() {
		// Any nonzero byte counts as true.
		return getByteAt(12) != 0;
	}
	
	public boolean getChannelPaused() {
		return getByteAt(14) != 0;
	}
	
	public int getChannelAttributes() {
		return getIntAt(16);
	}
	
	public int getCPULoad() {
		return getIntAt(20);
	}
	public Object clone() {
	return new SCStatus(bytes);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("[startTime=");
		sb.append(getStartTime());
		sb.append(",endTime=");
		sb.append(getEndTime());
		sb.append(",currentTime");
		sb.append(getCurrentTime());
		sb.append(",channelBusy");
		sb.append(getChannelBusy());
		sb.append(",channelPaused");
		sb.append(getChannelPaused());
		sb.append("]");
		return sb.toString();
	}
	private static native byte getByteFromArray(byte[]a,int offset);
	private static native int getIntFromArray(byte[]a,int offset);
	private static native void setIntInArray(byte[]a,int offset,int i);
}
