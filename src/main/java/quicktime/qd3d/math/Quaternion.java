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

<p>Representation of QuickDraw3D quaternions. </p>
*/
public final class Quaternion extends QTByteObject
implements QuickTimeLib, QuickDraw3DLib, Cloneable {

  static Class cachedClass;
  static Object linkage;

  static {
    // A RuntimeException thrown here reaches the first user as ExceptionInInitializerError, and
    // later uses get NoClassDefFoundError; linking never starts on that OS.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) 
      throw new QTRuntimeException("Unsupported OS");
  
    new QuaternionLinker().establish();
  }

  /**
   * Turns the checked exception into an Error so it can leave PrivilegedAction.run and the static
   * initializer.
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
  static final long serialVersionUID = -3634140697957637093L;

  /**
   * The byte size of the native structure.
   */
  public static final int kNativeSize = 16;
  
  /**
   * Describes how this class should be translated from a long word format 
   * (int, char, struct, multi-dimensional array, etc) to a 
   * byte array representation.
   */
  static public final EndianDescriptor getEndianDescriptor() {
    // All four fields are 4-byte floats, so flipping each 32-bit word converts the whole
    // structure.
    return EndianDescriptor.flipAll32;
  }
  
  /**
   * Constructs an identity quaternion.
   */
  public Quaternion() {
    // Setting the identity costs a native call, so even the no-argument constructor needs the
    // natives linked.
    super(kNativeSize);
    setIdentity();
  }

  /**
   * Constructs an instance with the given fields.
   *
   * @param w the W coordinate of the quaternion
   * @param x the X coordinate of the quaternion
   * @param y the Y coordinate of the quaternion
   * @param z the Z coordinate of the quaternion
   */
  public Quaternion(float w, float x, float y, float z) {
    // this() writes the identity first, then all four fields are overwritten, so none of it
    // survives.
    this();
    setW(w);
    setX(x);
    setY(y);
    setZ(z);
  }

  // Allocates storage without setting the identity; used for native results.
  private Quaternion(Object o) {
    // Callers pass null to pick this overload over the public one, so no identity is written
    // before the native call fills the result.
    super(kNativeSize);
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
    // clone() goes through copy(), so the flip happens in a separate buffer and this quaternion
    // stays in native order.
    Quaternion p = (Quaternion) clone();
    try {
      EndianOrder.flipNativeToBigEndian(p, 0, getEndianDescriptor());
    } catch(UtilException e) { e.printStackTrace();  }
    s.write(p.getBytes());
  }
   
  // Accessors
  /**
   * Returns the W coordinate of the quaternion.
   * 
   * @return the W coordinate of the quaternion.
   */
  public float getW() {
    // W is stored first: W at offset 0, X at 4, Y at 8, Z at 12, 16 bytes in all.
    return getFloatAt(0);
  }

  /**
   * Returns the X coordinate of the quaternion.
   * 
   * @return the X coordinate of the quaternion.
   */
  public float getX() {
    return getFloatAt(4);
  }

  /**
   * Returns the Y coordinate of the quaternion.
   * 
   * @return the Y coordinate of the quaternion.
   */
  public float getY() {
    return getFloatAt(8);
  }

  /**
   * Returns the Z coordinate of the quaternion.
   * 
   * @return the Z coordinate of the quaternion.
   */
  public float getZ() {
    return getFloatAt(12);
  }

  // mutators . . .
  /**
   * Sets the W coordinate of the quaternion.
   * 
   * @param i The new W coordinate of the quaternion.
   */
  public void setW(float i) {
    setFloatAt(0, i);
  }

  /**
   * Sets the X coordinate of the quaternion.
   * 
   * @param i The new X coordinate of the quaternion.
   */
  public void setX(float i) {
    setFloatAt(4, i);
  }
  
  /**
   * Sets the Y coordinate of the quaternion.
   * 
   * @param i The new Y coordinate of the quaternion.
   */
  public void setY(float i) {
    setFloatAt(8, i);
  }
 
  /**
   * Sets the Z coordinate of the quaternion.
   * 
   * @param i The new Z coordinate of the quaternion.
   */
  public void setZ(float i) {
    setFloatAt(12, i);
  }


// Begin QD3D functions methods

  /**
   * Returns a <code>Quaternion</code> that is a copy of the current
   * quaternion.
   *
   * @return the resultant copy quaternion
   */
  public Quaternion copy() {
    Quaternion dest = new Quaternion(null);
    Q3Quaternion_Copy(getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Quaternion_Copy(byte[] src, byte[] dest);

  /**
   * Sets the quaternion to the identity quaternion.
   */ 
  public void setIdentity() {
    // Changes this quaternion in place, as do the other set methods; copy, invert, multiply,
    // normalize and the interpolations return a new Quaternion instead.
    Q3Quaternion_SetIdentity(getBytes());
  }

  private static native int Q3Quaternion_SetIdentity(byte[] quat);

  /**
   * Tests if a quaternion is the identity quaternion.
   *
   * @return true if quaternion is identity, otherwise false
   */
  public boolean isIdentity() {
   // The native result is an int flag; any nonzero value counts as true.
   return Q3Quaternion_IsIdentity(getBytes()) != 0;
  }

  private static native int Q3Quaternion_IsIdentity(byte[] quat);
    
  /**
   * Inverts a quaternion.
   *
   * @return the resultant inverted quaternion
   */ 
  public Quaternion invert() {
    Quaternion dest = new Quaternion(null);
    Q3Quaternion_Invert(getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Quaternion_Invert(byte[] src, byte[] dest);

  /**
   * Multiplies two quaternions.
   * 
   * @param quat the <code>Quaternion</code> we are
   * multiplying. 
   * @return the resulting quaternion.
   */ 
  public Quaternion multiply(Quaternion quat) {
    Quaternion dest = new Quaternion(null);
    // This quaternion is the left operand and quat the right; quaternion multiplication is not
    // commutative, so a.multiply(b) and b.multiply(a) generally differ.
    Q3Quaternion_Multiply(getBytes(), quat.getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Quaternion_Multiply(byte[] src1, byte[] src2, byte[] dest);

  /**
   * Returns a quaternion that has been normalized.
   * 
   * @return the normalized quaternion.
   */
  public Quaternion normalize() {
    Quaternion dest = new Quaternion(null);
    Q3Quaternion_Normalize(getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Quaternion_Normalize(byte[] src, byte[] dest);

  /**
   * Calculates the dot product of two quaternions.
   *
   * @param quat the second quaternion
   * @return the dot product
   */
  public float dot(Quaternion quat) {
    return Q3Quaternion_Dot(getBytes(), quat.getBytes());
  }

  private static native float Q3Quaternion_Dot(byte[] quat1, byte[] quat2);

  /**
   * Sets the current quaternion to a rotation about a vector by an angle.
   *
   * @param vector the axis of rotation
   * @param theta the angle of rotation
   *
   */ 
  public void setRotateAboutAxis(Vector3D vector, float theta) {
    // Nothing is returned; the rotation replaces this quaternion's value.
    Q3Quaternion_SetRotateAboutAxis(getBytes(), vector.getBytes(), theta);
  }

  private static native int Q3Quaternion_SetRotateAboutAxis(byte[] quat, byte[] vector, float theta);
  
  /**
   * Sets the current quaternion to a rotation about the X axis by an angle in
   * radians.
   *
   * @param theta the angle in radians
   */ 
  public void setRotateX(float theta) {
    Q3Quaternion_SetRotate_X(getBytes(), theta);
  }

  private static native int Q3Quaternion_SetRotate_X(byte[] quat, float theta);

  /**
   * Sets the current quaternion to a rotation about the Y axis by an angle in
   * radians.
   *
   * @param theta the angle in radians
   */ 
  public void setRotateY(float theta) {
    Q3Quaternion_SetRotate_Y(getBytes(), theta);
  }

  private static native int Q3Quaternion_SetRotate_Y(byte[] quat, float theta);  

  /**
   * Sets the current quaternion to a rotation about the Z axis by an angle in
   * radians.
   *
   * @param theta the angle in radians
   */ 
  public void setRotateZ(float theta) {
    Q3Quaternion_SetRotate_Z(getBytes(), theta);
  }

  private static native int Q3Quaternion_SetRotate_Z(byte[] quat, float theta);  

  /**
   * Sets the current quaternion to a rotation about the X, Y, and Z axes, in order,
   * by angles in radians.
   *
   * @param x the angle about the X axis
   * @param y the angle about the Y axis
   * @param z the angle about the Z axis
   */ 
  public void setRotateXYZ(float x, float y, float z) {
    // The three angles are passed through in X, Y, Z order, so exchanging them changes the
    // rotation.
    Q3Quaternion_SetRotate_XYZ(getBytes(), x, y, z);
  }

  private static native int Q3Quaternion_SetRotate_XYZ(byte[] quat, float x, float y, float z);  

  /**
   * Sets the quaternion from a matrix.
   *
   * @param matrix the input matrix to construct the quaternion from
   */
  public void setMatrix(Matrix4x4 matrix) {
    Q3Quaternion_SetMatrix(getBytes(), matrix.getBytes());
  }

  private static native int Q3Quaternion_SetMatrix(byte[] quat, byte[] matrix);

  /**
   * Sets the <code>Quaternion</code> to a rotation from a source
   * <code>Vector3D</code> to a different destination
   * <code>Vector3D</code>.
   * 
   * @param src the source <code>Vector3D</code>.
   *
   * @param dest the destination <code>Vector3D</code>.
   */
  public void setRotateVectorToVector(Vector3D src, Vector3D dest) {
    Q3Quaternion_SetRotateVectorToVector(getBytes(), src.getBytes(), dest.getBytes());
  }

  private static native int Q3Quaternion_SetRotateVectorToVector(byte[] quat, byte[] src, 
                                                                 byte[] dest);
  
  /**
   * Calculates a Quaternion's matching reflection.
   *
   * @param matchQuat the quaternion to match
   * @return the matching quaternion
   */
  public Quaternion matchReflection(Quaternion matchQuat) {
    Quaternion dest = new Quaternion(null);
    Q3Quaternion_MatchReflection(getBytes(), matchQuat.getBytes(), dest.getBytes());
    return dest;
  }
  
  private static native int Q3Quaternion_MatchReflection(byte[] quat, byte[] matchQuat, 
                                                         byte[] dest );

  /**
   * Calculates the interpolation between two quaternions.
   *
   * @param dst the quaternion to interpolate with 'this'
   * @param t the interpolation factor
   * @return the resulting quaternion.
   */ 
  public Quaternion interpolateFast(Quaternion dst, float t) {
    Quaternion quat = new Quaternion(null);
    // The result has its own storage, separate from both this and dst.
    Q3Quaternion_InterpolateFast(getBytes(), dst.getBytes(), t, quat.getBytes());
    return quat;
  }
  
  private static native int Q3Quaternion_InterpolateFast(byte[] src, byte[] dst, float t, byte[] dest);

  /**
   * Linearly interpolates between this quaternion and another quaternion.
   * 
   * @param qt the quaternion with which to interpolate.
   * @param t the interpolation factor.
   *
   * @return the <code>Quaternion</code> that is the result of linearly
   * interpolating from this quaternion to qt.
   */
  public Quaternion interpolateLinear(Quaternion qt, float t) {
    Quaternion dest = new Quaternion(null);
    Q3Quaternion_InterpolateLinear(getBytes(), qt.getBytes(), t, dest.getBytes());
    return dest;
  }

  private static native int Q3Quaternion_InterpolateLinear(byte[] src1, byte[] src2, 
                                                           float t, byte[] dest);
  
  // End QD3D functions methods
  
  /**
   * Constructs a <code>Quaternion</code> as a copy of this
   * <code>Quaternion</code>.
   * 
   * @return the newly-constructed Quaternion.
   */
  public Object clone() {
    // Unlike Point3D and Vector2D, cloning goes through the native copy into newly allocated
    // storage.
    return copy();
  }
}
