/*
 * Holds four 32-bit data-rate parameters in a 16-byte buffer kept in native byte order: data rate
 * at offset 0, frame duration at 4, minimum spatial quality at 8 and minimum temporal quality at
 * 12. Getters and setters read and write those slots directly. Custom serialization flips each
 * slot to big-endian on write and back to native order on read, so a stream does not depend on the
 * machine's byte order. The native array helpers are linked when the class is initialized.
 */
package quicktime.std.qtcomponents;

import quicktime.jdirect.PrimitivesLib;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;

public final class DataRateSettings extends QTByteObject implements PrimitivesLib
{
    public DataRateSettings(int dataRate, int frameDuration, int minSpatialQuality, int minTemporalQuality)
    {
        // Allocates the kNativeSize buffer first, so the four setters have slots to write into.
        this();
        setDataRate(dataRate);
        setFrameDuration(frameDuration);
        setMinSpatialQuality(minSpatialQuality );
        setMinTemporalQuality(minTemporalQuality);
    }

    public DataRateSettings(byte[] ref)
    {
        // Uses the caller's array as the backing bytes; it must hold at least 16 bytes, because
        // the last accessor touches offsets 12 to 15.
        super(ref);
    }

    DataRateSettings()
    {
        super(kNativeSize);
    }

    public int getDataRate()
    {
        return getIntAt(0);
    }

    public void setDataRate(int value)
    {
        setIntAt(0, value);
    }

    public int getFrameDuration()
    {
        return getIntAt( 4 );
    }

    public void setFrameDuration( int value )
    {
        setIntAt(4, value);
    }

    public int getMinSpatialQuality()
    {
        return getIntAt(8);
    }

    public void setMinSpatialQuality(int value)
    {
        setIntAt(8, value);
    }

    public int getMinTemporalQuality()
    {
        return getIntAt(12);
    }

    public void setMinTemporalQuality(int value)
    {
        setIntAt(12, value);
    }

    static final long serialVersionUID = 6877811007326112776L;
    public static final int kNativeSize = 16;

    private void readObject( java.io.ObjectInputStream in ) throws java.io.IOException
    {
        // The backing array is created here before it is filled, since this method reads only the
        // raw 16 bytes that writeObject produced.
        bytes = new byte[kNativeSize];
        byte[] tmpBytes = new byte[kNativeSize];
        in.readFully(tmpBytes);
        // Runs four times, at offsets 0, 4, 8 and 12, turning each big-endian int from the stream
        // into native order.
        for (int i = 0; i < kNativeSize; i += 4) {
            setIntInArray(getBytes(), i, EndianOrder.flipBigEndianToNative32(getIntFromArray(tmpBytes, i)));
        }
    }
        
    private void writeObject( java.io.ObjectOutputStream out ) throws java.io.IOException
    {
        byte[] tmpBytes = new byte[kNativeSize];
        // Mirrors readObject: each native-order slot is flipped to big-endian before the 16 bytes
        // are written.
        for (int i = 0; i < kNativeSize; i += 4) {
            setIntInArray(tmpBytes, i, EndianOrder.flipNativeToBigEndian32(getIntFromArray(getBytes(), i)));
        }
        out.write(tmpBytes);
    }
            
    private static native void setIntInArray( byte[] array, int index, int value );
    private static native int getIntFromArray(byte[] array, int index);

    static Class dataRateSettingsClass;
    private static Object linkage;

    static Object setLinkage(Object value) {
        linkage = value;
        return linkage;
    }

    static Class classForName(String clName) {
    	try {
    		return Class.forName(clName);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

    static {
        // Links setIntInArray and getIntFromArray at class initialization, before readObject or
        // writeObject can call them.
        new PrivelegedAction().establish();
    }

    static class PrivelegedAction {
    	      void establish() {
    	        DataRateSettings.setLinkage(AccessController.doPrivileged
    	            (new PrivilegedAction() {
    	              public Object run() {
    	                if (DataRateSettings.dataRateSettingsClass == null)
    	                    return QTNative.linkNativeMethods(DataRateSettings.dataRateSettingsClass = DataRateSettings.classForName("quicktime.std.qtcomponents.DataRateSettings"));
    	                else 
    	                    return QTNative.linkNativeMethods(DataRateSettings.dataRateSettingsClass);
    	          }
    	        }));

    	    }
    }
}
