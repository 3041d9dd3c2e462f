/*
 * Holds an 8-byte camera range made of two floats: hither at byte 0 and yon at byte 4. Loading the
 * class throws on Mac OS X. Serialization uses the EndianOrder helpers with the flipAll32
 * descriptor to convert the two floats between native and big-endian order.
 */
package quicktime.qd3d.camera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

public final class CameraRange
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
	 * The native size of a camera range structure.
	 */
	public static final int kNativeSize = 8;

	static final long serialVersionUID = -4968315887114751172L;


		public CameraRange()
		{
			super(kNativeSize);
		}

		/**
		 * Hither is the first float and yon the second, matching offsets 0 and 4.
		 */
		public CameraRange(float hither, float yon)
		{
			this();
			setHither(hither);
			setYon(yon);
		}

		private CameraRange(byte[] data)
		{
			super(data);
		}

		
	/**
	 * Reads 8 bytes into a temporary range, converts it to native order, then copies it into this
	 * object's fresh array.
	 */
	private void readObject(ObjectInputStream iStream)

		throws IOException
	{
		bytes = new byte[kNativeSize];

		CameraRange buffer = new CameraRange();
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
		// The endian conversion is applied to the clone and the clone's bytes are written to the
		// stream.
		CameraRange copy = (CameraRange)clone();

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

		
		public float getHither()
		{
			return getFloatAt(0);
		}

		public float getYon()
		{
			return getFloatAt(4);
		}

		public void setHither(float hither)
		{
			setFloatAt(0, hither);
		}

		public void setYon(float yon)
		{
			setFloatAt(4, yon);
		}

		public Object clone()
		{
			return new CameraRange(getBytes());
		}

}
