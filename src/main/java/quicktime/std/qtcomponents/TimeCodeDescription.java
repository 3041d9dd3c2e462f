package quicktime.std.qtcomponents;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.std.movies.media.SampleDescription;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

/** 
 A description for a time code track.
*/

public final class TimeCodeDescription extends SampleDescription
implements PrimitivesLib {

	/** Constructs a new instance as a wrapper for the given native pointer. */
	private TimeCodeDescription(int handle) { super(handle, null, false); }
	/** Constructs a new instance of a time code description. */
	public TimeCodeDescription() throws QTException{ super(kNativeSize, true , StdQTConstants.timeCodeMediaType); } // 'tmcd'
	/** Used internally to return a deep copy of this object. */
	public Object clone() { return new TimeCodeDescription(makeAndCopyHandle()); }
	
	
	/**
	 * The TimeCodeDef sits at offset 20 of the description. Its bytes are copied while the handle
	 * is locked, so the result stays valid after unlocking.
	 */
	public TimeCodeDef getTimeCodeDef() {
		int ptr = lockAndDeref(20);
		TimeCodeDef def = new TimeCodeDef(ptr);
		// Unlocks unless isLocked() reports the handle locked, which leaves a lock taken elsewhere
		// in place.
		if(!isLocked())	unlock();
		return def;
	}
	public void setTimeCodeDef(TimeCodeDef newTimeCodeDef) {
		int ptr = lockAndDeref(20);
		// Writes exactly TimeCodeDef.kNativeSize bytes at offset 20, i.e. bytes 20 to 33 of the
		// 38-byte description.
		copyArrayToPointer(newTimeCodeDef.getBytes(),0, ptr, 0, TimeCodeDef.kNativeSize);
		if(!isLocked())	unlock();
	}

	/**
	 * Converts this object to a <code>String</code>.
	 * @return the <code>String</code> representation of this object
	 */
	public String toString() {
		// Each call reads a fresh TimeCodeDef copy out of the handle.
		return getClass().getName() +
		"[format=" + QTUtils.fromOSType(getDataFormat()) +
		getTimeCodeDef() +
		"]";
	}

	private static EndianDescriptor ed = null;
	/**
	 * Adds flip entries at offsets 16 and 20 to the base sample description's entries. Offset 20
	 * is where the TimeCodeDef's three 32-bit fields begin.
	 */
	protected static EndianDescriptor makeED() {
		EndianDescriptor master = SampleDescription.makeED();
		EndianFlipSpec tcdef = new EndianFlipSpec(16, 4, 1);
		master.addFlipSpec(tcdef);
		EndianFlipSpec textstuff = new EndianFlipSpec(20, 4, 3);
		master.addFlipSpec(textstuff);
		return master;
	}
    public static EndianDescriptor getEndianDescriptor() {
    	// Built on first request and reused afterwards.
    	if(ed == null) ed = makeED();
    	return ed;
    }
	
	private static native void copyArrayToPointer(byte[] src, int srcOffset, int dest, int destOffset, int length);
	/**
	 * Must cover offset 20 plus the 14-byte TimeCodeDef, which reaches byte 34.
	 */
	public static final int kNativeSize = 38;
	private static Object linkage;
	static Class cachedClass = null;
	static {
		PrivilegedAction action = 
		new PrivilegedAction() {
			public Object run() {
				if(cachedClass == null) {
					cachedClass = loadClass("quicktime.std.qtcomponents.TimeCodeDescription");
				}
				return QTNative.linkNativeMethods(cachedClass);
			}
		};
		linkage =  AccessController.doPrivileged(action);
	}
	static Class loadClass(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	} 
}
