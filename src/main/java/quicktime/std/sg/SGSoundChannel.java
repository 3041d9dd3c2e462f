/*
 * Wraps a sequence-grabber channel of sound media type and exposes its recording settings: sample
 * parameters, input rate, record chunk size and input driver. Natives are linked when the class
 * loads, and each method passes _ID() to one of them. Most methods send the status through
 * StdQTException.checkError, while getSoundInputRate and getRecordChunkSize return the native
 * value directly.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.sound.SPBDevice;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.movies.media.SoundDescription;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

public final class SGSoundChannel extends AudioChannel implements QuickTimeLib
{
  static Class cachedClass;
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      if (cachedClass == null) {
        Class c = classForName("quicktime.std.sg.SGSoundChannel");
        cachedClass = c;
        return QTNative.linkNativeMethods(c);
      }
      else {
        return QTNative.linkNativeMethods(cachedClass);
      }
    }
  });
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }



  SGSoundChannel(int id, SequenceGrabber sg) throws StdQTException
  {
    super(id, sg);
  }

  /**
   * Creates a new SGSoundChannel for capturing data.
   *
   * @param sg the associated SequenceGrabber.
   */
  public SGSoundChannel(SequenceGrabber sg) throws StdQTException
  {
    super(sg, StdQTConstants.soundMediaType); // 'soun'
  }

  final SampleDescription makeDescription() throws QTException
  {
    return new SoundDescription(0);
  }

  /**
   * Returns the <code>SoundDescription</code> of this channel.
   */
  public final SoundDescription getSoundDescription() throws QTException
  {
    // The cast throws ClassCastException if getSampleDescription yields anything other than a
    // SoundDescription, the type makeDescription creates.
    return (SoundDescription) getSampleDescription();
  }


  public void setSoundInputParameters(int sampleSize, int numChannels, int format) throws StdQTException
  {
    // Sample size and channel count are narrowed to short, so values outside -32768..32767 wrap;
    // 70000, for example, arrives as 4464. The third argument reaches the native as its sampleRate
    // parameter.
    StdQTException.checkError(SGSetSoundInputParameters(_ID(), (short) sampleSize, (short) numChannels, format));
  }

  public SGChannelInfo getSoundInputParameters() throws StdQTException
  {
    // Three one-element arrays act as out-parameters that the native fills; their values are then
    // packed into an SGChannelInfo.
    short[] sampleSize = new short[1];
    short[] numChannels = new short[1];
    int[] sampleRate = new int[1];
    StdQTException.checkError(SGGetSoundInputParameters(_ID(), sampleSize, numChannels, sampleRate));
    return new SGChannelInfo(sampleSize[0], numChannels[0], sampleRate[0]);
  }

  public void setSoundInputRate(float rate) throws StdQTException
  {
    // The float is converted to the int the native takes with QTUtils.X2UFix; getSoundInputRate
    // reverses this with UFix2X on the native's return value.
    StdQTException.checkError(SGSetSoundInputRate(_ID(), QTUtils.X2UFix(rate)));
  }

  public float getSoundInputRate() throws StdQTException
  {
    return QTUtils.UFix2X(SGGetSoundInputRate(_ID()));
  }

  public SPBDevice getInputDriver() throws StdQTException
  {
    return SPBDevice.fromSoundChannel(this);
  }

  public void setRecordChunkSize(int chunkSize) throws StdQTException
  {
    // The chunk size is passed as the native's milliseconds argument.
    StdQTException.checkError(SGSetSoundRecordChunkSize(_ID(), chunkSize));
  }

  public int getRecordChunkSize() throws StdQTException
  {
    return SGGetSoundRecordChunkSize(_ID());
  }

  public void setInputDriver(String name) throws StdQTException
  {
    // The name is converted by QTUtils.String2PString with a limit of 255.
    // SGSoundInputDriverChanged runs second, after the new name has been set.
    StdQTException.checkError(SGSetSoundInputDriver(_ID(), QTUtils.String2PString(name, 255)));
    StdQTException.checkError(SGSoundInputDriverChanged(_ID()));
  }

  private static native int SGGetSoundInputParameters(int channel, short[] sampleSize, short[] numChannels, int[] sampleRate);
  private static native int SGGetSoundInputRate(int channel);
  private static native int SGGetSoundRecordChunkSize(int channel);
  private static native int SGSetSoundInputDriver(int channel, byte[] name);
  private static native int SGSetSoundInputParameters(int channel, short sampleSize, short numChannels, int sampleRate);
  private static native int SGSetSoundInputRate(int channel, int rate);
  private static native int SGSetSoundRecordChunkSize(int channel, int milliseconds);
  private static native int SGSoundInputDriverChanged(int channel);
}
