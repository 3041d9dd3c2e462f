/*
 * Holds a synthesizer connection as a fixed byte buffer whose ints sit at set offsets: client ID
 * 0, output ID 4, input ID 8, MIDI channel 12, flags 16, unique ID 20 and a sound bank pointer ID
 * 24. The static initializer links the native array helpers that custom serialization uses to swap
 * the first 32 bytes to big-endian on write and back on read. setSoundBankFile records the ID of a
 * pointer holding a file spec at offset 24, and getSoundBankFile hands this object to QTFile to
 * rebuild the file. QTMIDIPort reuses this layout in a larger buffer.
 */
package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.io.QTFile;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;

/**
 Convenience class for handling <code>SynthesizerConnections</code> memory
 structure.
 */

public class SynthesizerConnections extends QTByteObject implements
        PrimitivesLib, Cloneable {
    public static final int kNativeSize = 32;
    private static Object linkage;
    private static final long serialVersionUID = -2499879404792104283L;
    /**
     * Reference to the pointer whose ID is stored at offset 24; null until setSoundBankFile runs,
     * and readObject does not restore it, so a deserialized copy keeps only the stored int.
     */
    private QTPointer spec;

    private static native short getShortFromArray(byte[] ba, int offset);

    private static native int getIntFromArray(byte[] ba, int offset);

    private static native void setShortInArray(byte[] ba, int offset, short value);

    private static native void setIntInArray(byte[] ba, int offset, int value);

    static Class synthesizerConnectionsClass;

    static {
        // Binds the four native array helpers under doPrivileged; readObject and writeObject
        // cannot run until this has linked them.
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (synthesizerConnectionsClass == null)
                    synthesizerConnectionsClass = classForName("quicktime.std.music.SynthesizerConnections");

                return QTNative.linkNativeMethods(synthesizerConnectionsClass);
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

    public SynthesizerConnections() {
        this(kNativeSize);
    }

    public SynthesizerConnections(QTFile sf) throws QTException {
        this();
        setSoundBankFile(sf);
    }

    /**
     * Lets subclasses allocate a bigger buffer, such as QTMIDIPort's 96 bytes, while keeping this
     * class's offsets 0 to 31.
     */
    protected SynthesizerConnections(int size) {
        super(size);
    }

    protected SynthesizerConnections(byte[] ba) {
        super(ba);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        int l = in.readInt();
        bytes = new byte[l];
        in.readFully(bytes);
        // Steps i through 0, 4, ..., 28, swapping eight ints; bytes past 32 in a subclass buffer,
        // such as a port name, are read as is.
        for (int i = 0; i < kNativeSize; i += 4) {
            setIntInArray(bytes, i, EndianOrder.flipBigEndianToNative32(getIntFromArray(bytes, i)));
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // Swaps go into a clone so the live buffer stays in native order; each int is read from
        // getBytes() and written into b.
        byte[] b = getBytes().clone();
        out.writeInt(getSize());
        for (int i = 0; i < kNativeSize; i += 4) {
            setIntInArray(b, i, EndianOrder.flipNativeToBigEndian32(getIntFromArray(getBytes(), i)));
        }
        out.write(b);
    }

    public void setSoundBankFile(QTFile sf) throws QTException {
        byte[] ba = sf.getFSSpec(true, QTFile.kReadPermission);
        spec = new QTPointer(ba);
        setIntAt(24, quicktime.QTObject.ID(spec));
    }

    public QTFile getSoundBankFile() throws QTException {
        return QTFile.fromSynthesizerConnections(this);
    }

    /** Set the client ID. */
    public final void setClientID(int s) {
        setIntAt(0, s);
    }

    public final void setInputID(int s) {
        setIntAt(8, s);
    }

    public final void setOutputID(int s) {
        setIntAt(4, s);
    }


    public final void setMIDIChannel(int s) {
        setIntAt(12, s);
    }

    public final void setFlags(int s) {
        setIntAt(16, s);
    }


    public final void setUniqueID(int s) {
        setIntAt(20, s);
    }


    /**
     Return the client ID.

     @return the client ID
     */
    public final int getClientID() {
        return getIntAt(0);
    }

    public final int getInputID() {
        return getIntAt(8);
    }

    public final int getOutputID() {
        return getIntAt(4);
    }


    public final int getMIDIChannel() {
        return getIntAt(12);
    }

    public final int getFlags() {
        return getIntAt(16);
    }

    public final int getUniqueID() {
        return getIntAt(20);
    }

    /**
     Return a <code>String</code> representation of this connection.
     */
    public String toString() {
        String result = getClass().getName() + "[flags=" + getFlags();
        // The IDs are printed only when flags is positive; flags of zero or below give just the
        // class name and flags.
        if (getFlags() > 0) {
            result += ",clientID=" + QTUtils.fromOSType(getClientID())
                    + ",inputID=" + QTUtils.fromOSType(getInputID())
                    + ",outputID=" + QTUtils.fromOSType(getOutputID())
                    + ",uniqueID=" + QTUtils.fromOSType(getUniqueID()) + "]";

        } else {
            result += "]";
        }
        result += "";
        return result;
    }

    public Object clone() {
        SynthesizerConnections sc = new SynthesizerConnections(bytes);
        return sc;
    }
}
