package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 Convenience class for handling <code>NoteRequestInfo</code> memory structure.
 */

public class NoteRequestInfo extends QTByteObject implements PrimitivesLib, Cloneable {
    /**
     * Layout: flags byte at 0, MIDI channel byte at 1, polyphony short at 2 and typical polyphony
     * as a fixed-point int at 4. That makes 1 + 1 + 2 + 4 = 8 bytes.
     */
    public static final int kNativeSize = 8;
    private static final long serialVersionUID = -8181311485902882832L;
    private static Object linkage;

    private static native short getShortFromArray(byte[] ba, int offset);

    private static native int getIntFromArray(byte[] ba, int offset);

    private static native void setShortInArray(byte[] ba, int offset, short value);

    private static native void setIntInArray(byte[] ba, int offset, int value);

    static Class noteRequestInfoClass;

    static {
        // Native methods are linked once, when the class loads. Running inside doPrivileged makes
        // the lookup use this class's own permissions rather than the caller's.
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (noteRequestInfoClass == null)
                    noteRequestInfoClass = classForName("quicktime.std.music.NoteRequestInfo");
                return QTNative.linkNativeMethods(noteRequestInfoClass);
            }
        });
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     Construct <code>NoteRequestInfo</code> object with size of
     <code>kNativeSize</code> and set polyphony to 1 and typical polyphony
     to 1.
     */
    public NoteRequestInfo() {
        this(kNativeSize, null);
    }

    /**
     Construct <code>NoteRequestInfo</code> object with size of
     <code>kNativeSize</code> and set polyphony to specified value. Same as
     calling <code>NoteRequestInfo()</code> followed by
     <code>setPolyphony(n)</code>.

     @param n polyphony
     */
    public NoteRequestInfo(int n) throws QTException {
        this(kNativeSize, null);
        setPolyphony(n);
    }

    NoteRequestInfo(byte[] ba) {
        super(ba);
    }

    /**
     * The unused second argument only keeps this signature apart from the public int constructor.
     * Every buffer made here starts with polyphony 1 and typical polyphony 1.0 rather than zeros.
     */
    NoteRequestInfo(int size, Object dummy) {
        super(size);
        setPolyphony(1);
        setTypicalPolyphony(1.0f);
    }

    /**
     * Reads the form writeObject produces: an int length followed by that many raw bytes.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        int l = in.readInt();
        bytes = new byte[l];
        in.readFully(bytes);
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        byte[] val = getBytes();
        out.writeInt(getSize());
        out.write(val);
    }

    /**
     Set flags.

     @param flags flags
     */
    public final void setFlags(int flags) {
        setByteAt(0, (byte) flags);
    }

    /**
     Set the MIDI channel.

     @param n MIDI channel (valid range is 1-16)
     */
    public final void setMIDIChannel(int n) {
        int mask = 0x80;
        // The high bit marks the channel as set, and the number is ORed in as given, so channel 10
        // is stored as 0x8A.
        setByteAt(1, (byte) (mask | n));
    }

    /**
     Set polyphony.

     @param p polyphony
     */
    public final void setPolyphony(int p) {
        // Stored big-endian; getPolyphony flips it back to native order.
        setShortAt(2, EndianOrder.flipNativeToBigEndian16((short) p));
    }

    /** Set typical polyphony. */
    public final void setTypicalPolyphony(float f) {
        // Stored as a big-endian Fixed value, so 1.0 becomes 0x00010000.
        setIntAt(4, EndianOrder.flipNativeToBigEndian32(QTUtils.X2Fix(f)));
    }

    /** Return flags. */
    public final int getFlags() {
        return getByteAt(0);
    }

    /**
     Return the MIDI channel.

     @return the MIDI channel
     */
    public final int getMIDIChannel() {
        // Yields 0 when the high bit is clear or the low seven bits exceed 16. A stored 0x8A gives
        // 10.
        int n = getByteAt(1);
        int mask = 0x80;
        int result = 0;
        if ((n & mask) != 0) {
            if ((n &= 0x7F) <= 16) result = n;
        }
        return result;
    }

    /**
     Return the desired polyphony.

     @return the desired polyphony
     */
    public final int getPolyphony() {
        return EndianOrder.flipBigEndianToNative16(getShortAt(2));
    }

    /**
     Return the typical polyphony. The return value is the number of notes
     that the application indicates is typical. It is still possible to play
     a much larger number of notes.

     @return the typical polyphony
     */
    public final float getTypicalPolyphony() {
        return QTUtils.Fix2X(EndianOrder.flipBigEndianToNative32(getIntAt(4)));
    }

    /** Return a <code>String</code> representation of this object. */
    public String toString() {
        return getClass().getName() + "[flags=" + getFlags() + ",poly="
                + getPolyphony() + ",typPoly=" + getTypicalPolyphony() + "]";
    }

    public Object clone() {
        // Uses the byte-array constructor, so the polyphony defaults are not written over the
        // cloned contents.
        NoteRequestInfo nri = new NoteRequestInfo(getBytes());
        return nri;
    }
}
