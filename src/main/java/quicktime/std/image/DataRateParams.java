/*
 * Keeps a set of data-rate settings as six 32-bit ints in a fixed 24-byte buffer: data rate, data
 * overrun, frame duration, key frame rate, minimum spatial quality and minimum temporal quality,
 * in that order. Each getter and setter reads or writes one int at a fixed offset in that buffer.
 * For serialization, the ints are written to the stream in big-endian order and converted back to
 * native order on reading. A static initializer links the native helpers that these two steps use.
 */
package quicktime.std.image;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

public final class DataRateParams extends QTByteObject
  implements PrimitivesLib, Cloneable{
  
  static Class dataRateParamsClass;
  public DataRateParams() {
    super(kNativeSize);
  }
  
  public DataRateParams(int dataRate, int dataOverrunRate, int frameDuration, int keyFrameRate,
                        int minSpatialQuality, int minTemporalQuality)
  {
    // this() must run first so the 24-byte buffer exists before the six setters write into it.
    this();
    setDataRate(dataRate);
    setDataOverrun(dataOverrunRate);
    setFrameDuration(frameDuration);
    setKeyFrameRate(keyFrameRate);
    setMinSpatialQuality(minSpatialQuality);
    setMinTemporalQuality(minTemporalQuality);
  }
  
  
  private DataRateParams(byte[] bytes) {
    super(bytes);
  }
  
  public static final int kNativeSize = 24;
  
  static final long serialVersionUID = 7326971667474597100L;
  
  private void readObject(java.io.ObjectInputStream in)
    throws java.io.IOException
  {
    // A fresh buffer is allocated here because the loop below writes each field into getBytes().
    bytes = new byte[kNativeSize];
    
    byte[] save = new byte[kNativeSize];
    in.readFully(save);
    // pos takes the values 0, 4, 8, 12, 16 and 20, so exactly six ints are read, each turned from
    // big-endian stream order into native order.
    for(int pos=0; pos<kNativeSize; pos+=4){
      int value = getIntFromArray(save, pos);
      value = EndianOrder.flipBigEndianToNative32(value);
      setIntInArray(getBytes(), pos, value);
    }
  }
  private void writeObject(java.io.ObjectOutputStream out)
    throws java.io.IOException
  {
    byte[] save = new byte[kNativeSize];
    // Each int is turned into big-endian order, so the 24 bytes in the stream do not depend on the
    // host's byte order.
    for(int pos=0; pos<kNativeSize; pos+=4){
      int value = getIntFromArray(getBytes(), pos);
      value = EndianOrder.flipNativeToBigEndian32(value);
      setIntInArray(save, pos, value);
    }
    out.write(save);
  }
  
  private static native int getIntFromArray(byte[] is, int ptr);
  private static native void setIntInArray(byte[] is, int ptr, int value);
  
  /**
   * Field n sits at offset 4*n; for example, the key frame rate is the fourth field, at offset 12.
   */
  public int getDataRate() { return getIntAt(0); }
  public int getDataOverrun() { return getIntAt(4); }
  public int getFrameDuration() { return getIntAt(8); }
  public int getKeyFrameRate() { return getIntAt(12); }
  public int getMinSpatialQuality() { return getIntAt(16); }
  public int getMinTemporalQuality() { return getIntAt(20); }
  
  public void setDataRate(int value) { setIntAt(0, value); }
  public void setDataOverrun(int value) { setIntAt(4, value); }
  public void setFrameDuration(int value) { setIntAt(8, value); }
  public void setKeyFrameRate(int value) { setIntAt(12, value); }
  public void setMinSpatialQuality(int value) { setIntAt(16, value); }
  public void setMinTemporalQuality(int value) { setIntAt(20, value); }
  
  public Object clone() {
    return new DataRateParams(getBytes());
  }
  
  /**
   * Links this class's native methods when the class loads, before serialization calls
   * getIntFromArray or setIntInArray.
   */
  private static Object linkage = java.security.AccessController.doPrivileged(
                                  new java.security.PrivilegedAction() {
      public Object run() {
        Class c;
        if (dataRateParamsClass == null)
          c = dataRateParamsClass = loadClass("quicktime.std.image.DataRateParams");
        else c = dataRateParamsClass;
        return QTNative.linkNativeMethods( c );
      }
    }
                                                                            );
  
  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
  }
  
}
