/*
 * Extends the 60-byte camera record with four floats giving the orthographic bounds: left at byte
 * 60, top at 64, right at 68 and bottom at 72. It reuses the base class's placement, range and
 * viewport accessors and its serialization, which accepts this 76-byte size. Loading the class
 * throws on Mac OS X and otherwise links its native int accessors through
 * OrthographicCameraDataLinker.
 */
package quicktime.qd3d.camera;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;

public final class OrthographicCameraData extends CameraData
                                    implements PrimitivesLib
{
	static Class orthographicCameraDataClass;

	// result of linking the native methods
	static Object linkage;
	
/**
 * On Mac OS X the exception stops initialisation before this class's natives are linked.
 */
static
{
if (QTSession.isCurrentOS(QTSession.kMacOSX))
		throw new QTRuntimeException("Unsupported OS");
	
{
	OrthographicCameraDataLinker linker = new OrthographicCameraDataLinker();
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
	 * The native size of an orthographic camera data structure.
	 */
	public static final int kNativeSize = CameraData.kNativeSize + 16;



		
	public OrthographicCameraData()
		{
			super (kNativeSize);
		}

		public OrthographicCameraData(CameraData data, float left, float top, float right, float bottom)
		{
			// Allocates 76 bytes, copies the 60 shared bytes from the given camera, then writes
			// the four bounds after them.
			this();
			setCameraBytes(data);
			setLeft(left);
			setTop(top);
			setRight(right);
			setBottom(bottom);
		}

		/**
		 * Used by clone().
		 */
		private OrthographicCameraData(byte[] data)
		{
			super(data);
		}

	
	public float getLeft()
		{
			// Bounds start at byte 60, right after the base record.
			return getFloatAt(60);
		}

		public float getTop()
		{
			return getFloatAt(64);
		}

		public float getRight()
		{
			return getFloatAt(68);
		}

		public float getBottom()
		{
			return getFloatAt(72);
		}

		public void setLeft(float left)
		{
			setFloatAt(60, left);
		}

		public void setTop(float top)
		{
			setFloatAt(64, top);
		}

		public void setRight(float right)
		{
			setFloatAt(68, right);
		}

		public void setBottom(float bottom)
		{
			setFloatAt(72, bottom);
		}

		public Object clone()
		{
			return new OrthographicCameraData(bytes);
		}
		
 private static native int getIntFromArray (byte[] array, int index);
 private static native void setIntInArray (byte[] array, int index, int value);

}
