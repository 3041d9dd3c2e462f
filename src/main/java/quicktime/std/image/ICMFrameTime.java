package quicktime.std.image;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.std.clocks.TimeBase;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * An ICMFrameTime is used internally to write frame information
 * for images and movies.
 * 
 * <p>
 * ICMFrameTime Record: <br>
 * typedef struct ICMFrameTimeRecord {<br>
 *    TimeValue64 value;<br>
 *    TimeScale   scale;<br>
 *    TimeBase    base;<br>
 *    TimeValue   duration;<br>
 *    long        rate;<br>
 *    long        recordSize;<br>
 *    long        frameNumber;<br>
 *    long        flags;<br>
 *    TimeValue64 virtualStartTime;<br>
 *    long        virtualDuration;<br>
 * } ICMFrameTimeRecord;<br>
 *
 */
public final class ICMFrameTime extends QTByteObject implements PrimitivesLib, Cloneable {

    static {
	// Links the native array helpers at class load, before serialization can use them.
	new ICMFrameTimeLinker().establish();
    }

    static Object linkage;

    /**
     * Cached class reference used when linking the native methods.
     */
    static Class frameTimeClass;

    static final long serialVersionUID = 8668877262716984973L;

    public final static int kNativeSize = 48;
    
    /**
     * Loads the named class, reporting a missing class as a linkage error.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Construct an ICMFrameTime.
     */
    public ICMFrameTime() {
	// Record layout by offset: value 0, scale 8, base 12, duration 16, rate 20, recordSize 24,
	// frameNumber 28, flags 32, virtualStartTime 36, virtualDuration 44; 48 bytes in all.
	super (kNativeSize);
	// A new record always carries its own size, 48, and flags set to 1.
	setRecordSize(kNativeSize);
	setFlags(1);
    }

    private ICMFrameTime(byte [] bytes) {
	super (bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException {
	bytes = new byte[kNativeSize];
	in.readFully(bytes);
	long value = getLongFromArray(bytes, 0);
	value = EndianOrder.flipBigEndianToNative64(value);
	setLongInArray(bytes, 0, value);
	
	int scale = getIntFromArray(bytes, 8);
	scale = EndianOrder.flipBigEndianToNative32(scale);
	setIntInArray(bytes, 8, scale);
	
	// The time base slot is never serialized; it is zeroed here and rebuilt at the end.
	setIntInArray(bytes, 12, 0);
	
	// Swaps the five 32-bit fields from duration through flags, offsets 16 to 32.
	for (int i = 16; i < 36; i+=4) {
	    int r = getIntFromArray(bytes, i);
	    r = EndianOrder.flipBigEndianToNative32(r);
	    setIntInArray(bytes, i, r);
	}
	
	long stTime = getLongFromArray(bytes, 36);
	stTime = EndianOrder.flipBigEndianToNative64(stTime);
	setLongInArray(bytes, 36, stTime);
	
	int duration = getIntFromArray(bytes, 44);
	duration = EndianOrder.flipNativeToBigEndian32(duration);
	setIntInArray(bytes, 44, duration);
	// This is given the record itself, so it runs only after every field is in native order.
	setBase(TimeBase.fromICMFrameTime(this));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
	byte [] bytes = new byte[kNativeSize];
	
	long value = getValue();
	setLongInArray(bytes, 0, EndianOrder.flipNativeToBigEndian64(value));
	int scale = getScale();
	setIntInArray(bytes, 8, EndianOrder.flipNativeToBigEndian32(scale));
	// Writes zero for the base, since readObject never restores it from the stream.
	setIntInArray(bytes, 12, 0);
	for (int i = 16; i < 36; i+=4) {
	    int r = getIntFromArray(getBytes(), i);
	    setIntInArray(bytes, i, EndianOrder.flipNativeToBigEndian32(r));
	}
	long stTime = getVirtualStartTime();
	setLongInArray(bytes, 36, EndianOrder.flipNativeToBigEndian64(stTime));
	
	int duration = getVirtualDuration();
	setIntInArray(bytes, 44, EndianOrder.flipNativeToBigEndian32(duration));
	out.write(bytes);
    }

    /**
     * Only the constructor sets this; callers cannot change the record size.
     */
    private void setRecordSize(int size) {
	setIntAt(24, size);
    }

    /**
     * Sets the time value.
     * @param value	the time value in TimeScale units.
     */
    public void setValue(long value) {
	setLongAt(0, value);
    }

    /**
     * Sets the time scale.
     * @param scale	The TimeScale units that value is in.
     */
    public void setScale(int scale) {
	setIntAt(8, scale);
    }

    /**
     * Sets the duration.
     * @param duration	Duration of frame.
     */
    public void setDuration(int duration) {
	setIntAt(16, duration);
    }

    /**
     * Sets the rate.
     * 
     * @param rate		Rate at which frame should be played.
     */    	
    public void setRate(float rate) {
	// Stored as 16.16 fixed point; a rate of 1.0 becomes 0x00010000.
	setIntAt(20, QTUtils.X2Fix((rate)));
    }

    /**
     * Sets the frame number.
     * @param number	Frame number.
     */
    public void setFrameNumber(int number) {
	setIntAt(28, number);
    }

    /**
     * Returns the time value.
     * @return long the time value
     */
    public long getValue() {
	return getLongAt(0);
    }

    /**
     * Returns the time scale.
     * @return int the time scale.
     */
    public int getScale() {
	return getIntAt(8);
    }

    /**
     * Returns the time base.
     * @return TimeBase the time base
     */
    public TimeBase getBase() {
	return TimeBase.fromICMFrameTime(this);
    }

    /**
     * Sets the TimeBase.
     * @param tb  time base object
     */
    public void setBase(TimeBase tb) {
	// Stores the time base's ID, not the object; getBase rebuilds a TimeBase from the record.
	setIntAt(12, QTObject.ID(tb));
    }

    /**
     * Returns the duration.
     * @return int the duration
     */
    public int getDuration() {
	return getIntAt(16);
    }

    /**
     * Returns the rate.
     * @return float the rate
     *
     */
    public float getRate() {
	return QTUtils.Fix2X(getIntAt(20));
    }

    /**
     * Returns the frame number value.
     * @return int frame number value
     */
    public int getFrameNumber() {
	return getIntAt(28);
    }

    /**
     * Sets the flags.
     * @param flags the flags
     */
    public void setFlags(int flags) {
	setIntAt(32, flags);
    }

    /**
     * Returns flags.
     * @return int flags
     */
    public int getFlags() {
	return getIntAt(32);
    }

    /**
     * Sets the virtual start time
     * @param vst  value
     */
    public void setVirtualStartTime(long vst) {
	setLongAt(36, vst);
    }

    /**
     * Returns the virtual start time.
     * @return long  value
     */
    public long getVirtualStartTime() {
	return getLongAt(36);
    }

    /**
     * Sets the virtual duration.
     * @param vdur  value
     */
    public void setVirtualDuration(int vdur) {
	setIntAt(44, vdur);
    }

    /**
     * Returns the virtual duration.
     * @return int  value
     */
    public int getVirtualDuration() {
	return getIntAt(44);
    }

    public Object clone() {
	return new ICMFrameTime (this.bytes);
    }

    public String toString() {
	// Reports only the class name, not the field values.
	return getClass().getName();
    }

    private native static int   getIntFromArray(byte [] ar, int offs);
    private native static void  setIntInArray(byte [] ar, int offs, int value);

    private native static long  getLongFromArray(byte [] ar, int offs);
    private native static void  setLongInArray(byte [] ar, int offs, long value);
}
