/*
 * Holds the fixed 60-byte camera record in a QTByteObject and reads and writes the placement,
 * range and viewport records as slices copied in and out of it. The placement takes bytes 0 to 35,
 * the range 36 to 43 and the viewport 44 to 59, which subclasses extend with their own fields past
 * byte 60. Loading the class throws on Mac OS X and otherwise links the native int accessors
 * through CameraDataLinker. Serialization writes the byte count and then the bytes converted to
 * big-endian four at a time, and reading reverses this.
 */
package quicktime.qd3d.camera;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

public class CameraData extends QTByteObject
	implements PrimitivesLib, Cloneable
{

	/**
	 * Filled in by CameraDataLinker the first time it runs and reused afterwards.
	 */
	static Class cameraDataClass;

	// result of linking the native methods
	static Object linkage;

	private static final long serialVersionUID = 8266295306447856273L;
	
/**
 * The OS check runs first, so on Mac OS X the class fails to initialise and the natives are never
 * linked.
 */
static
{ 
if (QTSession.isCurrentOS(QTSession.kMacOSX))
		throw new QTRuntimeException("Unsupported OS"); 
{
	CameraDataLinker linker = new CameraDataLinker();
	linker.establish();
}
}


/**
 * Turns a checked ClassNotFoundException into a NoClassDefFoundError so the linker's privileged
 * action can call it without a throws clause.
 */
static Class classForName(String className)
{
	try
	{
		return Class.forName(className);
	}
	catch (java.lang.ClassNotFoundException e)
	{
		throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
}

	/** 
	 * Returns the endian information about the data.
	 */
	public static final EndianDescriptor getEndianDescriptor() { return EndianDescriptor.flipAll32; }

	/**
	 * The native size of a camera data structure.
	 */
	public static final int kNativeSize = 60;



    public CameraData ()
    {
        // Sized for the base record only; subclasses pass their larger sizes through the int
        // constructor.
        this (kNativeSize);
    }

   
    public CameraData (CameraPlacement cameraPlacement, CameraRange cameraRange, CameraViewPort viewPort)
    {
		// The buffer has to exist before the three setters copy their slices into it.
		this();
		setPlacement(cameraPlacement);
		setRange(cameraRange);
		setViewPort(viewPort);
	}

	CameraData (byte[] data)
    	{
        super (data);
    	}

	CameraData (int size)
	    {
        super (size);
    	}

    private static native int getIntFromArray (byte[] array, int index);

    private static native void setIntInArray (byte[] array, int index, int value);


	
	/**
	 * Accepts sizes from 60 up to the larger subclass size, 76 for the orthographic record, so a
	 * subclass can be read back with its extra fields.
	 */
	private void readObject(ObjectInputStream iStream)

		throws IOException
	{

		int size = iStream.readInt();
		int maxSize = Math.max(OrthographicCameraData.kNativeSize, ViewAngleAspectCameraData.kNativeSize);
		if (size < kNativeSize || size > maxSize)
			throw new InvalidObjectException("Invalid camera data size: " + size);

		// The stream holds big-endian data, so the array is filled first and then converted in
		// place.
		bytes = new byte[size];
		iStream.readFully(bytes);

		// All bytes, including any subclass fields past 60, are converted from big-endian, four at
		// a time.
		for (int i = 0; i < size; i += 4)
		{
			int value = getIntFromArray(bytes, i);
			value = EndianOrder.flipBigEndianToNative32(value);
			setIntInArray(getBytes(), i, value);
		}
	}

	private void writeObject(ObjectOutputStream oStream)

		throws IOException
	{
		// The swapped values go into this copy, so the live bytes stay in native order.
		byte[] data = getBytes().clone();

		int size = getSize();
		oStream.writeInt(size);

		for (int i = 0; i < size; i += 4)
		{
			int value = getIntFromArray(getBytes(), i);
			value = EndianOrder.flipNativeToBigEndian32(value);
			setIntInArray(data, i, value);
		}
		oStream.write(data);
	}

	public final CameraPlacement getPlacement()
	{
		CameraPlacement placement = new CameraPlacement();
		System.arraycopy(getBytes(), 0, placement.getBytes(), 0, CameraPlacement.kNativeSize);
		return placement;
	}

	public final void setPlacement(CameraPlacement placement)
	{
		System.arraycopy(placement.getBytes(), 0, getBytes(), 0, CameraPlacement.kNativeSize);
	}

	public final CameraRange getRange()
	{
		CameraRange range = new CameraRange();
		// Range begins at byte 36, directly after the 36-byte placement.
		System.arraycopy(getBytes(), 36, range.getBytes(), 0, CameraRange.kNativeSize);
		return range;
	}

	public final void setRange(CameraRange range)
	{
		System.arraycopy(range.getBytes(), 0, getBytes(), 36, CameraRange.kNativeSize);
	}

	public final CameraViewPort getViewPort()
	{
		CameraViewPort viewport = new CameraViewPort();
		// Viewport begins at 36 + 8 = 44 and ends at byte 59, the last byte of the 60-byte record.
		System.arraycopy(getBytes(), 36+CameraRange.kNativeSize, viewport.getBytes(), 0, CameraViewPort.kNativeSize);
		return viewport;
	}

	public final void setViewPort(CameraViewPort viewport)
	{
		System.arraycopy(viewport.getBytes(), 0, getBytes(), 36+CameraRange.kNativeSize, CameraViewPort.kNativeSize);
	}

	final void setCameraBytes(CameraData data)
	{
		// Copies only the first 60 bytes, so subclass fields past that point in this object are
		// left as they are.
		System.arraycopy(data.getBytes(), 0, getBytes(), 0, kNativeSize);
	}

	public Object clone()
	{
		// Always builds a base CameraData from this object's array; each subclass overrides this
		// to keep its own type.
		return new CameraData(bytes);
	}

	public String toString()
	{
		return super.getClass().getName();
	}
}
