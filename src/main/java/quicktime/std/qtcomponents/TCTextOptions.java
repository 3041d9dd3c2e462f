/*
 * Wraps a 20-byte native text-options record, with font, face and size as shorts at offsets 0, 2
 * and 4, and foreground and background colors as 6-byte blocks at offsets 8 and 14. Accessors read
 * and write the buffer in native byte order, while serialization flips every 2-byte unit so that
 * the stream holds big-endian data. The static initializer links the native short helpers that
 * both serialization methods use.
 */
package quicktime.std.qtcomponents;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDColor;
import quicktime.util.QTByteObject;

public final class TCTextOptions extends QTByteObject implements PrimitivesLib {

	public TCTextOptions() { super(kNativeSize); }
	static final long serialVersionUID = -7109590438601877043L;
	
	/**
	 * Restores the buffer from a big-endian stream and converts each of the ten shorts back to
	 * native order in place; readFully throws if fewer than 20 bytes arrive.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[kNativeSize];
		in.readFully(bytes);
		
		// byte arrays should be stored in native format.
		for(int i = 0; i < kNativeSize; i+=2) {
			short cur = getShortFromArray(bytes, i);
			cur = quicktime.util.EndianOrder.flipBigEndianToNative16(cur);
			setShortInArray(bytes, i, cur);
		}
	}
	/**
	 * Flips into a separate array so the live buffer stays in native order; all 20 bytes are
	 * covered, including bytes 6-7 and both color blocks.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		byte[] endianBytes = new byte[kNativeSize];
		// first swap the endian order.
		for(int i = 0; i < kNativeSize; i+=2) {
			short cur = getShortFromArray(getBytes(), i);
			cur = quicktime.util.EndianOrder.flipNativeToBigEndian16(cur);
			setShortInArray(endianBytes, i, cur);
		}
		out.write(endianBytes);
	}
	
	public  int getTXFont() { return getShortAt(0); }
	/**
	 * The cast keeps only the low 16 bits, so 70000 is stored as 4464.
	 */
	public  void setTXFont(int newTXFont) { setShortAt(0, (short)newTXFont); }
	public  int getTXFace() { return getShortAt(2); }
	public  void setTXFace(int newTXFace) { setShortAt(2, (short)newTXFace); }
	public  int getTXSize() { return getShortAt(4); }
	public  void setTXSize(int newTXSize) { setShortAt(4, (short)newTXSize); }

	/**
	 * Copies bytes 8 through 13 into a fresh array, so the color is not built on this object's
	 * buffer.
	 */
	public  QDColor getForeColor() {
		byte[] input = new byte[6];
		System.arraycopy(getBytes(), 8, input, 0, 6);
		return QDColor.fromArray(input, 6);
	}
	/**
	 * Only the first six bytes of the color's array are copied, and System.arraycopy throws if it
	 * holds fewer.
	 */
	public  void setForeColor(QDColor newForeColor) {
		byte[] foreColorArray = newForeColor.getRGBColor();
		System.arraycopy(foreColorArray,0, getBytes(), 8, 6);
	}
	public  QDColor getBackColor() {
		byte[] input = new byte[6];
		System.arraycopy(getBytes(), 14, input, 0, 6);
		return QDColor.fromArray(input, 6);
	}
	public  void setBackColor(QDColor newBackColor) {
		byte[] backColorArray = newBackColor.getRGBColor();
		System.arraycopy(backColorArray, 0, getBytes(), 14, 6);
	}
	static Class cachedClass = null;
	private static native void setShortInArray(byte[] memory, int offset, short value);
	private static native short getShortFromArray(byte[] memory, int offset);
	
	private static final int kNativeSize = 20;
	private static Object linkage;
	static {
		PrivilegedAction action = 
		new PrivilegedAction() {
			public Object run() {
				if(cachedClass == null) {
					cachedClass = loadClass("quicktime.std.qtcomponents.TCTextOptions");
				}
				return QTNative.linkNativeMethods(cachedClass);
			}
		};
		linkage =  AccessController.doPrivileged(action);
	}
	static Class loadClass(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	} 
}
