/*
 * Represents a compressor component by its integer id and offers two static lookups that produce
 * one: reading a sequence-grabber video channel's compressor settings, and finding a codec for a
 * compression type. Each lookup calls a native routine that returns its results through
 * one-element arrays. The status goes to checkError before any wrapper is built, so a failure
 * throws instead of yielding an instance made from an unset id.
 */
package quicktime.std.image;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SGVideoCompressorInfo;
import quicktime.jdirect.QTNative;

public final class Compressor extends CodecComponent implements QuickTimeLib
{
    Compressor(int id) {
        super(id);
    }


    /**
     * The five arrays are out-parameters filled by SGGetVideoCompressor. Only the component id is
     * wrapped as a Compressor; the other values go to SGVideoCompressorInfo unchanged.
     */
    public static SGVideoCompressorInfo fromSGVideoChannel(SGVideoChannel ch) throws StdQTException {
        short returnType [] = new short[1];
        int compressorComponent [] = new int[1];
        int requestedSettingsType [] = new int[1];
        int requestedSettingsList  [] = new int[1];
        int requestedSettingsFlags [] = new int[1];

        StdQTException.checkError(
            SGGetVideoCompressor(QTObject.ID(ch),returnType,compressorComponent,requestedSettingsType,requestedSettingsList,requestedSettingsFlags)
            );
        return new SGVideoCompressorInfo(
            returnType[0],
            new Compressor(compressorComponent[0]),
            requestedSettingsType[0],
            requestedSettingsList[0],
            requestedSettingsFlags[0]);
    }

    public static Compressor findCodec(int cType, CodecComponent requiredDecompressorComponent) throws StdQTException {
        int r[] = new int[1];
        StdQTException.checkError(
            FindCodec(cType, QTObject.ID(requiredDecompressorComponent),r,0));

        return new Compressor(r[0]);
    }

    static Object linkage;

    static {
        new PrivelegedAction().establish();
    }

    // Native methods
    private static native short FindCodec(int cType, int requiredDecompressorComponent, int [] compressorComponent,int searchFlags);
    private static native int SGGetVideoCompressor(int chanID,short [] returnType, int [] compressorComponent, int [] requestedSettingsType, int [] requestedSettingsList, int [] requestedSettingsFlags);

    static class PrivelegedAction
    {

        void establish()
        {
            Compressor.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    return QTNative.linkNativeMethods(Compressor.class);
                }
            });
        }
    }
}
