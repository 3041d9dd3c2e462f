package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;

/**
 Convenience class for handling <code>SynthesizerDescription</code>
 memory structure.
 */
public final class SynthesizerDescription extends QTByteObject implements
        PrimitivesLib, Cloneable {
    /**
     * Layout: synthesizer type int at 0, 32-byte Pascal name at 4, and twelve ints from 36
     * covering flags through latency. Then come three 16-byte bit masks: controllers at 84, GM
     * instruments at 100 and GM drums at 116. 84 + 3 * 16 = 132.
     */
    private static final int kNativeSize = 132;
    private static Object linkage;
    static final long serialVersionUID = -3131954178923067174L;

    private static native short getShortFromArray(byte[] ba, int offset);

    private static native int getIntFromArray(byte[] ba, int offset);

    private static native void setShortInArray(byte[] ba, int offset, short value);

    private static native void setIntInArray(byte[] ba, int offset, int value);

    static Class synthesizerDescriptionClass;

    static {
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (synthesizerDescriptionClass == null)
                    synthesizerDescriptionClass = classForName("quicktime.std.music.SynthesizerDescription");
                return QTNative.linkNativeMethods(synthesizerDescriptionClass);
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

    SynthesizerDescription() {
        super(kNativeSize);
    }

    private SynthesizerDescription(byte[] ba) {
        super(ba);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        // The stream carries no length prefix; it is always read as 132 bytes, matching what
        // writeObject writes.
        int l = 132;
        bytes = new byte[l];
        byte[] tmp = new byte[l];
        in.readFully(tmp);
        int index = 0;
        {
            // The type int at offset 0 is turned from big-endian into native order.
            int value = EndianOrder
                    .flipBigEndianToNative32(getIntFromArray(tmp, index));
            setIntInArray(getBytes(), index, value);
        }

        // The name bytes at 4 through 35 are copied unchanged, since a string has no byte order.
        System.arraycopy(tmp, 4, getBytes(), 4, 32);

        // The ints from 36 up to 131 are flipped one by one into native order.
        for (int i = 36; i < kNativeSize; i += 4) {
            int value = EndianOrder
                    .flipBigEndianToNative32(getIntFromArray(tmp, i));
            setIntInArray(getBytes(), i, value);
        }
    }

    /**
     * Writes the fixed 132-byte big-endian form that readObject expects, with no length prefix.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        byte[] b = new byte[kNativeSize];
        int i;
        {
            int value = EndianOrder
                    .flipNativeToBigEndian32(getIntFromArray(getBytes(), 0));
            setIntInArray(b, 0, value);
        }
        System.arraycopy(getBytes(), 4, b, 4, 32);
        for (i = 36; i < kNativeSize; i += 4) {
            int value = EndianOrder
                    .flipNativeToBigEndian32(getIntFromArray(getBytes(), i));
            setIntInArray(b, i, value);
        }
        out.write(b);
    }

    /** Return the atom type for the particular kind of synthesizer. */
    public int getSynthesizerType() {
        // Returned as it sits in the buffer, with no byte flipping.
        return getIntAt(0);
    }

    /**
     Return the name of the synthesizer.

     @return the name of the synthesizer
     @throws UtilException if the name of the synthesizer could not be
       returned
     */
    public String getName() throws UtilException {
        return getPStringAt(4);
    }

    /** Return the flag bits for this synthesizer. */
    public int getFlags() {
        return getIntAt(36);
    }

    /** Return the polyphony of the synthesizer. */
    public int getVoiceCount() {
        return getIntAt(40);
    }

    /** Return the number of parts available. */
    public int getPartCount() {
        return getIntAt(44);
    }

    /** Return the number of instruments available for this synthesizer. */
    public int getInstrumentCount() {
        return getIntAt(48);
    }

    /**
     Return the number of instrumentParts that have embedded
     instruments and can thus be modified by the user.
     */
    public int getModifiableInstrumentCount() {
        return getIntAt(52);
    }

    /** Return the range of available MIDI channels for this synthesizer. */
    public int getChannelMask() {
        return getIntAt(56);
    }

    /**
     Return the number of drumParts that have embedded
     drums and can thus be modified by the user.
     */
    public int getDrumPartCount() {
        return getIntAt(60);
    }

    /**
     Return the number of drum volumes that are available for this synthesizer.
     */
    public int getDrumCount() {
        return getIntAt(64);
    }

    /**
     Return the number of drumParts that can be modified for this synthesizer.
     */
    public int getModifiableDrumCount() {
        return getIntAt(68);
    }

    /** Return the synthesizer's drum channels. */
    public int getDrumChannelMask() {
        return getIntAt(72);
    }

    /** Return the number of output devices for this synthesizer. */
    public int getOutputCount() {
        return getIntAt(76);
    }

    /** Return the latency of processing note messages. */
    public int getLatency() {
        return getIntAt(80);
    }

    /**
     Return whether a controller is valid for this synthesizer.

     @param n which controller to check for (valid range is 0-127)
     @return whether a controller is valid for this synthesizer
     */
    public boolean controllerAvailable(int n) {
        // Controller bits begin at byte offset 84.
        return doMask(n, 84);
    }

    /**
     Return whether an instrument is valid for this synthesizer.

     @param n which instrument to check for (valid range is 0-127)
     @return whether an instrument is valid for this synthesizer
     */
    public boolean gmInstrumentAvailable(int n) {
        // GM instrument bits begin at byte offset 100.
        return doMask(n, 100);
    }

    /**
     Return whether a drum is valid for this synthesizer.

     @param n which drum to check for (valid range is 0-127)
     @return whether a drum is valid for this synthesizer
     */
    public boolean gmDrumAvailable(int n) {
        // GM drum bits begin at byte offset 116.
        return doMask(n, 116);
    }


    /**
     * A c of 0 builds an empty mask, so it always reports false. For c below 33 the test is bit c
     * - 1 of the int at base, so c = 5 checks 0x10.
     */
    private final boolean doMask(int c, int base) {
        boolean result = false;
        int off;
        if (c < 33)
            off = 0;
        else if (c < 65)
            off = 32;
        else if (c < 97)
            off = 64;
        else
            off = 96;
        int mask;
        if (c == 0)
            mask = 0;
        else
            mask = 1 << ((c - 1) - off);

        if ((mask & getIntAt(base + (off / 8))) != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Build a string representation of the synthesizer description. For
     * example,
     * <tt>
     * quicktime.std.music.SynthesizerDescription[synthType=musi].
     * </tt>
     *
     * @return a string representation of the synthesizer description
     */
    public String toString() {
        return getClass().getName() + "[synthType="
                + QTUtils.fromOSType(getSynthesizerType()) + "]";
    }

    public Object clone() {
        SynthesizerDescription sd = new SynthesizerDescription(bytes);
        return sd;
    }
}
