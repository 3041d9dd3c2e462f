package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.image.CodecName;

/**
	A StringHandle is a fairly trivial class that extends QTHandleRef to add
	support for dealing with Strings.
<p>
Class StringHandle is useful to represent C and Pascal strings using the
Handles collection. All it does is that you can write 'real' String
values into it or convert its value into a 'real' String.
*/
public class StringHandle extends QTHandleRef implements QuickTimeLib {
	private static Object linkage;
	// binds this class's native methods when the class is loaded
	static {
		class PrivelegedAction {
			void establish() {
				// Linking runs inside doPrivileged, so it uses this class's permissions rather
				// than the caller's.
				linkage = AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						return QTNative.linkNativeMethods(StringHandle.class);
					}
				});
			}
		}
		new PrivelegedAction().establish();
	}
/**
* Describes the fact that a String format is a classic C String (that is,
* zero-terminated).
*/
	public static final int kCStringFormat = 1;
/**
* Describes the fact that a String format is a pascal-style String.
*/
	public static final int kPStringFormat = 2;
/**
* Returns a StringHandle from a CodecName object.
*/
	public static StringHandle fromCodecName(CodecName cn) {
		// The int at offset 40 of the codec name's memory is wrapped as the string's handle. The
		// codec name is kept as owner.
		int strH = getIntFromPointer(QTObject.ID(cn), 40);
		return new StringHandle(strH, cn, kPStringFormat);
	}
	private int strFormat;
	private static native int getIntFromPointer(int ptr, int offset);
/**
* Creates a new StringHandle of 'stringFormat' holding 'string'.
*/
	public StringHandle(String string, int stringFormat) throws QTException {
		// One extra byte holds the C terminator or the Pascal length byte. For example, "abc"
		// needs 4 bytes.
		super(string.length()+1, false);
		strFormat = stringFormat;
		if (strFormat == kCStringFormat) {
			setCStringAt(0, string.length(), string);
		} else if (strFormat == kPStringFormat) {
			// A Pascal length byte can count at most 255 characters. Longer strings, and any
			// format other than the two constants, throw error -50.
			if (string.length() > 255) throw new QTException(paramErr);
			setPStringAt(0, string.length(), string);
		} else throw new QTException(paramErr);
	}

	protected StringHandle(int handleRef, Object owner, int strF) {
		super(handleRef, owner, false);
		strFormat = strF;
	}
/**
* Returns the length of the string without its terminator.
*/
	public int getStringLength() {
		// One byte of the block is the terminator or length byte, so a 4-byte handle reports 3.
		return getSize()-1;
	}
/**
* Returns this StringHandle's format as a constant describing its format.
*/
	public int getFormat() {
		return strFormat;
	}
/**
* Returns this StringHandle's contents as a normal Java String.
*/
	public String toJavaString() throws UtilException {
		return strFormat == kCStringFormat ? getCStringAt(0) : getPStringAt(0);
	}
/**
* Sets this StringHandle's contents to hold 'str'.
*/
	public void fromJavaString(String str) throws UtilException {
		if (strFormat == kCStringFormat) {
			setCStringAt(0, getSize(), str);
		} else {
			// Pascal strings are limited to the smaller of the handle size and 255.
			setPStringAt(0, (255 > getSize()) ? getSize() : 255, str);
		}
	}

	public String toString() {
		String s;
		try {
			// toString never throws. If the contents cannot be read, it falls back to empty
			// brackets.
			s = getClass().getName() + "[" + toJavaString() + "]";
		} catch (UtilException ue) {
			s = getClass().getName() + "[]";
		}
		return s;
	}
}
