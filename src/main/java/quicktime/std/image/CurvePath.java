/*
 * Wraps a native path handle created for a given Curve and lets points be inserted into that path.
 * CurveNewPath makes the handle before the superclass constructor runs, and the curve is stored so
 * each insertion can pass both the curve's id and this path's handle to the native call.
 */
package quicktime.std.image;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.util.QTHandle;
import quicktime.jdirect.QTNative;

public final class CurvePath extends QTHandle implements QuickTimeLib
{
    private static int allocate(Curve curve) throws StdQTException {
        int rv[] = new int[1];
        StdQTException.checkError(CurveNewPath(QTObject.ID(curve),rv));
        return rv[0];
    }

    public CurvePath(Curve curve) throws StdQTException {
        super(allocate(curve),null,false);
        this.curve = curve;
    }

    public void insertPoint(QDPoint p, int beforePoint, int constraint, boolean onCurve) throws StdQTException {
        StdQTException.checkError(
            CurveInsertPointIntoPath(QTObject.ID(curve),p.getGXPoint(),_ID(),beforePoint,constraint,(byte)(onCurve?1:0)));
    }

    /**
     * This is set only in the constructor, and insertPoint needs its id alongside this path's.
     */
    private Curve curve;

    static Object linkage;
    static {
        new PrivelegedAction().establish();
    }

    // Native Methods
    private static native int CurveNewPath(int theCurve, int [] path);
    private static native int CurveInsertPointIntoPath(int theCurve, byte [] point, int path,int beforePoint,int constraint, byte onCurve);

    static class PrivelegedAction
    {

        void establish()
        {
            CurvePath.linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    return QTNative.linkNativeMethods(CurvePath.class);
                }
            });
        }
    }
}
