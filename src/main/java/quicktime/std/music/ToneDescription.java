package quicktime.std.music;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;

/**
 Convenience class for handling <code>ToneDescription</code> memory structure.
 */
public final class ToneDescription extends QTByteObject implements QuickTimeLib,
        Cloneable {
    static final long serialVersionUID = 2107309866399025424L;
    /**
     * Layout: synthesizer type int at 0, 32-byte Pascal synthesizer name at 4, 32-byte Pascal
     * instrument name at 36, instrument number at 68 and GM number at 72. That makes 4 + 32 + 32 +
     * 4 + 4 = 76 bytes.
     */
    public static final int kNativeSize = 76;
    int res = 0;

    private static native int NAPickInstrument(int p1, int p2, byte[] p3, byte[] p4, int p5, int p6, int p7, int p8);

    private static native int NAStuffToneDescription(int p1, int p2, byte[] p3);

    private static native int GetMainEventLoop();

    private static Object linkage;

    static Class toneDescriptionClass;

    static {
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (toneDescriptionClass == null)
                    toneDescriptionClass = classForName("quicktime.std.music.ToneDescription");

                return QTNative.linkNativeMethods(toneDescriptionClass);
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

    public ToneDescription() {
        super(kNativeSize);
    }

    /**
     Construct ToneDescription object by stuffing.

     @param selector selector; if positive, is assumed to be GM instrument number+1, if negative assumed to be negative of GM drum note number
     @throws QTException if ToneDescription object cannot be created
     */
    public ToneDescription(int selector) throws QTException {
        // Uses the default NoteAllocator.
        this(NoteAllocator.getDefault(), selector);
    }

    /**
     Construct ToneDescription object by stuffing.

     @param na       NoteAllocator object
     @param selector selector; if positive, is assumed to be GM instrument number+1, if negative assumed to be negative of GM drum note number
     @throws StdQTException if ToneDescription object cannot be created
     */
    public ToneDescription(NoteAllocator na, int selector)
            throws StdQTException {
        this();
        stuff(na, selector);
    }

    private ToneDescription(byte[] ba) {
        super(ba);
    }

    /**
     * Always exactly 76 raw bytes with no length prefix, the form writeObject produces.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        int l = kNativeSize;
        bytes = new byte[l];
        in.readFully(getBytes());
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // The ints are already kept big-endian in the buffer, so the bytes are written without any
        // flipping.
        out.write(getBytes());

    }

    /**
     Return the synthesizer type.

     @return the synthesizer type
     */
    public final int getSynthesizerType() {
        // The buffer holds its ints big-endian. Each getter and setter flips between that order
        // and native order.
        return EndianOrder.flipBigEndianToNative32(getIntAt(0));
    }

    /**
     Set the synthesizer type.

     @param n synthesizer type
     */
    public final void setSynthesizerType(int n) {
        setIntAt(0, EndianOrder.flipNativeToBigEndian32(n));
    }

    /**
     Return the synthesizer name.

     @return the synthesizer name
     @throws UtilException if the synthesizer name could not be returned
     */
    public final String getSynthesizerName() throws UtilException {
        return getPStringAt(4);
    }

    /**
     Set the synthesizer name. The synthesizer name is a Pascal-style string
     (first byte of string is the length).

     @param s synthesizer name
     @throws UtilException if the synthesizer name could not be set
     */
    public final void setSynthesizerName(String s) throws UtilException {
        int strOffset = 4;
        // One length byte plus 31 characters fill bytes 4 to 35, ending where the instrument name
        // begins.
        int strCapacity = 31;
        setPStringAt(strOffset, strCapacity, s);
    }

    /**
     Return the instrument name.

     @return the instrument name
     @throws UtilException if the instrument name could not be returned
     */
    public final String getInstrumentName() throws UtilException {
        return getPStringAt(36);
    }

    /**
     Set the instrument name. The instrument name is a Pascal-style string
     (first byte of string is the length).

     @param s the instrument name
     @throws UtilException if the instrument name could not be set
     */
    public final void setInstrumentName(String s) throws UtilException {
        int strOffset = 36;
        // 36 + 1 + 31 reaches 68, where the instrument number starts.
        int strCapacity = 31;
        setPStringAt(strOffset, strCapacity, s);
    }

    /**
     Return the instrument number.

     @return the instrument number
     */
    public final int getInstrumentNumber() {
        return EndianOrder.flipBigEndianToNative32(getIntAt(68));
    }

    /**
     Set the instrument number.

     @param n the instrument number
     */
    public final void setInstrumentNumber(int n) {
        setIntAt(68, EndianOrder.flipNativeToBigEndian32(n));
    }

    /**
     Return the General MIDI instrument number.

     @return the General MIDI instrument number
     */
    public final int getGMNumber() {
        return EndianOrder.flipBigEndianToNative32(getIntAt(72));
    }

    /**
     Set the General MIDI instrument number.

     @param n General MIDI instrument number
     */
    public final void setGMNumber(int n) {
        setIntAt(72, EndianOrder.flipNativeToBigEndian32(n));
    }

    /**
     Create a tone description for a given instrument or drum.

     @param na       NoteAllocator object
     @param selector selector; if positive, is assumed to be GM instrument number+1, if negative assumed to be negative of GM drum note number
     @throws StdQTException if operation could not be performed
     */
    public final void stuff(NoteAllocator na, int selector)
            throws StdQTException {
        // The native call fills this object's buffer in place. Its returned status is passed to
        // checkError.
        int err = NAStuffToneDescription(QTObject.ID(na), selector, getBytes());
        StdQTException.checkError(err);
    }

    /**
     Allow the user to choose an instrument from all possible synthesizers.

     @param na       NoteAllocator object
     @param prompt   text for the alert stage display
     @param selector flags for the instrument chooser
     @throws StdQTException if an error occurred when the user chose the
       instrument
     */
    public final void pickInstrument(final NoteAllocator na, final String prompt,
                                     final int selector) throws StdQTException {
        // Inside the anonymous client, this refers to the client itself, so the outer object is
        // captured here to reach its buffer.
        final ToneDescription td = this;
        // On the OS selected by isCurrentOS(4), the chooser runs through CarbonAccess as a
        // CarbonEventClient, and its status comes back boxed in an Integer. Otherwise it is called
        // directly on the current thread. Both paths hold QTNative.globalsLock across the native
        // call.
        if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
            StdQTException.checkError((Integer) CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
                int res = 0;

                public Object invoke() {
                    synchronized (QTNative.globalsLock) {
                        // The prompt becomes a Pascal string of at most 255 characters, the most a
                        // one-byte length can hold.
                        res = NAPickInstrument(QTObject.ID(na), 0,
                                QTUtils.String2PString(prompt, 255),
                                td.getBytes(), selector, 0, 0, 0);
                    }
                    return new Integer(res);
                }
            }));

        } else {
            int err;
            synchronized (QTNative.globalsLock) {
                err = NAPickInstrument(QTObject.ID(na), 0,
                        QTUtils.String2PString(prompt, 255),
                        getBytes(), selector, 0, 0, 0);
            }
            StdQTException.checkError(err);
        }
    }


    /**
     * Build a string representation of the ToneDescription. For example,
     * <tt>
     * quicktime.std.music.ToneDescription[synthType=musi,instNum=0,gmNum=0,instName=].
     * </tt>
     *
     * @return a string representation of the ToneDescription
     */
    public String toString() {
        String instName;
        // A name that cannot be read prints as empty, so toString does not throw because of it.
        try {
            instName = getInstrumentName();
        } catch (quicktime.util.UtilException e) {
            instName = "";
        }
        return getClass().getName() + "[synthType=" + QTUtils.fromOSType(getSynthesizerType()) + ",instNum=" + Integer.toString(getInstrumentNumber()) + ",gmNum=" + Integer.toString(getGMNumber()) + ",instName=" + instName + "]";
    }

    public Object clone() {
        // Uses the private byte-array constructor, so stuff is not called again for the copy.
        ToneDescription td = new ToneDescription(getBytes());
        return td;
    }
}
