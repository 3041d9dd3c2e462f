package quicktime.qd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.jdirect.PrimitivesLib;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * The OpenCPicParams class holds information specific to opening
 * a compressed picture handle. 
 *
 *@see Picture
 */

public final class OpenCPicParams extends QTByteObject implements PrimitivesLib, Cloneable { 
    
    public static final int kNativeSize = 24;

    /**
     * Keep this value unchanged so previously serialized instances stay readable.
     */
    static final long serialVersionUID = -5429124066722306588L;

	// lazy native linkage
	static Class openCPicParamsClass;
	static Object linkage;

	static {
		new OpenCPicParamsLinkage().establish();
	}
	    
	static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		}


    
    /** 
     * Create an OpenCPicParams structure.
     * @param srcRect The bounding rectangle of your picture.
     * @param hRes The horizontal resolution in dpi.
     * @param vRes The vertical resolution in dpi.
     */
    public OpenCPicParams(QDRect srcRect, float hRes, float vRes) {
        // Layout: source rectangle at bytes 0 to 7, horizontal and vertical resolution as 16.16
        // fixed values at 8 and 12, version at 16.
        super(kNativeSize);
        _setSrcRect(srcRect);
        _setHRes(hRes);
        _setVRes(vRes);

/*
	The version field is set to 0xFFFE0000: -2 in its high 16 bits.
*/
		setShortAt(16, (short) -2);
    }

    public OpenCPicParams(QDRect srcRect) {
		// Both resolutions default to 72 dpi, which is stored as 0x00480000.
		this(srcRect, 72F, 72F);
	}

    private OpenCPicParams (byte[] theBytes) {
        super(theBytes);
    }

    private void readObject(ObjectInputStream in) throws IOException
    {
         // The stream holds kNativeSize big-endian bytes. Each field is swapped to native order
         // using the same layout that writeObject writes.
         bytes = new byte[kNativeSize];
         int OFFSET = 0;
         in.readFully(bytes);
        	for (int i = OFFSET; i < OFFSET + 8; i += 2)
        		setShortInArray(getBytes(), i, EndianOrder.flipBigEndianToNative16(getShortFromArray(bytes, i)));
		OFFSET += 8;
	        for (int i = OFFSET; i < OFFSET + 8; i += 4)
	        	setIntInArray(getBytes(), i, EndianOrder.flipBigEndianToNative32(getIntFromArray(bytes, i)));
		OFFSET += 8;
       	// Only the high 16 bits of the version field are converted.
       	setShortInArray(getBytes(), OFFSET, EndianOrder.flipBigEndianToNative16(getShortFromArray(bytes, OFFSET)));
    }    

    /**
     * Writes exactly kNativeSize bytes with each field swapped to big-endian. readObject depends
     * on this order and field layout.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
         byte[] temp = new byte[kNativeSize];
         int OFFSET = 0;
        	for (int i = OFFSET; i < OFFSET + 8; i += 2)
        		setShortInArray(temp, i, EndianOrder.flipNativeToBigEndian16(getShortFromArray(getBytes(), i)));
		OFFSET += 8;
	        for (int i = OFFSET; i < OFFSET + 8; i += 4)
	        	setIntInArray(temp, i, EndianOrder.flipNativeToBigEndian32(getIntFromArray(getBytes(), i)));
		OFFSET += 8;
       	setShortInArray(temp, OFFSET, EndianOrder.flipNativeToBigEndian16(getShortFromArray(getBytes(), OFFSET)));
        out.write(temp);
    }

    /** 
     * Get the bounding rectangle of the picture.
     */
    public QDRect getSrcRect() {
        byte[] sr = new byte[8];
        getBytesAt(0, 8, sr, 0);
        return QDRect.fromArray(sr, 8);
    }
    
		
    /** 
     * Get the horizontal resolution in dpi.
     */
	public float getHRes() {
        return QTUtils.Fix2X(getIntAt(8));
    }

    /** 
     * Get the vertical resolution in dpi.
     */
    public float getVRes() {
        return QTUtils.Fix2X(getIntAt(12));
    }

    private void _setSrcRect(QDRect r) {
        setBytesAt(0, 8, r.getBytes(), 0);
    }
    
	private void _setHRes(float hRes) {
        setIntAt(8, QTUtils.X2Fix(hRes));
    }
     
    private void _setVRes(float vRes) {
        setIntAt(12, QTUtils.X2Fix(vRes));
    }
	
	private static native int getIntFromArray(byte[] inArray, int offset);    
	private static native void setIntInArray(byte[] rgn, int loc, int val);    
	private static native void setShortInArray(byte[] rgn, int loc,	short val);    
	private static native short getShortFromArray(byte[] rgn, int offset);    

	/**
	 *  Make a clone of this object
	 */
	public Object clone() { 
		// The clone is built from this object's byte array.
		return new OpenCPicParams(bytes); 
	}
    
    public String toString() {
    	return getClass().getName() + "[" +
    			"Bounds="+getSrcRect()+"]";
    }

}
