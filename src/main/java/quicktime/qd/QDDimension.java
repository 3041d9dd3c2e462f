package quicktime.qd;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;

/**
 * Width and height are stored as two 32-bit floats in the 8-byte buffer, width at offset 0 and
 * height at offset 4.
 */
public class QDDimension extends QTByteObject implements PrimitivesLib, Cloneable
{
  static Class qdDimensionClass;
  
  public static final EndianDescriptor getEndianDescriptor()
  {
    return EndianDescriptor.flipAll32;
  }
  
  /**
	 * Creates a new dimension.
	 * The size of the dimension object is 8 bytes.
	 */
  public QDDimension()
  {
    this(0, 0);
  }
  
  /**
 * Creates a new dimension.
 * The size of the dimension object is 8 bytes.
 * @param width	the dimension's width
 * @param height the dimension's height
 */
  public QDDimension(int width, int height)
  {
    super(8);
    setWidth(width);
    setHeight(height);
  }
  
  /**
	 * Creates a new dimension.
	 * The size of the dimension object is 8 bytes.
	 * @param width	the dimension's width
	 * @param height the dimension's height
	 */
  public QDDimension(float width, float height)
  {
    super(8);
    setWidth(width);
    setHeight(height);
  }
  
  /**
   * The stream form is 12 big-endian bytes: a marker word, then the width and height words as raw
   * bits. If the marker is not 1, both fields keep the zero bytes of the fresh buffer.
   */
  private void readObject(java.io.ObjectInputStream s) throws IOException
  {
    super.bytes = new byte[8];
    byte[] temp = new byte[12];
    s.readFully(temp);
    int dIsFixedPoint_tmp = getIntFromArray(temp, 0);
    boolean dIsFixedPoint = EndianOrder.flipBigEndianToNative32(dIsFixedPoint_tmp) == 1;
    if (dIsFixedPoint)
    {
      QDDimension.setIntInArray(super.getBytes(), 0, EndianOrder.flipBigEndianToNative32(getIntFromArray(temp, 4)));
      QDDimension.setIntInArray(super.getBytes(), 4, EndianOrder.flipBigEndianToNative32(getIntFromArray(temp, 8)));
    }
  }
  
  /**
   * Always writes marker 1, so readObject restores every stream this method writes.
   */
  private void writeObject(java.io.ObjectOutputStream s) throws IOException
  {
    byte[] temp = new byte[12];
    setIntInArray(temp, 0, EndianOrder.flipNativeToBigEndian32(1));
    setIntInArray(temp, 4, EndianOrder.flipNativeToBigEndian32(getIntFromArray(this.bytes, 0)));
    setIntInArray(temp, 8, EndianOrder.flipNativeToBigEndian32(getIntFromArray(this.bytes, 4)));
    s.write(temp);
  }
  
  
  /**
	 * Gets this dimension's integer (truncated) width.
	 * @return the width from this dimension.
	 */
  public int getWidth()
  {
    // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
    return (int)(getFloatAt(0));
  }
  
  /**
	 * Gets this dimension's floating-point width.
	 * @return the width from this dimension.
	 */
  public float getWidthF()
  {
    return getFloatAt(0);
  }
  
  /**
	 * Gets this dimension's integer (truncated) height.
	 * @return the height from this dimension.
	 */
  public int getHeight()
  {
    return (int)(getFloatAt(4));
  }
  
  /**
	 * Gets this dimension's floating-point height.
	 * @return the height from this dimension.
	 */
  public float getHeightF()
  {
    return getFloatAt(4);
  }
  
  /**
	 * Sets this dimension's integer width.
	 * @param width the new width for this dimension
	 */
  public void setWidth(int width)
  {
    // Widening to float is exact only up to 2^24, so 16777217 is stored as 16777216.
    setFloatAt(0, (float)width);
  }
  
  /**
	 * Sets this dimension's floating-point width.
	 * @param width the new width for this dimension
	 */
  public void setWidth(float width)
  {
    setFloatAt(0, width);
  }
  
  /**
	 * Sets this dimension's integer height.
	 * @param height the new height for this dimension
	 */
  public void setHeight(int height)
  {
    setFloatAt(4, (float)height);
  }
  
  /**
	 * Sets this dimension's floating-point height.
	 * @param height the new height for this dimension
	 */
  public void setHeight(float height)
  {
    setFloatAt(4, height);
  }
  
  /**
	 * Clones the value of this dimension object
	 * @return	the clone
	 */
  public Object clone()
  {
    return copy();
  }
  
  /**
	 * Clones this dimension object.
	 * @return Dimension a copy of this dimension
	 */
  public QDDimension copy()
  {
    // The copy goes through the float getters, so fractional parts are kept: 3.5 x 2.25 copies as
    // 3.5 x 2.25.
    return new QDDimension(getWidthF(), getHeightF());
  }
  
  /**
   * Compares this dimension object with the specified dimension
   * @param o the object to compare this dimension against
   * @return true if the object is a QDDimension equal to this
   * dimension, false otherwise
   */
  public boolean equals(Object o)
  {
    // Compares the truncated int sizes, so 3.2 x 1 equals 3.7 x 1.
    boolean rval = true;
    if (o == this) rval = true;
    else if (o instanceof QDDimension)
    {
      QDDimension d = (QDDimension)o;
      rval = getWidth() == d.getWidth() && getHeight() == d.getHeight();
    }
    else
    {
      rval = false;
    }
    return rval;
  }
  
  /**
	 * Return a string representation of this QDDimension object, showing the width and
	 * height of the object.
	 * @return	A String value of this object
	 */
  public String toString()
  {
    return getClass().getName() + "[width=" + getWidth() + ",height=" + getHeight() + "]";
  }
  
  /**
   * Links the native array helpers once, at class load. A missing class surfaces as
   * NoClassDefFoundError through classForName.
   */
  static
  {
    linkage = AccessController.doPrivileged(new PrivilegedAction(){
      public Object run()
      {
        if (QDDimension.qdDimensionClass == null)
        {
          QDDimension.qdDimensionClass = QDDimension.classForName("quicktime.qd.QDDimension");
        }
        return QTNative.linkNativeMethods(QDDimension.qdDimensionClass);
      }
    });
  }
  
  /**
   * Static initializers run in text order, so giving this field an initializer would overwrite the
   * value set by the static block above.
   */
  private static Object linkage;
  
  /**
   * Changing this stops previously serialized dimensions from being read back.
   */
  private static final long serialVersionUID = -3790051028201084503L;
  
  private static final int kNativeSize = 8;
  
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private static native int getIntFromArray(byte[] styleBytes, int offset);
  
  private static native void setIntInArray(byte[] styleBytes, int offset, int flip);
}
