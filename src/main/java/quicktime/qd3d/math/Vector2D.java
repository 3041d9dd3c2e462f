package quicktime.qd3d.math;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

/**

<p>Encapsulate a real vector or point in 2-space.</p>
*/
public final class Vector2D extends QTByteObject
implements QuickTimeLib, QuickDraw3DLib, Cloneable {

  static Class cachedClass;
  static Object linkage;

  static {
    // A RuntimeException thrown here reaches the first user as ExceptionInInitializerError, and
    // later uses get NoClassDefFoundError; linking never starts on that OS.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) 
      throw new QTRuntimeException("Unsupported OS");
  
    new Vector2DLinker().establish();
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * A serialization ID number.
   */
  static final long serialVersionUID = 8942845454986567012L;
  
  /**
   * The byte size of the native structure.
   */
  public static final int kNativeSize = 8;
  
  /**
   * Describes how this class should be translated from a long word format 
   * (int, char, struct, multi-dimensional array, etc) to a 
   * byte array representation.
   */
  static public final EndianDescriptor getEndianDescriptor() {
    // Both fields are 4-byte floats, so flipping each 32-bit word converts the whole structure.
    return EndianDescriptor.flipAll32;
  }
  
  /**
   * Constructs an empty instance of this type.
   */
  public Vector2D() {
    super(kNativeSize);
  }

  /**
   * Constructs an instance with the indicated x and y-coordinates.
   *
   * @param x the X coordinate of the vector
   * @param y the Y coordinate of the vector
   */
  public Vector2D(float x, float y) {
    this();
    setX(x);
    setY(y);
  }

  private Vector2D(byte[] bytes) {
    super(bytes);
  }

  private void readObject(ObjectInputStream s) throws IOException {
    // Reads kNativeSize bytes, the count writeObject writes, then flips them from big-endian to
    // native order.
    bytes = new byte[kNativeSize];
    s.readFully(bytes);
    try {
      EndianOrder.flipBigEndianToNative(this, 0, getEndianDescriptor());
    } catch(UtilException e) { e.printStackTrace();  }
  }
    
  private void writeObject(ObjectOutputStream s) throws IOException {
    // The stream always carries big-endian bytes, whatever the host order; readObject undoes the
    // flip.
    Vector2D p = (Vector2D) clone();
    try {
      EndianOrder.flipNativeToBigEndian(p, 0, getEndianDescriptor());
    } catch(UtilException e) { e.printStackTrace();  }
    s.write(p.getBytes());
  }
   
  // Accessors
  /**
   * Returns the X coordinate.
   * 
   * @return the X coordinate.
   */
  public float getX() {
    // Two 4-byte floats: X at offset 0, Y at 4, 8 bytes in all, matching kNativeSize.
    return getFloatAt(0);
  }

  /**
   * Returns the Y coordinate.
   * 
   * @return the Y coordinate.
   */
  public float getY() {
    return getFloatAt(4);
  }

  // mutators . . .
  /**
   * Sets the X coordinate of the point.
   * 
   * @param i The new X coordinate.
   */
  public void setX(float i) {
    setFloatAt(0, i);
  }
  
  /**
   * Sets the Y coordinate of the point.
   * 
   * @param i The new Y coordinate.
   */
  public void setY(float i) {
    setFloatAt(4, i);
  }

// Begin QD3D functions methods
  /**
   * Scales a two-dimensional vector by an amount.
   *
   * @param scalar the amount to scale the given vector.
   *
   * @return the scaled vector.
   */
  public Vector2D scale(float scalar) {
    // Returns a new vector and leaves this one as is; for example (1, 2) scaled by 3 gives (3, 6).
    Vector2D vect = new Vector2D();
    Q3Vector2D_Scale(getBytes(), scalar, vect.getBytes());
    return vect;
  }

  private static native int Q3Vector2D_Scale(byte[] src, float scalar, byte[] dest);
    
  /**
   * Calculates the length of a two-dimensional vector.
   *
   * @return the length of the vector.
   */
  public float length() {
    // Euclidean length; for example (3, 4) has length 5.
    return Q3Vector2D_Length(getBytes());
  }

  
  private static native float Q3Vector2D_Length(byte[] vect);

  /**
   * Normalizes two-dimensional vector.
   *
   * @return the normalized vector.
   */
  public Vector2D normalize() {
    Vector2D vect = new Vector2D();
    Q3Vector2D_Normalize(getBytes(), vect.getBytes());
    return vect;
  }

  private static native int Q3Vector2D_Normalize(byte[] vect, byte[] dest);
  
  /**
   * Adds two vectors together.
   * @param vect the other vector to add to the current vector.
   * @return the result of the sum of the two vectors.
   */
  public Vector2D add(Vector2D vect) {
    Vector2D dest = new Vector2D();
    Q3Vector2D_Add(getBytes(), vect.getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Vector2D_Add(byte[] fBytes2, byte[] fBytes3, byte[] dest);

  /**
   * Subtracts a vector from this vector.
   *
   * @param vect the vector to subtract.
   *
   * @return the difference between the two vectors.
   */
  public Vector2D subtract(Vector2D vect) {
    Vector2D dest = new Vector2D();
    Q3Vector2D_Subtract(getBytes(), vect.getBytes(), dest.getBytes());
    return dest;
  }
    
  private static native int Q3Vector2D_Subtract(byte[] fBytes2, byte[] fBytes3, byte[] dest);
  
  /**
   * Calculates the cross product between two vectors.
   *
   * @param vect the vector to cross with this vector
   * @return the cross product.
   */
  public float cross(Vector2D vect) {
    // In two dimensions the cross product is a single number; swapping the operands negates it.
    return Q3Vector2D_Cross(getBytes(), vect.getBytes());
  }

  private static native float Q3Vector2D_Cross(byte[] vect1, byte[] vect2);
  
  /**
   * Calculates the dot product between two vectors.
   *
   * @return the result of the dot product.
   */
  public float dot(Vector2D vect) {
    // For example (1, 2) dot (3, 4) is 1*3 + 2*4 = 11.
    return Q3Vector2D_Dot(getBytes(), vect.getBytes());
  }

  private static native float Q3Vector2D_Dot(byte[] s1, byte[] s2);
  
  /**
   * Constructs a <code>Vector2D</code> as a copy of this
   * <code>Vector2D</code>.
   * 
   * @return the newly-constructed Vector2D.
   */
  public Object clone() {
    return new Vector2D(getBytes());
  }
}
