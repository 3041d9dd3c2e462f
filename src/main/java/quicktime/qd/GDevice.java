package quicktime.qd;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;

/**
 * A GDevice represents a connected monitor.
 *
 * GDevice allows you to query information about the attached
 * monitors.  This can be useful in determining monitor types
 * and capabilities.
 */
public final class GDevice extends QTHandleRef implements QuickTimeLib { 

	// lazy native linkage
	static Class gDeviceClass;
	static Object linkage;

	static {
		new GDeviceLinkage().establish();
	}
	    
	static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		}


	/** 
	 * Get a GDevice structure that represents the device used
	 * by the QuickTime sequence grabber.
	 *
	 * @param sg The sequence grabber used to get needed information
	 */
	public static GDevice fromSequenceGrabber(SequenceGrabber sg) throws StdQTException {
		int[] pixdepth = new int[1];
		int[] device = new int[1];
        // Only the device handle is kept; the pixel depth output is discarded.
        int err = SGGetGWorld(QTObject.ID(sg), pixdepth, device);
        StdQTException.checkError(err);
		return new GDevice(device[0]);
	}

	private static final int singleDevicesBit	= 0;
	private static final int dontMatchSeedsBit	= 1;
	private static final int allDevicesBit      = 2;

	private GDevice(int addr) { 
		// Every GDevice wraps its handle with isOwner false and a fresh owner object.
		super(addr, new Object(), false);
	}

	/**
	 * Get a handle to the current device.
	 */
	public static GDevice get() {
		return new GDevice(GetGDevice()); 
	}

	/**
	 * Get a handle to the first monitor in the list of monitors.
	 */
	public static GDevice getList() {
		return new GDevice(GetDeviceList()); 
	}

	/**
	 * Get a handle to the main monitor in the list of monitors.
	 */
	public static GDevice getMain() {
		return new GDevice(GetMainDevice()); 
	}

	/** 
	 * Find the monitor that contains most of the given
	 * area of the screen.
	 *
	 *@param r The screen area to look for
	 */
	public static GDevice getMax(QDRect r) {
		return new GDevice(GetMaxDevice(  r.getRect()  )); 
	}

	
	/** 
	 * Initialize a monitor.
	 *
	 * @param pixelDepth What pixel depth the monitor will display in.
	 */
	public void init(int pixelDepth, int color) {
        // pixelDepth is narrowed to short, so values outside that range wrap.
        InitGDevice((short) pixelDepth, color, _ID());
	}


	/** 
	 * Set a device attribute.
	 * @param attrib The attribue to set
	 * @param value True if the attribute should be turned
	 * on, false if the attribute should be turned off.
	 */
	public void setAttribute(int attrib, boolean value) {
		// attrib is narrowed to short, and the flag is passed as byte 1 or 0.
		SetDeviceAttribute(_ID(), (short) attrib, value ? (byte) 1 : (byte) 0);
	}


	/** 
	 * Set the monitor.
	 */
	public void set() {
		SetGDevice(_ID());
	}


	/** 
	 * Get the next monitor in the list.
	 * @return The next monitor in line, null if it was the last monitor.
	 */
	public GDevice getNext() {
		int hnd = GetNextDevice(_ID());
		
		// A zero handle marks the end of the device list.
		if (hnd == 0)
			return null;
			
		return new GDevice(hnd);
	}


	/** 
	 * Test a device attribute.
	 * @param attrib The attribue to test.
	 */
	public boolean testAttribute(int attrib) {
		// Any nonzero native result counts as the attribute being set.
		return TestDeviceAttribute(_ID(), (short) attrib) != 0;
	}


	/** 
	 * Get information on the pixels of the monitor.
	 */
	public PixMap getPixMap() {
		return PixMap.fromGDevice(this);
	}


	/** 
	 * Get the position of the device on the desktop
	 */
	public QDRect getBounds() {
		byte[] nbytes = new byte[0x8];
		// The device rectangle is 8 bytes starting at offset 0x22 of the device record.
		getBytesAt(0x22, 0x8, nbytes, 0);
		return QDRect.fromArray(nbytes, 8);
	}

	/** 
	 * Check to see if support scaling at a specified scale factor.
	 * 
	 * @param what Type of scaling options.
	 * @param scale The scale factor in issue.
	 */
	public float hasScale(int what, float scale) throws StdQTException {
        // The scale goes in and comes back through the same slot as a 16.16 fixed value, so 2.0 is
        // passed as 0x00020000.
        int[] in = new int[] { QTUtils.X2Fix(scale)};
        int e = GDHasScale(_ID(), (short) what, in);
        StdQTException.checkError(e);
		return QTUtils.Fix2X(in[0]);
	}


	/** 
	 * Gets the monitor's scale factor.
	 */
	public float getScale() throws StdQTException {
        int[] scale = new int[] { 0 };
        short[] flags = new short[] { 0 };

        // getScale and getFlags make the same native call, and each keeps only one of its two
        // outputs.
        int e = GDGetScale(_ID(), scale, flags);
        StdQTException.checkError(e);
		return QTUtils.Fix2X(scale[0]);
	}


	/**
	 * Get monitor options settings
	 * @return The monitor setting options
	 */
	public int getFlags() throws StdQTException {
        int[] scale = new int[] { 0 };
        short[] flags = new short[] { 0 };

        int e = GDGetScale(_ID(), scale, flags);
        StdQTException.checkError(e);
		return flags[0];
	}


	/** 
	 * Set the scale factor and the flags.
	 * @param scale The new scale factor.
	 * @param flags The new monitor options.
	 */
	public void setScale(int scale, int flags) throws StdQTException {
        // The int scale is converted to fixed, so 2 becomes 0x00020000; flags are narrowed to
        // short.
        int e = GDSetScale(_ID(), QTUtils.X2Fix(scale), (short)flags);
        StdQTException.checkError(e);
	}


	private static native int GetGDevice();
	private static native void InitGDevice(short pixelDepth, int color, int gdh);
	private static native void SetDeviceAttribute(int gdh, short attribute, byte value);
	private static native void SetGDevice(int gdh);
	private static native int GetNextDevice(int hnd);
	private static native int TestDeviceAttribute(int gdh, short attribute);
	private static native int SGGetGWorld(int id_sg, int[] pixdepth, int[] device);  
	private static native int GetDeviceList();           
	private static native int GetMainDevice();           
	private static native int GetMaxDevice(byte[] bounds);           
	private static native short  GDGetScale(int gdh, int[] scale, short[] flags); 
	private static native short  GDHasScale(int gdh, short depth, int[] scale); 
	private static native short  GDSetScale(int gdh, int scale, short flags); 
}
