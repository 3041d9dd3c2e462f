/*
 * Wraps a native six-byte record holding a short band count followed by a 32-bit pointer to a
 * zero-filled block of count unsigned fixed-point frequencies. The constructor allocates that
 * block natively, the getters and setters reach into it through the stored pointer, and finalize
 * frees it. Native methods are linked once, in a privileged block, when the class loads.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

public final class MediaEQSpectrumBands extends QTByteObject
	implements PrimitivesLib, InterfaceLib
{
	static Class   mediaEQSpectrumBandsClass;
	/**
	 * Holds the result of linking the native methods; it is kept but not read anywhere in this
	 * class.
	 */
	private static Object linkage;

    // link the native methods of this class inside a privileged block
    static {
        // The local class only wraps the doPrivileged call so that linking runs with this
        // library's own permissions.
        class PrivelegedAction {
            void establish() { 
                linkage = AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        if(mediaEQSpectrumBandsClass == null) {
                            mediaEQSpectrumBandsClass = loadClass("quicktime.std.movies.media.MediaEQSpectrumBands");
                        }
                        return QTNative.linkNativeMethods(mediaEQSpectrumBandsClass);
                    }
                });
            }
        }
        new PrivelegedAction().establish();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error so that static initialization fails
            // outright.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/* MediaEQSpectrumBands: 
		short count; 	// number of frequencies
		UnsignedFixed *frequency;  // pointer to count values */

    public MediaEQSpectrumBands(int count) {
        // Two bytes for the count at offset 0, then four bytes for the pointer at offset 2.
        super(2 + 4);
        setShortAt(0, (short)count);		
		// For count 3 this allocates 12 zeroed bytes, so every frequency reads 0.0 until it is
		// set.
		setIntAt(2, NewPtrClear(4 * count));  // pointer to count UnsignedFixed frequencies
    }
    
    public short getCount() {
        return getShortAt(0);
    }

    public float getFrequency(int index) {
        // Byte offset is index * 4; index 2 reads bytes 8 to 11. The index is not checked against
        // the count, so callers must keep it between 0 and count - 1.
        return QTUtils.UFix2X(getIntFromPointer(getIntAt(2), index * 4));
    }
    
    public void setFrequency(int index, float value) {
        setIntInPointer(getIntAt(2), index * 4, QTUtils.X2UFix(value));
    }
    
    public String toString() {
        String ret = getClass().getName()+"[count="+getCount();
        if (getCount() > 0) {
            ret += ",frequencies=[";
            // Joins all but the last value with commas and appends the last one separately, so no
            // comma trails; a count of zero or less prints only the count.
            for (int i = 0; i < getCount() - 1; i++) {
                ret += getFrequency(i)+",";
            }
            ret += getFrequency(getCount()-1);
            ret += "]]";
        }
        else
            ret += "]";
        return ret;
    }


    protected void finalize() throws Throwable {
		// Frees the frequency block that the constructor allocated; the pointer at offset 2 must
		// not be used after this.
		DisposePtr(getIntAt(2));
		super.finalize();
    }

	private static native int NewPtrClear(int size);
	
	private static native void DisposePtr(int p);

	private static native void setIntInPointer(int p, int offset, int value);

    // Some native methods	        
	private static native int getIntFromPointer(int p, int offset);
}
