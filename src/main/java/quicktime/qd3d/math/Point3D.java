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

<p>Represent a QuickDraw3D point in 3-space. The elements of a point
are single-precision floating-point values.</p>
*/
public final class Point3D extends QTByteObject
implements QuickTimeLib, QuickDraw3DLib, Cloneable {

  static Class cachedClass;
  static Object linkage;

  static {
    // A RuntimeException thrown here reaches the first user as ExceptionInInitializerError, and
    // later uses get NoClassDefFoundError; linking never starts on that OS.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) 
      throw new QTRuntimeException("Unsupported OS");
  
    new Point3DLinker().establish();
  }

  /**
   * Turns the checked exception into an Error so it can leave PrivilegedAction.run and the static
   * initializer, neither of which may throw checked exceptions.
   */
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
  static final long serialVersionUID = 8457546849143567880L;
  
  /**
   * The byte size of the native structure.
   */
  public static final int kNativeSize = 12;
  
  /**
   * Describes how this class should be translated from a long word format 
   * (int, char, struct, multi-dimensional array, etc) to a 
   * byte array representation.
   */
  static public final EndianDescriptor getEndianDescriptor() {
    // Every field is a 4-byte float, so flipping each 32-bit word converts the whole structure.
    return EndianDescriptor.flipAll32;
  }
  
  /**
   * Constructs an uninitialized instance of this type.
   */
  public Point3D() {
    super(kNativeSize);
  }

  /**
   * Constructs an instance with the indicated x, y and z-coordinates.
   *
   * @param x the X coordinate of the point
   * @param y the Y coordinate of the point
   * @param z the Z coordinate of the point
   */
  public Point3D(float x, float y, float z) {
    this();
    setX(x);
    setY(y);
    setZ(z);
  }

  private Point3D(byte[] bytes) {
    super(bytes);
  }

  private void readObject(ObjectInputStream s) throws IOException {
    // Reads kNativeSize bytes, the count writeObject writes; the stream holds them big-endian and
    // they are flipped back to native order here.
    bytes = new byte[kNativeSize];
    s.readFully(bytes);
    try {
      EndianOrder.flipBigEndianToNative(this, 0, getEndianDescriptor());
    } catch(UtilException e) { e.printStackTrace();  }
  }
    
  private void writeObject(ObjectOutputStream s) throws IOException {
    // The stream always carries big-endian bytes, whatever the host order; readObject undoes the
    // flip.
    Point3D p = (Point3D) clone();
    try {
      EndianOrder.flipNativeToBigEndian(p, 0, getEndianDescriptor());
    } catch(UtilException e) { e.printStackTrace();  }
    s.write(p.getBytes());
  }
   
  // Accessors
  /**
   * Returns the X coordinate of the point.
   * 
   * @return the X coordinate of the point.
   */
  public float getX() {
    // Three 4-byte floats: X at offset 0, Y at 4, Z at 8, 12 bytes in all, matching kNativeSize.
    return getFloatAt(0);
  }

  /**
   * Returns the Y coordinate of the point.
   * 
   * @return the Y coordinate of the point.
   */
  public float getY() {
    return getFloatAt(4);
  }

  /**
   * Returns the Z coordinate of the point.
   * 
   * @return the Z coordinate of the point.
   */
  public float getZ() {
    return getFloatAt(8);
  }

  // setters . . .
  /**
   * Sets the X coordinate of the point.
   * 
   * @param i The new X coordinate of the point.
   */
  public void setX(float i) {
    setFloatAt(0, i);
  }
  
  /**
   * Sets the Y coordinate of the point.
   * 
   * @param i The new Y coordinate of the point.
   */
  public void setY(float i) {
    setFloatAt(4, i);
  }
 
  /**
   * Sets the Z coordinate of the point.
   * 
   * @param i The new Z coordinate of the point.
   */
  public void setZ(float i) {
    setFloatAt(8, i);
  }
  
  /**
   * Calculates the difference between this point and 
   * 'p' (as this minus 'p') and returns the result as a <tt>Vector3D</tt>.
   *
   * @param p the point to subtract from this point
   * @return the vector representing the difference between the two points
   */ 
  public Vector3D subtract(Point3D p) {
    // Results go into a fresh object's buffer, so neither operand is ever passed as the
    // destination; the other methods here follow the same rule.
    Vector3D dest = new Vector3D();
    Q3Point3D_Subtract(getBytes(), p.getBytes(), dest.getBytes());
    return dest;
  }

  private static native int Q3Point3D_Subtract(byte[] src1, byte[] src2, byte[] dest);

  /**
   * Calculates the distance between this point and another point.
   *
   * @param p the other point
   * @return the distance between the two points
   */ 
  public float distance(Point3D p) {
    return Q3Point3D_Distance(getBytes(), p.getBytes());
  }

  private static native float Q3Point3D_Distance(byte[] src1, byte[] src2);
  
  /**
   * Calculates the square of the distance between this point and another point.
   *
   * @param p the other point
   * @return the square of the distance between the two points
   */ 
  public float distanceSquared(Point3D p) {
    // Skips the square root, so it suits comparing distances without computing them.
    return Q3Point3D_DistanceSquared(getBytes(), p.getBytes());
  }
  
  private static native float Q3Point3D_DistanceSquared(byte[] src1, byte[] src2);

  /**
   * Calculates a weighted average of this point and another point.
   *
   * @param p the second point to use in computing the result
   * @param factor the multiplication factor
   * @param divisor the divisor
   * @return the weighted average of the two points
   */
  public Point3D rRatio(Point3D p, float factor, float divisor) {
    Point3D dest = new Point3D();
    Q3Point3D_RRatio(getBytes(), p.getBytes(), factor, divisor, dest.getBytes());
    return dest;
  }

  private static native int Q3Point3D_RRatio(byte[] point1, byte[] point2, float factor, float divisor, byte[] dest);

  /**
   * Adds a vector to a point. The result is a point which is the sum
   * of the vector and the point.
   * 
   * @param vector the <code>Vector3D</code> to add.
   * 
   * @return a point which is the sum of the given vector and this
   * <code>Point3D</code>.
   */
  public Point3D add(Vector3D vector) {
    Point3D dest = new Point3D();
    Q3Point3D_Vector3D_Add(getBytes(), vector.getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Point3D_Vector3D_Add(byte[] point, byte[] vector, 
                                                   byte[] dest);
 
  /**
   * Subtracts a vector from a point. The result is a point which is the
   * difference between the point and the given vector.
   * 
   * @param vector the <code>Vector3D</code> to subtract.
   * 
   * @return a point which is the difference between the point and the
   * given vector.
   */
  public Point3D subtract(Vector3D vector) {
    Point3D dest = new Point3D();
    Q3Point3D_Vector3D_Subtract(getBytes(), vector.getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Point3D_Vector3D_Subtract(byte[] point, byte[] vector, 
                                                        byte[] dest);

  /**
   * Calculates the cross product of the triangle formed by this point
   * and two other points.
   *
   * @param p1 the second point of the triangle
   * @param p2 the third point of the triangle
   * @return the resulting cross product
   */
  public Vector3D cross(Point3D p1, Point3D p2) {
    Vector3D dest = new Vector3D();
    // Vertex order sets the orientation: swapping p1 and p2 reverses the resulting vector.
    Q3Point3D_CrossProductTri(getBytes(), p1.getBytes(), p2.getBytes(), dest.getBytes());
    return dest;
  }

  private static native int Q3Point3D_CrossProductTri(byte[] pt1, byte[] pt2, byte[] pt3,
                                                      byte[] dest);

  /**
   * Transforms this point by a quaternion and returns the transformed
   * point.
   * 
   * @param quat the quaternion used to to transform the point.
   * 
   * @return the resultant transform of this point and the quaternion.
   */
  public Point3D transformQuaternion(Quaternion quat) {
    Point3D dest = new Point3D();
    Q3Point3D_TransformQuaternion(getBytes(), quat.getBytes(), dest.getBytes());
    return dest;
  }

  private static native int Q3Point3D_TransformQuaternion(byte[] point, byte[] quat, byte[] dest);
  
  // End QD3D functions methods
  
  /**
   * Constructs a <code>Point3D</code> as a copy of this
   * <code>Point3D</code>.
   * 
   * @return the newly-constructed Point3D.
   */
  public Object clone() {
    return new Point3D(getBytes());
  }

  public String toString() {
    return super.toString() + "[x=" + getX() + ",y=" + getY() + ",z=" + getZ() + "]";
  }
}
