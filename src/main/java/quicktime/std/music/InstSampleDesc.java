/*
 * Holds a native sample description as a fixed 46-byte buffer kept in big-endian order. Each
 * getter reads its field at a fixed byte offset and flips it to host order, and each setter flips
 * the value back before writing it, so the buffer keeps the same layout on any host. Serialization
 * writes and reads only these raw bytes, and toString collects every field into one line.
 */
package quicktime.std.music;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
  The InstSampleDesc signature must be identical to a native InstSampleDesc structure.
*/
public final class InstSampleDesc extends QTByteObject
{
  /**
   * The last field, pitchHigh, starts at offset 42 and is 4 bytes long, so 42 + 4 = 46. Adding a
   * field means changing this size and the serialized form as well.
   */
  public static final int kNativeSize = 46;
  static final long serialVersionUID = -7868738374047072834L;

/**
 Fields should be set programmatically.
*/

  public InstSampleDesc()
  {
    super(kNativeSize);
  }

  private void readObject(ObjectInputStream in) throws IOException
  {
    // A fresh buffer of exactly kNativeSize bytes is filled with readFully, so a stream that ends
    // before 46 bytes fails with an EOFException rather than leaving a partly filled object.
    this.bytes = new byte[kNativeSize];
    in.readFully(getBytes());
  }
  
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // Only the raw bytes are written, with no field data, which matches the fixed-length read in
    // readObject.
    out.write(getBytes());
  }
     
  public int getDataFormat()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(0));
  }

  public void setDataFormat(int dataFormat)
  {
    setIntAt(0, EndianOrder.flipNativeToBigEndian32(dataFormat));
  }

  public int getNumChannels()
  {
    return EndianOrder.flipBigEndianToNative16(getShortAt(4));
  }

  public void setNumChannels(int numChannels)
  {
    // The cast keeps only the low 16 bits, so 70000 is stored as the bit pattern of 4464 (70000 −
    // 65536).
    setShortAt(4, EndianOrder.flipNativeToBigEndian16((short)numChannels));
  }

  public int getSampleSize()
  {
    return EndianOrder.flipBigEndianToNative16(getShortAt(6));
  }

  public void setSampleSize(int sampleSize)
  {
    setShortAt(6, EndianOrder.flipNativeToBigEndian16((short)sampleSize));
  }

  public float getSampleRate() 
  {
    // The rate is stored as a 16.16 fixed-point value, so a rate of 22050.0 is held as 22050 ×
    // 65536 = 1445068800.
    return QTUtils.Fix2X(getSampleRateRaw());
  }

  public void setSampleRate(float sampleRate)
  {
    setSampleRateRaw(QTUtils.X2Fix(sampleRate));
  }

  /**
   * The raw accessors read and write the exact fixed-point bits, which avoids the rounding that
   * the float conversion can bring.
   */
  public int getSampleRateRaw()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(8));
  }

  public void setSampleRateRaw(int sampleRateRaw)
  {
    setIntAt(8, EndianOrder.flipNativeToBigEndian32(sampleRateRaw));
  }

  public int getSampleDataID()
  {
    return EndianOrder.flipBigEndianToNative16(getShortAt(12));
  }

  public void setSampleDataID(int sampleDataID)
  {
    setShortAt(12, EndianOrder.flipNativeToBigEndian16((short)sampleDataID));
  }

  public int getOffset()
  {
    // This field directly follows the 2-byte field at 12 with no padding, so this and the later
    // 4-byte fields sit at offsets that are not multiples of 4.
    return EndianOrder.flipBigEndianToNative32(getIntAt(14));
  }

  public void setOffset(int offset)
  {
    setIntAt(14, EndianOrder.flipNativeToBigEndian32(offset));
  }

  public int getNumSamples()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(18));
  }

  public void setNumSamples(int numSamples)
  {
    setIntAt(18, EndianOrder.flipNativeToBigEndian32(numSamples));
  }

  public int getLoopType()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(22));
  }

  public void setLoopType(int loopType)
  {
    setIntAt(22, EndianOrder.flipNativeToBigEndian32(loopType));
  }

  public int getLoopStart()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(26));
  }

  public void setLoopStart(int loopStart)
  {
    setIntAt(26, EndianOrder.flipNativeToBigEndian32(loopStart));
  }

  public int getLoopEnd()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(30));
  }

  public void setLoopEnd(int loopEnd)
  {
    setIntAt(30, EndianOrder.flipNativeToBigEndian32(loopEnd));
  }  
  
  public int getPitchNormal()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(34));
  }
  
  public void setPitchNormal(int pitchNormal)
  {
    setIntAt(34, EndianOrder.flipNativeToBigEndian32(pitchNormal));
  }
  
  public int getPitchLow()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(38));
  }
  
  public void setPitchLow(int pitchLow)
  {
    setIntAt(38, EndianOrder.flipNativeToBigEndian32(pitchLow));
  }
  
  public int getPitchHigh()
  {
    return EndianOrder.flipBigEndianToNative32(getIntAt(42));
  }
  
  public void setPitchHigh(int pitchHigh)
  {
    setIntAt(42, EndianOrder.flipNativeToBigEndian32(pitchHigh));
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[dataFormat=");
    // dataFormat is shown as the text returned by QTUtils.fromOSType, and the sample rate as its
    // converted float, not as the raw integers.
    sb.append(QTUtils.fromOSType(getDataFormat()));
    sb.append(",numChannels=");
    sb.append(getNumChannels());
    sb.append(",sampleSize=");
    sb.append(getSampleSize());
    sb.append(",sampleRate=");
    sb.append(getSampleRate());
    sb.append(",sampleDataID=");
    sb.append(getSampleDataID());
    sb.append(",offset=");
    sb.append(getOffset());
    sb.append(",numSamples=");
    sb.append(getNumSamples());
    sb.append(",loopType=");
    sb.append(getLoopType());
    sb.append(",loopStart=");
    sb.append(getLoopStart());
    sb.append(",loopEnd=");
    sb.append(getLoopEnd());
    sb.append(",pitchNormal=");
    sb.append(getPitchNormal());
    sb.append(",pitchLow=");
    sb.append(getPitchLow());
    sb.append(",pitchHigh=");
    sb.append(getPitchHigh());
    sb.append("]");
    
    return sb.toString();
  }
}
