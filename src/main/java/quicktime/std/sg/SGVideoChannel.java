/*
 * Wraps a sequence-grabber channel of video media type and drives its compression, video
 * digitizer, capture rectangle and frame rate through natives keyed by _ID(). Natives are linked
 * when the class loads. Getters pass one-element arrays or a QDRect's byte array for the native to
 * fill, and most calls send their status through StdQTException.checkError. Compressor and
 * VideoDigitizer objects cross to the native side as their QTObject IDs, and getCompressor and
 * getDigitizerComponent build their results through factory methods on those classes.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.Compressor;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.media.SampleDescription;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

public final class SGVideoChannel extends VisualChannel implements QuickTimeLib
{
  static Class cachedClass;
  /**
   * Runs inside doPrivileged, so the class lookup and native linking happen when the class loads,
   * with cachedClass holding the class once it has been looked up.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      if (cachedClass == null) {
        Class c = classForName("quicktime.std.sg.SGVideoChannel");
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



  SGVideoChannel(int id, SequenceGrabber sg) throws StdQTException
  {
    super(id, sg);
  }

  public SGVideoChannel(SequenceGrabber sg) throws StdQTException
  {
    super(sg, StdQTConstants.videoMediaType); // 'vide'
  }

  final SampleDescription makeDescription() throws QTException
  {
    // Returns an ImageDescription built with 0. That is the type getImageDescription casts to, and
    // the cast throws ClassCastException on anything else.
    return new ImageDescription(0);
  }

  /**
   * Returns the <code>ImageDescription</code> of this channel.
   */
  public final ImageDescription getImageDescription() throws QTException
  {
  	return (ImageDescription) getSampleDescription();
  }

  public void setCompressorType(int compressorType) throws StdQTException
  {
    StdQTException.checkError(SGSetVideoCompressorType(_ID(), compressorType));
  }

  public int getCompressorType() throws StdQTException
  {
    int[] type = { 0 };
    StdQTException.checkError(SGGetVideoCompressorType(_ID(), type));
    return type[0];
  }

  public void setCompressor(int depth, int codecType, int spatialQuality, int temporalQuality, int keyFrameRate) throws StdQTException
  {
    // The depth is narrowed to short. This overload passes the codec type itself, while the next
    // one passes a Compressor's QTObject ID in that same native argument.
    StdQTException.checkError(SGSetVideoCompressor(_ID(), (short)depth, codecType, spatialQuality, temporalQuality, keyFrameRate));
  }

  public void setCompressor(int depth, Compressor c, int spatialQuality, int temporalQuality, int keyFrameRate) throws StdQTException
  {
    StdQTException.checkError(SGSetVideoCompressor(_ID(), (short)depth, QTObject.ID(c), spatialQuality, temporalQuality, keyFrameRate));
  }

  public SGVideoCompressorInfo getCompressor() throws StdQTException
  {
    return Compressor.fromSGVideoChannel(this);
  }

  public VideoDigitizer getDigitizerComponent()
  {
    // The native returns the digitizer's ID directly, with no status check, and makeVideoDigitizer
    // wraps it together with this channel.
    return VideoDigitizer.makeVideoDigitizer(SGGetVideoDigitizerComponent(_ID()), this);

  }

  public void setDigitizerComponent(VideoDigitizer vdig) throws StdQTException
  {
    StdQTException.checkError(SGSetVideoDigitizerComponent(_ID(), QTObject.ID(vdig)));
  }

  public void digitizerChanged() throws StdQTException
  {
    StdQTException.checkError(SGVideoDigitizerChanged(_ID()));
  }

  public void setVideoRect(QDRect r) throws StdQTException
  {
    StdQTException.checkError(SGSetVideoRect(_ID(), r.getRect()));
  }

  public QDRect getVideoRect() throws StdQTException
  {
    QDRect r = new QDRect();
    // The native writes the rectangle into the byte array from r.getRect(), and r is then
    // returned; getSrcVideoBounds works the same way.
    StdQTException.checkError(SGGetVideoRect(_ID(), r.getRect()));
    return r;
  }

  public QDRect getSrcVideoBounds() throws StdQTException
  {
    QDRect ret = new QDRect();
    StdQTException.checkError(SGGetSrcVideoBounds(_ID(), ret.getRect()));
    return ret;
  }

  public void setFrameRate(float frameRate) throws StdQTException
  {
    // The rate is converted with QTUtils.X2Fix, not the X2UFix that SGSoundChannel uses for its
    // input rate. getFrameRate reads it back with Fix2X from the native's one-element array.
    StdQTException.checkError(SGSetFrameRate(_ID(), QTUtils.X2Fix(frameRate)));
  }

  public float getFrameRate() throws StdQTException
  {
    int[] rate = { 0 };
    StdQTException.checkError(SGGetFrameRate(_ID(), rate));
    return QTUtils.Fix2X(rate[0]);
  }

  private static native int SGGetFrameRate(int id, int[] rate);
  private static native int SGGetSrcVideoBounds(int id, byte[] rect);
  private static native int SGGetVideoCompressorType(int id, int[] compressorType);
  private static native int SGGetVideoDigitizerComponent(int id);
  private static native int SGGetVideoRect(int id, byte[] rect);
  private static native int SGSetFrameRate(int id, int frameRate);
  private static native int SGSetVideoCompressor(int id, short depth, int codecType, int spatialQuality, int temporalQuality, int keyFrameRate);
  private static native int SGSetVideoCompressorType(int id, int compressorType);
  private static native int SGSetVideoDigitizerComponent(int id, int digitizer);
  private static native int SGSetVideoRect(int id, byte[] rect);
  private static native int SGVideoDigitizerChanged(int id);
}
