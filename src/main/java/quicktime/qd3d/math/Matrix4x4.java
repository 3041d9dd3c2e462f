/*
 * Does 4x4 float matrix math on a 64-byte buffer through native Q3Matrix4x4 routines, which the
 * static initializer links unless the OS is Mac OS X. Copy, transpose, invert and multiply
 * allocate a new matrix through the private constructor and let native code fill it. The set
 * methods write translation, scale, rotation or quaternion data into this matrix's own buffer. The
 * argument objects (Point3D, Vector3D, Quaternion) reach native code as their byte arrays.
 * Serialization writes a big-endian copy and flips incoming bytes back to native order with the
 * flipAll32 descriptor.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

/**
 * A 4x4 float matrix held in native byte order. It is serialized in
 * big-endian order using the descriptor returned by
 * <code>getEndianDescriptor()</code>.
 *
 * @see quicktime.util.EndianOrder
 * @see quicktime.util.EndianDescriptor
 */
public final class Matrix4x4 extends QTByteObject implements QuickTimeLib, QuickDraw3DLib, Cloneable {

  static Class matrix4x4Class;

  /**
   * 16 floats × 4 bytes = 64.
   */
  public static final int     kNativeSize                  = 64;

  /**
   * A fixed serialVersionUID lets streams written by one build of this class be read by another
   * build that also has this value.
   */
  static final long serialVersionUID = -1974342924500452995L;

  private static Object       linkage;
  static {
    // Throwing from the static initializer fails class initialization on Mac OS X, before any
    // native linking.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) throw new QTRuntimeException("Unsupported OS");
    linkage = AccessController.doPrivileged(
      new PrivilegedAction() {
        public Object run() {
          // The Class object is found by name once and cached, then given to the native linker
          // inside the privileged block.
          if (matrix4x4Class == null) matrix4x4Class = classForName("quicktime.qd3d.math.Matrix4x4");
          return QTNative.linkNativeMethods(matrix4x4Class);
        }
      }
    );
  }

  static Class classForName(String name) {
    // The checked exception becomes an Error so it can leave PrivilegedAction.run.
    try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * readObject and writeObject both use this descriptor, so the same swap layout is applied in
   * each direction.
   */
  public static final EndianDescriptor getEndianDescriptor() {
    return EndianDescriptor.flipAll32;
  }

  /**
   * The dummy parameter only separates this from the public no-arg constructor; it skips
   * setIdentity because native code writes the result next.
   */
  private Matrix4x4(Object dummy) {
    super(kNativeSize);
  }

  /**
   * Creates a Matrix4x4 filled with 1.0 values in the diagonal.
   */
  public Matrix4x4() {
    super(kNativeSize);
    setIdentity();
  }

  /**
   * Creates a Matrix4x4 from a two-d-array.
   */
  public Matrix4x4(float[][] v) {
    // v needs at least 4 rows of at least 4 entries, or an ArrayIndexOutOfBoundsException is
    // thrown; v[r][c] is stored at byte offset (r*4+c)*4.
    super(kNativeSize);
    setAt00(v[0][0]);
    setAt01(v[0][1]);
    setAt02(v[0][2]);
    setAt03(v[0][3]);

    setAt10(v[1][0]);
    setAt11(v[1][1]);
    setAt12(v[1][2]);
    setAt13(v[1][3]);

    setAt20(v[2][0]);
    setAt21(v[2][1]);
    setAt22(v[2][2]);
    setAt23(v[2][3]);

    setAt30(v[3][0]);
    setAt31(v[3][1]);
    setAt32(v[3][2]);
    setAt33(v[3][3]);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
    // A fresh 64-byte array replaces the field; readFully throws EOFException if fewer than 64
    // bytes remain in the stream.
    bytes = new byte[kNativeSize];
    in.readFully(bytes);
    // A UtilException is printed and swallowed, so the bytes then keep the order they were read
    // in.
    try { EndianOrder.flipBigEndianToNative(this, 0, getEndianDescriptor()); }
    catch(UtilException toh) {
      toh.printStackTrace();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    // The flip runs on a copy so this object's buffer stays in native order during serialization.
    Matrix4x4 copy = copy();
    try { EndianOrder.flipNativeToBigEndian(copy, 0, getEndianDescriptor()); }
    catch(UtilException toh) {
      toh.printStackTrace();
    }
    // Exactly 64 bytes are written, matching the single readFully in readObject.
    out.write(copy.getBytes());
  }


  /**
   * The accessor named AtRC uses byte offset (R*4+C)*4; for example, At23 gives (2*4+3)*4 = 44,
   * and At33 gives 60, the last float.
   */
  public float getAt00() {
    return getFloatAt(0);
  }

  public void setAt00(float value) {
    setFloatAt(0, value);
  }

  public float getAt01() {
    return getFloatAt(4);
  }

  public void setAt01(float value) {
    setFloatAt(4, value);
  }

  public float getAt02() {
    return getFloatAt(8);
  }

  public void setAt02(float value) {
    setFloatAt(8, value);
  }

  public float getAt03() {
    return getFloatAt(12);
  }

  public void setAt03(float value) {
    setFloatAt(12, value);
  }

  public float getAt10() {
    return getFloatAt(16);
  }

  public void setAt10(float value) {
    setFloatAt(16, value);
  }

  public float getAt11() {
    return getFloatAt(20);
  }

  public void setAt11(float value) {
    setFloatAt(20, value);
  }

  public float getAt12() {
    return getFloatAt(24);
  }

  public void setAt12(float value) {
    setFloatAt(24, value);
  }

  public float getAt13() {
    return getFloatAt(28);
  }

  public void setAt13(float value) {
    setFloatAt(28, value);
  }

  public float getAt20() {
    return getFloatAt(32);
  }

  public void setAt20(float value) {
    setFloatAt(32, value);
  }

  public float getAt21() {
    return getFloatAt(36);
  }

  public void setAt21(float value) {
    setFloatAt(36, value);
  }

  public float getAt22() {
    return getFloatAt(40);
  }

  public void setAt22(float value) {
    setFloatAt(40, value);
  }

  public float getAt23() {
    return getFloatAt(44);
  }

  public void setAt23(float value) {
    setFloatAt(44, value);
  }

  public float getAt30() {
    return getFloatAt(48);
  }

  public void setAt30(float value) {
    setFloatAt(48, value);
  }

  public float getAt31() {
    return getFloatAt(52);
  }

  public void setAt31(float value) {
    setFloatAt(52, value);
  }

  public float getAt32() {
    return getFloatAt(56);
  }

  public void setAt32(float value) {
    setFloatAt(56, value);
  }

  public float getAt33() {
    return getFloatAt(60);
  }

  public void setAt33(float value) {
    setFloatAt(60, value);
  }

  private static native int Q3Matrix4x4_Copy(byte[] src, byte[] dest);

  public Matrix4x4 copy() {
    Matrix4x4 m = new Matrix4x4((Object)null);
    // The native status code is not checked; m holds whatever the native routine writes into it.
    Q3Matrix4x4_Copy(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix4x4_SetIdentity(byte[] matrix);

  public void setIdentity() {
    Q3Matrix4x4_SetIdentity(getBytes());
  }

  private static native int Q3Matrix4x4_Transpose(byte[] src, byte[] dest);

  public Matrix4x4 transpose() {
    Matrix4x4 m = new Matrix4x4((Object)null);
    Q3Matrix4x4_Transpose(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix4x4_Invert(byte[] src, byte[] dest);

  /**
   * As with copy, the result is a new matrix and the native return value is dropped.
   */
  public Matrix4x4 invert() {
    Matrix4x4 m = new Matrix4x4((Object)null);
    Q3Matrix4x4_Invert(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix4x4_Multiply(byte[] srcA, byte[] srcB, byte[] dest);

  /**
   * This matrix is the first source and m2 the second, so swapping them can change the product; a
   * null m2 fails with NullPointerException at getBytes.
   */
  public Matrix4x4 multiply(Matrix4x4 m2) {
    Matrix4x4 m = new Matrix4x4((Object)null);
    Q3Matrix4x4_Multiply(getBytes(), m2.getBytes(), m.getBytes());
    return m;
  }

  private static native float Q3Matrix4x4_Determinant(byte[] matrix);

  public float determinant() {
    return Q3Matrix4x4_Determinant(getBytes());
  }

  private static native int Q3Matrix4x4_SetTranslate(byte[] matrix, float x, float y, float z);

  /**
   * This writes into this matrix's own buffer and returns nothing, as do all the set methods
   * below.
   */
  public void setTranslate(float x, float y, float z) {
    Q3Matrix4x4_SetTranslate(getBytes(), x, y, z);
  }

  private static native int Q3Matrix4x4_SetScale(byte[] matrix, float x, float y, float z);

  public void setScale(float x, float y, float z) {
    Q3Matrix4x4_SetScale(getBytes(), x, y, z);
  }

  private static native int Q3Matrix4x4_SetRotateAboutPoint(byte[] matrix, byte[] point, float x, float y, float z);

  public void setRotateAboutPoint(Point3D point, float x, float y, float z) {
    // The point goes to native code as its raw bytes, followed by the three float arguments
    // unchanged.
    Q3Matrix4x4_SetRotateAboutPoint(getBytes(), point.getBytes(), x, y, z);
  }

  private static native int Q3Matrix4x4_SetRotateAboutAxis(byte[] matrix, byte[] point, byte[] axis, float angle);

  public void setRotateAboutAxis(Point3D point, Vector3D axis, float angle) {
    // The point and axis are passed as byte arrays along with the angle, and the result is written
    // into this matrix.
    Q3Matrix4x4_SetRotateAboutAxis(getBytes(), point.getBytes(), axis.getBytes(), angle);
  }

  private static native int Q3Matrix4x4_SetRotate_X(byte[] matrix, float theta);

  public void setRotateX(float theta) {
    // The setRotateX, setRotateY and setRotateZ methods pass theta unchanged to one native routine
    // per axis.
    Q3Matrix4x4_SetRotate_X(getBytes(), theta);
  }

  private static native int Q3Matrix4x4_SetRotate_Y(byte[] matrix, float theta);

  public void setRotateY(float theta) {
    Q3Matrix4x4_SetRotate_Y(getBytes(), theta);
  }

  private static native int Q3Matrix4x4_SetRotate_Z(byte[] matrix, float theta);

  public void setRotateZ(float theta) {
    Q3Matrix4x4_SetRotate_Z(getBytes(), theta);
  }

  private static native int Q3Matrix4x4_SetRotate_XYZ(byte[] matrix, float thetaX, float thetaY, float thetaZ);

  public void setRotateXYZ(float thetaX, float thetaY, float thetaZ) {
    // All three angles go to a single native call, rather than to three separate single-axis
    // calls.
    Q3Matrix4x4_SetRotate_XYZ(getBytes(), thetaX, thetaY, thetaZ);
  }

  private static native int Q3Matrix4x4_SetRotateVectorToVector(byte[] matrix, byte[] v1, byte[] v2);

  public void setRotateVectorToVector(Vector3D v1, Vector3D v2) {
    // Both vectors are passed as their byte arrays, with v1 first and v2 second, so swapping them
    // changes the rotation.
    Q3Matrix4x4_SetRotateVectorToVector(getBytes(), v1.getBytes(), v2.getBytes());
  }

  private static native int Q3Matrix4x4_SetQuaternion(byte[] matrix, byte[] quaternion);

  public void setQuaternion(Quaternion quaternion) {
    // The quaternion is read from its byte buffer and converted into this matrix by native code.
    Q3Matrix4x4_SetQuaternion(getBytes(), quaternion.getBytes());
  }

  public Object clone() {
    // A new matrix from the native copy routine is returned, not a field-by-field Object.clone.
    return copy();
  }

}
