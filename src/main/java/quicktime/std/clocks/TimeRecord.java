package quicktime.std.clocks;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.QTPointerRef;

/**
 * Represents a QuickTime time record struct.
 */
public class TimeRecord extends QTPointerRef implements QuickTimeLib {
	/**
	 * Same linking pattern as TimeBase. Native methods are linked at class initialization, before
	 * any instance can be created.
	 */
	static Class timeRecordClass;
 	// links the native methods of this class with privileges
 	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
 			public Object run() { 
 				Class c;
 				 if (timeRecordClass==null){ 
 					 		c = classForName("quicktime.std.clocks.TimeRecord");
 					 		timeRecordClass = c;
 					 }
 					 else c = timeRecordClass;
 					 	return QTNative.linkNativeMethods(c);
 				} } );

 	static Class classForName(String s) {
 		try { return Class.forName(s); }	
 		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
 	}

 	/**
 	 * Layout is an 8-byte value at offset 0, a 4-byte scale at offset 8, and at offset 12 the time
 	 * base field that TimeBase.fromTimeRecord reads.
 	 */
 	private static final int kNativeSize = 16;	// sizeof(TimeRecord)

/**
 * Creates a TimeRecord.
 * @throws QTException If allocation fails.
 */
	public TimeRecord() throws QTException {
		super(kNativeSize,true);
	}
  
/**
 * Creates a TimeRecord with a specific value & scale.
 * @param scale The time scale.
 * @param value The number of time units elapsed in a scale.
 * @throws QTException If allocation fails.
 */
	public TimeRecord( int scale, long value ) throws QTException {
		super(kNativeSize,true);
		// Only value and scale are written, and the time base field at offset 12 is left as
		// allocated.
		setValue(value);
		setScale(scale);
  	}
  
	/**
	 * This wraps existing native memory at id instead of allocating a new record.
	 */
	protected TimeRecord(int id, Object locker) {
		super(id,kNativeSize,locker);
	}

	/**
	 * Returns the value of this TimeRecord.
	 * @return The number of time units elapsed in this value's scale.
	 */
	public final long getValue() { 
		return getLongAt(0); 
	}
	
	/**
	 * Returns the scale of this TimeRecord.
	 * @return The time scale.
	 */
	public final int getScale() {
		return getIntAt(8);
	}

	/**
	 * Updates the value of this TimeRecord.
	 * @param value The number of time units elapsed in this value's scale.
	 */	
	public final void setValue(long value) {
		setLongAt(0,value); 
	}

	/**
	 * Updates the scale of this TimeRecord.
	 * @param scale The time scale.
	 */	
	public final void setScale(int scale) {
		setIntAt(8,scale); 
	}

	/**
	 * Converts a TimeRecord to the time scale of a time base.
	 * @param timeBase The TimeBase.
	 */	 
	public final void convertTime(TimeBase timeBase) {
		// This changes this record in place.
		ConvertTime(_ID(),QTObject.ID(timeBase)); 
	}
	
	/**
	 * Converts a time record's scale to a given time scale.
	 * @param scale The resulting scale.
	 */
	 public final void convertTimeScale(int scale) {
	 	ConvertTimeScale(_ID(),scale); 
	 }
	 
	/**
	 * Adds the value of one time record to the value of another time record.
	 * @param addThis The TimeRecord to be added.
	 */	
	 public final void addTime(TimeRecord addThis) {
	 	// The result is written into this record.
	 	AddTime(_ID(),QTObject.ID(addThis)); 
	 }

	/**
	 * Subtracts the value of one time record from the value of another time record.
	 * @param subtractThis The TimeRecord to be subtracted.
	 */	
	 public final void subtractTime(TimeRecord subtractThis) {
	 	SubtractTime(_ID(),QTObject.ID(subtractThis)); 
	 }

	/**
	 * Extracts the TimeBase this TimeRecord resides in.
	 * @return Null if this TimeRecord has no TimeBase.
	 */	
	 public final TimeBase getTimeBase() {
	 	// Returns null when the time base field at offset 12 is zero.
	 	return TimeBase.fromTimeRecord(this); 
	}
  
	/**
	 * Gets a representation of this TimeRecord in terms of a String,
	 * which consists of its value and scale.
	 * @return A String of this TimeRecord's variables.
	 */
	public String toString() {
		// Both fields are read from native memory on every call.
		return super.toString()+"[value="+getValue()+",scale="+getScale()+"]";
	}
  
	private static native void ConvertTime(int trp, int a);
	private static native void ConvertTimeScale(int trp, int scale);
	private static native void AddTime(int trp, int courseTime);
	private static native void SubtractTime(int trp, int courseTime);
}
