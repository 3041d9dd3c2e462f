/*
 * Holds a fixed 72-byte codec description that the native GetCodecInfo call fills for a selector
 * and codec component, and decodes its fields at fixed byte offsets. Every getter reads the record
 * in place, with the string at offset 0 and the numeric fields from offset 32 onward. Custom
 * serialization writes the multi-byte numeric fields in big-endian order and converts them back to
 * native order on read, so the stream form does not depend on the host. A static initializer links
 * the native methods when the class is initialized.
 */
package quicktime.std.image;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;
import quicktime.util.UtilException;
import quicktime.jdirect.QTNative;

public final class CodecInfo extends QTByteObject implements QuickTimeLib, Cloneable
{
    /**
     * The constructor allocates exactly this many bytes, and both serialization methods read and
     * write exactly this many.
     */
    public static final int kNativeSize = 72;
    static final long serialVersionUID = 1284575243605950382L;

    public CodecInfo(int selector, CodecComponent codec) throws StdQTException {
        super(kNativeSize);
        // GetCodecInfo fills the newly allocated bytes array, and its status goes to checkError,
        // so a failing call surfaces as StdQTException from the constructor.
        StdQTException.checkError(GetCodecInfo(bytes, selector, QTObject.ID(codec)));
    }

    private CodecInfo(byte [] bytes) {
        super(bytes);
    }

    // readObject and writeObject are needed for the Endian switch so
    // instances of this class can survive serialization from little endian
    // to big endian architectures.

    private void readObject(ObjectInputStream ois) throws IOException {
        bytes = new byte[kNativeSize];
        ois.readFully(bytes);

        // These offsets match the getters: shorts at 32-35, ints at 36-51, shorts at 54-57 and
        // 60-67. The single bytes at 52, 53 and 58 and the string at 0 are not swapped. The ranges
        // must mirror writeObject exactly, or a round trip would scramble the fields.
        for (int i = 32; i < 36; i = i + 2)
            setShortInArray(bytes, i, EndianOrder.
                    flipBigEndianToNative16(getShortFromArray(bytes, i)));

        for (int i = 36; i < 52; i = i + 4)
            setIntInArray(bytes, i, EndianOrder.
                    flipBigEndianToNative32(getIntFromArray(bytes, i)));

        for (int i = 54; i < 58; i = i + 2)
            setShortInArray(bytes, i, EndianOrder.
                    flipBigEndianToNative16(getShortFromArray(bytes, i)));

        for (int i = 60; i < 68; i = i + 2)
            setShortInArray(bytes, i, EndianOrder.
                    flipBigEndianToNative16(getShortFromArray(bytes, i)));
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        byte [] out = new byte[kNativeSize];
        // Swapping a copy leaves this instance's own bytes in native order while the stream
        // receives big-endian values.
        System.arraycopy(getBytes(), 0, out, 0, kNativeSize);

        for (int i = 32; i < 36; i = i + 2)
            setShortInArray(out, i,  EndianOrder.
                    flipNativeToBigEndian16(getShortFromArray(out, i)));

        for (int i = 36; i < 52; i = i + 4)
            setIntInArray(out, i,  EndianOrder.
                    flipNativeToBigEndian32(getIntFromArray(out, i)));

        for (int i = 54; i < 58; i = i + 2)
            setShortInArray(out, i,  EndianOrder.
                    flipNativeToBigEndian16(getShortFromArray(out, i)));

        for (int i = 60; i < 68; i = i + 2)
            setShortInArray(out, i,  EndianOrder.
                    flipNativeToBigEndian16(getShortFromArray(out, i)));

        oos.write(out);
    }

    public static int codecVersion() throws StdQTException {
        int versionRef[] = new int[1];
        // The version comes back through a one-element array that serves as an out-parameter.
        StdQTException.checkError(CodecManagerVersion(versionRef));
        return versionRef[0];
    }

    // Public Methods
    public String getTypeName() throws UtilException {
        return getPStringAt(0);
    }

    public short getVersion() {
        return getShortAt(32);
    }

    public short getRevisionLevel() {
        return getShortAt(34);
    }

    public int getVendor() {
        return getIntAt(36);
    }

    public int getDecompressFlags() {
        return getIntAt(40);
    }

    public int getCompressFlags() {
        return getIntAt(44);
    }

    public int getFormatFlags() {
        return getIntAt(48);
    }

    public int getCompressionAccuracy() {
        // The single-byte fields at 52, 53 and 58 pass through QTUtils.UByte2Int instead of being
        // returned as signed bytes.
        return QTUtils.UByte2Int(getByteAt(52));
    }

    public int getDecompressionAccuracy() {
        return QTUtils.UByte2Int(getByteAt(53));
    }

    public int getCompressionSpeed() {
        return QTUtils.UShort2Int(getShortAt(54));
    }

    public int getDecompressionSpeed() {
        return QTUtils.UShort2Int(getShortAt(56));
    }

    public int getCompressionLevel() {
        return QTUtils.UByte2Int(getByteAt(58));
    }

    public short getMinimumHeight() {
        return getShortAt(60);
    }

    public short getMinimumWidth() {
        return getShortAt(62);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append("["
            + "version=" + getVersion()
            + "revisionLevel=" + getRevisionLevel()
            + "vendor=" + getVendor()
            + "decompressFlags=" + getDecompressFlags()
            + "compressFlags=" + getCompressFlags()
            + "formatFlags=" + getFormatFlags()
            + "compressionAccuracy=" + getCompressionAccuracy()
            + "decompressionAccuracy=" + getDecompressionAccuracy()
            + "compressionLevel=" + getCompressionLevel()
            + "minimumHeight=" + getMinimumHeight()
            + "minimumWidth=" + getMinimumWidth()
            +"]");

        return sb.toString();
    }

    public Object clone() {
        // Builds the copy from this instance's bytes field through the private constructor and
        // never calls GetCodecInfo.
        return new CodecInfo(bytes);
    }

    static Object linkage;
    static {
        // Runs once at class initialization, before any constructor or static method can reach a
        // native method, and keeps the result in linkage.
        new PrivelegedAction().establish();
    }

    // Native Methods
    private static native short GetCodecInfo( byte [] theCodecInfo, int selector, int codec );
    private static native short CodecManagerVersion( int [] version );
    private static native int getIntFromArray(byte [] arr, int index);
    private static native void setShortInArray(byte [] arr, int index, short val);
    private static native short getShortFromArray(byte [] arr, int index);
    private static native void setIntInArray(byte [] arr, int index, int val);

    static class PrivelegedAction
    {

        void establish()
        {
            // doPrivileged makes the linking run with this class's permissions rather than those
            // of whichever caller triggered initialization.
            CodecInfo.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    return QTNative.linkNativeMethods(CodecInfo.class);
                }
            });
        }
    }
}
