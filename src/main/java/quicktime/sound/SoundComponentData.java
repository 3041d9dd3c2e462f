/*
 * Wraps a fixed 28-byte native sound-format record and exposes its fields through typed getters
 * and setters, each reading or writing the inherited byte array at a fixed offset. A static
 * initializer links the native array helpers. Java serialization uses those helpers to swap every
 * field between native order and big-endian, one field width at a time. Attaching a sample buffer
 * goes through setBuffer, which checks the buffer's size and stores the buffer's ID inside the
 * record.
 */
package quicktime.sound;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;

/**
 * Layout by offset: 0 flags, 4 format, 8 channel count (short), 10 sample size (short), 12 sample
 * rate, 16 sample count, 20 buffer ID, and 24 a last int that no accessor touches.
 */
public final class SoundComponentData extends QTByteObject implements PrimitivesLib {
    static Class soundComponentDataClass;
    private static native int getIntFromArray(byte b[], int i);
    private static native void setIntInArray(byte b[], int i, int j);
    private static native short getShortFromArray(byte b[], int i);
    private static native void setShortInArray(byte b[], int i, short j);



    /**
     * Links the natives once, at class load, so the array helpers already work when an instance is
     * serialized or deserialized.
     */
    static
    {
		  linkage = 
		    AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
		                if (soundComponentDataClass == null) {
		                    soundComponentDataClass = classForName("quicktime.sound.SoundComponentData");
		                }
		                return QTNative.linkNativeMethods(soundComponentDataClass);
		            }
		        });
    }

  static Class classForName(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }

  public static final int kNativeSize = 28;

	private static Object linkage;
	
	/**
	 * Holds the QTPointer last accepted by setBuffer, while getBuffer rebuilds a pointer from the
	 * record instead of returning this field.
	 */
	private QTPointer buff;

  public SoundComponentData()
  {
    super(kNativeSize);  // size
  }
  
  private static final long serialVersionUID = -7514870412490785051L;

  /**
   * The stream holds the record in big-endian order, and each field is swapped in place at its own
   * width. Swapping the two shorts at 8 and 10 as one int would exchange their contents. The
   * buffer slot at 20 arrives as 0, so a buffer has to be attached again after reading.
   */
  private void readObject(ObjectInputStream s) throws IOException
  {
    bytes = new byte[kNativeSize];
    s.readFully(bytes);
   
    // two ints, then two shorts, then the remaining ints
    for(int ii = 0; ii < 8; ii += 4)
      setIntInArray(bytes, ii, EndianOrder.flipBigEndianToNative32((getIntFromArray(bytes, ii))));
    for(int ii = 8; ii < 12; ii += 2)
      setShortInArray(bytes, ii, EndianOrder.flipBigEndianToNative16((getShortFromArray(bytes, ii))));
    for(int ii = 12; ii < 28; ii += 4)
      setIntInArray(bytes, ii, EndianOrder.flipBigEndianToNative32((getIntFromArray(bytes, ii))));
	  
  }
  
  private void writeObject(ObjectOutputStream s) throws IOException
  {
    byte isArray[] = new byte[kNativeSize];
    
    // two ints, then two shorts, then the remaining ints
    for(int ii = 0; ii < 8; ii += 4)
      setIntInArray(isArray, ii, EndianOrder.flipNativeToBigEndian32((getIntFromArray(getBytes(), ii))));
    for(int ii = 8; ii < 12; ii += 2)
      setShortInArray(isArray, ii, EndianOrder.flipNativeToBigEndian16((getShortFromArray(getBytes(), ii))));
    for(int ii = 12; ii < 28; ii += 4)
      setIntInArray(isArray, ii, EndianOrder.flipNativeToBigEndian32((getIntFromArray(getBytes(), ii))));
	  
	  // Overwrites the swapped buffer ID with 0, so the stream never carries the attached buffer.
	  setIntInArray(isArray, 20, 0); // adjust pointer to 0 at this point
	  s.write(isArray);
  }
  

  public final int getFlags()
  {
    return getIntAt(0);
  }
  
  public final void setFlags(int f)
  {
    setIntAt(0, f);
  }

  public final int getFormat()
  {
    return getIntAt(4);
  }

  public final void setFormat(int s)
  {
    setIntAt(4, s);
  }

  public final int getNumChannels()
  {
    return getShortAt(8);
  }

  /**
   * The int is cast to short, so values outside -32768..32767 wrap; for example, 65537 is stored
   * as 1.
   */
  public final void setNumChannels(int s)
  {
    setShortAt(8, (short) s); 
  }

  public final int getSampleSize()
  {
    return getShortAt(10);
  }

  public final void setSampleSize(int s)
  {
    setShortAt(10, (short) s); 
  }

  public final float getSampleRate()
  {
    return QTUtils.UFix2X(getIntAt(12));
  }

  public final void setSampleRate(float s)
  {
    setIntAt(12, QTUtils.X2UFix(s));
  }

  public final int getSampleCount()
  {
    return getIntAt(16);
  }

  public final void setSampleCount(int s)
  {
    setIntAt(16, s);
  }

  public final QTPointer getBuffer()
  {
    return QTPointer.fromSCData(this);
  }

  /**
   * Required bytes are getSampleSize() / 8 * getSampleCount(), with the integer division done
   * first. For example, 16-bit samples with a count of 1000 need 2000 bytes, and a 12-bit size
   * counts as 1 byte per sample. The channel count is not part of the check. Set the size and
   * count before calling this method. A buffer that is too short throws SoundException(paramErr)
   * and leaves the record unchanged.
   */
  public final void setBuffer(QTPointer buff) throws SoundException
  {
    if (buff.getSize() < getSampleSize()/8 * getSampleCount()) {
      throw new SoundException(paramErr);
    } else {
      setIntAt(20, QTObject.ID(buff));
      this.buff = buff;
    }
  }

  public String toString()
  {
    // format is shown as its four-character OSType
    return getClass().getName() +
      "[" +
      "flags=" + getFlags() +
      ",format=" + QTUtils.fromOSType(getFormat()) + 
      ",numChannels=" + getNumChannels() +
      ",sampleSize=" + getSampleSize() +
      ",sampleRate=" + getSampleRate() +
      ",sampleCount=" + getSampleCount() +
      "]";
  }
}
