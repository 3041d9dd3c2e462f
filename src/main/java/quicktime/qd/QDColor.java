package quicktime.qd;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * Color with 16-bit red, green and blue held in a 6-byte array in native byte order: red at 0,
 * green at 2, blue at 4. Alpha and the gradient ending percentage live in Java fields outside that
 * array, so getRGBColor never carries them.
 */
public final class QDColor extends QTByteObject implements QuickTimeLib,
		Cloneable {
	static final long serialVersionUID = -6088195721752787215L;

	private static final int kNativeSize = 6;

	public final static EndianDescriptor getEndianDescriptorRGBColor() {
		return EndianDescriptor.flipAll16;
	}

	public final static EndianDescriptor getEndianDescriptorARGBColor() {
		return EndianDescriptor.flipAll16;
	}

	private static EndianDescriptor ed;
	
	/**
	 * Built on first call and then reused. It has to match the layout getGradientColor produces:
	 * 16-bit alpha, red, green and blue in bytes 0-7, then a 32-bit ending percentage at byte 8.
	 */
	public final static synchronized EndianDescriptor getEndianDescriptorGradientColor() {
		if (ed == null) {
			ed = new EndianDescriptor(0);
			EndianFlipSpec s = new EndianFlipSpec(0, 2, 4);
			ed.addFlipSpec(s);
			EndianFlipSpec t = new EndianFlipSpec(8, 4, 1);
			ed.addFlipSpec(t);
		}
		return ed;
	}

	public final static EndianDescriptor getEndianDescriptorTQ3Color() {
		return EndianDescriptor.flipAll32;
	}
	public final static EndianDescriptor getEndianDescriptorTQ3ColorARGB() {
		return EndianDescriptor.flipAll32;
	}

	static Class qdColorClass = null;

	// Links the native methods of this class before any color is created
	static {
		// Runs the lookup and linking with this class's own permissions, so loading succeeds even
		// when the calling code lacks them.
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Class c;
				if (QDColor.qdColorClass == null) {
					c = loadClass("quicktime.qd.QDColor");
					qdColorClass = c;
				} else
					c = qdColorClass;
				return QTNative.linkNativeMethods(c);
			}
		});
	}

	/**
	 * Turns the checked exception into an error so it can escape the privileged action and the
	 * static initializer.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * fromArray also uses each code as the minimum length of the supplied array, e.g. kIsARGBColor
	 * needs at least 8 bytes; kIsGradientColor needs the 12 bytes getGradientColor produces.
	 */
	public static final int kIsRGBColor = 6;
	public static final int kIsARGBColor = 8;
	public static final int kIsTQ3ColorRGB = 12;
	public static final int kIsGradientColor = 14;
	public static final int kIsTQ3ColorARGB = 16;

	public static final int kMaximumValue = 65535; // built-in max chan value

	/**
	 * Must stay without an initializer: the static block above runs first and assigns it, and an
	 * initializer here would run afterwards and overwrite that value.
	 */
	private static Object linkage;

	/**
	 * Repeats the low byte in both halves, so 0xAB becomes 0xABAB and 0xFF becomes 0xFFFF
	 * (kMaximumValue). Bits above the low byte are ignored.
	 */
	public static int convert8to16(int color) {
		return (((color & 0xFF) << 8) | (color & 0xFF));
	}

	/**
	 * Keeps the high byte only: 0xABCD becomes 0xAB. Applied to a convert8to16 result it returns
	 * the original byte.
	 */
	public static int convert16to8(int color) {
		return (((color & 0xFF00) & ~0x00FF) >> 8);
	}

	public static QDColor fromArray(byte[] from, int format) {
		QDColor atemp;
		int len = from.length;
		if ((format == kIsGradientColor ? 12 : format) > len)
			throw new IllegalArgumentException(
					"Mismatch between flag and supplied colorBytes");
		switch (format) {
		case kIsRGBColor:
			atemp = new QDColor();
			System.arraycopy(from, 0, atemp.bytes, 0, 6);
			break;
		case kIsARGBColor:
			atemp = new QDColor();
			// Bytes 0-1 hold alpha, so RGB starts at byte 2.
			System.arraycopy(from, 2, atemp.bytes, 0, 6);
			atemp.setAlpha(QTUtils.UShort2Int(getShortFromArray(from, 0)));
			break;
		case kIsTQ3ColorRGB:
			float r, g, b;
			// TQ3 floats are 0-1 per channel; the float constructor clamps them and sets alpha to
			// kMaximumValue.
			r = getFloatFromArray(from, 0);
			g = getFloatFromArray(from, 4);
			b = getFloatFromArray(from, 8);
			atemp = new QDColor(r, g, b);
			break;
		case kIsGradientColor:
			atemp = new QDColor();
			System.arraycopy(from, 2, atemp.bytes, 0, 6);
			atemp.setAlpha(QTUtils.UShort2Int(getShortFromArray(from, 0)));
			atemp.endPercent = getIntFromArray(from, 8);
			break;
		case kIsTQ3ColorARGB:
			float a;
			a = getFloatFromArray(from, 0);
			r = getFloatFromArray(from, 4);
			g = getFloatFromArray(from, 8);
			b = getFloatFromArray(from, 12);
			atemp = new QDColor(r, g, b, a);
			break;
		default:
			throw new IllegalArgumentException("Unknown color format");
		}

		return atemp;
	}

	/**
	 * The top byte is alpha, and >>> keeps it unsigned. Example: 0x80FF0000 gives red 0xFFFF,
	 * green 0, blue 0, alpha 0x8080.
	 */
	public static QDColor fromARGBColor(int argb) {
		return new QDColor(convert8to16((0xFF0000 & argb) >> 16),
				convert8to16((0xFF00 & argb) >> 8), convert8to16(argb & 0xFF),
				convert8to16((~0xFFFFFF & argb) >>> 24));
	}

	/**
	 * Alpha stays 0 here, unlike the three-channel constructors, which set it to kMaximumValue.
	 */
	public QDColor() {
		super(kNativeSize);
	}

	/**
	 * 
	 * @param r
	 *            Red value in range: 0-kMaximumValue
	 * @param g
	 *            Green value in range: 0-kMaximumValue
	 * @param b
	 *            Blue value in range: 0-kMaximumValue
	 */
	public QDColor(int r, int g, int b) {
		this(r, g, b, kMaximumValue);
	}
	
	/**
	 * 
	 * @param r
	 *            Red value in range: 0-kMaximumValue
	 * @param g
	 *            Green value in range: 0-kMaximumValue
	 * @param b
	 *            Blue value in range: 0-kMaximumValue
	 * @param alpha
	 *            Alpha value in range: 0-kMaximumValue
	 */
	public QDColor(int r, int g, int b, int alpha) {
		// Values are not clamped; each setter keeps only the low 16 bits, so 65536 stores 0 and -1
		// stores 65535.
		this();
		setRed(r);
		setGreen(g);
		setBlue(b);
		setAlpha(alpha);
	}

	/**
	 * 
	 * @param r
	 *            Red value in range: 0-1
	 * @param g
	 *            Green value in range: 0-1
	 * @param b
	 *            Blue value in range: 0-1
	 */
	public QDColor(float r, float g, float b) {
		this(r, g, b, 1.0f);
	}
	
	/**
	 * 
	 * @param r
	 *            Red value in range: 0-1
	 * @param g
	 *            Green value in range: 0-1
	 * @param b
	 *            Blue value in range: 0-1
	 * @param alpha
	 *            Alpha value in range: 0-1
	 */
	public QDColor(float r, float g, float b, float alpha) {
		this();
		r = checkRange(r);
		g = checkRange(g);
		b = checkRange(b);
		alpha = checkRange(alpha);
		// Clamped first so results stay within 0-65535; adding 0.5 rounds, e.g. 0.5 gives 32767.5
		// + 0.5 = 32768.
		setRed((int) ((r * 65535) + 0.5f));
		setGreen((int) ((g * 65535) + 0.5f));
		setBlue((int) ((b * 65535) + 0.5f));
		setAlpha((int) ((alpha * 65535) + 0.5f));
	}

	/**
	 * For gradient start ending at the supplied endingPercentage
	 * 
	 * @param r
	 *            Red value in range: 0-1
	 * @param g
	 *            Green value in range: 0-1
	 * @param b
	 *            Blue value in range: 0-1
	 * @param endingPercentage
	 *            0-1 indicating the percentage of the total color range to
	 *            extend
	 */
	public QDColor(float r, float g, float b, float alpha, float endingPercentage) {
		this(r, g, b, alpha);
		setAlpha((int) ((checkRange(alpha) * 65535) + 0.5f));
		// Stored in Fixed form; getEndingPercentage converts it back to float.
		endPercent = QTUtils.X2Fix(endingPercentage);
	}

	/**
	 * Only the 8-bit RGB channels are widened; the alpha of c is ignored and the result is opaque.
	 */
	public QDColor(Color c) {
		this(convert8to16(c.getRed()), convert8to16(c.getGreen()), convert8to16(c.getBlue()));
	}

	/**
	 * Used by clone. Alpha is passed separately because it is not part of the byte array.
	 */
	private QDColor(byte[] bytes, int alpha) {
		super(bytes);
		this.alpha = alpha;
	}

	/**
	 * Clamps to 0-1. NaN fails both tests and passes through; the float constructor then stores 0
	 * for it, since casting NaN to int gives 0.
	 */
	private static float checkRange(float f) {
		if (f < 0.0f)
			f = 0f;
		else if (f > 1.0f)
			f = 1.0f;
		return f;
	}

	/**
	 * Transient because writeObject and readObject write and read it explicitly.
	 */
	private transient int endPercent; // Fixed: gradient ending percentage

	private transient int alpha; // Kept outside the native RGB bytes

	/**
	 * Stream layout: the three channels as big-endian shorts, then a 32-bit big-endian int. If
	 * that int is -1, two more ints follow with alpha and ending percentage; otherwise the int is
	 * the alpha and the ending percentage is 0.
	 */
	private void readObject(ObjectInputStream oin) throws IOException {
		bytes = new byte[kNativeSize];
		byte[] b = new byte[10];
		oin.readFully(b);
		for (int i = 0; i < kNativeSize; i += 2)
			setShortInArray(getBytes(), i, EndianOrder
					.flipBigEndianToNative16(getShortFromArray(b, i)));
		alpha = EndianOrder.flipBigEndianToNative32(getIntFromArray(b, 6));
		// -1 marks the extended form carrying alpha and ending percentage
		if (alpha == -1) {
			byte[] c = new byte[8];
			oin.readFully(c);
			alpha = (EndianOrder.flipBigEndianToNative32(getIntFromArray(c, 0)));
			endPercent = (EndianOrder.flipBigEndianToNative32(getIntFromArray(c,
					4)));
		} else {
			endPercent = 0;
		}
	}

	/**
	 * Always writes the 18-byte extended form: channels, the -1 marker, alpha, ending percentage.
	 * The marker needs no flipping since every byte of -1 is 0xFF.
	 */
	private void writeObject(ObjectOutputStream oout) throws IOException {
		byte[] diskData = new byte[18];
		for (int i = 0; i < kNativeSize; i += 2)
			setShortInArray(diskData, i, EndianOrder
					.flipNativeToBigEndian16(getShortFromArray(getBytes(), i)));
		setIntInArray(diskData, 6, -1);
		setIntInArray(diskData, 10, EndianOrder.flipNativeToBigEndian32(alpha));
		setIntInArray(diskData, 14, EndianOrder
				.flipNativeToBigEndian32(endPercent));
		oout.write(diskData);
	}

	/**
	 * Returns the internal array itself, so writes to it change this color.
	 */
	public byte[] getRGBColor() {
		return bytes;
	}

	/**
	 * 8 bytes: alpha at 0-1, then red, green and blue from byte 2.
	 */
	public byte[] getARGBColor() {
		byte[] ret = new byte[8];
		setShortInArray(ret, 0, (short) alpha);
		System.arraycopy(bytes, 0, ret, 2, 6);
		return ret;
	}

	/**
	 * 12 bytes: ARGB in bytes 0-7, Fixed ending percentage at 8, the layout
	 * getEndianDescriptorGradientColor describes.
	 */
	public byte[] getGradientColor() {
		byte ret[] = new byte[12];
		setShortInArray(ret, 0, (short) alpha);
		System.arraycopy(bytes, 0, ret, 2, 6);
		setIntInArray(ret, 8, endPercent);
		return ret;
	}

	/**
	 * Scales each channel to 0-1, e.g. 65535 gives 1.0; alpha is left out.
	 */
	public byte[] getTQ3ColorRGB() {
		byte[] ret = new byte[12];
		setFloatInArray(ret, 0, getRed() / 65535f);
		setFloatInArray(ret, 4, getGreen() / 65535f);
		setFloatInArray(ret, 8, getBlue() / 65535f);
		return ret;
	}
	
	public byte[] getTQ3ColorARGB() {
		byte[] ret = new byte[16];
		setFloatInArray(ret, 0, getAlpha() / 65535f);
		setFloatInArray(ret, 4, getRed() / 65535f);
		setFloatInArray(ret, 8, getGreen() / 65535f);
		setFloatInArray(ret, 12, getBlue() / 65535f);
		return ret;
	}

	/** Returns the amount of red in this QDColor in the range of 0 - 65535 */
	public int getRed() {
		// Read as unsigned so 0xFFFF gives 65535, not -1.
		return QTUtils.UShort2Int(getShortAt(0));
	}

	/** Returns the amount of red in this QDColor in the range of 0 - 1 */
	public float getRedF() {
		return QTUtils.UShort2Int(getShortAt(0)) / 65535f;
	}

	/**
	 * Returns the amount of green in this QDColor in the range of 0 - 65535
	 */
	public int getGreen() {
		return QTUtils.UShort2Int(getShortAt(2));
	}

	/** Returns the amount of green in this QDColor in the range of 0 - 1 */
	public float getGreenF() {
		return QTUtils.UShort2Int(getShortAt(2)) / 65535f;
	}

	/** Returns the amount of blue in this QDColor in the range of 0 - 65535 */
	public int getBlue() {
		return QTUtils.UShort2Int(getShortAt(4));
	}

	/** Returns the amount of blue in this QDColor in the range of 0 - 1 */
	public float getBlueF() {
		return QTUtils.UShort2Int(getShortAt(4)) / 65535f;
	}

	/** Returns the amount of alpha in this QDColor in the range of 0 - 65535 */
	public int getAlpha() {
		return alpha;
	}

	/** Returns the amount of alpha in this QDColor in the range of 0 - 1 */
	public float getAlphaF() {
		return alpha / 65535f;
	}

	/**
	 * Returns the Gradient ending percentage of this QDColor in the range of 0 -
	 * 1
	 */
	public float getEndingPercentage() {
		return QTUtils.Fix2X(endPercent);
	}

	public Object clone() {
		QDColor c = new QDColor(getRGBColor(), getAlpha());
		c.endPercent = endPercent;
		return c;
	}

	/**
	 * Shared instances: callers must not write to the array from getRGBColor, or the change shows
	 * in every user of the constant.
	 */
	public static final QDColor black = new QDColor(0x0000, 0x0000, 0x0000);

	public static final QDColor white = new QDColor(0xFFFF, 0xFFFF, 0xFFFF);

	public static final QDColor red = new QDColor(0xFFFF, 0x0000, 0x0000);

	public static final QDColor green = new QDColor(0x0000, 0xFFFF, 0x0000);

	public static final QDColor blue = new QDColor(0x0000, 0x0000, 0xFFFF);

	public static final QDColor yellow = new QDColor(0xFFFF, 0xFFFF, 0x0000);

	public static final QDColor magenta = new QDColor(0xFFFF, 0x0000, 0xFFFF);

	public static final QDColor cyan = new QDColor(0x0000, 0xFFFF, 0xFFFF);

	public static final QDColor darkGray = new QDColor(0x3fff, 0x3fff, 0x3fff);

	public static final QDColor gray = new QDColor(0x7fff, 0x7fff, 0x7fff);

	public static final QDColor lightGray = new QDColor(0xbfff, 0xbfff, 0xbfff);

	public static final QDColor pink = new QDColor(0xFFFF, 0xafb0, 0xafb0);

	public static final QDColor orange = new QDColor(0xFFFF, 0xc8c8, 0x0000);

	public static final QDColor brown = new QDColor(0x7fff, 0x3fff, 0x0000);

	/**
	 * Packs the high byte of each 16-bit value, e.g. alpha 0xFFFF, red 0x8080, green 0, blue 0
	 * gives 0xFF800000, a negative int. fromARGBColor reverses it for 8-bit values.
	 */
	public int getARGB() {
		return (convert16to8(getAlpha()) << 24)
				| (convert16to8(getRed()) << 16)
				| (convert16to8(getGreen()) << 8)
				| (convert16to8(getBlue()));
	}

	public int getRGB() {
		return (convert16to8(getRed()) << 16)
				| (convert16to8(getGreen()) << 8) | (convert16to8(getBlue()));
	}

	public String toString() {
		return super.toString() + "[red=0x"
				+ Integer.toHexString((getRed())) + ",green=0x"
				+ Integer.toHexString((getGreen())) + ",blue=0x"
				+ Integer.toHexString((getBlue())) + ",alpha=0x"
				+ Integer.toHexString(getAlpha()) + "]";
	}

	private static native float getFloatFromArray(byte[] array, int offset);
	private static native int getIntFromArray(byte[] array, int offset);
	private static native short getShortFromArray(byte[] array, int offset);
	private static native void setFloatInArray(byte[] buffer, int offset,
			float value);
	private static native void setIntInArray(byte[] buffer, int offset,
			int value);
	private static native void setShortInArray(byte[] buffer, int offset,
			short value);

	private void setRed(int r) {
		setShortAt(0, (short) r);
	}

	private void setGreen(int g) {
		setShortAt(2, (short) g);
	}

	private void setBlue(int b) {
		setShortAt(4, (short) b);
	}

	/**
	 * Masks to 16 bits, so -1 stores 65535.
	 */
	private void setAlpha(int a) {
		alpha = 0xffff & a;
	}
}
