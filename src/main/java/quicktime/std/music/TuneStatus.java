/*
 * Wraps the 32-byte status record that TunePlayer.getStatus fills through getBytes, and reads its
 * fields at fixed offsets: ints at 0, 4, 8 and 16, shorts at 12 and 14. For serialization,
 * writeObject stores these fields big-endian and readObject flips them back to native order. The
 * static initializer links the native array helpers before any of them is called.
 */
package quicktime.std.music;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * TuneStatus stores the status of a tune player. 
 * get status with TunePlayer.getStatus
 *
 */

public final class TuneStatus extends QTByteObject implements PrimitivesLib {
  private static Object linkage;
    
  static Class tuneStatusClass;
  private static final long serialVersionUID = 7818564353002743338L;

  static {
    linkage = AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          Class c;
          // Caches the Class object so later lookups skip Class.forName.
          if (tuneStatusClass == null) {
            c = classForName("quicktime.std.music.TuneStatus");
            tuneStatusClass = c;
          } else 
            c = tuneStatusClass;
          
          return QTNative.linkNativeMethods(c);
        }
      });
  }
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException ex) {
        // Turns a missing class into an Error, so class initialization fails instead of leaving
        // the native helpers unlinked.
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  TuneStatus() {
    super(32);
  }
  
  private static final int kNativeSize = 32;

  private void readObject(ObjectInputStream objectinputstream) throws IOException {
    // Reads into a fresh buffer instead of the one the constructor allocated, then flips only the
    // fields that writeObject flipped; bytes 20 to 31 stay as read.
    bytes = new byte[kNativeSize];
    objectinputstream.readFully(bytes);
    for (int i = 0; i < 12; i += 4) {
      int j = getIntFromArray(bytes, i);
      j = EndianOrder.flipBigEndianToNative32(j);
      setIntInArray(bytes, i, j);
    }
    for (int k = 12; k < 16; k += 2) {
      short value = getShortFromArray(bytes, k);
      value = EndianOrder.flipBigEndianToNative16(value);
      setShortInArray(bytes, k, value);
    }
    int l = getIntFromArray(bytes, 16);
    l = EndianOrder.flipBigEndianToNative32(l);
    setIntInArray(bytes, 16, l);
  }
  private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
    byte buffer[] = new byte[kNativeSize];
    for (int i = 0; i < 12; i += 4) {
      int j = getIntFromArray(getBytes(), i);
      j = EndianOrder.flipNativeToBigEndian32(j);
      setIntInArray(buffer, i, j);
    }
    for (int k = 12; k < 16; k += 2) {
      short value = getShortFromArray(getBytes(), k);
      value = EndianOrder.flipNativeToBigEndian16(value);
      setShortInArray(buffer, k, value);
    }
    int queueTime = getIntFromArray(getBytes(), 16);
    queueTime = EndianOrder.flipNativeToBigEndian32(queueTime);
    setIntInArray(buffer, 16, queueTime);
    // Bytes 20 to 31 are always written as zero, so their native contents do not survive
    // serialization.
    for (int l = 20; l < kNativeSize; l += 4)
      setIntInArray(buffer, l, 0);
    objectoutputstream.write(buffer);
  }
  /**
   * return the TuneDataPtr
   */
  int getTuneDataPtr() {
    // TunePlayer.instant passes this pointer value to the native call.
    return getIntAt(0);
  }
  /**
   * return the Tune position
   */ 
  public int getTunePosition() {
    // Counts 4-byte units between the pointers at offsets 4 and 0, for example 0x1010 minus 0x1000
    // gives 4.
    return (getIntAt(4) - getIntAt(0)) / 4;
  }
  /**
   * return the current Time
   */
  public int getTime() {
    return getIntAt(8);
  }  
  /**
  * return the current queue count
  */
  public int getQueueCount() {
    // The 16-bit value is sign-extended to int.
    return getShortAt(12);
  }
  /**
  * return the Queue Spots
  */
  public int getQueueSpots() {
    return getShortAt(14);
  }
  /**
  * return the current QueueTime
  */
  public int getQueueTime() {
    return getIntAt(16);
  }
  
  private static native int getIntFromArray(byte array[], int i);

  private static native void setIntInArray(byte array[], int i, int j);

  private static native short getShortFromArray(byte array[], int i);

  private static native void setShortInArray(byte array[], int i, short value);

}
