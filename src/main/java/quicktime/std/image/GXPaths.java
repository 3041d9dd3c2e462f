/*
 * Packs an array of GXPath byte records into one contiguous buffer headed by a contour count, and
 * hands that buffer, with the ID of the Curve given to the constructor, to native curve routines.
 * Each query method allocates one-element arrays or QDPoints to receive native output, passes the
 * native return code to StdQTException.checkError so a failure throws before any result is built,
 * then wraps or converts the values. The static initializer links the native methods when the
 * class is initialized, so they are bound before any constructor or method of this class runs.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * <pre>
 * GXPath (vectors and flags) is the building block of GXPaths.
 * <p>
 *   GXPath ::
 *      long vectors;               // position and control vectors
 *      Boolean controlBits [1];               // control bit (1 per vector)
 *      Fixed vectorArray [1][2];          // position vectors (x,y)
 * <p>
 * GXPaths is a filled array of GXPath records.
 * <p>
 *   GXPaths ::
 *      long contours;                // number of paths
 *      GXPath paths [1];                // one or more path structures
 * </pre>
 */
public final class GXPaths extends QTByteObject implements QuickTimeLib {

    /**
     * Creates a GXPaths from an array of GXPath. 
     */ 
    public GXPaths(Curve c, GXPath[] p) {
        // The buffer holds 4 bytes for the contour count plus the sum of every path's size; for
        // example, two paths each reporting getSize 40 give an 84-byte buffer.
        super( (4 + GXPaths.howManyBytes(p)) );
        setIntAt(0, p.length);
        // Paths are copied back to back after the count header, so the second path starts at 4
        // plus the size of the first.
        int where = 4;
        for (int i=0; i<p.length; i++) {
            setBytesAt(where, p[i].getSize(), p[i].getBytes(), 0);
            where += p[i].getSize();
            }
        comp = c;
        }
        
    /**
     * An empty array sums to 0, leaving a buffer that is only the header with a contour count of
     * 0.
     */
    private static int howManyBytes(GXPath[] p) {
       int x = 0; 
       for (int i=0; i<p.length; i++) x += p[i].getSize();
       return x;
       }
      
    /**
     * Reads the count written at offset 0 by the constructor, which is p.length.
     */
    public int getContours() {
    return getIntAt(0);
    }

    public int countPointsInPath(int whichPath) throws StdQTException {
        int ref[] = {0};
        int id = QTObject.ID(comp);
        // The native call writes the point count into ref[0], which is returned only if the error
        // check does not throw.
        StdQTException.checkError(CurveCountPointsInPath(id, getBytes(), whichPath, ref));
        return ref[0];
        }
    
    public void  setPathPoint(int whichPath, int vectorNumber, QDPoint where, 
                               boolean extended) throws StdQTException {
        int id = QTObject.ID(comp);
        StdQTException.checkError(CurveSetPathPoint(id, getBytes(), whichPath, vectorNumber, 
                                     where.getGXPoint(), (byte)(extended? 1 : 0)));
        }
        
    /**
     * The extended flag comes back as a byte in ref[0]; any nonzero value becomes true.
     */
    public PathPointInfo getPathPoint(int whichPath, int vectorNumber) throws StdQTException {
        QDPoint qdp = new QDPoint(0.0F, 0.0F);
        int id = QTObject.ID(comp);
        byte ref[] = {0};
        StdQTException.checkError(CurveGetPathPoint(id, getBytes(), whichPath, vectorNumber, 
                                     qdp.getGXPoint(), ref));
        return new PathPointInfo(qdp, ref[0]==0? false : true);
        }
        
    /**
     * The returned array keeps the order of the native arguments: initial point first, end point
     * second.
     */
    public QDPoint[] lengthToPoint(int whichPath, int length) throws StdQTException {
        QDPoint qdpi = new QDPoint(0.0F, 0.0F);
        QDPoint qdpf = new QDPoint(0.0F, 0.0F);
        int id = QTObject.ID(comp);
        StdQTException.checkError(CurveLengthToPoint(id, getBytes(), whichPath, length, 
                                      qdpi.getGXPoint(), qdpf.getGXPoint()));
        return new QDPoint[] {qdpi, qdpf};
        }
    
    /**
     * The length arrives in a long array and is returned as is, with no Fixed conversion.
     */
    public long getLength(int whichPath) throws StdQTException {
        long ref[] = {0};
        int id = QTObject.ID(comp);
        StdQTException.checkError(CurveGetLength(id, getBytes(), whichPath, ref));
        return ref[0];
        }
            
    public float  getPathPointToLength(int whichPath, int whichPoint,
                                       QDPoint targetPoint) throws StdQTException 
    {
        // The length comes back as a 16.16 Fixed value; Fix2X turns it into a float, so 0x00018000
        // becomes 1.5.
        int ref[] = {0};
        int id = QTObject.ID(comp);
        StdQTException.checkError(CurvePathPointToLength(id, getBytes(), whichPath, whichPoint, 
                                          targetPoint.getGXPoint(), ref));
        return QTUtils.Fix2X(ref[0]);
    }
    
    public NearestPointInfo getNearestPathPoint(QDPoint target) throws StdQTException {
        int path[] = {0};
        int point[] = {0};
        int distance[] = {0};
        int id = QTObject.ID(comp);
        // The path and point indexes are returned as plain ints, while the distance is Fixed and
        // converted with Fix2X.
        StdQTException.checkError(CurveGetNearestPathPoint(id, getBytes(), target.getGXPoint(), path, point, distance));
    
        return new NearestPointInfo(path[0], point[0], QTUtils.Fix2X(distance[0]));
    }
    // ---------------------------------------
    // # PRIVATES
    // ---------------------------------------

    private Curve comp = null;

    // ---------------------------------------
    // # NATIVE
    // ---------------------------------------
    private static native int CurveCountPointsInPath(int component, byte[] paths, int pathNumber, int ref[]);
    private static native int CurveSetPathPoint(int component, byte[] paths, int pathNumber, int vectorNumber,
                                                byte[] value, byte extended);
    private static native int CurveGetPathPoint(int component, byte[] paths, int pathNumber, int vectorNumber,
                                                byte[] vectorValue, byte[] extended);
    private static native int CurveLengthToPoint(int component, byte[] paths, int pathNumber, 
                                                 int targetLength, byte[] initialPoint, byte[] endPoint);
    private static native int CurveGetLength(int component, byte[] paths, int pathNumber, long[] ref);
    private static native int CurvePathPointToLength(int component, byte[] paths, int pathNumber, 
                                                     int vectorNumber, byte[] vectorValue, int[] length);
    private static native int CurveGetNearestPathPoint(int component, byte[] paths, byte[] referencePoint,
                                                       int[] pathNumber, int[] vectorNumber, int[] distance);

    // ---------------------------------------
    // # LINKAGE
    // ---------------------------------------

    static {
        // Linking runs inside doPrivileged so it uses this class's permissions, and cachedClass
        // avoids a second name lookup.
        linkage = AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return QTNative.linkNativeMethods((cachedClass == null? 
                        cachedClass = classForName("quicktime.std.image.GXPaths") : cachedClass));
                    }
                });
        }
    /**
     * Static initializers cannot throw checked exceptions, so a missing class is rethrown as
     * NoClassDefFoundError, an unchecked Error.
     */
    static Class classForName(String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
        }
    static Class cachedClass;
    private static Object linkage;
    }
