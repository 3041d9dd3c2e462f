/*
 * Reads and writes a text sample description held in a native buffer: the fixed 58 bytes are
 * accessed at byte offsets, and a length-prefixed font name follows them at offset 58. The endian
 * descriptor lists which of those fields are multi-byte values that need byte swapping.
 */
package quicktime.std.movies.media;

import quicktime.QTException;
import quicktime.qd.QDColor;
import quicktime.qd.QDRect;
import quicktime.qd.text.ScrpSTElement;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;

/**
   Text description specialization of the SampleDescription class.
 */
public final class TextDescription extends SampleDescription {
  private static EndianDescriptor ed;
  public static final int kNativeSize = 58;

  protected static EndianDescriptor makeED() {
    EndianDescriptor ed = SampleDescription.makeED();
	// Each spec pairs with an accessor below, e.g. (24,2,3) covers the six-byte background colour
	// as three 2-byte values and (30,2,4) the eight-byte text box as four.
	ed.addFlipSpec(new EndianFlipSpec(16,4,2));
	ed.addFlipSpec(new EndianFlipSpec(24,2,3));
	ed.addFlipSpec(new EndianFlipSpec(30,2,4));
	ed.addFlipSpec(new EndianFlipSpec(38,4,1));
	ed.addFlipSpec(new EndianFlipSpec(42,2,3));
	ed.addFlipSpec(new EndianFlipSpec(50,2,1));
	ed.addFlipSpec(new EndianFlipSpec(52,2,3));
	return ed;
  }

  public static EndianDescriptor getEndianDescriptor() {
    // Built on first use and then cached in the static field.
    if(ed == null) ed = makeED();
    return ed;
  }

/**
  Constructs a new text description.
*/
  public TextDescription() throws QTException {
    super(kNativeSize, true, (('t') << 24) | (('e') << 16) | (('x') << 8) | ('t'));
  }

  private TextDescription(int hand) {
    // Wraps an existing handle, so no new buffer or type code is set up here.
    super(hand, null, false);
  } 

  public Object clone() {
    // The copy gets its own handle, so changes to the clone leave this description untouched.
    return new TextDescription(makeAndCopyHandle());
  }

  public void setDefaultStyle(ScrpSTElement e) {
    copyFromArray(38, e.getBytes(), 0, e.getSize());
  }
  public ScrpSTElement getDefaultStyle() {
    ScrpSTElement se = new ScrpSTElement();
    copyToArray(38, se.getBytes(), 0, se.getSize());
    return se;
  }
  public void setDisplayFlags(int flags) {
    setIntAt(16, flags);
  }
  public int getDisplayFlags() {
    return getIntAt(16);
  }
  public void setTextJustification(int j) {
    setIntAt(20, j);
  }
  public int getTextJustification() {
    return getIntAt(20);
  }
  public void setBackgroundColor(QDColor c) {
    setBytesAt(24, 6, c.getRGBColor(), 0);
  }
  public QDColor getBackgroundColor() {
    byte c[] = new byte[6];
    getBytesAt(24, 6, c, 0);
    return QDColor.fromArray(c,6);
  }
  public void setDefaultTextBox(QDRect r) {
    setBytesAt(30, 8, r.getRect(), 0);
  }
  public QDRect getDefaultTextBox() {
    byte r[] = new byte[8];
    getBytesAt(30, 8, r, 0);
    return QDRect.fromArray(r,8);
  }
  public void setDefaultFontName(String name) throws QTException {
    // The buffer must hold 58 fixed bytes, one length byte and the characters, e.g. "Geneva" needs
    // 58+1+6=65 bytes; it only ever grows.
    if(getSize() < (kNativeSize + name.length() + 1))
        setSize(kNativeSize + name.length() + 1);
    setPStringAt(58, 255, name);
  }
  public String getDefaultFontName() throws QTException {
    return getPStringAt(58);
  }
}
