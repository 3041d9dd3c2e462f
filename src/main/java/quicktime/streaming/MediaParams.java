package quicktime.streaming;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.qd.GDevice;
import quicktime.qd.QDColor;
import quicktime.qd.QDConstants;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.Region;
import quicktime.std.image.Matrix;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
	* Class to map from MediaParams native structure into Java object.
	*/

public class MediaParams extends QTPointerRef {

	/**
		* Size in native form
		*/

	public static final int kNativeSize = 80;

	/**
	 * These Java references are kept beside the IDs written into the native block. The getters for
	 * the graphics world, device and clip return these fields rather than decoding the bytes.
	 */
	private QTPointer bands;

	private QDGraphics g;
	private GDevice gd;
	private Region rgn;

	/**
		* Create and initialize a new <code>MediaParams</code>. Pre-fill variables with default values.
		*/

	public MediaParams() throws QTException {
		// The layout is a fixed width at 0 and a fixed height at 4, then a 36-byte matrix at 8.
		// IDs follow at 44, 48 and 52, then a short mode at 56 and a 6-byte colour at 58. Shorts
		// sit at 64 through 72, with an int at 74 and a byte at 78, 80 bytes in all.
		super(kNativeSize, true);

		// The cached references start null. Only the device is then set below, and the clip stays
		// unset until setClip is called.
		bands = null;
		g = null;
		gd = null;
		rgn = null;

		setMatrix(new Matrix());
		setGDHandle(GDevice.getMain());
		setGraphicsMode(QDConstants.ditherCopy);
		setOpColor(QDColor.black);

		// 0x100 is 256, the default for both channels.
		setLeftVolume(0x100);
		setRightVolume(0x100);

		setLevelMeteringEnabled(false);
	}

	/**
		* Use constructor to create a <code>MediaParams</code> with most
		* common value pre-filled.
		*/

	public MediaParams(QDDimension d, QDGraphics g) throws QTException {
		this();

		// this() runs first, so the defaults are in place before width, height and graphics world
		// are filled in.
		setWidth(d.getWidth());
		setHeight(d.getHeight());
		setGWorld(g);
	}

	public MediaParams(QDDimension d, Matrix m, QDGraphics g,
		int leftVol, int rightVol, int bassLv, int toneLv) throws QTException
	{
		// The defaults and the dimensions are set first. The matrix and the volumes are then
		// overwritten, and bass and treble are added.
		this(d, g);

		setMatrix(m);
		setLeftVolume(leftVol);
		setRightVolume(rightVol);
		setBassLevel(bassLv);
		setTrebleLevel(toneLv);
	}

	/**
		* Set the width of an image.
		*/

	public void setWidth(float width) {
		setIntAt(0, QTUtils.X2Fix(width));
	}

	/**
		* Get the width of an image.
		*/

	public float getWidth() {
		return QTUtils.Fix2X(getIntAt(0));
	}

	/**
		* Set the height of an image.
		*/

	public void setHeight(float height) {
		setIntAt(4, QTUtils.X2Fix(height));
	}

	/**
		* Get the height of an image.
		*/

	public float getHeight() {
		return QTUtils.Fix2X(getIntAt(4));
	}

	/**
		* Set the matrix for the image.
		* By default, it's a new <code>Matrix</code>.
		*/

	public void setMatrix(Matrix m) {
		// Copies nine 4-byte values, 36 bytes, into offsets 8 to 43.
		this.setBytesAt(8, 9*4, m.getBytes(), 0);
	}

	/**
		* Get the matrix for the image.
		*/

	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		getBytesAt(8, 9*4, matrix.getBytes(), 0);
		return matrix;
	}

	/**
		* Set the gWorld handle.
		*/

	public void setGWorld(QDGraphics g) {
		this.g = g;
		setIntAt(44, QTObject.ID(g));
	}

	/**
		* Get the gWorld handle.
		*/

	public QDGraphics getGWorld() {
		return g;
	}

	/**
		* Set the gdHandle. 
		*/

	public void setGDHandle(GDevice gd) {
		this.gd = gd;
		setIntAt(48, QTObject.ID(gd));
	}

	/**
		* Get the gdHandle. 
		*/

	public GDevice getGDHandle() {
		return gd;
	}

	/**
		* Set the clip region.
		* This is a region defining what is to be drawn.
		*/

	public void setClip(Region clip) {
		this.rgn = clip;
		setIntAt(52, QTObject.ID(clip));
	}

	/**
		* Get the clip region.
		* This is a region defining what is to be drawn.
		*/

	public Region getClip() {
		return rgn;
	}

	/**
		* Set the mode used for drawing.
		* By default, it is ditherCopy.
		*/

	public void setGraphicsMode(int graphicsMode) {
		setShortAt(56, (short)graphicsMode);
	}

	/**
		* Get the mode used for drawing.
		* By default, it is ditherCopy.
		*/

	public int getGraphicsMode() {
		return getShortAt(56);
	}

	/**
		* Set colour used for blending and dither.
		* By default, it is black.
		*/

	public void setOpColor(QDColor opColor) {
		this.setBytesAt(58, 3*2, opColor.getBytes(), 0);
	}

	/**
		* Get the colour used for blending and dither.
		* By default, it is black.
		*/

	public QDColor getOpColor() {
		QDColor color = new QDColor();
		getBytesAt(58, 3*2, color.getBytes(), 0);
		return color;
	}

	/**
		* Set the volume from the left speaker.
		* By default, it is 256. 
		*/

	public void setLeftVolume(int leftVolume) {
		// The cast keeps only the low 16 bits, so 65792 (0x10100) is stored as 256. The other
		// short setters behave the same way.
		setShortAt(64, (short)leftVolume);
	}

	/**
		* Get the volume from the left speaker.
		* By default, it is 256. 
		*/

	public int getLeftVolume() {
		return getShortAt(64);
	}

	/**
		* Set the volume from the right speaker.
		* By default, it is 256. 
		*/

	public void setRightVolume(int rightVolume) {
		setShortAt(66, (short)rightVolume);
	}

	/**
		* Get the volume from the right speaker.
		* By default, it is 256. 
		*/

	public int getRightVolume() {
		return getShortAt(66);
	}

	/**
		* Convenience method to set left and right volume.
		*/

	public void setVolumes(int leftVolume, int rightVolume) {
		setLeftVolume(leftVolume);
		setRightVolume(rightVolume);
	}

	/**
		* Set bass gain level.
		*/

	public void setBassLevel(int bassLevel) {
		setShortAt(68, (short)bassLevel);
	}

	/**
		* Get bass gain level.
		*/

	public int getBassLevel() {
		return getShortAt(68);
	}

	/**
		* Set treble gain level.
		*/

	public void setTrebleLevel(int trebleLevel) {
		setShortAt(70, (short)trebleLevel);
	}

	/**
		* Get treble gain level.
		*/

	public int getTrebleLevel() {
		return getShortAt(70);
	}

	/**
		* Set frequency bands count and ptr.
		* The count is taken from the size of the given pointer.
		*/

	public void setFrequencyBands(QTPointer bands) throws QTException {
		// The count is the byte size of the pointer, cut to 16 bits. A null pointer throws
		// NullPointerException here, before any field changes.
		setShortAt(72, (short)bands.getSize());
		this.bands = bands;
		setIntAt(74, QTObject.ID(this.bands));
	}

	/**
		* Get frequency bands count.
		*/

	public int getFrequencyBandsCount() {
		return getShortAt(72);
	}

	public byte[] getFrequencyBands() {
		// Returns null until setFrequencyBands has been called.
		return (bands != null) ? bands.getBytes() : null;
	}

	/**
		* Turn levelMetering on or off.
		* Initial value is false.
		*/

	public void setLevelMeteringEnabled(boolean levelMetering) {
		setByteAt(78, (byte)((levelMetering) ? 1 : 0));
	}

	/**
		* Is levelMetering turned on?
		* Initial value is false.
		*/

	public boolean isLevelMeteringEnabled() {
		// Only a stored value of 1 reads as true.
		return (getByteAt(78) == 1);
	}

	public String toString() {
		return getClass().getName()
			+ "[width=" + getWidth()
			+ ",height=" + getHeight()
			+ ",matrix=" + getMatrix() + ",\n"
			+ "gWorld=" + getGWorld()
			+ ",gdHandle=" + getGDHandle()
			+ ",clip=" + getClip()
			+ ",graphicsMode=" + getGraphicsMode()
			+ ",opColor=" + getOpColor() + ",\n"
			+ "leftVolume=" + getLeftVolume()
			+ ",rightVolume=" + getRightVolume()
			+ ",bassLevel=" + getBassLevel()
			+ ",trebleLevel=" + getTrebleLevel()
			+ ",frequencyBandsCount=" + getFrequencyBandsCount()
			+ ",frequencyBands=" + getFrequencyBands()
			+ ",levelMeteringEnabled=" + isLevelMeteringEnabled() + "]";
	}
}
