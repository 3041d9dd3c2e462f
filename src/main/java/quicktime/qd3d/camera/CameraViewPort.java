/*
 * Holds a 16-byte camera viewport of four floats: origin x at byte 0, origin y at 4, width at 8
 * and height at 12. Loading the class throws on Mac OS X. Serialization converts the floats
 * between native and big-endian order with the EndianOrder helpers and the flipAll32 descriptor,
 * and the conversion is applied to a temporary object rather than to this one.
 */
package quicktime.qd3d.camera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

public final class CameraViewPort
		extends QTByteObject
		implements Cloneable
{
	static{
		if (QTSession.isCurrentOS(QTSession.kMacOSX))
				throw new QTRuntimeException("Unsupported OS"); 
	}
	/** 
	 * Returns the endian information about the data.
	 */
	public static final EndianDescriptor getEndianDescriptor() { return EndianDescriptor.flipAll32; }

	/**
	 * The native size of a camera viewport structure.
	 */
	public static final int kNativeSize = 16;

	static final long serialVersionUID = -480864256741555003L;


		public CameraViewPort()
		{
			super(kNativeSize);
		}

		/**
		 * The origin fills the first 8 bytes, and width and height follow at 8 and 12.
		 */
		public CameraViewPort(QDPoint origin, float width, float height)
		{
			this();
			setOrigin(origin);
			setWidth(width);
			setHeight(height);
		}

		/**
		 * Protected, unlike the byte-array constructors of the other camera records, so subclasses
		 * can also wrap an existing array.
		 */
		protected CameraViewPort(byte[] data)
		{
			super(data);
		}

		
	/**
	 * Reads 16 bytes into a temporary viewport, converts it, then copies it into this object's new
	 * array.
	 */
	private void readObject(ObjectInputStream iStream)

		throws IOException
	{
		bytes = new byte[kNativeSize];

		CameraViewPort buffer = new CameraViewPort();
		iStream.read(buffer.getBytes());
		try
		{
			EndianOrder.flipBigEndianToNative(buffer, 0, getEndianDescriptor());
		}
		catch (UtilException e)
		{
			e.printStackTrace();
		}

		System.arraycopy(buffer.getBytes(), 0, getBytes(), 0, bytes.length);
	}

	private void writeObject(ObjectOutputStream oStream)

		throws IOException
	{
		CameraViewPort copy = (CameraViewPort)clone();

		try
		{
			EndianOrder.flipNativeToBigEndian(copy, 0, getEndianDescriptor());
		}
		catch (UtilException e)
		{
			e.printStackTrace();
		}
		oStream.write(copy.getBytes());
	}

		
		/**
		 * Reads the origin through QDPoint.fromArray instead of the two float offsets that
		 * setOrigin writes.
		 */
		public QDPoint getOrigin()
		{
			return QDPoint.fromArray(getBytes(), -8);
		}

		public float getWidth()
		{
			return getFloatAt(8);
		}

		public float getHeight()
		{
			return getFloatAt(12);
		}

		public void setOrigin(QDPoint origin)
		{
			// The origin is stored as floats taken from getXF and getYF.
			setFloatAt(0, origin.getXF());
			setFloatAt(4, origin.getYF());
		}

		public void setWidth(float width)
		{
			setFloatAt(8, width);
		}

		public void setHeight(float height)
		{
			setFloatAt(12, height);
		}

		public Object clone()
		{
			return new CameraViewPort(bytes);
		}

		public String toString()
		{
			return getClass().getName();
		}

}
