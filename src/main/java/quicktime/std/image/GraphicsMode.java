package quicktime.std.image;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * The GraphicsMode class contains the mode and RGB color values
 * associated with Macintosh Quickdraw operations.
 *
 */
public final class GraphicsMode extends QTByteObject implements QuickTimeLib, Cloneable {

    static {
	// Links the native byte helpers when the class loads, before any instance can call them.
	new GraphicsModeLinker().establish();
    }

    static Object linkage;

    /**
     * Cached class reference used when linking the native methods.
     */
    static Class graphicsModeClass;

    /**
     * Size of GraphicsMode.
     */
    public final static int kNativeSize = 10;

    private static final long serialVersionUID = -7245842945216323992L;

    /**
     * Loads the named class, reporting a missing class as a linkage error.
     */
    static Class classForName(String name) {
	// Turns the checked exception into an error so a PrivilegedAction caller need not declare it.
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Standard constructor.
     */
    public GraphicsMode() {
	super(kNativeSize);
    }

    /**
     * Creates a graphics mode object with the given parameters.
     * 
     * @param mode     the graphics mode.
     * @param color    the operation's color.
     */
    public GraphicsMode(int mode, QDColor color) {
	// Allocates the 10-byte record first; the setters below write into it.
	this();
	setGraphicsMode(mode);
	setColor(color);
    }

    private GraphicsMode(byte [] bytes) {
	super (bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException {
	// Stream form is big-endian: a 32-bit mode at offset 0, then three 16-bit color components at
	// 4, 6 and 8, swapped here to native order.
	bytes = new byte[kNativeSize];
	in.readFully(bytes);
	int mode = getIntFromArray(bytes, 0);
	mode = EndianOrder.flipBigEndianToNative32(mode);
	setGraphicsMode(mode);
	for (int i = 4; i < kNativeSize; i+=2) {
	    short color = getShortFromArray(bytes,i);
	    color = EndianOrder.flipBigEndianToNative16(color);
	    setShortInArray(getBytes(),i,color);
	}
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
	int mode = getGraphicsMode();
	byte [] bytes = new byte[kNativeSize];
	// Writes the layout readObject expects, whatever the host byte order.
	setIntInArray(bytes, 0, EndianOrder.flipNativeToBigEndian32(mode));
	for (int i = 4; i < kNativeSize; i+=2) {
	    short color = getShortFromArray(getBytes(),i);
	    setShortInArray(bytes, i, EndianOrder.flipNativeToBigEndian16(color));
	}
	out.write(bytes);
    }

    /**
     * Sets the graphics mode.
     * @param mode the graphics mode
     */
    public void setGraphicsMode(int mode) {
	setIntAt(0, mode);
    }

    /**
     * Returns the graphics mode.
     * @return int the graphics mode
     */
    public int getGraphicsMode() {
	return getIntAt(0);
    }

    /**
     * Checks whether this graphics mode is opaque
     * @return boolean graphics mode is opaque
     */
    public boolean isGraphicsModeOpaque() {
	int mode = getIntAt(0);
	// Only these three mode values count as opaque; every other value returns false.
	return mode == 0 || mode == 64 || mode == 259;
    }

    /**
     * Sets the color to be operated upon.
     * @param color the destination color
     */
    public void setColor(QDColor color) {
	if (color == null) {
	    // A null color clears the six color bytes to zero.
	    System.arraycopy(new byte[6], 0, getBytes(), 4, 6);
	} else {
	    // Copies only the first six bytes; a shorter array makes arraycopy throw.
	    System.arraycopy(color.getRGBColor(), 0, getBytes(), 4, 6);
	}
    }

    /**
     * Returns the color to be operated upon.
     * @return QDColor color
     */
    public QDColor getColor() {
	byte [] col = new byte[6];
	System.arraycopy(getBytes(), 4, col, 0, 6);
	return QDColor.fromArray(col, 6);
    }

    public String toString() {
	return super.toString()+"[graphicsMode="+getGraphicsMode()+",color="+getColor()+"]";
    }

    public Object clone() {
	return new GraphicsMode (getBytes());
    }

    private native static int   getIntFromArray(byte [] ar, int offs);
    private native static void  setIntInArray(byte [] ar, int offs, int value);

    private native static short getShortFromArray(byte [] ar, int offs);
    private native static void  setShortInArray(byte [] ar, int offs, short value);
}
