/*
 * Holds a camera record in an 80-byte buffer: five floats at byte offsets 60, 64, 68, 72 and 76
 * store the view plane, half width, half height and center X and Y, and setCameraBytes supplies
 * the shared camera fields. The static initializer refuses Mac OS X and then links this class's
 * native methods inside a privileged block. The full constructor allocates the buffer before any
 * setter writes into it.
 */
package quicktime.qd3d.camera;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;

public final class ViewPlaneCameraData extends CameraData implements PrimitivesLib {

  static Class viewPlaneCameraDataClass;

  /**
   * 80 bytes is the 60 bytes before the first field here plus five 4-byte floats, 60 + 5 × 4 = 80.
   */
  public static final int      kNativeSize                = 80;

  private static Object linkage;

  static {
    // Throwing from the static initializer fails class initialization, so on Mac OS X this class
    // cannot be used at all.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) throw new QTRuntimeException("Unsupported OS");
    linkage = AccessController.doPrivileged(
      new PrivilegedAction() {
        public Object run() {
          // The Class object is looked up by name once and cached in the static field, then handed
          // to the native linker.
          if (viewPlaneCameraDataClass == null) viewPlaneCameraDataClass = classForName("quicktime.qd3d.camera.ViewPlaneCameraData");
          return QTNative.linkNativeMethods(viewPlaneCameraDataClass);
        }
      }
    );
  }

  static Class classForName(String name) {
    // The checked ClassNotFoundException becomes an Error, which can be thrown out of
    // PrivilegedAction.run without a throws clause.
    try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  public ViewPlaneCameraData() {
    super(kNativeSize);
  }

  public ViewPlaneCameraData(CameraData cameraBytes, float viewPlane,
                             float halfWidth,
                             float halfHeight,
                             float centerX,
                             float centerY) {
    // this() allocates the 80-byte buffer first, because each setter below writes into it at a
    // fixed offset.
    this();
    setCameraBytes(cameraBytes);
    setViewPlane(viewPlane);
    setHalfWidth(halfWidth);
    setHalfHeight(halfHeight);
    setCenterX(centerX);
    setCenterY(centerY);
  }

  private ViewPlaneCameraData(byte[] bytes) {
    super(bytes);
  }

  /**
   * Each accessor reads or writes one 4-byte float; for example, getHalfHeight reads bytes 68 to
   * 71.
   */
  public float getViewPlane()                         {return getFloatAt(60);}

  public float getHalfWidth()                         {return getFloatAt(64);}

  public float getHalfHeight()                        {return getFloatAt(68);}

  public float getCenterX()                           {return getFloatAt(72);}

  public float getCenterY()                           {return getFloatAt(76);}

  public void setViewPlane(float v)                   {setFloatAt(60, v);}

  public void setHalfWidth(float v)                   {setFloatAt(64, v);}

  public void setHalfHeight(float v) {setFloatAt(68, v);}

  public void setCenterX(float v) {setFloatAt(72, v);}

  public void setCenterY(float v) {setFloatAt(76, v);}

  public Object clone() {
    // The current bytes array goes to the private constructor, which passes it straight to the
    // superclass constructor.
    return new ViewPlaneCameraData(bytes);
  }

  private static native int getIntFromArray(byte[] a, int index);

  private static native void setIntInArray(byte[] a, int index, int v);
}
