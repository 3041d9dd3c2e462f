/*
 * Wraps the native codec name list returned by GetCodecNameList for the given flags. The list is a
 * two-byte entry count followed by 44-byte entries, and getNth addresses each entry as a
 * CodecName.
 */
package quicktime.std.image;

import quicktime.QTException;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTPointerRef;
import quicktime.jdirect.QTNative;

public final class CodecNameList extends QTPointerRef implements QuickTimeLib {

	public static final int kNativeSize = 6;

    public CodecNameList(int flags) throws QTException {
        super(allocate((short)flags),kNativeSize,null);
    }

    /**
     * This is static so the native pointer exists before the superclass constructor runs, and the
     * pointer comes back through a one-element array.
     */
    private static int allocate(short flags) throws StdQTException {
        int rv[] = new int[]{0};
        StdQTException.checkError(GetCodecNameList(rv,flags));
        return rv[0];
    }
    // Public Methods
    public CodecName getNth(int index) throws StdQTException {
        // An index at or beyond the count throws before any address is computed.
        if (index >= getCount())
            throw new StdQTException("CodecName.getNth");

		// skip the 2-byte count; each entry takes 44 bytes
		int idx = _ID()+2+index*44;
        return new CodecName(idx,this);
    }

    public int getCount() {
        return getShortAt(0);
    }

	static Object linkage;
	static {
        new PrivelegedAction().establish();
	}

    // Native Methods
    private static native short GetCodecNameList(int [] h, short flags);

    static class PrivelegedAction
    {

        void establish()
        {
            CodecNameList.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    return QTNative.linkNativeMethods(CodecNameList.class);
                }
            });
        }
    }
}
