package quicktime.qd;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.jdirect.PrimitivesLib;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * A QDRect represents a quickdraw rectangle.
 */
public final class QDRect extends QTByteObject implements PrimitivesLib, Cloneable {
  /**
   * Set once by the static initializer to the value QTNative.linkNativeMethods returns for this
   * class.
   */
  static Object linkage;
  /**
   * Filled by the first LinkageAction run so that the lookup by name happens only once.
   */
  static Class cachedClass;

  static {
    // Runs during class initialization, so the natives below are linked before any instance or
    // helper uses them.
    new LinkageEstablisher().establish();
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so this can be called from a
   * static initializer path.
   */
  static Class classForName(String classString) {
    try {
      return Class.forName(classString);
    } catch (ClassNotFoundException s) {
      throw new NoClassDefFoundError(s.getMessage());
    }
  }

  /**
   * Walks up to the class just below java.lang.Object and compares that name, so subclasses match
   * their topmost ancestor's name; a plain Object stays "java.lang.Object".
   */
  static boolean isObject(Object obj, String cName) {
    String c2Name = obj.getClass().getName();
    for (Class cls = obj.getClass(); !cls.getName().equals("java.lang.Object"); cls = cls.getSuperclass()) {
      c2Name = cls.getName();
    }
    return c2Name.equals(cName);
  }

  /**
   * Each flag equals the byte length of its format, which lets fromArray check the array size
   * against the flag itself.
   */
  public static final int kIsRect = 8, kIsFixedRect = 16;
  /**
   * Four shorts: top at 0, left at 2, bottom at 4, right at 6.
   */
  private static final int kNativeSize = 8;
  /**
   * When present, four 32-bit fixed values: left at 0, top at 4, right at 8, bottom at 12; the x/y
   * order differs from the short layout. A non-null array is what makes a rect "fixed".
   */
  private transient byte[] fixedRect = null;
  private static final long serialVersionUID = -5173727297383918112L;

  /**
   * Raw accessors at a byte offset in native order, which is why serialization flips every field
   * through EndianOrder.
   */
  private static native int getIntFromArray(byte[] ba, int index);
  private static native short getShortFromArray(byte[] ba, int index);
  private static native void setIntInArray(byte[] ba, int index, int val);
  private static native void setShortInArray(byte[] ba, int index, short val);

  /**
   * Every field of the fixed form is 32 bits wide, so all are flipped as 32-bit values.
   */
  public static final EndianDescriptor getEndianDescriptorFixedRect() {
    return EndianDescriptor.flipAll32;
  }

  /**
   * Every field of the short form is 16 bits wide.
   */
  public static final EndianDescriptor getEndianDescriptorRect() {
    return EndianDescriptor.flipAll16;
  }

  /**
   * An array longer than the flag is accepted and only its first 8 or 16 bytes are used; a shorter
   * one is rejected before any copy.
   */
  public static QDRect fromArray(byte[] rect, int type) {
    if (type > rect.length) throw new IllegalArgumentException("Mismatch between flag and supplied rectBytes");
    QDRect r;
    switch (type) {
      case kIsRect:
        r = new QDRect(rect, null);
        break;
      case kIsFixedRect:
        r = new QDRect();
        r.fixedRect = new byte[16];
        System.arraycopy(rect, 0, r.fixedRect, 0, 16);
        // Left and top must be set before right and bottom: _setXI and _setYI shift the far edge,
        // and the later explicit sets overwrite that shift. Float values are truncated toward
        // zero, e.g. 2.7 becomes 2 and -1.5 becomes -1.
        r._setXI((int) r.getXF());
        r._setYI((int) r.getYF());
        r._setRightI((int) r.getRightF());
        r._setBottomI((int) r.getBottomF());
        break;
      default:
        throw new IllegalArgumentException("Unknown rect format");
    }
    
    return r;
  }

  /**
   * Constructs a 0 bounding rectangle. <br>
   * Left=0, Top=0, Right=0, Bottom=0
   */
  public QDRect() {
    // Starts with all shorts zero and no fixed rect, so the int setters keep it non-fixed.
    super(kNativeSize);
  }

  /**
   * Creates a rectangle for the given bounds.
   * 
   * @param x   the x coordinate of the left edge of the rectangle.
   * @param y   the y coordinate of the top edge of the rectangle.
   * @param w   the rectangle's width.
   * @param h   the rectangle's height.
   */
  public QDRect(int x, int y, int w, int h) {
    this();
    setX(x);
    setY(y);
    setWidth(w);
    setHeight(h);
  }

  /**
   * Creates a rectangle for the given bounds.
   * 
   * @param x   the x coordinate of the left edge of the rectangle.
   * @param y   the y coordinate of the top edge of the rectangle.
   * @param w   the rectangle's width.
   * @param h   the rectangle's height.
   */
  public QDRect(float x, float y, float w, float h) {
    // Each float setter creates the fixed rect, so this constructor always yields a fixed rect.
    this();
    setX(x);
    setY(y);
    setWidth(w);
    setHeight(h);
  }

  /**
   * Creates a rectangle whose top-left coordinate is (0, 0).
   * 
   * @param w       the rectangle's width.
   * @param h       the rectangle's height.
   * @see         QDRect#QDRect(int, int, int, int)
  */
  public QDRect(int w, int h) {
    this(0, 0, w, h);
  }

  /**
   * Creates a rectangle whose top-left coordinate is (0, 0).
   * 
   * @param w       the rectangle's width.
   * @param h       the rectangle's height.
   * @see         QDRect#QDRect(float, float, float, float)
   */
  public QDRect(float w, float h) {
    this(0, 0, w, h);
  }

  /**
   * Creates a zero-size rectangle located at the given point.
   * 
   * @param point  the location of the top-left corner.
   * @see         QDRect#QDRect(int, int, int, int)
   */
  public QDRect(QDPoint point) {
    this(point.getX(), point.getY(), 0, 0);
  }

  /**
   * Creates a zero-size rectangle located at the given point.
   * 
   * @param point  the location of the top-left corner.
   * @see         QDRect#QDRect(int, int, int, int)
   */
  public QDRect(Point point) {
    this(point.x, point.y, 0, 0);
  }

  /**
   * Creates a rectangle with the same size as the given dimension.
   * 
   * @param d   the <code>QDDimension</code> specifying width and height.
   * @see     QDRect#QDRect(int, int, int, int)
   */
  public QDRect(QDDimension d) {
    this(0, 0, d.getWidth(), d.getHeight());
  }

  /**
   * Creates a rectangle with the same size as the given dimension.
   * 
   * @param d   the <code>Dimension</code> specifying width and height.
   * @see     QDRect#QDRect(int, int, int, int)
   */
  public QDRect(Dimension d) {
    this(0, 0, d.width, d.height);
  }

  /**
   * Creates a rectangle with the same origin and size as the given
   * <code>Rectangle</code>.
   * 
   * @param rect  to be duplicated
   * @see         QDRect#QDRect(int, int, int, int)
   */
  public QDRect(Rectangle rect) {
    this(rect.x, rect.y, rect.width, rect.height);
  }

  /**
   * Creates a rectangle with the same size and origin as the given point
   * and dimension.
   * 
   * @param point   the top-left corner
   * @param d     the <code>QDDimension</code> specifying width and height
   * @see         QDRect#QDRect(int, int, int, int)
   */
  public QDRect(QDPoint point, QDDimension d) {
    this(point.getX(), point.getY(), d.getWidth(), d.getHeight());
  }

  /**
   * Creates a rectangle with the same size and origin as the given point
   * and dimension.
   * 
   * @param point   the top-left corner
   * @param d     the <code>Dimension</code> specifying width and height
   * @see         QDRect#QDRect(int, int, int, int)
   */
  public QDRect(Point point, Dimension d) {
    this(point.x, point.y, d.width, d.height);
  }

  /**
   * The fixed bytes are copied, so a copy never shares its fixed array with the source.
   */
  private QDRect(byte[] rect, byte[] fixedRect) {
    super(rect);
    
    if (fixedRect != null) {
      this.fixedRect = new byte[16];
      System.arraycopy(fixedRect, 0, this.fixedRect, 0, 16);
    }

  }

  /**
   * Stream form is 24 bytes: the four shorts big-endian, then the four fixed ints big-endian; each
   * is flipped to native order here.
   */
  private void readObject(ObjectInputStream s) throws IOException {
    bytes = new byte[kNativeSize];
    
    byte[] temp = new byte[8 + 16];
    s.readFully(temp);

    int i;
    for (i = 0; i < kNativeSize; i += 2)
      setShortInArray(getBytes(), i, EndianOrder.flipBigEndianToNative16(getShortFromArray(temp, i)));

    // A deserialized rect is always fixed, even if it was written from a non-fixed one.
    fixedRect = new byte[16];
    i = 0;
    for (; i < 16; i += 4)
      setIntInArray(fixedRect, i, EndianOrder.flipBigEndianToNative32(getIntFromArray(temp, 8 + i)));
  }

  /**
   * Writes the same 24-byte big-endian layout readObject expects.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    byte[] temp = new byte[8 + 16];

    for (int i = 0; i < temp.length && i < kNativeSize; i += 2)
      setShortInArray(temp, i, EndianOrder.flipNativeToBigEndian16(getShortFromArray(getBytes(), i)));

    int i = 0;
    // Calling getFixedRect here turns a non-fixed rect into a fixed one as a side effect of
    // serializing.
    byte[] ba = getFixedRect();
    for (; i < ba.length; i += 4)
      setIntInArray(temp, 8 + i, EndianOrder.flipNativeToBigEndian32(getIntFromArray(ba, i)));

    s.write(temp);
  }

  /**
   * Returns the rectangle.
   */
  public byte[] getRect() {
    return bytes;
  }

  /**
   * Gets the fixed rectangle, creating the fixed rect if it was null.
   */
  public byte[] getFixedRect() {
    // Once created the fixed rect stays, so from then on this object takes the float paths in
    // every comparison.
    if (fixedRect == null) {
      fixedRect = new byte[16];
      setX((float) getX());
      setY((float) getY());
      setWidth((float) getWidth());
      setHeight((float) getHeight());
    }
    
    return fixedRect;
  }

  /**
   * Left edge, the short at offset 2.
   */
  public int getX() {
    return getShortAt(2);
  }

  public float getXF() {
    // Non-fixed rects fall back to the integer value, so the F getters are usable on either kind.
    return fixedRect != null ? QTUtils.Fix2X(getIntFromArray(fixedRect, 0)) : getX();
  }

  /**
   * Sets the x co-ordinate of the top-left corner of this <code>QDRect</code>,
   * also updating the fixed rect if this <code>QDRect</code> has one.
   * 
   * @param x   the x co-ordinate of the top-left corner 
   */
  public void setX(int x) {
    // A fixed rect is routed through the float setter so both representations move together.
    if (fixedRect != null) {
      setX((float) x);
    } else {
      _setXI(x);
    }
  }

  /**
   * Sets the x co-ordinate of the top-left corner of this <code>QDRect</code>
   * object either by modifying the fixed corner, or creating one.
   * 
   * @param x   the x co-ordinate of the top-left corner 
   */
  public void setX(float x) {
    // Creating the array here is what converts the rect to fixed.
    if (fixedRect == null) fixedRect = new byte[16];
    _setXF(x);
    // The short copy is truncated toward zero, e.g. 3.9 is stored as 3.
    _setXI((int) x);
  }

  public int getY() {
    return getShortAt(0);
  }

  public float getYF() {
    return fixedRect != null ? QTUtils.Fix2X(getIntFromArray(fixedRect, 4)) : getY();
  }

  /**
   * Sets the y co-ordinate of the top-left corner of this <code>QDRect</code>,
   * also updating the fixed rect if this <code>QDRect</code> has one.
   * 
   * @param y   the y co-ordinate of the top-left corner 
   */
  public void setY(int y) {
    if (fixedRect != null) {
      setY((float) y);
    } else {
      _setYI(y);
    }
  }

  /**
   * Sets the y co-ordinate of the top-left corner of this <code>QDRect</code>
   * object either by modifying the fixed corner, or creating one.
   * 
   * @param y   the y co-ordinate of the top-left corner 
   */
  public void setY(float y) {
    if (fixedRect == null) fixedRect = new byte[16];
    _setYF(y);
    _setYI((int) y);
  }

  /**
   * Determines whether or not this <code>QDRect</code> and the specified
   * <code>QDRect</code> have different sizes.
   *
   * @return    <code>true</code> if this <code>QDRect</code> and <code>rect</code>
   *            have different widths, or different heights;
   *            otherwise <code>false</code>.
   */
  public boolean isDifferentSize(QDRect rect) {
    // Integers are compared only when neither rect is fixed; otherwise floats are compared, the
    // non-fixed side supplying its integer values.
    if (fixedRect == null && rect.fixedRect == null) {
      return getWidth() != rect.getWidth() || getHeight() != rect.getHeight();
    } else {
      return getWidthF() != rect.getWidthF() || getHeightF() != rect.getHeightF();
    }
  }

  /**
   * Determines whether or not this <code>QDRect</code> and the specified
   * <code>QDRect</code> have different origins.
   *
   * @return    <code>true</code> if this <code>QDRect</code> and <code>rect</code>
   *            have different origins;
   *            otherwise <code>false</code>.
   */
  public boolean isDifferentOrigin(QDRect rect) {
    if (fixedRect == null && rect.fixedRect == null) {
      return getX() != rect.getX() || getY() != rect.getY();
    } else {
      return getXF() != rect.getXF() || getYF() != rect.getYF();
    }
  }

  private int getRight() {
    return getShortAt(6);
  }

  private float getRightF() {
    return fixedRect != null ? QTUtils.Fix2X(getIntFromArray(fixedRect, 8)) : getRight();
  }

  /**
   * Sets the x co-ordinate of the right side of this <code>QDRect</code>,
   * also updating the fixed rect if this <code>QDRect</code> has one.
   * 
   * @param r   the x co-ordinate of the right side
   */
  private void setRight(int r) {
    if (fixedRect != null) {
      setRight((float) r);
    } else {
      _setRightI(r);
    }
  }

  /**
   * Sets the x co-ordinate of the right side of this <code>QDRect</code>
   * object either by modifying the fixed corner, or creating one.
   * 
   * @param r   the x co-ordinate of the right side
   */
  private void setRight(float r) {
    if (fixedRect == null) fixedRect = new byte[16];
    _setRightF(r);
    _setRightI((int) r);
  }

  private int getBottom() {
    return getShortAt(4);
  }

  private float getBottomF() {
    return fixedRect != null ? QTUtils.Fix2X(getIntFromArray(fixedRect, 12)) : getBottom();
  }

  /**
   * Sets the y co-ordinate of the bottom of this <code>QDRect</code>,
   * also updating the fixed rect if this <code>QDRect</code> has one.
   * 
   * @param b   the y co-ordinate of the bottom
   */
  private void setBottom(int b) {
    if (fixedRect != null) {
      setBottom((float) b);
    } else {
      _setBottomI(b);
    }
  }

  /**
   * Sets the y co-ordinate of the bottom of this <code>QDRect</code>
   * object either by modifying the fixed corner, or creating one.
   * 
   * @param b   the y co-ordinate of the bottom 
   */
  private void setBottom(float b) {
    if (fixedRect == null) fixedRect = new byte[16];
    _setBottomF(b);
    _setBottomI((int) b);
  }

  /**
   * Returns the width.
   */
  public int getWidth() {
    return getRight() - getX();
  }

  /**
   * Returns the width.
   */
  public float getWidthF() {
    // For a fixed rect this can differ from getWidth, since the short edges hold truncated values.
    return fixedRect != null ? getRightF() - getXF() : (float) getWidth();
  }

  /**
   * Sets the width of this <code>QDRect</code> to the absolute value
   * of the specified width.
   * 
   * @param w  new width
   */
  public void setWidth(int w) {
    if (fixedRect != null) {
      setWidth((float) w);
    } else {
      // The right edge is placed from the current left, e.g. x=10 and w=-5 give right 15 and width
      // 5.
      setRight(Math.abs(w) + getX());
    }
  }

  /**
   * Sets the width of this <code>QDRect</code> to the absolute value
   * of the specified width. Rect may be converted to fixed.
   * 
   * @param w  new width
   */
  public void setWidth(float w) {
    // Always leaves the rect fixed; a negative width uses its absolute value.
    if (fixedRect == null) fixedRect = new byte[16];
    setRight(Math.abs(w) + getXF());
    _setRightI((int) Math.abs(w) + getX());
  }

  /**
   * Returns the height.
   */
  public int getHeight() {
    return getBottom() - getY();
  }

  /**
   * Returns the height.
   */
  public float getHeightF() {
    return fixedRect != null ? getBottomF() - getYF() : (float) getHeight();
  }

  /**
   * Sets the height of this <code>QDRect</code> to the absolute value
   * of the specified height.
   * 
   * @param h  new height
   */
  public void setHeight(int h) {
    if (fixedRect != null) {
      setHeight((float) h);
    } else {
      setBottom(Math.abs(h) + getY());
    }
  }

  /**
   * Sets the height of this <code>QDRect</code> to the absolute value
   * of the specified height. Rect may be converted to fixed.
   * 
   * @param h  new height
   */
  public void setHeight(float h) {
    if (fixedRect == null) fixedRect = new byte[16];
    setBottom(Math.abs(h) + getYF());
    _setBottomI((int) Math.abs(h) + getY());
  }

  /**
   * Sets the bounding rectangle of this <code>QDRect</code> to 
   * the specified <code>x</code>, <code>y</code>, <code>width</code>, 
   * and <code>height</code>.
   * 
   * @param x   the x coordinate of the new bounds
   * @param y   the y coordinate of the new bounds
   * @param w   the width of the new bounds
   * @param h   the height of the new bounds   
   */
  public void reshape(int x, int y, int w, int h) {
    setX(x);
    setY(y);
    setWidth(w);
    setHeight(h);
  }

  /**
   * Sets the bounding rectangle of this <code>QDRect</code> to 
   * the specified <code>x</code>, <code>y</code>, <code>width</code>, 
   * and <code>height</code>.
   * 
   * @param x   the x coordinate of the new bounds
   * @param y   the y coordinate of the new bounds
   * @param w   the width of the new bounds
   * @param h   the height of the new bounds   
   */
  public void reshape(float x, float y, float w, float h) {
    setX(x);
    setY(y);
    setWidth(w);
    setHeight(h);
  }

  /**
   * Moves rectangle to the specified <code>x,y</code> location.
   * 
   * @param x   the new x location of the top-left coordinate
   * @param y   the new y location of the top-left coordinate
   */
  public void move(int x, int y) {
    setX(x);
    setY(y);
  }

  /**
   * Moves rectangle to the specified <code>x,y</code> location.
   * Rect may be converted to fixed.
   * 
   * @param x   the new x location of the top-left coordinate
   * @param y   the new y location of the top-left coordinate
   */
  public void move(float x, float y) {
    setX(x);
    setY(y);
  }

  /**
   * Moves rectangle by the specified <code>x,y</code> amount.
   * 
   * @param x   the x coordinate to be moved by
   * @param y   the y coordinate to be moved by
   */
  public void translate(int x, int y) {
    move(getX() + x, getY() + y);
  }

  /**
   * Moves rectangle by the specified <code>x,y</code> amount.
   * Rect may be converted to fixed.
   * 
   * @param x   the x coordinate to be moved by
   * @param y   the y coordinate to be moved by
   */
  public void translate(float x, float y) {
    move(getXF() + x, getYF() + y);
  }

  /**
   * Resizes rectangle to the specified <code>width,height</code>.
   * 
   * @param w   the new width
   * @param h   the new height
   */
  public void resize(int w, int h) {
    reshape(getX(), getY(), w, h);
  }

  /**
   * Resizes rectangle to the specified <code>width,height</code>.
   * Rect may be converted to fixed.
   * 
   * @param w   the new width
   * @param h   the new height
   */
  public void resize(float w, float h) {
    reshape(getXF(), getYF(), w, h);
  }

  /**
   * Checks whether the specified <code>x,y</code> location is
   * inside this rectangle.
   * 
   * @param x   the specified x coordinate
   * @param y   the specified y coordinate
   * @return    <code>true</code> if the point 
   *                          (<code>x</code>,&nbsp;<code>y</code>) is 
   *                          inside this <code>QDRect</code>; 
   *                          <code>false</code> otherwise.  
   */
  public boolean inside(int x, int y) {
    // Half-open: the right and bottom edges are outside, e.g. for x=0 and width 10, x=10 is not
    // inside.
    return x >= getX() && x < getRight() && y >= getY() && y < getBottom();
  }

  /**
   * Checks whether the specified <code>x,y</code> location is
   * inside this rectangle.
   * 
   * @param x   the specified x coordinate
   * @param y   the specified y coordinate
   * @return    <code>true</code> if the point 
   *                          (<code>x</code>,&nbsp;<code>y</code>) is 
   *                          inside this <code>QDRect</code>; 
   *                          <code>false</code> otherwise.  
   */
  public boolean inside(float x, float y) {
    return x >= getXF() && x < getRightF() && y >= getYF() && y < getBottomF();
  }

  /**
   * Checks whether two rectangles intersect.
   * 
   * @param rect   the <code>QDRect</code> to be tested
   * @return    <code>true</code> if the specified <code>rect</code> 
   *                          intersects with this <code>QDRect</code>, 
   *                          otherwise <code>false</code>.
   */
  public boolean intersects(QDRect rect) {
    boolean result;

    // Floats are used only when both are fixed. The comparisons are inclusive, so rects that
    // merely touch at an edge count as intersecting, unlike inside().
    if (fixedRect != null && rect.fixedRect != null) {
      result = rect.getRightF() >= getXF() && rect.getBottomF() >= getYF() && rect.getXF() <= getRightF() && rect.getYF() <= getBottomF();

    } else {
      result = rect.getRight() >= getX() && rect.getBottom() >= getY() &&
          rect.getX() <= getRight() && rect.getY() <= getBottom();

    }
    return result;
  }

  /**
   * Finds intersection between two rectangles.
   * 
   * @param rect   the <code>QDRect</code> to be tested
   * @return    a new <code>QDRect</code> object, representing the 
   *            intersection of this <code>QDRect</code> with the 
   *            specified <code>QDRect</code>.  The object returned
   *            will be fixed only if both rectangles were fixed.
   */
  public QDRect intersection(QDRect rect) {
    QDRect result;

    // The float constructor makes the result fixed and the int one does not, which is what ties
    // the result's kind to its inputs.
    if (fixedRect != null && rect.fixedRect != null) {
      float x0 = Math.max(getXF(), rect.getXF());
      float x1 = Math.min(getRightF(), rect.getRightF());
      float y0 = Math.max(getYF(), rect.getYF());
      float y1 = Math.min(getBottomF(), rect.getBottomF());
      result = new QDRect(x0, y0, x1 - x0, y1 - y0);


    } else {
      int x0 = Math.max(getX(), rect.getX());
      int x1 = Math.min(getRight(), rect.getRight());
      int y0 = Math.max(getY(), rect.getY());
      int y1 = Math.min(getBottom(), rect.getBottom());
      result = new QDRect(x0, y0, x1 - x0, y1 - y0);
    }

    return result;
  }

  /**
   * Finds union of two rectangles.
   * 
   * @param rect   the <code>QDRect</code> to be tested
   * @return    a new <code>QDRect</code> object, representing the 
   *            union of this <code>QDRect</code> with the 
   *            specified <code>QDRect</code>.  The object returned
   *            will be fixed only if both rectangles were fixed.
   */
  public QDRect union(QDRect rect) {
    QDRect result;

    if (fixedRect != null && rect.fixedRect != null) {
      float x0 = Math.min(getXF(), rect.getXF());
      float x1 = Math.max(getRightF(), rect.getRightF());
      float y0 = Math.min(getYF(), rect.getYF());
      float y1 = Math.max(getBottomF(), rect.getBottomF());
      result = new QDRect(x0, y0, x1 - x0, y1 - y0);
    } else {
      int x0 = Math.min(getX(), rect.getX());
      int x1 = Math.max(getRight(), rect.getRight());
      int y0 = Math.min(getY(), rect.getY());
      int y1 = Math.max(getBottom(), rect.getBottom());
      result = new QDRect(x0, y0, x1 - x0, y1 - y0);
    }

    return result;
  }

  /**
   * Adds a point, specified by the integer <code>x,y</code>
   * co-ordinates, to this <code>QDRect</code>.  The resulting
   * <code>QDRect</code> is the smallest rectangle that
   * contains both the point and the original <code>QDRect</code>.  
   * 
   * @param x   the x coordinate of the new point
   * @param y   the y coordinate of the new point
   */
  public void add(int x, int y) {
    int x1 = Math.min(getX(), x);
    // A point on the right or bottom edge causes no growth, though inside() excludes that edge.
    int x2 = Math.max(getX() + getWidth(), x);
    int y1 = Math.min(getY(), y);
    int y2 = Math.max(getY() + getHeight(), y);
    setX(x1);
    setY(y1);
    setWidth(x2 - x1);
    setHeight(y2 - y1);
  }

  /**
   * Adds a point, specified by the float <code>x,y</code>
   * co-ordinates, to this <code>QDRect</code>.  The resulting
   * <code>QDRect</code> is the smallest rectangle that
   * contains both the point and the original <code>QDRect</code>.  
   * May be converted to fixed.
   * 
   * @param x   the x coordinate of the new point
   * @param y   the y coordinate of the new point
   */
  public void add(float x, float y) {
    float x1 = Math.min(getXF(), x);
    float x2 = Math.max(getXF() + getWidthF(), x);
    float y1 = Math.min(getYF(), y);
    float y2 = Math.max(getYF() + getHeightF(), y);
    setX(x1);
    setY(y1);
    setWidth(x2 - x1);
    setHeight(y2 - y1);
  }

  /**
   * Adds a point to this <code>QDRect</code>.  The resulting
   * <code>QDRect</code> is the smallest rectangle that
   * contains both the point and the original <code>QDRect</code>.
   *
   * @param point the point to be added
   */
  public void add(Point point) {
    add(point.x, point.y);
  }

  /**
   * Adds a point to this <code>QDRect</code>.  The resulting
   * <code>QDRect</code> is the smallest rectangle that
   * contains both the point and the original <code>QDRect</code>.
   * May be converted to fixed.
   *
   * @param point  the point to be added
   */
  public void add(QDPoint point) {
    if (point.floatPt == null) {
      add(point.getX(), point.getY());
    } else {
      add(point.getXF(), point.getYF());
    }
  }

  /**
   * Enlarges this <code>QDRect</code> object.  The enlarged
   * <code>QDRect</code> has the same center as the original
   * but its width and height are increased by twice <code>h</code>
   * and twice <code>v</code>.
   * 
   * @param h   the value to move out each vertical side of this <code>QDRect</code>
   * @param v   the value to move out each horizontal side of this <code>QDRect</code>
   */
  public void grow(int h, int v) {
    // setX keeps the width by shifting the right edge, so the width is then widened by 2h; e.g.
    // x=10, w=20, h=5 gives x=5, w=30, right 35.
    setX(getX() - h);
    setY(getY() - v);
    setWidth(getWidth() + h * 2);
    setHeight(getHeight() + v * 2);
  }

  /**
   * Enlarges this <code>QDRect</code> object.  The enlarged
   * <code>QDRect</code> has the same center as the original
   * but its width and height are increased by twice <code>h</code>
   * and twice <code>v</code>.  May be converted to fixed.
   * 
   * @param h   the value to move out each vertical side of this <code>QDRect</code>
   * @param v   the value to move out each horizontal side of this <code>QDRect</code>
   */
  public void grow(float h, float v) {
    setX(getXF() - h);
    setY(getYF() - v);
    setWidth(getWidthF() + h * 2);
    setHeight(getHeightF() + v * 2);
  }

  /**
   * Determines whether or not this <code>QDRect</code> is empty.  A 
   * <code>QDRect</code> is empty if its width or its height is less
   * than or equal to zero.
   *
   * @return    <code>true</code> if this <code>QDRect</code> is empty;
   *            <code>false</code> otherwise.
   */
  public boolean isEmpty() {
    // Uses the truncated integer edges only, so a fixed rect from 0.0 to 0.5 wide is empty.
    return getWidth() <= 0 || getHeight() <= 0;
  }

  public int hashCode() {
    // Multiplication binds tighter than XOR: x ^ (y*37) ^ (w*43) ^ (h*47). Only integer values are
    // hashed.
    return getX() ^ getY() * 37 ^ getWidth() * 43 ^ getHeight() * 47;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    boolean result = false;
    if (obj instanceof QDRect) {
      QDRect r = (QDRect) obj;
      // Compares float edges, so a non-fixed rect can equal a fixed one whose edges are whole
      // numbers.
      result = r.getXF() == getXF() && r.getYF() == getYF() &&
          r.getRightF() == getRightF() && r.getBottomF() == getBottomF();
    }
    return result;
  }

  public String toString() {
    return super.toString() + "[x=" + getXF() + ",y=" + getYF() + ",width=" + getWidthF() + ",height=" + getHeightF() + "]";
  }

  public Object clone() {
    return copy();
  }

  public QDRect copy() {
    // The result is fixed exactly when this rect is.
    return new QDRect(getBytes(), fixedRect);
  }

  /* Unsafe modifiers, which operate by direct manipulation of the bytes.  */
  /* The float variants expect fixedRect to exist; callers make sure of it. */

  private void _setXF(float x) {
    // The right edge is moved by the same delta before the left is overwritten, keeping the width;
    // e.g. left 10 and right 30 with x=15 give right 35.
    int fixed = QTUtils.X2Fix(x);
    setIntInArray(fixedRect, 8, getIntFromArray(fixedRect, 8) - getIntFromArray(fixedRect, 0) + fixed);
    setIntInArray(fixedRect, 0, fixed);
  }

  private void _setXI(int x) {
    // Same width-keeping shift on the shorts. The cast wraps values outside the 16-bit range, e.g.
    // 40000 becomes -25536.
    setShortAt(6, (short) (getShortAt(6) - getShortAt(2) + x));
    setShortAt(2, (short) x);
  }

  private void _setYF(float y) {
    int fixed = QTUtils.X2Fix(y);
    setIntInArray(fixedRect, 12, getIntFromArray(fixedRect, 12) - getIntFromArray(fixedRect, 4) + fixed);
    setIntInArray(fixedRect, 4, fixed);
  }

  private void _setYI(int y) {
    setShortAt(4, (short) (getShortAt(4) - getShortAt(0) + y));
    setShortAt(0, (short) y);
  }

  private void _setRightF(float r) {
    setIntInArray(fixedRect, 8, QTUtils.X2Fix(r));
  }

  private void _setRightI(int r) {
    // The cast wraps values outside the 16-bit range.
    setShortAt(6, (short) r);
  }

  private void _setBottomF(float b) {
    setIntInArray(fixedRect, 12, QTUtils.X2Fix(b));
  }

  private void _setBottomI(int b) {
    setShortAt(4, (short) b);
  }
}
