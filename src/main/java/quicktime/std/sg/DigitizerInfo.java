/*
 * Holds a 42-byte digitizer information record and reads its capability flags and destination size
 * limits at fixed offsets. Java serialization stores the record big-endian. writeObject copies and
 * flips the short at 0, the four ints in bytes 2 to 17 and the five shorts in bytes 28 to 37 into
 * a fresh array, leaving every other byte zero. readObject flips the same fields back to native
 * order.
 */
package quicktime.std.sg;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * DigitizerInfo is a class that represents a digitizer information record.
 * 
 */

public final class DigitizerInfo extends QTByteObject implements PrimitivesLib, QuickTimeLib,
                                                                 Cloneable
{
	private static final long serialVersionUID = -1283193746361395107L;

	/**
	 * Byte length of the record: the default constructor allocates this many bytes, and readObject
	 * reads into a buffer of this size.
	 */
	public static final int kNativeSize = 42;




DigitizerInfo (){
	super (kNativeSize);
}


DigitizerInfo (byte[] b){
    super (b);
}


public int getInputCapabilityFlags()
{
    return getIntAt(2);
}


public int getOutputCapabilityFlags()
{
    return getIntAt(6);
}


public short getMinDestHeight()
{
    return getShortAt(28);
}


public short getMinDestWidth()
{
    return getShortAt(30);
}


public short getmaxDestHeight()
{
    return getShortAt(32);
}


public short getmaxDestWidth()
{
    return getShortAt(34);
}


public short getblendLevels()
{
    return getShortAt(36);
}


private static native short getShortFromArray(byte b[], int index);
private static native int getIntFromArray(byte b[], int index);
private static native void setShortInArray(byte b[], int index, short z);
private static native void setIntInArray(byte b[], int index, int i);


private void readObject (ObjectInputStream aStream) throws IOException
{
	// Fields are converted in place after the raw read. Bytes 18 to 27 and 38 to 41 keep the
	// values from the stream, which writeObject wrote as zeros.
	bytes = new byte [kNativeSize];
	aStream.read (bytes);

	setShortInArray (bytes, 0, EndianOrder.flipBigEndianToNative16 (getShortFromArray (bytes, 0)));

	int at = 2;
	// Steps at = 2, 6, 10, 14 and stops at 18, so four 32-bit fields covering bytes 2 to 17 are
	// flipped, including the input flags at 2 and the output flags at 6.
	while (at < 18) {
		int theInt = getIntFromArray (bytes, at);
		setIntInArray (bytes, at, EndianOrder.flipBigEndianToNative32 (theInt));
		at += 4;
	}

	at = 28;
	// Steps at = 28, 30, 32, 34, 36, which are the five shorts read by the size and blend getters.
	while (at < 38) {
		short z = getShortFromArray (bytes, at);
		setShortInArray (bytes, at, EndianOrder.flipBigEndianToNative16 (z));
		at += 2;
	}
}


private void writeObject (ObjectOutputStream aStream) throws IOException
{
	// the words at 20, 24 and 38 are written as zero
	byte b [] = new byte [kNativeSize];

	// Reads from the live bytes and writes into the separate array b, so this object itself stays
	// in native order.
	setShortInArray (b, 0, EndianOrder.flipNativeToBigEndian16 (getShortFromArray (getBytes(), 0)));

	int at = 2;
	while (at < 18) {
		int theInt = getIntFromArray (getBytes(), at);
		setIntInArray (b, at, EndianOrder.flipNativeToBigEndian32 (theInt));
		at += 4;
	}

	setIntInArray (b, 20, 0);
	setIntInArray (b, 24, 0);

	at = 28;
	while (at < 38) {
		short z = getShortFromArray (getBytes(), at);
		setShortInArray (b, at, EndianOrder.flipNativeToBigEndian16 (z));
		at += 2;
	}

	setIntInArray (b, 38, 0);

	// All 42 bytes are written, matching the fixed-size read in readObject.
	aStream.write (b);
}


/**
 * Clone method -- returns a copy of this object
 * @return the clone
 */
public Object clone() {
     // The copy is built over this object's byte array through the byte[] constructor.
     return new DigitizerInfo(this.bytes);
}


/**
 * returns a String representing the fields of this DigitizerInfo
 * @return a String representing the object
 */
public String toString() {
     StringBuffer result = new StringBuffer();
     result.append (this.getClass().getName());
     result.append (" MinDestHeight: ");
     result.append (getMinDestHeight());
     result.append (" MinDestWidth: ");
     result.append (getMinDestWidth());
     // The three embedded line breaks split the output over four lines.
     result.append (" \nmaxDestHeight: ");
     result.append (getmaxDestHeight());
     result.append (" MaxDestWidth: ");
     result.append (getmaxDestWidth());
     result.append (" \nblendLevels: ");
     result.append (getblendLevels());
     result.append (" InputCapabilityFlags: ");
     result.append (getInputCapabilityFlags());
     result.append (" \nOutputCapabilityFlags: ");
     result.append (getOutputCapabilityFlags());
     return result.toString();
}


static Class digitizerInfoClass;
private static Object linkage = AccessController.doPrivileged (new PrivilegedAction () {
	public Object run() {
		if (digitizerInfoClass == null)
			digitizerInfoClass = classForName ("quicktime.std.sg.DigitizerInfo");
		return QTNative.linkNativeMethods (digitizerInfoClass);
	}
});
static Class classForName (String className) {
	try {
		return Class.forName (className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError (e.getMessage());
	}
}
}
