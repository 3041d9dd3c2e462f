/*
 * Static helpers that sit between Java code and the QuickTime native layer. They convert AWT
 * modifier and key codes, fixed-point and unsigned values, C and length-prefixed strings, and
 * four-character type codes, and they probe free memory and swap byte order. The static
 * initializer first links the native methods through NativeLinkEstablisher, which stores its
 * result via setLinkage, and only then sets isWin. endianFlip sorts source and destination into
 * one of four storage formats. It then walks them in 2, 4 or 8 byte units chosen by the
 * EndianDescriptor, handing each unit to flip16, flip32 or flip64, which read through a native
 * getter, swap the bytes in Java and write back through a native setter.
 */
package quicktime.util;

import java.util.Enumeration;

import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QuickTimeLib;

public final class QTUtils implements QuickTimeLib {

	static {
		// cachedClass, linkage and isWin are declared later without initializers. Static
		// initializers run in textual order, so giving any of them an initializer would overwrite
		// the value set here.
		new NativeLinkEstablisher().establish();
		isWin = !QTSession.isCurrentOS(QTSession.kMacOS)
				|| QTSession.isCurrentOS(QTSession.kMacOSX) ;
	}
	static Class cachedClass;
	private static Object linkage;

	static void setLinkage(Object link) {
		linkage = link;
	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so
	 * PrivilegedAction.run, which cannot declare checked exceptions, can call this directly.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	private QTUtils() {
	}

	
	/**
	 * Builds a mask of bit positions from the k...ModShiftMask fields. A zero input, or an OS
	 * other than the three tested, yields 0. On the Mac path each AWT flag sets its own bit, so
	 * SHIFT_MASK|META_MASK gives (1<<9)|(1<<8) = 768.
	 */
	public static int convertEventModifier(int javaModifier) {
		int qtModifier = 0;

		if (javaModifier != 0) {
			int shiftMask;
			int controlMask;
			int commandMask;
			int optionMask;

			if (QTSession.isCurrentOS(QTSession.kMacOS)
					|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
				shiftMask = kShiftModShiftMask;
				controlMask = kControlModShiftMask;
				commandMask = kCommandModShiftMask;
				optionMask = kOptionModShiftMask;

				if ((javaModifier & java.awt.Event.SHIFT_MASK) != 0)
					qtModifier |= (1 << shiftMask);
				if ((javaModifier & java.awt.Event.CTRL_MASK) != 0)
					qtModifier |= (1 << controlMask);
				if ((javaModifier & java.awt.Event.META_MASK) != 0)
					qtModifier |= (1 << commandMask);
				if ((javaModifier & java.awt.Event.ALT_MASK) != 0)
					qtModifier |= (1 << optionMask);
			} else if (QTSession.isCurrentOS(QTSession.kWin32)) {
				shiftMask = kShiftModShiftMask;
				controlMask = kControlModShiftMask;
				commandMask = kCommandModShiftMask;
				optionMask = kOptionModShiftMask;

				// ctrl maps to command, alt to control, both together to option
				if ((javaModifier & java.awt.Event.CTRL_MASK) != 0
						&& (javaModifier & java.awt.Event.ALT_MASK) != 0)
					qtModifier = (1 << optionMask);
				else if ((javaModifier & java.awt.Event.CTRL_MASK) != 0)
					qtModifier = (1 << commandMask);
				else if ((javaModifier & java.awt.Event.ALT_MASK) != 0)
					qtModifier = (1 << controlMask);
				if ((javaModifier & java.awt.Event.SHIFT_MASK) != 0)
					qtModifier |= (1 << shiftMask);
			}
		}
		return qtModifier;
	}

	/**
	 * Replaces the listed AWT virtual keys and '\n' with fixed codes and returns every other value
	 * unchanged, so ordinary character codes pass straight through.
	 */
	public static int convertKeyValue(int key) {
		switch (key) {
		case java.awt.event.KeyEvent.VK_HOME:
			key = 1;
			break;
		case java.awt.event.KeyEvent.VK_END:
			key = 4;
			break;
		case java.awt.event.KeyEvent.VK_PAGE_UP:
			key = 11;
			break;
		case java.awt.event.KeyEvent.VK_PAGE_DOWN:
			key = 12;
			break;
		case java.awt.event.KeyEvent.VK_UP:
			key = 30;
			break;
		case java.awt.event.KeyEvent.VK_DOWN:
			key = 31;
			break;
		case java.awt.event.KeyEvent.VK_LEFT:
			key = 28;
			break;
		case java.awt.event.KeyEvent.VK_RIGHT:
			key = 29;
			break;
		case '\n':
			key = 13;
			break;
		}
		return key;
	}

	/**
	 * Scales by 2^16, giving 16 fractional bits: 1.5f becomes 98304. The cast truncates toward
	 * zero, and values beyond int range clamp to Integer.MIN_VALUE or MAX_VALUE under Java's
	 * float-to-int rules.
	 */
	public static int X2Fix(float f) {
		return (int) (65536 * f);
	}

	public static float Fix2X(int f) {
		return (float) (f / 65536d);
	}

	/**
	 * Masks to the low 32 bits before narrowing, so values up to 65535.99 survive as a negative
	 * int. 40000f gives 2621440000, which UFix2X reads back as 40000.
	 */
	public static int X2UFix(float f) {
		return (int) ((long) (65536 * f) & 0xffffffffL);
	}

	/**
	 * Widening with 0xffffffffL treats the int as unsigned, so a negative bit pattern yields a
	 * large positive value rather than a negative one.
	 */
	public static float UFix2X(int f) {
		return (float) ((f & 0xffffffffL) / 65536d);
	}

	/**
	 * Scales by 2^30, leaving 30 fractional bits: 0.5f becomes 536870912. Only values from -2 up
	 * to just under 2 fit in an int.
	 */
	public static int X2Fract(float f) {
		return (int) ((1 << 30) * f);
	}

	public static float Fract2X(int f) {
		return (float) (f / (double) (1 << 30));
	}

	/**
	 * Uses 8 fractional bits: 1.5f becomes 384. A float narrows to int first and then to short, so
	 * results beyond the short range wrap.
	 */
	public static short X2ShortFix(float f) {
		return (short) (256 * f);
	}

	public static float ShortFix2X(short f) {
		return (float) (f / 256d);
	}

	/**
	 * Masking drops the sign extension: (byte)-1 becomes 255, and UShort2Int((short)-1) becomes
	 * 65535.
	 */
	public static int UByte2Int(byte b) {
		return (b & 0xff);
	}

	public static int UShort2Int(short s) {
		return (s & 0xffff);
	}

	public static long UInt2Long(int i) {
		return (i & 0xffffffffL);
	}

	/**
	 * Copies all bytes of the platform-default encoding, then appends one zero terminator.
	 */
	public static byte[] String2CString(String s) {
		byte[] bytes = s.getBytes();
		byte[] cStr = new byte[bytes.length + 1];
		System.arraycopy(bytes, 0, cStr, 0, bytes.length);
		cStr[bytes.length] = (byte) 0;
		return cStr;
	}

	/**
	 * The length byte is capped at maxLen and at 255, counted in encoded bytes on kMacOS and in
	 * chars elsewhere. With "hello" and maxLen 3 the result is {3,'h','e','l'}. A 300-character
	 * string with maxLen 400 gets length 255.
	 */
	public static byte[] String2PString(String s, int maxLen) {
		byte[] bytes = s.getBytes();
		int len = (QTSession.isCurrentOS(QTSession.kMacOS)) ? (bytes.length > maxLen ? (maxLen > 0xff ? 0xff
				: maxLen)
				: bytes.length)
				: (s.length() > maxLen ? (maxLen > 0xff ? 0xff : maxLen) : s
						.length());
		if (len > 0xff)
			len = 0xff;

		byte[] pStr = new byte[len + 1];

		pStr[0] = (byte) len;
		System.arraycopy(bytes, 0, pStr, 1, len);
		return pStr;
	}

	/**
	 * Scans from offset to the first zero byte or the array end, so an unterminated string takes
	 * every remaining byte. {'h','i',0,'x'} at offset 0 gives "hi". Decoding uses the platform
	 * default charset.
	 */
	public static String CString2String(byte[] b, int offset) {
		int j = offset;
		while ((j < b.length) && (b[j] != 0))
			j++;
		byte[] cStr = new byte[j - offset];
		System.arraycopy(b, offset, cStr, 0, cStr.length);
		return new String(cStr);
	}

	public static String PString2String(byte[] b, int offset) {
		// the length byte is unsigned
		int len = b[offset] & 0xff;
		// System.arraycopy throws IndexOutOfBoundsException if fewer than len bytes follow the
		// length byte.
		byte[] pStr = new byte[len];
		System.arraycopy(b, offset + 1, pStr, 0, len);
		return new String(pStr);
	}

	/**
	 * Pads short codes with spaces ("abc" becomes "abc ") and ignores any characters past the
	 * fourth.
	 */
	public static final int toOSType(String str) {
		while (str.length() < 4)
			str += " ";
		return toOSType(str.charAt(0), str.charAt(1), str.charAt(2), str
				.charAt(3));
	}

	/**
	 * Packs the chars big-endian, first char in the top byte: 'a','b','c','d' gives 0x61626364.
	 * Only chara is not masked to 8 bits.
	 */
	public static final int toOSType(char chara, char charb, char charc,
			char chard) {
		return ((chara) << 24) | (((charb) & 255) << 16)
				| (((charc) & 255) << 8) | ((chard) & 255);
	}

	/**
	 * Reverses toOSType by unpacking each byte, most significant first, into a char in the range 0
	 * to 255.
	 */
	public static String fromOSType(int ost) {
		char a = (char) ((ost & 0xff000000) >>> 24);
		char b = (char) ((ost & 0x00ff0000) >>> 16);
		char c = (char) ((ost & 0x0000ff00) >>> 8);
		char d = (char) (ost & 0x000000ff);
		return new String(new char[] { a, b, c, d });
	}

	/**
	 * Asks the runtime to collect three times, then runs pending finalizers. checkFreeMemory calls
	 * this before retrying an allocation.
	 */
	public static void reclaimMemory() {
		Runtime rt = Runtime.getRuntime();

		rt.gc();
		rt.gc();
		rt.gc();
		rt.runFinalization();
	}

	/**
	 * Only runs when isWin is false. It probes by allocating a 131072-byte handle and treats a
	 * zero handle as a failed allocation. It reclaims memory and retries once, and throws
	 * memFullErr if the retry also fails. A successful probe handle is disposed at once so the
	 * check holds no memory.
	 */
	public static void checkFreeMemory() throws UtilException {
		if (!isWin) {
			int mem = NewHandle(1024 * 128);

			if (mem == 0) {
				reclaimMemory();
				if ((mem = NewHandle(1024 * 128)) == 0) {
					throw new UtilException(memFullErr);
				}
			}
			DisposeHandle(mem);
		}
	}

	/**
	 * s is sign-extended when promoted to int, so the upper byte is masked with 0xff after the
	 * shift. (short)0xABCD gives 0xCDAB, and 0x1234 gives 0x3412.
	 */
	public static short endianFlip16(short s) {
		int leastMask = 0x000000ff;
		short least = (short) ((s << 8) & 0xff00);
		short most = (short) ((s >>> 8) & leastMask);
		return (short) (least | most);
	}

	/**
	 * Moves each byte to its mirrored position: 0x11223344 becomes 0x44332211.
	 */
	public static int endianFlip32(int i) {
		int a = i << 24 & 0xff000000;
		int b = i << 8 & 0x00ff0000;
		int c = i >>> 8 & 0x0000ff00;
		int d = i >>> 24 & 0x000000ff;

		return a | b | c | d;
	}

	/**
	 * Same scheme across eight bytes, each shifted by 56, 40, 24 or 8 bits and masked into place.
	 */
	public static long endianFlip64(long l) {
		long a = l << 56 & 0xff00000000000000L;
		long b = l << 40 & 0x00ff000000000000L;
		long c = l << 24 & 0x0000ff0000000000L;
		long d = l << 8 & 0x000000ff00000000L;
		long e = l >>> 8 & 0x00000000ff000000L;
		long f = l >>> 24 & 0x0000000000ff0000L;
		long g = l >>> 40 & 0x000000000000ff00L;
		long h = l >>> 56 & 0x00000000000000ffL;
		return a | b | c | d | e | f | g | h;
	}

	/**
	 * Flips in place by reusing src and offset as the destination. Each unit is read fully before
	 * it is written at the same index.
	 */
	public static void endianFlip(Object src, int offset,
			EndianDescriptor descriptor) throws UtilException {
		endianFlip(src, offset, src, offset, descriptor);
	}

	/**
	 * Each supported source type needs a destination of the same type. Handles become pointers,
	 * and QTByteObject and IntEncodedImage unwrap to their arrays, with sizes read before the
	 * unwrapping. A failure partway through leaves the units already processed flipped in dest.
	 */
	public static void endianFlip(Object src, int srcOffset, Object dest,
			int destOffset, EndianDescriptor descriptor) throws UtilException {
		int format = 0, srcLen = 0, destLen = 0;

		if (descriptor == null)
			throw new UtilException("EndianDescriptor is not specified");
		if (src instanceof QTPointerRef) {
			if (!(dest instanceof QTPointerRef))
				throw new UtilException("src and dest must be same Type");
			format = kIsPointer;
			srcLen = ((QTPointerRef) src).getSize();
			destLen = ((QTPointerRef) dest).getSize();
		} else if (src instanceof QTHandleRef) {
			if (!(dest instanceof QTHandleRef))
				throw new UtilException("src and dest must be same Type");
			format = kIsPointer;
			srcLen = ((QTHandleRef) src).getSize();
			destLen = ((QTHandleRef) dest).getSize();
			src = ((QTHandleRef) src).toQTPointer();
			dest = ((QTHandleRef) dest).toQTPointer();
		} else if (src instanceof QTByteObject) {
			if (!(dest instanceof QTByteObject))
				throw new UtilException("src and dest must be same Type");
			format = kIsByteArray;
			srcLen = ((QTByteObject) src).getSize();
			destLen = ((QTByteObject) dest).getSize();
			src = ((QTByteObject) src).getBytes();
			dest = ((QTByteObject) dest).getBytes();
		} else if (src instanceof byte[]) {
			if (!(dest instanceof byte[]))
				throw new UtilException("src and dest must be same Type");
			format = kIsByteArray;
			srcLen = ((byte[]) src).length;
			destLen = ((byte[]) dest).length;
		} else if (src instanceof int[]) {
			if (!(dest instanceof int[]))
				throw new UtilException("src and dest must be same Type");
			format = kIsIntArray;
			srcLen = ((int[]) src).length;
			destLen = ((int[]) dest).length;
		} else if (src instanceof IntEncodedImage) {
			if (!(dest instanceof IntEncodedImage))
				throw new UtilException("src and dest must be same Type");
			format = kIsIntArray;
			srcLen = ((IntEncodedImage) src).getInts().length;
			destLen = ((IntEncodedImage) dest).getInts().length;
			src = ((IntEncodedImage) src).getInts();
			dest = ((IntEncodedImage) dest).getInts();
		} else if (src instanceof float[]) {
			if (!(dest instanceof float[]))
				throw new UtilException("src and dest must be same Type");
			format = kIsFloatArray;
			srcLen = ((float[]) src).length;
			destLen = ((float[]) dest).length;
		}

		// format stays 0 when no branch matched, including a null src, since instanceof is false
		// for null.
		if (format == 0)
			throw new UtilException("unknown format");
		// Flags 1, 16 and 256 flip every 2, 4 or 8 byte unit from srcOffset to the end. Flag 0
		// flips only the fields in the descriptor's specs, 4096 leaves the data untouched, and any
		// other value throws.
		switch (descriptor.getFormatFlag()) {
		case 1:
			// The unit count is (srcLen - srcOffset) / 2, so a trailing odd byte is left alone.
			// The 32-bit case below with srcLen 10 and offset 1 flips units at 1 and 5 and skips
			// byte 9.
			for (int j = 0; j < (srcLen - srcOffset) / 2; j++) {
				int srcIndex = j * 2 + srcOffset;
				int destIndex = j * 2 + destOffset;

				// Only dest can fail here when destOffset exceeds srcOffset or dest is shorter
				// than src.
				if (srcIndex + 2 > srcLen || destIndex + 2 > destLen) {
					throw new UtilException(
							"Attempt to read or write beyond size");
				}
				flip16(src, srcIndex, dest, destIndex, format);
			}
			break;

		case 16:
			for (int j = 0; j < (srcLen - srcOffset) / 4; j++) {
				int srcIndex = j * 4 + srcOffset;
				int destIndex = j * 4 + destOffset;

				if (srcIndex + 4 > srcLen || destIndex + 4 > destLen) {
					throw new UtilException(
							"Attempt to read or write beyond size");
				}
				flip32(src, srcIndex, dest, destIndex, format);
			}
			break;

		case 256:
			for (int j = 0; j < (srcLen - srcOffset) / 8; j++) {
				int srcIndex = j * 8 + srcOffset;
				int destIndex = j * 8 + destOffset;

				if (srcIndex + 8 > srcLen || destIndex + 8 > destLen) {
					throw new UtilException(
							"Attempt to read or write beyond size");
				}
				flip64(src, srcIndex, dest, destIndex, format);
			}
			break;

		case 0:
			// flip only the fields described by the descriptor's specs
			Enumeration e = descriptor.flipSpecs();

			while (e.hasMoreElements()) {
				EndianFlipSpec spec = (EndianFlipSpec) e.nextElement();

				// A spec flips num units starting at srcOffset + spec.offset. sizeFlag 4, num 3
				// and offset 8 with srcOffset 0 flips at 8, 12 and 16. An unknown sizeFlag throws
				// after earlier specs have been applied.
				switch (spec.sizeFlag) {
				case 2:
					for (int j = 0; j < spec.num; j++) {
						int srcIndex = j * 2 + srcOffset + spec.offset;
						int destIndex = j * 2 + destOffset + spec.offset;

						if (srcIndex + 2 > srcLen || destIndex + 2 > destLen) {
							throw new UtilException(
									"Attempt to read or write beyond size");
						}
						flip16(src, srcIndex, dest, destIndex, format);
					}
					break;
				case 4:
					for (int j = 0; j < spec.num; j++) {
						int srcIndex = j * 4 + srcOffset + spec.offset;
						int destIndex = j * 4 + destOffset + spec.offset;

						if (srcIndex + 4 > srcLen || destIndex + 4 > destLen) {
							throw new UtilException(
									"Attempt to read or write beyond size");
						}
						flip32(src, srcIndex, dest, destIndex, format);
					}
					break;

				case 8:
					for (int j = 0; j < spec.num; j++) {
						int srcIndex = j * 8 + srcOffset + spec.offset;
						int destIndex = j * 8 + destOffset + spec.offset;

						if (srcIndex + 8 > srcLen || destIndex + 8 > destLen) {
							throw new UtilException(
									"Attempt to read or write beyond size");
						}
						flip64(src, srcIndex, dest, destIndex, format);
					}
					break;

				default:
					throw new UtilException("Unknown Endian Flip Spec value");
				}
			}
			break;
		case 4096:
			break;
		default:
			throw new UtilException("Unknown Format flag");
		}
	}



	/**
	 * Pointers are addressed through QTObject.ID. Arrays go to the native overload for their
	 * element type, and the swap itself happens in endianFlip16.
	 */
	private static void flip16(Object src, int srcIndex, Object dest,
			int destIndex, int format) throws UtilException {
		short val;

		switch (format) {
		case kIsPointer:
			val = endianFlip16(getShortFromPointer(QTObject
					.ID((QTPointerRef) src), srcIndex));
			setShortInPointer(QTObject.ID((QTPointerRef) dest), destIndex, val);
			break;
		case kIsByteArray:
			val = endianFlip16(getShortFromArray((byte[]) src, srcIndex));
			setShortInArray((byte[]) dest, destIndex, val);
			break;
		case kIsIntArray:
			val = endianFlip16(getShortFromArray((int[]) src, srcIndex));
			setShortInArray((int[]) dest, destIndex, val);
			break;
		case kIsFloatArray:
			val = endianFlip16(getShortFromArray((float[]) src, srcIndex));
			setShortInArray((float[]) dest, destIndex, val);
			break;
		default:
			throw new UtilException("Unknown Format");
		}
	}

	/**
	 * Same dispatch as flip16 for 4-byte units, swapped by endianFlip32.
	 */
	private static void flip32(Object src, int srcIndex, Object dest,
			int destIndex, int format) throws UtilException {
		int val;

		switch (format) {
		case kIsPointer:
			val = endianFlip32(getIntFromPointer(QTObject
					.ID((QTPointerRef) src), srcIndex));
			setIntInPointer(QTObject.ID((QTPointerRef) dest), destIndex, val);
			break;
		case kIsByteArray:
			val = endianFlip32(getIntFromArray((byte[]) src, srcIndex));
			setIntInArray((byte[]) dest, destIndex, val);
			break;
		case kIsIntArray:
			val = endianFlip32(getIntFromArray((int[]) src, srcIndex));
			setIntInArray((int[]) dest, destIndex, val);
			break;
		case kIsFloatArray:
			val = endianFlip32(getIntFromArray((float[]) src, srcIndex));
			setIntInArray((float[]) dest, destIndex, val);
			break;
		default:
			throw new UtilException("Unknown Format");
		}
	}

	/**
	 * Same dispatch as flip16 for 8-byte units, swapped by endianFlip64.
	 */
	private static void flip64(Object src, int srcIndex, Object dest,
			int destIndex, int format) throws UtilException {
		long val;

		switch (format) {
		case kIsPointer:
			val = endianFlip64(getLongFromPointer(QTObject
					.ID((QTPointerRef) src), srcIndex));
			setLongInPointer(QTObject.ID((QTPointerRef) dest), destIndex, val);
			break;
		case kIsByteArray:
			val = endianFlip64(getLongFromArray((byte[]) src, srcIndex));
			setLongInArray((byte[]) dest, destIndex, val);
			break;
		case kIsIntArray:
			val = endianFlip64(getLongFromArray((int[]) src, srcIndex));
			setLongInArray((int[]) dest, destIndex, val);
			break;
		case kIsFloatArray:
			val = endianFlip64(getLongFromArray((float[]) src, srcIndex));
			setLongInArray((float[]) dest, destIndex, val);
			break;
		default:
			throw new UtilException("Unknown Format");
		}
	}


	/**
	 * Throws when size*len + src_off exceeds src_len, when dest_off + size exceeds dest_len, or
	 * when either offset is negative. size 4, len 3, src_off 2 and src_len 13 throws, because 14 >
	 * 13.
	 */
	static void doBoundsChecks(int src_off, int src_len, int size,
			int len, int dest_off, int dest_len) {
		if (size * len + src_off > src_len || dest_off + size > dest_len
				|| src_off < 0 || dest_off < 0)
			throw new ArrayIndexOutOfBoundsException();
	}


	/**
	 * Native bindings linked by the static initializer. checkFreeMemory relies on NewHandle
	 * returning 0 when allocation fails.
	 */
	private static native int NewHandle(int size);

	private static native void DisposeHandle(int memID);

	private static native void BlockMove(int src, int dest, int size);

	private static native short getShortFromPointer(int memID, int offset);

	private static native int getIntFromPointer(int memID, int offset);

	private static native long getLongFromPointer(int memID, int offset);

	private static native short getShortFromArray(byte[] src, int offset);

	private static native short getShortFromArray(int[] src, int offset);

	private static native short getShortFromArray(float[] src, int offset);

	private static native int getIntFromArray(byte[] src, int offset);

	private static native int getIntFromArray(int[] src, int offset);

	private static native int getIntFromArray(float[] src, int offset);

	private static native long getLongFromArray(byte[] src, int offset);

	private static native long getLongFromArray(int[] src, int offset);

	private static native long getLongFromArray(float[] src, int offset);

	private static native void setShortInPointer(int memID, int offset,
			short value);

	private static native void setIntInPointer(int memID, int offset, int value);

	private static native void setLongInPointer(int memID, int offset,
			long value);

	private static native void setShortInArray(byte[] src, int offset, short value);

	private static native void setShortInArray(int[] src, int offset, short value);

	private static native void setShortInArray(float[] src, int offset,
			short value);

	private static native void setIntInArray(byte[] src, int offset, int value);

	private static native void setIntInArray(int[] src, int offset, int value);

	private static native void setIntInArray(float[] src, int offset, int value);

	private static native void setLongInArray(byte[] src, int offset, long value);

	private static native void setLongInArray(int[] src, int offset, long value);

	private static native void setLongInArray(float[] src, int offset,
			long value);
	
	/**
	 * Set once in the static initializer. It is false only when kMacOS is current and kMacOSX is
	 * not, which is the one case where checkFreeMemory probes.
	 */
	private static boolean isWin;
	/**
	 * Distinct bit values, so 0 can mean that no source type matched in endianFlip.
	 */
	private static final int kIsPointer = 1;
	private static final int kIsByteArray = 1 << 4;
	private static final int kIsIntArray = 1 << 8;
	private static final int kIsFloatArray = 1 << 12;

	/**
	 * Bit positions rather than masks; convertEventModifier shifts 1 by them, so shift contributes
	 * 1<<9 = 512.
	 */
	private static int kShiftModShiftMask = 9;
	private static int kControlModShiftMask = 12;
	private static int kCommandModShiftMask = 8;
	private static int kOptionModShiftMask = 11;

}
