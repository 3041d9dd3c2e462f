/*
 * Wraps a sequence-grabber channel of music media type whose instrument is read and written as a
 * ToneDescription. A static initializer links the class's native methods when the class loads.
 * Each instance method forwards the channel's _ID() to one of those natives and sends the returned
 * status through StdQTException.checkError.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.MusicDescription;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.music.ToneDescription;
import quicktime.std.StdQTConstants;

public final class SGMusicChannel extends AudioChannel implements QuickTimeLib
{
  static Class cachedClass;
  /**
   * Runs inside doPrivileged, so the lookup runs with this class's permissions rather than the
   * caller's. On first load cachedClass is null, so the class is looked up by name, cached and its
   * natives linked before any instance method can call them.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      if (cachedClass == null) {
        Class c = classForName("quicktime.std.sg.SGMusicChannel");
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
      // ClassNotFoundException is a checked exception and cannot leave run(), so it is rethrown as
      // the unchecked NoClassDefFoundError, which fails class initialization.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  SGMusicChannel(int id, SequenceGrabber sg) throws StdQTException
  {
    super(id, sg);
  }

  /**
   * Creates a new SGMusicChannel for capturing data.
   *
   * @param sg the associated SequenceGrabber.
   */
  public SGMusicChannel(SequenceGrabber sg) throws StdQTException
  {
    super(sg, StdQTConstants.musicMediaType); // 'musi'
  }

  final SampleDescription makeDescription() throws QTException
  {
    return new MusicDescription();
  }

  /**
   * Returns the <code>MusicDescription</code> of this channel.
   */
  public final MusicDescription getMusicDescription() throws QTException
  {
    return (MusicDescription) getSampleDescription();
  }

  public ToneDescription getInstrument() throws StdQTException
  {
    ToneDescription ret = new ToneDescription();
    // The native call writes the instrument into the byte array obtained from ret.getBytes();
    // setInstrument hands the same kind of array the other way.
    StdQTException.checkError(SGGetInstrument(_ID(), ret.getBytes()));
    return ret;
  }

  public void setInstrument(ToneDescription inst) throws StdQTException
  {
    StdQTException.checkError(SGSetInstrument(_ID(), inst.getBytes()));
  }


  private static native int SGGetInstrument(int chanID, byte[] inst);
  private static native int SGSetInstrument(int chanID, byte[] inst);
}
