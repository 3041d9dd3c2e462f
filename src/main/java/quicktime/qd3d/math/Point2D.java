/*
 * Provides static 2D point arithmetic on QDPoint values. Each method turns its points into byte
 * arrays with getQ3Point2D and passes them to a native routine that writes its result into a
 * destination buffer. Class loading fails on Mac OS X; on other systems, Point2DLinker links the
 * native methods before any method can run. Results come back as a Vector2D that owns the written
 * bytes, as a float, or as a QDPoint rebuilt from an 8-byte array.
 */
package quicktime.qd3d.math;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QuickDraw3DLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;

public final class Point2D implements QuickTimeLib, QuickDraw3DLib {

  /**
   * Point2DLinker writes both fields; it reuses a non-null cachedClass instead of loading the
   * class again.
   */
  static Class cachedClass;
  static Object linkage;

  /**
   * No instances: every operation is static.
   */
  private Point2D() {}

  static {
    // The OS check runs before linking, so on Mac OS X class initialization throws and no native
    // is ever bound.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) 
      throw new QTRuntimeException("Unsupported OS");
  
    new Point2DLinker().establish();
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so the loader can be used from inside the
      // privileged action run during static initialization.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static Vector2D subtract(QDPoint src1, QDPoint src2) {
    Vector2D dest = new Vector2D();
    // The native fills dest's own storage in place, and its int status is dropped.
    Q3Point2D_Subtract(src1.getQ3Point2D(), src2.getQ3Point2D(), dest.getBytes());
    return dest;
  }

  private static native int Q3Point2D_Subtract(byte[] src1, byte[] src2, byte[] dest);

  public static float distance(QDPoint src1, QDPoint src2) {
    return Q3Point2D_Distance(src1.getQ3Point2D(), src2.getQ3Point2D());
  }
  
  private static native float Q3Point2D_Distance(byte[] src1, byte[] src2);
  
  public static float distanceSquared(QDPoint src1, QDPoint src2) {
    return Q3Point2D_DistanceSquared(src1.getQ3Point2D(), src2.getQ3Point2D());
  }

  private static native float Q3Point2D_DistanceSquared(byte[] src1, byte[] src2);
  
  public static QDPoint rRatio(QDPoint src1, QDPoint src2, float scaleA, float scaleB) {
    // The buffer has the same byte size as Vector2D.kNativeSize, and the native fills it before it
    // is converted back into a QDPoint.
    byte[] dest = new byte[8];
    Q3Point2D_RRatio(src1.getQ3Point2D(), src2.getQ3Point2D(), scaleA, scaleB, dest);
    return QDPoint.fromArray(dest, -8);
  }

  private static native int Q3Point2D_RRatio(byte[] point1, byte[] point2,
                                             float scaleA, float scaleB,
                                             byte[] dest);
  
  public static QDPoint add(QDPoint src1, Vector2D vector) {
    byte[] dest = new byte[8];
    Q3Point2D_Vector2D_Add(src1.getQ3Point2D(), vector.getBytes(), dest);
    return QDPoint.fromArray(dest, -8);
  }
  
  private static native int Q3Point2D_Vector2D_Add(byte[] point, byte[] vector, byte[] dest);
  
  public static QDPoint subtract(QDPoint src1, Vector2D vector) {
    byte[] dest = new byte[8];
    Q3Point2D_Vector2D_Subtract(src1.getQ3Point2D(), vector.getBytes(), dest);
    return QDPoint.fromArray(dest, -8);
  }
  
  private static native int Q3Point2D_Vector2D_Subtract(byte[] point, byte[] vector, byte[] dest);
}
