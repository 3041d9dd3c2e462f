package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.QTPointerRef;
import quicktime.std.StdQTConstants;

/**
        Text media handler class
        Use to add text and controls to a movie's text media. This specialized MediaHandler class
        lets you add text with a text and background color, and lets you highlight subsets
        of text.
*/
public final class TextMediaHandler extends VisualMediaHandler implements QuickTimeLib {
  /**
   * Native entry points linked by the static initializer below. Several Java int arguments are
   * narrowed to short when passed, so the widths here must match the native signatures.
   */
  private static native int TextMediaAddTextSample(int id, int pText, int size, short fontNumber, short fontSize,  short textFace, byte[] textColor,  byte[] backColor, short textJustification,      byte[] textBox, int displayFlags, int scrollDelay, short hiliteStart, short hiliteEnd, byte[] rgbHiliteColor, int duration, int[] retSampleIndex);
  private static native int TextMediaFindNextText(int id, int pText, int size, short findFlags, int startTime, int[] foundStart, int[] foundEnd, int[] foundSampleIndex);
  private static native int TextMediaHiliteTextSample(int id, int sampleIndex, short hiliteStart, short hiliteEnd, byte[] rgbHiliteColor);
  private static native int TextMediaSetTextSampleData(int id, int[] data, int dataType);
  private static native int TextMediaAddHiliteSample(int id, short hiliteStart, short hiliteEnd, byte[] rgbHiliteColor, int duration, int[] retSampleIndex);

  /**
   * Fills the one-element arrays with the current port and device so they can be passed back to
   * SetGWorld.
   */
  private static native void GetGWorld(int[] th_port, int[] td_gdev);

  private static native void SetGWorld(int th_port, int td_gdev);
  /**
   * Links the native methods when the class is initialised. It runs inside doPrivileged so linking
   * does not depend on the permissions of whatever code first touches the class.
   */
  private static Object linkage = AccessController.doPrivileged(new PrivilegedAction(){ public Object run(){ return QTNative.linkNativeMethods(TextMediaHandler.class); }});
  
  /**
   * Package-private. Handlers are built by media classes from a native handler id and an owning
   * object.
   */
  TextMediaHandler(int id, Object owner) {
    super(id, owner);
  }

/**
	Adds a text sample to the end of the text media.
	The media data is specified by pText and its size.
	@param pText Pointer to the text.
	@param font         Font ID.
	@param size         Font size.
	@param style        Text style.
	@param textColor    Text color.
	@param backColor    Background color.
	@param justification    Text display justification.
	@param textBox      Bounding box.
	@param displayFlags Flags that control display behavior.
	@param scrollDelay  Scroll delay.
	@param startOffset  Character position where text is to be hilited.
	@param endOffset    1 past last char to hilite.
	@param hiliteColor  Hilite color.
	@param duration     Length of time to display string.
	@return sample index
	@throws StdQTException
*/
  public int addTextSample(QTPointerRef pText,
                           int font,
                           int size,
                           int style,
                           QDColor textColor,
                           QDColor backColor,
                           int justification,
                           QDRect textBox,
                           int displayFlags,
                           int scrollDelay,
                           int startOffset,
                           int endOffset,
                           QDColor hiliteColor,
                           int duration
                            )  
    throws StdQTException
  {
    // A null colour is passed to the native call as a null array, so each colour is optional.
    byte[] fgRGB = null;
    byte[] bgRGB = null;
    byte[] hiliteRGB = null;
      
    if (textColor != null) fgRGB = textColor.getRGBColor();
    if (backColor != null) bgRGB = backColor.getRGBColor();
    if (hiliteColor != null) hiliteRGB = hiliteColor.getRGBColor();
    // One-element arrays act as out-parameters for the native call.
    int[] retIndex = new int[1];
    // These stay 0 unless the current graphics world is saved, which happens only on OS 1 or 4.
    int[] gPort = {0}, gdev = {0};
    int err;

    // The current graphics world is shared state. The lock keeps another thread from switching it
    // between the set and the restore.
    synchronized (QTNative.globalsLock) {
      // on these platforms the current graphics world is saved and restored around the call
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(gPort, gdev);  
      }
      // The add runs with the scratch graphics world current and device 0, whatever world was
      // current before.
      SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
      // pText and textBox must be non-null. Font, size, style, justification and offsets are cut
      // to 16 bits, so 40000 arrives as -25536.
      err = TextMediaAddTextSample(this._ID(),
                            QTObject.ID(pText), pText.getSize(),
                            (short) font, (short) size,
                            (short) style, fgRGB,
                            bgRGB, (short) justification, textBox.getRect(),
                            displayFlags, scrollDelay, (short) startOffset,
                            (short) endOffset, hiliteRGB, duration, retIndex);
      // The restore uses the world saved by GetGWorld and happens before the error check, so it
      // also runs when err is nonzero.
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(gPort[0], gdev[0]);
      }  
    } 
    // The error is checked only after the lock is released and the world restored.
    StdQTException.checkError(err);
    // The new sample index is written by the native call.
    return retIndex[0];
  }
  
  private int addHiliteSample(int startOffset, int endOffset, QDColor rgbHiliteColor, int duration)
    throws StdQTException
  {
    int[] ret = new int[1];
    StdQTException.checkError(
      TextMediaAddHiliteSample(this._ID(), (short) startOffset, (short) endOffset, rgbHiliteColor != null ? rgbHiliteColor.getRGBColor() : null, duration, ret)
    );
    return ret[0];
  }

/**
	Extracts information about the next occurrence of text in a track.
	@param pText Pointer to text to find.
	@param findFlags    Flags specifying the direction of the search.
	@param startTime    Time to start looking.
	@return information about the found text
	@throws StdQTException
*/
  public FoundTextInfo findNextText(QTPointerRef pText, int findFlags, int startTime) throws StdQTException {
    // Out-parameters for the found range and the index of the sample that holds it.
    int[] foundStart = new int[1];
    int[] foundEnd = new int[1];
    int[] foundSampleIndex = new int[1];
    // findFlags is cut to 16 bits, and pText must be non-null.
    StdQTException.checkError(TextMediaFindNextText(this._ID(), QTObject.ID(pText), pText.getSize(), (short) findFlags, startTime, foundStart, foundEnd, foundSampleIndex));
    return new FoundTextInfo(foundStart[0], foundEnd[0], foundSampleIndex[0]);
  }


/**
	Highlights the specified subset of a text sample.
	@param sampleIndex  Media specific index.
	@param startOffset  Character position where text is to be hilited.
	@param endOffset    1 past last char to hilite.
	@param rgbHiliteColor hilite color, may be null
	@throws StdQTException
*/
  public void hiliteTextSample(int sampleIndex, int startOffset, int endOffset, QDColor rgbHiliteColor) throws StdQTException {
    // Offsets are cut to 16 bits. A null colour is passed as a null array.
    StdQTException.checkError(TextMediaHiliteTextSample(this._ID(), sampleIndex, (short) startOffset, (short) endOffset, rgbHiliteColor != null ? rgbHiliteColor.getRGBColor() : null));
  }

/**
	Sets the text drop shadow offset.
	@param offset offset of the drop shadow.
	@throws StdQTException
*/
  public void setDropShadowOffset(QDPoint offset) throws StdQTException {
      // The point is packed into the single int returned by getPoint and passed as a one-element
      // array.
      int[] data = new int[1];
      data[0] = offset.getPoint();
      // The tag selects which text sample setting the data applies to.
      StdQTException.checkError(TextMediaSetTextSampleData(this._ID(), data, StdQTConstants.dropShadowOffsetType)); // 'drpo'
  }

/**
	Sets the text drop shadow translucency.
	@param translucency  Translucency value of drop shadow.
	@throws StdQTException
*/
  public void setDropShadowTranslucency(int translucency) throws StdQTException {
      // The translucency is passed unchanged as the single element.
      int[] data = new int[1];
      data[0] = translucency;
      StdQTException.checkError(TextMediaSetTextSampleData(this._ID(), data, StdQTConstants.dropShadowTranslucencyType)); // 'drpt'
  }

}
