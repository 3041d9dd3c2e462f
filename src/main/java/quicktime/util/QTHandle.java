package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.SoundDescription;
import quicktime.std.qtcomponents.ImageCompressionDialog;
import quicktime.std.qtcomponents.TimeCodeDescription;
import quicktime.std.qtcomponents.TimeCodeInfo;
import quicktime.std.qtcomponents.TimeCodeTime;
import quicktime.std.qtcomponents.TimeCoder;
import quicktime.std.StdQTConstants;

/** <p> This is partial implementation of a QTHandle.
It contains only enough functionality to do things like import or export
information after a dialog.</p> */
public class QTHandle extends QTHandleRef implements QuickTimeLib
{
    static Class cachedClass = null;

    private static Object linkage;

    // Links the native methods of this class in a privileged context.
    static {
        // Linking runs under doPrivileged, so it uses this class's permissions rather than those
        // of the code that first touches QTHandle.
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
        @Override
            public Object run() {
                Class c;
                // The Class object is looked up only once and kept in cachedClass for later use.
                if (cachedClass==null) {
                    c = loadClass("quicktime.util.QTHandle");
                    cachedClass = c;
                } else {
                    c = cachedClass;
                }
                return QTNative.linkNativeMethods(c);
            }});
    }

    /** Translate a Class.forName call into a runtime exception which can be
    passed instead of ClassNotFoundException. This call is to avoid
    checked exceptions.
    @param s Name of the class to forName() */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so the static initializer
            // and callers need no catch clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Get the setttings from a <code>GraphicsExporter</code> as a block of
    text.

    @param gi the <code>GraphicsExporter</code> to get the settings from.
    @throws quicktime.QTException */
    public static QTHandle fromGraphicsExporterText (GraphicsExporter gi) throws QTException {
        // The native call returns the handle through this one-element array. The wrapper gets no
        // owner and false for the dispose flag, as every wrapper built here from a native
        // out-parameter does.
        int[] h = {0};
        StdQTException.checkError(GraphicsExportGetSettingsAsText(QTObject.ID(gi), h));
        return new QTHandle(h[0], null, false);
    }

    /** Get the input handle associated with a <code>GraphicsExporter</code>.
    @param gi the <code>GraphicsExporter</code> to get the input handle from.
    @throws quicktime.QTException */
    public static QTHandle fromGraphicsExporterInput (GraphicsExporter gi) throws QTException {
        int[] h = new int[]{0};
        StdQTException.checkError(GraphicsExportGetInputHandle(QTObject.ID(gi), h));
        return new QTHandle(h[0], null, false);
    }

    /**@internal */
    public static QTHandle fromGraphicsExporterOutput (GraphicsExporter gi) throws QTException {
        int[] h = new int[]{0};
        StdQTException.checkError(GraphicsExportGetOutputHandle(QTObject.ID(gi), h));
        return new QTHandle(h[0], null, false);
    }

    /** Get a specific extension of a sound description out as a handle
    @param sd the <code>SoundDescription</code> to transform to a handle.
    @param whichExtension the number of the extension, use quicktime.QTUtils
    constants.
    @throws quicktime.QTException */
    public static QTHandle fromSoundDescription (SoundDescription sd, int whichExtension) throws QTException {
        int[] h = new int[1];
        // A non-zero result from the native call becomes a StdQTException, so no wrapper is made
        // for a failed lookup.
        StdQTException.checkError(GetSoundDescriptionExtension(QTObject.ID(sd), h, whichExtension));
        return new QTHandle(h[0], null, false);
    }

    /** Get a specific extension of a image description out as a handle
    @param id the <code>ImageDescription</code> to transform to a handle.
    @param index Index of the image description one wishes to get the extension
    from.
    @param atomType the four character code type of the image description
    extension, use <code>QTUtils.toOSType()</code>
    @throws quicktime.QTException */
    public static QTHandle fromImageDescription (ImageDescription id, int index, int atomType) throws StdQTException {
        int[] h = new int[1];
        StdQTException.checkError(GetImageDescriptionExtension(QTObject.ID(id), h, index, atomType));
        return new QTHandle(h[0], null, false);
    }

    /** Get the data handle of a <code>GraphicsImporter</code>
    @param gi the <code>GraphicsImporter</code> to get the data handle from.
    @throws quicktime.QTException */
    public static QTHandle fromGraphicsImporterData (GraphicsImporter gi) throws QTException {
        int[] h = new int[1];
        StdQTException.checkError(GraphicsImportGetDataHandle(QTObject.ID(gi), h));
        return new QTHandle(h[0], null, false);
    }

    /** Get the aliased data reference of a <code>GraphicsImporter</code>
    @param gi the <code>GraphicsImporter</code> to get the data reference from.
    @throws quicktime.QTException */
    public static QTHandle fromGraphicsImporterAlias (GraphicsImporter gi) throws QTException {
        int[] h = new int[1];
        // The reference type is filled by the native call, but only the handle is returned.
        int[] type = new int[1];
        StdQTException.checkError(GraphicsImportGetAliasedDataReference(QTObject.ID(gi), h, type));
        return new QTHandle(h[0], null, false);
    }

    /** Get time code information from a <code>TimeCoder</code>.
    @param tc the <code>TimeCoder</code> to get the information from.
    @param time a time value at which to get the time code.
    @throws quicktime.QTException */
    public static TimeCodeInfo fromTimeCoderTime (TimeCoder tc, int time) throws QTException {
        int[] frameNumber = new int[1];
        TimeCodeTime tctime = new TimeCodeTime();
        int[] userData = new int[1];
        TimeCodeInfo tcinfo = new TimeCodeInfo();
        // The call fills the frame number and user data arrays and passes the definition and time
        // as byte arrays. Counter and time are read from tctime only after checkError succeeds.
        StdQTException.checkError(TCGetTimeCodeAtTime(QTObject.ID(tc), time, frameNumber, tcinfo.definition.getBytes(), (tctime.getBytes()), userData));
        // A zero user-data value means no handle came back, so userData is set to null instead of
        // wrapping zero.
        if (userData[0] != 0) {
            tcinfo.userData = new QTHandle(userData[0], null, false);
        } else {
            tcinfo.userData = null;
        }
        tcinfo.counter = tctime.toCounter();
        tcinfo.time = tctime;
        tcinfo.frameNumber = frameNumber[0];
        return tcinfo;
    }

    /** Get the current time code information from a <code>TimeCoder</code>.
    @param tc the <code>TimeCoder</code> to get the information from.
    @throws quicktime.QTException */
    public static TimeCodeInfo fromTimeCoderCurrent (TimeCoder tc) throws QTException {
        int[] frameNumber = new int[1];
        TimeCodeTime tctime = new TimeCodeTime();
        int[] userData = new int[1];
        TimeCodeInfo tcinfo = new TimeCodeInfo();
        // Same sequence as fromTimeCoderTime, but for the coder's current time instead of a given
        // media time.
        StdQTException.checkError(TCGetCurrentTimeCode(QTObject.ID(tc), frameNumber, tcinfo.definition.getBytes(), (tctime.getBytes()), userData));
        if (userData[0] != 0) {
            tcinfo.userData = new QTHandle(userData[0], null, false);
        } else {
            tcinfo.userData = null;
        }
        tcinfo.counter = tctime.toCounter();
        tcinfo.time = tctime;
        tcinfo.frameNumber = frameNumber[0];
        return tcinfo;
    }

    /** Get the source (as a QTHandle) for a <code>TimeCodeDescription</code>
    from a <code>TimeCoder</code>.
    @param tc the <code>TimeCoder</code> to get the information from.
    @param tcd the <code>TimeCodeDescription</code> which describes the source
    to get.
    @throws quicktime.QTException */
    public static QTHandle fromTimeCoderSource (TimeCoder tc, TimeCodeDescription tcd) throws QTException {
        int[] h = new int[1];
        StdQTException.checkError(TCGetSourceRef(QTObject.ID(tc), QTObject.ID(tcd), h));
        return new QTHandle(h[0], null, false);
    }

    /** Get the sound localization settings from a sound track
    @param t the <code>Track</code> to get sound localization settings from
    @throws quicktime.QTException */
    public static QTHandle fromTrack (Track t) throws QTException {
        int[] h = new int[1];
        StdQTException.checkError(GetTrackSoundLocalizationSettings(QTObject.ID(t), h));
        return new QTHandle(h[0], null, false);
    }

    /** Turn an EncodedImage into an QTHandle
    @param data: the data you wish to turn into a QTHandle. */
    public static QTHandle fromEncodedImage (EncodedImage data) throws QTException {
        QTHandle hdl = null;
        // Returns null when data is none of the three known kinds.
        if (data instanceof ByteEncodedImage) {
            hdl = new QTHandle(((ByteEncodedImage) data).getBytes());
        } else if (data instanceof IntEncodedImage) {
            // The handle is left unzeroed because its contents are overwritten at once from the
            // int array.
            hdl = new QTHandle(data.getSize(), false);
            int[] ints = ((IntEncodedImage) data).getInts();
            hdl.copyFromArray(0, ints, 0, ints.length);
        } else if (data instanceof RawEncodedImage) {
            hdl = new QTHandle((RawEncodedImage)data, 0, data.getSize());
        }
        return hdl;
    }

    /** Ask the native OS for memory
        @param n How much memory to ask for */
    static public void reserveMemory(int n) throws UtilException {
        ReserveMem(n);
        // ReserveMem returns nothing, so MemError is read right after it to turn a failed
        // reservation into a UtilException.
        UtilException.checkError(MemError());
    }

   
    // Turn this QTpointerRef into a QTHandleRef with a given size
    static private int copyPtr(QTPointerRef p, int theOffset, int theSize) throws UtilException {
        // Clamps the copy to the end of the pointer block. For example, with a 100-byte block,
        // offset 30 and size 80, only 70 bytes are copied.
        if (theSize + theOffset > p.getSize()) {
            theSize = p.getSize() - theOffset;
        }
        int[] h = {0};
        // The offset is added to the raw pointer address, so copying starts offset bytes into the
        // block.
        UtilException.checkError(PtrToHand(QTObject.ID(p) + theOffset, h, theSize));
        return h[0];
    }

    /** Constructs a <code>QTHandle</code> of size 4 bytes.
    @throws quicktime.QTException */
    public QTHandle() throws QTException {
        // The default handle is 4 bytes, zeroed.
        this(4, true);
    }

    /** Constructs a <code>QTHandle</code> of the specified size.
    @param size the size of the new handle in bytes.
    @param clear <code>true</code> if the handle should be zeroed out after
    allocation, <code>false</code> else.
    @throws quicktime.QTException */
    public QTHandle(int size, boolean clear) throws QTException {
        super(size, clear);
    }

    /** Constructs a <code>QTHandle</code> filled with the bytes.
    @param bytes the bytes to copy into the handle.
    @throws quicktime.QTException */
    public QTHandle(byte[] bytes) throws QTException {
        // No zeroing is needed because setBytesAt fills every byte. An empty array gives a
        // zero-size handle.
        super(bytes.length, false);
        setBytesAt(0, bytes.length, bytes, 0);
    }
    
    /** Constructs a <code>QTHandle</code> at the specified location.
    @param ptr the <code>QTPointerRef</code> to create a handle for.
    @param offset the pointer to a particular location in the data.
    @param size the size of the data to copy.
    @throws quicktime.QTException */
    public QTHandle(QTPointerRef ptr, int offset, int size) throws QTException {
        this(copyPtr(ptr, offset, size), null, false);
    }
    
    /** Constructs a <code>QTHandle</code> as a concatenation of two handles
    @param left one of the <code>QTHandleRef</code>s to concatenate.
    @param right one of the <code>QTHandleRef</code>s to concatenate.
    @throws quicktime.QTException */
    public QTHandle(QTHandleRef left, QTHandleRef right) throws QTException {
        // The copy of left is made inside the this() call because a constructor call must come
        // first. This leaves left unchanged, and right is then appended to the copy.
        this(left.makeAndCopyHandle(), null, false);
        concatenate(right);
    }

    /**@internal */
    protected QTHandle (int id, Object owner, boolean disposeWhenFinal) {
        super(id, owner, disposeWhenFinal);
    }

    /** Sets the new size of the <code>QTHandle</code> to newSize.
    @param newSize the new size for the handle.
    @throws quicktime.QTException */
    public void setSize (int newSize) throws UtilException {
        SetHandleSize(_ID(), newSize);
        // SetHandleSize returns nothing, so its outcome is read from MemError, which must follow
        // the call directly to report this resize.
        UtilException.checkError(MemError());
    }

    /** Concatenate srcHandle to the target handle.
    @param src another <code>QTHandle</code> to concatenate onto this handle.
    @throws quicktime.QTException */
    public void concatenate(QTHandleRef src) throws UtilException {
        src.doLock();
        // The error is held until after the unlock step, so the lock state of src is restored
        // before any exception is thrown.
        short err = HandAndHand(QTObject.ID(src), _ID());
        if (!(src.isLocked()))
            src.unlock();
        UtilException.checkError(err);
    }

    /** Gets the codec settings of a dialog as a handle.
    @param d a <code>ImageCompressionDialog</code> previously opened by
    <code>openImageCompressionDialog</code>.
    @throws quicktime.QTException */

    public static QTHandle fromImageCompressionDialog (ImageCompressionDialog d) throws StdQTException {
        int[] h = {0};
        // 'cdec' info type
        StdQTException.checkError(SCGetInfo(QTObject.ID(d), StdQTConstants.scCodecSettingsType, h));
        return new QTHandle(h[0], null, false);
    }

    /** Turn this handle into a handle and a copy of its data. <br>
    This overwrites the Object.clone() so that the Java system can reliably
    copy the handle. Handles are copied by reference, where this makes an
    actual copy of it rather than copy only the reference.*/
    @Override
    public Object clone() {
        // Works without super.clone(), so no CloneNotSupportedException can arise. The result
        // wraps a new native handle holding a copy of this one's data.
        return new QTHandle(this.makeAndCopyHandle(), null, false);
    }

    //--------------- native functions only below here
    static private native short GetImageDescriptionExtension(int desc, int[] h, int index, int atomType);
    static private native short GetSoundDescriptionExtension(int sndDesc, int[] h, int whichExtension);
    static private native int GraphicsImportGetDataHandle(int gi, int[] h);
    static private native int GraphicsImportGetAliasedDataReference(int gi, int[] h, int[] type);
    static private native short GetTrackSoundLocalizationSettings(int track, int[] h);
    static private native int TCGetTimeCodeAtTime (int tc, int mediaTime, int[] frameNumber, byte[] tcdef, byte[] tctime, int[] userData);
    static private native int TCGetCurrentTimeCode(int tc, int[] frameNumber, byte[] tcdef, byte[] tctime, int[] userData);
    static private native int TCGetSourceRef (int tc, int sourceID, int[] h);
    static private native int GraphicsExportGetInputHandle (int ds, int[] h);
    static private native int GraphicsExportGetOutputHandle (int ds, int[] h);
    static private native int GraphicsExportGetSettingsAsText (int ds, int[] h);
    static private native int SCGetInfo(int d, int what, int[] h);
    static private native int NewHandleClear (int Size);
    static private native short PtrToHand (int src, int[] h, int dstSize);
    static private native short MemError();
    static private native void ReserveMem(int s);
    static private native void SetHandleSize(int h, int newSize);
    static private native short HandAndHand(int srcHandle, int destHandle);
}
