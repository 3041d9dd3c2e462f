/*
 * Holds a 36-byte camera placement: camera location at bytes 0 to 11, point of interest at 12 to
 * 23 and up vector at 24 to 35, each as three 4-byte floats. Setters write single floats at fixed
 * offsets, while the two point getters copy raw bytes into a new Point3D and the up vector is
 * rebuilt from three floats. Loading the class throws on Mac OS X and otherwise links the native
 * int accessors through CameraPlacementLinker. Serialization writes the 36 bytes as big-endian
 * ints and reading converts them back to native order.
 */
package quicktime.qd3d.camera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.qd3d.math.Point3D;
import quicktime.qd3d.math.Vector3D;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

public final class CameraPlacement extends QTByteObject
		implements PrimitivesLib
{

	static Class cameraPlacementClass;

	// result of linking the native methods
	static Object linkage;

	private static final long serialVersionUID = -2481353228250322010L;
	
/**
 * On Mac OS X the exception stops initialisation before the native methods are linked.
 */
static
{
if (QTSession.isCurrentOS(QTSession.kMacOSX))
		throw new QTRuntimeException("Unsupported OS");
	
{
	CameraPlacementLinker linker = new CameraPlacementLinker();
	linker.establish();
}
}

/**
 * Wraps the checked lookup exception in an error so the linker's privileged action can call it.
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
	 * The native size of a camera placement structure.
	 */
	public static final int kNativeSize = 36;



		public CameraPlacement()
		{
			super(kNativeSize);
		}

		/**
		 * Fills in a new 36-byte buffer; the setters write location, then interest, then up
		 * vector, at offsets 0, 12 and 24.
		 */
		public CameraPlacement(Point3D cameraLocation, Point3D pointOfInterest, Vector3D upVector)
		{
			this();
			setCameraLocation(cameraLocation);
			setPointOfInterest(pointOfInterest);
			setUpVector(upVector);
		}

		private CameraPlacement(byte[] data)
		{
			super(data);
		}

		private static native int getIntFromArray(byte[] array, int index);
		private static native void setIntInArray(byte[] array, int index, int value);
	

	/**
	 * Reads a fixed 36 bytes with no size prefix, matching what writeObject emits.
	 */
	private void readObject(ObjectInputStream iStream)

		throws IOException
	{
		bytes = new byte[kNativeSize];
		byte[] buffer = new byte[kNativeSize];

		iStream.read(buffer);

		// Nine steps of 4 bytes convert the nine floats from big-endian to native order.
		for (int i = 0; i < kNativeSize; i += 4)
		{
			int value = getIntFromArray(buffer, i);
			value = EndianOrder.flipBigEndianToNative32(value);
			setIntInArray(getBytes(), i, value);
		}
	}

	private void writeObject(ObjectOutputStream oStream)

		throws IOException
	{

		// A separate array keeps the live bytes in native order while the stream gets big-endian
		// values.
		byte[] data = new byte[kNativeSize];

		for (int i = 0; i < kNativeSize; i += 4)
		{
			int value = getIntFromArray(getBytes(), i);
			value = EndianOrder.flipNativeToBigEndian32(value);
			setIntInArray(data, i, value);
		}

		oStream.write(data);
	}


		public Point3D getCameraLocation()
		{
			Point3D location = new Point3D();
			// The length copied is the size of the new Point3D's own buffer, starting at offset 0
			// for the location.
			System.arraycopy(getBytes(), 0, location.getBytes(), 0, location.getBytes().length);
			return location;
		}

		public Point3D getPointOfInterest()
		{
			Point3D poi = new Point3D();
			// The point of interest starts at byte 12, after the three location floats.
			System.arraycopy(getBytes(), 12, poi.getBytes(), 0, poi.getBytes().length);
			return poi;
		}

		public Vector3D getUpVector()
		{
			// The up vector occupies the last three floats, bytes 24, 28 and 32.
			return new Vector3D(getFloatAt(24), getFloatAt(28), getFloatAt(32));
		}

		public void setCameraLocation(Point3D loc)
		{
			setFloatAt(0, loc.getX());
			setFloatAt(4, loc.getY());
			setFloatAt(8, loc.getZ());
		}

		public void setPointOfInterest(Point3D poi)
		{
			setFloatAt(12, poi.getX());
			setFloatAt(16, poi.getY());
			setFloatAt(20, poi.getZ());
		}

		public void setUpVector(Vector3D vec)
		{
			setFloatAt(24, vec.getX());
			setFloatAt(28, vec.getY());
			setFloatAt(32, vec.getZ());
		}

		public Object clone()
		{
			return new CameraPlacement(bytes);
		}

		public String toString()
		{
			// Adds the three decoded parts to the superclass string.
			return super.toString()+"[location="+getCameraLocation()+",interest="+getPointOfInterest()+",upVector="+getUpVector()+"]";
		}

}
