/*
 * Holds a 255-byte MIDI packet in a byte array: a 16-bit length at offset 0, a 32-bit reserved
 * field at offset 2 and data bytes from offset 6. setMIDIData and getMIDIData move data in and out
 * through the length field. Serialization writes the raw bytes with those two header fields turned
 * big endian, and readObject turns them back to native order using natives bound when the class
 * loads. clone gives the copy its own byte array.
 */
package quicktime.std.music;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * Encapsulates a portion of a MusicMIDIPacket.
 * <p>
 * <DL>
 * <DT>DATA STRUCTURES
 * <DD><A HREF="../music/AtomicInstrument.html">AtomicInstrument</A>
 * <DD><A HREF="../music/KnobDescription.html">KnobDescription</A>
 * <DD><A HREF="../music/SynthesizerConnections.html">SynthesizerConnections</A>
 * <DD><A HREF="../music/SynthesizerDescription.html">SynthesizerDescription</A>
 * <DT>CONSTANTS
 * <DD><A HREF="../music/MusicConstants.html">MusicConstants</A>
 * <DT>LISTENERS
 * <DD>none.
 * </DL>
 *
 */
public final class MusicMIDIPacket extends QTByteObject
  implements PrimitivesLib, Cloneable
{
  static Class musicMIDIPacketClass;
  /**
   * Same privileged native linkage as in the other wrappers, caching the Class in
   * musicMIDIPacketClass.
   */
  private static Object linkage = AccessController.doPrivileged(
     new PrivilegedAction() {
       public Object run() {
       Class c;
       if (musicMIDIPacketClass == null)
         { c = classForName ("quicktime.std.music.MusicMIDIPacket");
           musicMIDIPacketClass = c;
         }
       else c = musicMIDIPacketClass;
       return QTNative.linkNativeMethods(c);
       }
    });

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
   }

	private static native short getShortFromArray(byte[] array, int offset);
	private static native int getIntFromArray(byte[] array, int offset);
	private static native void setIntInArray(byte[] array, int index, int value);
	private static native void setShortInArray(byte[] array, int index, short value);
	private void readObject(ObjectInputStream s) throws IOException {
		byte[] arr = new byte[kNativeSize];
		// readFully requires exactly kNativeSize bytes and throws EOFException if the stream ends
		// sooner.
		s.readFully(arr);
		bytes = arr;

		/* Ensure that the two correct fields are converted to native ordering. */
		setShortInArray(getBytes(), 0, EndianOrder.flipBigEndianToNative16(getShortFromArray(getBytes(), 0)));
		setIntInArray(getBytes(), 2, EndianOrder.flipBigEndianToNative32(getIntFromArray(getBytes(), 2)));
	}
	private void writeObject(ObjectOutputStream s) throws IOException {
		byte[] arr = new byte[kNativeSize];
		// Works on a copy so the live packet's header stays in native order after writing.
		System.arraycopy(getBytes(), 0, arr, 0, kNativeSize);

		/* Ensure that the two correct fields are converted to serialization format (big
		 endian fixed size). */
		setShortInArray(arr, 0, EndianOrder.flipNativeToBigEndian16(getShortFromArray(getBytes(), 0)));
		setIntInArray(arr, 2, EndianOrder.flipNativeToBigEndian32(getIntFromArray(getBytes(), 2)));
		s.write(arr);
	}

	public MusicMIDIPacket() {
		super(kNativeSize);
	}
	public MusicMIDIPacket(byte[] data) {
		this();
		setMIDIData(data);
	}
	public byte[] getMIDIData() {
		// The data length comes from the header word; bytes are read starting after the 6-byte
		// header.
		int len = getShortAt(0);
		byte[] data = new byte[len];
		getBytesAt(6, len, data, 0);
		return data;
	}
	public void setMIDIData(byte[] data) {
		// at most 249 data bytes fit after the 6-byte header
		int len = (data.length > 249 ? 249 : data.length);
		setShortAt(0, (short)len);
		// The reserved field is cleared whenever new data is set.
		setIntAt(2, 0);
		setBytesAt(6, len, data, 0);
	}

/** API */
    public void setDataByte(int index, int b)
    {
        // index is relative to the data start; writes at or past the current length are ignored
        // without error.
        if( index < getShortAt( 0 ) )
            setByteAt( index + 6, (byte)b );
    }
/** API */
    public static final int kNativeSize = 255;
/** API */
    public int getReserved() { return getIntAt(2); }

	public String toString()
	{
		return this.getClass().getName() + "[" + "length=" + getShortAt(0) + "]";
	}
/** API */
    public Object clone() {
        // A new packet with bytes.clone() means the copy and the original never share the data
        // array.
        MusicMIDIPacket copy = new MusicMIDIPacket();
        copy.bytes = bytes.clone();
        return copy;
    }
	static final long serialVersionUID = -3977273754888819406L;
}
