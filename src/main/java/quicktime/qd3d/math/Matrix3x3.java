/*
 * Does 3x3 float matrix math on a 36-byte buffer by passing byte arrays to native Q3Matrix3x3
 * routines, which the static initializer links unless the OS is Mac OS X. Copy, transpose, invert,
 * adjoint and multiply each allocate a new matrix through the private constructor and let native
 * code write the result into it. setIdentity, setTranslate, setScale and setRotateAboutPoint
 * instead write into this matrix's own buffer. Java serialization converts between native and
 * big-endian order with the flipAll32 descriptor: writeObject flips a copy, and readObject flips
 * the freshly read bytes.
 */
package quicktime.qd3d.math;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.UtilException;

/**
 * A 3x3 float matrix held in native byte order. It is serialized in
 * big-endian order using the descriptor returned by
 * <code>getEndianDescriptor()</code>.
 *
 * @see quicktime.util.EndianOrder
 * @see quicktime.util.EndianDescriptor
 */
public final class Matrix3x3 extends QTByteObject implements QuickTimeLib, QuickDraw3DLib, Cloneable {

  static Class matrix3x3Class;

  /**
   * 9 floats × 4 bytes = 36.
   */
  public static final int kNativeSize = 36;

  /**
   * A fixed serialVersionUID lets streams written by one build of this class be read by another
   * build that also has this value.
   */
  static final long serialVersionUID = 6277243717121923106L;

  private static Object linkage;
  static {
    // Throwing here fails class initialization on Mac OS X, before any native linking is
    // attempted.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) throw new QTRuntimeException("Unsupported OS");
    linkage = AccessController.doPrivileged(
      new PrivilegedAction() {
        public Object run() {
          if (matrix3x3Class == null) matrix3x3Class = classForName("quicktime.qd3d.math.Matrix3x3");
          return QTNative.linkNativeMethods(matrix3x3Class);
        }
      }
    );
  }
  static Class classForName(String name) {
    try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * readObject and writeObject both use this descriptor, so one byte-swap layout serves both
   * directions.
   */
  public static final EndianDescriptor getEndianDescriptor() {
    return EndianDescriptor.flipAll32;
  }

  /**
   * The dummy parameter only distinguishes this from the public no-arg constructor; it allocates
   * the buffer without calling setIdentity, because native code fills the result next.
   */
  private Matrix3x3(Object dummy) {
    super(kNativeSize);
  }

  /**
   * Creates a Matrix3x3 filled with 1.0 values in the diagonal.
   */
  public Matrix3x3() {
    super(kNativeSize);
    setIdentity();
  }

  /**
   * Creates a Matrix3x3 from a two-d-array.
   */
  public Matrix3x3(float[][] v) {
    // v needs at least 3 rows of at least 3 entries, or an ArrayIndexOutOfBoundsException is
    // thrown; extra entries are ignored, and v[r][c] goes to byte offset (r*3+c)*4.
    super(kNativeSize);
    setAt00(v[0][0]);
    setAt01(v[0][1]);
    setAt02(v[0][2]);

    setAt10(v[1][0]);
    setAt11(v[1][1]);
    setAt12(v[1][2]);

    setAt20(v[2][0]);
    setAt21(v[2][1]);
    setAt22(v[2][2]);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
    // A fresh 36-byte array replaces the field; readFully throws EOFException if the stream ends
    // before all 36 bytes arrive.
    bytes = new byte[kNativeSize];
    in.readFully(bytes);
    // A UtilException is printed and not rethrown, so the bytes then stay in the order they were
    // read.
    try { EndianOrder.flipBigEndianToNative(this, 0, getEndianDescriptor()); }
    catch(UtilException toh) {
      toh.printStackTrace();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    // Flipping a copy keeps this matrix's own buffer in native order while its serialized form is
    // big-endian.
    Matrix3x3 copy = copy();
    try { EndianOrder.flipNativeToBigEndian(copy, 0, getEndianDescriptor()); }
    catch(UtilException toh) {
      toh.printStackTrace();
    }
    // Exactly 36 bytes are written and no default fields, matching the single readFully in
    // readObject.
    out.write(copy.getBytes());
  }

  /**
   * The accessor named AtRC reads or writes the float at byte offset (R*3+C)*4; for example, At12
   * gives (1*3+2)*4 = 20.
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

  public float getAt10() {
    return getFloatAt(12);
  }

  public void setAt10(float value) {
    setFloatAt(12, value);
  }

  public float getAt11() {
    return getFloatAt(16);
  }

  public void setAt11(float value) {
    setFloatAt(16, value);
  }

  public float getAt12() {
    return getFloatAt(20);
  }

  public void setAt12(float value) {
    setFloatAt(20, value);
  }

  public float getAt20() {
    return getFloatAt(24);
  }

  public void setAt20(float value) {
    setFloatAt(24, value);
  }

  public float getAt21() {
    return getFloatAt(28);
  }

  public void setAt21(float value) {
    setFloatAt(28, value);
  }

  public float getAt22() {
    return getFloatAt(32);
  }

  public void setAt22(float value) {
    setFloatAt(32, value);
  }

  private static native int Q3Matrix3x3_Copy(byte[] src, byte[] dest);

  /**
   * The int status from the native call is not checked; the result is whatever the native routine
   * writes into m.
   */
  public Matrix3x3 copy() {
    Matrix3x3 m = new Matrix3x3((Object)null);
    Q3Matrix3x3_Copy(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix3x3_SetIdentity(byte[] matrix);

  public void setIdentity() {
    Q3Matrix3x3_SetIdentity(getBytes());
  }

  private static native int Q3Matrix3x3_Transpose(byte[] src, byte[] dest);

  public Matrix3x3 transpose() {
    Matrix3x3 m = new Matrix3x3((Object)null);
    Q3Matrix3x3_Transpose(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix3x3_Invert(byte[] src, byte[] dest);

  /**
   * Like copy, this returns a new matrix, and the native status code is dropped.
   */
  public Matrix3x3 invert() {
    Matrix3x3 m = new Matrix3x3((Object)null);
    Q3Matrix3x3_Invert(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix3x3_Adjoint(byte[] src, byte[] dest);

  public Matrix3x3 adjoint() {
    Matrix3x3 m = new Matrix3x3((Object)null);
    Q3Matrix3x3_Adjoint(getBytes(), m.getBytes());
    return m;
  }

  private static native int Q3Matrix3x3_Multiply(byte[] srcA, byte[] srcB, byte[] dest);

  /**
   * This matrix is passed as the first source and m2 as the second, so swapping them can change
   * the product; a null m2 fails with NullPointerException at getBytes.
   */
  public Matrix3x3 multiply(Matrix3x3 m2) {
    Matrix3x3 m = new Matrix3x3((Object)null);
    Q3Matrix3x3_Multiply(getBytes(), m2.getBytes(), m.getBytes());
    return m;
  }

  private static native float Q3Matrix3x3_Determinant(byte[] matrix);

  public float determinant() {
    return Q3Matrix3x3_Determinant(getBytes());
  }

  private static native int Q3Matrix3x3_SetTranslate(byte[] matrix, float x, float y);

  /**
   * This overwrites this matrix in place rather than returning a new one, and setScale works the
   * same way.
   */
  public void setTranslate(float x, float y) {
    Q3Matrix3x3_SetTranslate(getBytes(), x, y);
  }

  private static native int Q3Matrix3x3_SetScale(byte[] matrix, float x, float y);

  public void setScale(float x, float y) {
    Q3Matrix3x3_SetScale(getBytes(), x, y);
  }

  private static native int Q3Matrix3x3_SetRotateAboutPoint(byte[] matrix, byte[] point, float theta);

  public void setRotateAboutPoint(QDPoint point, float theta) {
    // The QDPoint is turned into its Q3Point2D byte form before it goes to native code.
    Q3Matrix3x3_SetRotateAboutPoint(getBytes(), point.getQ3Point2D(), theta);
  }

  public Object clone() {
    // A new matrix filled by the native copy routine is returned, not a field-by-field
    // Object.clone.
    return copy();
  }

}
