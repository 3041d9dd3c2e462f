/*
 * Extends the 60-byte camera record with two floats: field of view at byte 60 and aspect ratio at
 * byte 64. It reuses the base class's camera accessors and serialization, and loading it throws on
 * Mac OS X.
 */
package quicktime.qd3d.camera;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;

public final class ViewAngleAspectCameraData extends CameraData
                                    implements PrimitivesLib
{
	static
	{
		if(QTSession.isCurrentOS(QTSession.kMacOSX))
				throw new QTRuntimeException("Unsupported OS");
	}
	/**
	 * The native size of a view angle aspect camera data structure.
	 */
	public static final int kNativeSize = CameraData.kNativeSize + 8;

	

		public ViewAngleAspectCameraData()
		{
			super(kNativeSize);
		}

		public ViewAngleAspectCameraData(CameraData data, float fov, float aspectRatio)
		{
			// Allocates 68 bytes, copies the 60 shared bytes from the given camera, then writes
			// field of view and aspect ratio.
			this();
			setCameraBytes(data);
			setFov(fov);
			setAspectRatio(aspectRatio);
		}

		private ViewAngleAspectCameraData(byte[] data)
		{
			super(data);
		}

	
	public float getFov()
		{
			return getFloatAt(60);
		}

		/**
		 * Despite the name, it takes no argument and returns the float stored at byte 64.
		 */
		public float setAspectRatio()
		{
			return getFloatAt(64);
		}

		public void setFov(float fov)
		{
			setFloatAt(60, fov);
		}

		public void setAspectRatio(float aspectRatio)
		{
			setFloatAt(64, aspectRatio);
		}

			public Object clone()
		{
			return new ViewAngleAspectCameraData(bytes);
		}
		
 private static native int getIntFromArray (byte[] array, int index);
 private static native void setIntInArray (byte[] array, int index, int value);

}
