package quicktime.std.sg;

import quicktime.util.QTByteObject;

/**
 * One entry of an SGDeviceList: the device's name, flags and reference constant.
 */
public final class SGDeviceName extends QTByteObject
{
	/**
	 * A 64-byte Pascal name followed by four 32-bit fields, the size of one list entry.
	 */
	public static final int kNativeSize = 80;

	public SGDeviceName()
	{
		super(kNativeSize);
	}
}
