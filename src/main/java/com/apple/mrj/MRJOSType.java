package com.apple.mrj;

/**
 * A Macintosh OSType: four characters packed into an int, first character in the high byte.
 */
public class MRJOSType {
	public static final MRJOSType kTypeTEXT = new MRJOSType(0x54455854);	// 'TEXT'
	public static final MRJOSType kTypeStyl = new MRJOSType(0x7374796c);	// 'styl'
	public static final MRJOSType kTypeUtxt = new MRJOSType(0x75747874);	// 'utxt'
	public static final MRJOSType kTypeUstl = new MRJOSType(0x7573746c);	// 'ustl'
	public static final MRJOSType kTypePICT = new MRJOSType(0x50494354);	// 'PICT'
	public static final MRJOSType kTypeGIFF = new MRJOSType(0x47494666);	// 'GIFf'
	public static final MRJOSType kTypeJPEG = new MRJOSType(0x4a504547);	// 'JPEG'
	public static final MRJOSType kTypeURL  = new MRJOSType(0x75726c20);	// 'url '
	public static final MRJOSType kTypeMoov = new MRJOSType(0x6d6f6f76);	// 'moov'
	public static final MRJOSType kTypeJser = new MRJOSType(0x6a736572);	// 'jser'
	public static final MRJOSType kTypeHFS  = new MRJOSType(0x68667320);	// 'hfs '

	private final int fType;

	public MRJOSType(int type) {
		fType = type;
	}

	public int toInt() {
		return fType;
	}

	public boolean equals(Object o) {
		return o instanceof MRJOSType && ((MRJOSType) o).fType == fType;
	}

	public int hashCode() {
		return fType;
	}

	/** The four characters, e.g. TEXT. */
	public String toString() {
		char[] c = new char[4];
		for (int i = 0; i < 4; i++)
			c[i] = (char) ((fType >> (24 - 8 * i)) & 255);
		return new String(c);
	}
}
