package quicktime.std.image;

import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
 * One entry of a CodecNameList: the codec component, its type and its name. It reads the list's
 * memory, which the list owns.
 */
public final class CodecName extends QTPointerRef
{
	/**
	 * Codec (4 bytes), type (4), type name (a 32-byte Pascal string) and the name handle (4).
	 */
	public static final int kNativeSize = 44;

	CodecName(int ptr, CodecNameList owner)
	{
		super(ptr, kNativeSize, owner);
	}

	/**
	 * Returns the codec type, an OSType.
	 */
	public int getCType()
	{
		return getIntAt(4);
	}

	/**
	 * Returns the name of the codec type.
	 */
	public String getTypeName()
	{
		byte[] name = new byte[32];
		copyToArray(8, name, 0, 32);
		return QTUtils.PString2String(name, 0);
	}
}
