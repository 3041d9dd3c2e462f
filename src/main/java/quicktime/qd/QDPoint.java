package quicktime.qd;

import java.awt.Point;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.util.EndianDescriptor;
import quicktime.util.QTUtils;

/**
 * Keeps x and y as 16-bit shorts. Once a float coordinate is set, floatPt also holds both as
 * 32-bit floats, x at 0 and y at 4, and getXF/getYF read from it.
 */
public final class QDPoint implements PrimitivesLib, Cloneable
{
	public static final EndianDescriptor getEndianDescriptorFixedPoint()
	{
		return EndianDescriptor.flipAll32;
	}

	/**
	 * Get endian descriptor of data in a 2D point with 32-bit floating point units.
	 * @return a descriptor that flips all 32-bit words in the structure 
	 */	
	public static final EndianDescriptor getEndianDescriptorTQ3Point2D()
	{
		return EndianDescriptor.flipAll32;
	}

  /**
   * Get endian descriptor of QTVRFloatPoint. 
   * @return the descriptor that flips all 32-bit words in the structure 
   */
  public static final EndianDescriptor getEndianDescriptorQTVRFloatPoint()
  {
    return EndianDescriptor.flipAll32;
  }

  /**
   * Construct a QDPoint from given byte array.
   * 
   * @param ptBytes is the byte array containing raw bytes of a point. 
   * @param flag is one of the QDPoint.kIsFixedPoint flags.
   * @return QDPoint corresponding to the bytes in a Java convenient format.
   * @see QDPoint#kIsFixedPoint
   * @see QDPoint#kIsQ3Point2D 
   */
	public static QDPoint fromArray(byte[] ptBytes, int flag)
	{
	  return fromArray(ptBytes, flag, 0);
	}

  /**
   * Construct a QDPoint from given byte array. Elements of ptBytes
   * array starting at the given asAt are interpreted as a point.
   * 
   * @param ptBytes is the byte array containing raw bytes of a point.
   * @param flag is one of the QDPoint.kIsFixedPoint flags.
   * @param asAt is the index in the ptBytes to start interpreting from
   * @return QDPoint corresponding to the bytes in a Java convenient format.
   * @see QDPoint#kIsFixedPoint
   * @see QDPoint#kIsQ3Point2D
   */
  public static QDPoint fromArray(byte[] ptBytes, int flag, int asAt)
  {
    // Needs 8 bytes from asAt onward, whatever the format.
    if (ptBytes.length - asAt < kNativeSize)
      throw new IllegalArgumentException("Mismatch between flag and supplied ptBytes");
    QDPoint pt;
    // kIsGXPoint has the same value, so it takes this branch too.
    if (flag == kIsFixedPoint)
    {
      // Fixed-point words are 16.16, so 0x00018000 reads as 1.5.
      int x = getIntFromArray(ptBytes, asAt + 0);
      int y = getIntFromArray(ptBytes, asAt + 4);
      pt = new QDPoint(QTUtils.Fix2X(x), QTUtils.Fix2X(y));
    }
    else if (flag == kIsQ3Point2D || flag == kIsQTVRFloatPoint)
    {
      float x = getFloatFromArray(ptBytes, asAt + 0);
      float y = getFloatFromArray(ptBytes, asAt + 4);
      pt = new QDPoint(x,y);
    }
    else
    {
      throw new IllegalArgumentException("Unknown point bytes format");
    }
    return pt;
  }
  
  /**
   * Constructs a new QDPoint object from the specified x and y points.
   * @param x is the x point
   * @param y is the y point
   */
	public QDPoint(int x, int y)
	{
	  // The int constructor leaves floatPt null, so only the low 16 bits of each value are kept:
	  // 65537 becomes 1.
	  setX(x);
	  setY(y);
	}
	
	/**
	 * Constructs a new QDPoint object from the specified x and y points.
	 * @param x is the x point
	 * @param y is the y point
	 */
	public QDPoint(float x, float y)
	{
	  // The float constructor allocates floatPt, so the full float value is kept alongside the
	  // truncated shorts.
	  setX(x);
	  setY(y);
	}

  /**
   * Constructs a QuickTime for Java QDPoint with a Point being passed in. 
   * @param point is the java.awt.Point to use. 
   */
  public QDPoint(Point point)
  {
    this(point.x, point.y);
  }

	/**
	 * Specifies the value for this point.
	 * @return 32-bit value
	 */
	public int getPoint()
	{
	  // Masking the low half keeps a negative value from sign-extending into the high half. With
	  // the swap, x=1 and y=-1 give 0x0001FFFF.
	  return doEndianSwap ? ((int)x << 16) | ((int)y & 0xFFFF) : ((int)y << 16) | (int)x & 0xFFFF;
	}

	/**
	 * Specifies the value for this point.
	 * @return the bytes
	 */
	public byte[] getGXPoint()
	{
		return getFixedPoint();
	}

	/**
	 * Specifies the value for this point.
	 * @return  the bytes
	 */
	public byte[] getFixedPoint()
	{
		byte[] rval = new byte[kNativeSize];
		// Converts the float coordinates to 16.16, so 1.5 becomes 0x00018000.
		setIntInArray(rval, 0, QTUtils.X2Fix(getXF()));
		setIntInArray(rval, 4, QTUtils.X2Fix(getYF()));
		return rval;
	}

	/**
	 * Specifies the value for this point.
	 * @return the bytes
	 */
	public byte[] getQ3Point2D()
	{
	  if (this.floatPt == null)
	  {
	    // The buffer must exist before the setters run. setX(int) writes floats only when floatPt
	    // is non-null, so without it the setters would only refresh the shorts.
	    this.floatPt = new byte[kNativeSize];
	    setX(getX());
	    setY(getY());
	  }
		// Returns the internal buffer, so writes to it change getXF/getYF but not getX/getY.
		return this.floatPt;
	}

  /**
   * Specifies the value for this point.
   * @return the bytes
   */
  public byte[] getQTVRFloatPoint()
  {
    return getQ3Point2D();
  }

  /**
   * Gets the x coordinate of a point.
   * @return the x coordinate
   */
	public int getX()
	{
		return this.x;
	}

  /**
   * Gets the x floating-point coordinate of a point.
   * @return the x coordinate
   */
  public float getXF()
  {
    return this.floatPt != null ? getFloatFromArray(this.floatPt, 0) : (float) getX();
  }

  /**
	 * Sets the x coordinate of a point.
	 * @param x the x coordinate for the point
	 */
	public void setX(int x)
	{
	  // Once floatPt exists, int writes also go through the float path so both forms stay in step.
	  if (this.floatPt == null)
	  {
	    this.x = (short) x;
	  }
	  else
	  {
	    setX((float) x);
	  }
	}

  /**
	 * Sets the x coordinate of a point.
	 * @param x the x floating-point coordinate for the point
	 */
  public void setX(float x)
	{
    if (this.floatPt == null) this.floatPt = new byte[kNativeSize];
    setFloatInArray(this.floatPt, 0, x);
    // Float-to-short narrowing goes through int: 70000.5 becomes 70000, then 4464 after the high
    // bits are dropped.
    this.x = (short) x; 
	}

  /**
   * Gets the y coordinate of a point.
   * @return the y coordinate
   */
	public int getY()
	{
		return this.y;
	}

  /**
   * Gets the y floating-point coordinate of a point.
   * @return the y coordinate
   */
  public float getYF()
  {
    return this.floatPt != null ? getFloatFromArray(this.floatPt, 4) : (float) getY();
  }

  /**
	 * Sets the y coordinate of a point.
	 * @param y the y coordinate for the point
	 */
	public void setY(int y)
	{
	  if (this.floatPt == null)
	  {
	    this.y = (short) y;
    }
    else
    {
      setY((float) y);
    }
	}

  /**
   * Sets the y coordinate of a point.
   * @param y the y floating-point coordinate for the point
   */
  public void setY(float y)
  {
    if (this.floatPt == null) this.floatPt = new byte[kNativeSize];
    setFloatInArray(this.floatPt, 4, y);
    this.y = (short) y;
  }

	/**
	 * Translates this point
	 * @param dx the x delta
	 * @param dy the y delta
	 */
	public void translate(int dx, int dy)
	{
	  // Uses the short coordinates, so translating x=1.5 by 1 gives 2.0, not 2.5.
	  move(getX() + dx, getY() + dy);
	}

  /**
   * Translates this point
   * @param dx the x floating-point delta
   * @param dy the y floating-point delta
   */
  public void translate(float dx, float dy)
  {
    move(getXF() + dx, getYF() + dy);
  }

	/**
	 * Sets the x and y coordinate for this point
	 * @param x the x coordinate for the point
	 * @param y the y coordinate for the point
	 */
	public void move(int x, int y)
	{
	  setX(x);
	  setY(y);
	}

  /**
   * Sets the x and y coordinate for this point using floating-point 
   * coordinates
   * @param x the x coordinate for the point
   * @param y the y coordinate for the point
   */
  public void move(float x, float y)
  {
    setX(x);
    setY(y);
  }

  /**
   * Compares this point with the specified object using floating-point 
   * coordinates. 
   * @param o is the object to compare this point against
   * @return true if the object is a QuickTime for Java QDPoint and has 
   * the same floating-point location values as this.
   */
	public boolean equals(Object o)
	{
	  boolean rval = true;
	  if (this != o)
	  {
	    if (o instanceof QDPoint)
	    {
	      QDPoint point = (QDPoint) o;
	      // Float comparison treats 0.0 and -0.0 as equal. A NaN coordinate makes a point unequal
	      // to any other, including its own copy.
	      rval = point.getXF() == getXF() && point.getYF() == getYF(); 
	    }
	    else
	    {
	      rval = false;
	    }
	  }
	  return rval;
	}
	
	/**
	 * Returns a hash code consistent with equals, based on the floating-point coordinates.
	 * @return the hash code for this point
	 */
	public int hashCode()
	{
	  float xf = getXF();
	  float yf = getYF();
	  // Zero hashes as 0 so that 0.0 and -0.0, which compare equal, hash alike.
	  int hx = xf == 0.0f ? 0 : Float.floatToIntBits(xf);
	  int hy = yf == 0.0f ? 0 : Float.floatToIntBits(yf);
	  return 31 * hx + hy;
	}

	/**
	* Returns a String representation of this QDPoint object.
	*/
	public String toString()
	{
		return getClass().getName() + "[x=" + getXF() + ",y=" + getYF() + "]";
	}

  /**
   * Clones the value of this point object.
   */
  public Object clone()
  {
    return copy();
  }

  /**
   * Clones this point.
   */
  public QDPoint copy()
  {
    // The private constructor duplicates floatPt, so the copy does not share the buffer.
    return new QDPoint(this.x, this.y, this.floatPt);
  }

	static
	{
		linkage = AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (qdPointClass == null)
					qdPointClass = QDPoint.classForName("quicktime.qd.QDPoint");
				return QTNative.linkNativeMethods(qdPointClass);
			}
		});
	}
		
  // The packed 32-bit point keeps y in the high half on OS 1 and 4, x elsewhere.
  static {
    doEndianSwap = !QTSession.isCurrentOS(QTSession.kMacOS)
                     && !QTSession.isCurrentOS(QTSession.kMacOSX);
  }
  /**
   * Static initializers run in text order, so an initializer on this field or on linkage would
   * overwrite the value set by the blocks above.
   */
  private static boolean doEndianSwap;

  private static Object linkage;

  private static final int kNativeSize = 8;

  private short y;

  private short x;

  static Class qdPointClass;

  byte[] floatPt = null;

  /**
   * This has the same value as kIsFixedPoint, so fromArray cannot tell the two apart.
   */
  public static final int kIsGXPoint = 8; // == 8 == kIsFixedPoint

  public static final int kIsFixedPoint = 8;

  /**
   * Negative flags select the 32-bit float layouts in fromArray.
   */
  public static final int kIsQ3Point2D = -8;

  public static final int kIsQTVRFloatPoint = -16;

  private QDPoint(short x, short y, byte[] floatPt)
  {
    this.x = x;
    this.y = y;
    if (floatPt != null)
    {
      this.floatPt = new byte[kNativeSize];
      System.arraycopy(floatPt, 0, this.floatPt, 0, kNativeSize);
    }
  }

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

	private static native int getIntFromArray(byte[] ptBytes, int offset);

  private static native float getFloatFromArray(byte[] ptBytes, int offset);

  private static native void setIntInArray(byte[] ptBytes, int offset, int flip);

  private static native void setFloatInArray(byte[] ptBytes, int offset, float flip);
	
}
