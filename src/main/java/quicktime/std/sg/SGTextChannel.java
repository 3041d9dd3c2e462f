/*
 * Wraps a sequence-grabber channel of text media type and sets how captured text is styled: font
 * name and size, foreground and background colour, and justification. It also reads and writes the
 * return-to-space value. Natives are linked when the class loads, and every method passes _ID()
 * with its argument to one native, sending the status through StdQTException.checkError.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.movies.media.TextDescription;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

public final class SGTextChannel extends VisualChannel implements QuickTimeLib
{
  static Class cachedClass;
  /**
   * Inside doPrivileged, the class is looked up once, cached in cachedClass and its natives linked
   * before any instance method can call them.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      if (cachedClass == null) {
        Class c = classForName("quicktime.std.sg.SGTextChannel");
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


  SGTextChannel(int id, SequenceGrabber sg) throws StdQTException
  {
    super(id, sg);
  }

  public SGTextChannel(SequenceGrabber sg) throws StdQTException
  {
    super(sg, StdQTConstants.textMediaType); // 'text'
  }

  final SampleDescription makeDescription() throws QTException
  {
    return new TextDescription();
  }

  /**
   * Returns the <code>TextDescription</code> of this channel.
   */
  public final TextDescription getTextDescription() throws QTException
  {
    return (TextDescription) getSampleDescription();
  }

  public void setFontName(String name) throws StdQTException
  {
    // The name goes through QTUtils.String2PString with a limit of 255 to become the byte array
    // the native takes.
    StdQTException.checkError(SGSetFontName(_ID(), QTUtils.String2PString(name, 255)));
  }

  public void setFontSize(int size) throws StdQTException
  {
    // The int is narrowed to short, so sizes above 32767 wrap; 40000, for example, arrives as
    // -25536.
    StdQTException.checkError(SGSetFontSize(_ID(), (short) size));
  }

  public void setForeColor(QDColor color) throws StdQTException
  {
    // Colours go to the native as the byte array from QDColor.getRGBColor; setBackColor does the
    // same.
    StdQTException.checkError(SGSetTextForeColor(_ID(), color.getRGBColor()));
  }

  public void setBackColor(QDColor color) throws StdQTException
  {
    StdQTException.checkError(SGSetTextBackColor(_ID(), color.getRGBColor()));
  }

  public void setJustification(int just) throws StdQTException
  {
    StdQTException.checkError(SGSetJustification(_ID(), (short) just));
  }

  public int getReturnToSpaceValue() throws StdQTException
  {
    // The native writes the short value into this one-element array, and it is widened to int on
    // return.
    short[] ret = new short[1];

    StdQTException.checkError(SGGetTextReturnToSpaceValue(_ID(), ret));

    return ret[0];
  }

  public void setReturnToSpaceValue(int value) throws StdQTException
  {
    StdQTException.checkError(SGSetTextReturnToSpaceValue(_ID(), (short) value));
  }

  private static native int SGGetTextReturnToSpaceValue(int chan, short[] val);
  private static native int SGSetFontName(int chan, byte[] name);
  private static native int SGSetFontSize(int chan, short size);
  private static native int SGSetJustification(int chan, short just);
  private static native int SGSetTextBackColor(int chan, byte[] color);
  private static native int SGSetTextForeColor(int chan, byte[] color);
  private static native int SGSetTextReturnToSpaceValue(int chan, short value);
}
