/*
 * Wraps a native vector stream built from a Curve as an AtomContainer, and appends typed atoms to
 * it through native Curve calls. The constructor gets the stream ID from the native create call
 * and keeps the curve. Each later call passes the same curve ID, an atom type, a byte size, the
 * data and this stream's ID. Multi-byte values are flipped from native to big-endian order before
 * they are handed over.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.AtomData;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianOrder;
import quicktime.util.QTHandle;
import quicktime.std.StdQTConstants;

/**
The VectorStream Class.
Translates a Curve to a Vector in a format stream.
*/
public class VectorStream extends AtomContainer implements QuickTimeLib, PrimitivesLib
{

	 static Class vectorStreamClass;

	 /**
	  * Runs during static initialization, under doPrivileged, so the native methods are linked
	  * before any instance can call them. The Class is cached in vectorStreamClass, and a
	  * ClassNotFoundException is rethrown as NoClassDefFoundError.
	  */
	 static private Object linkage = AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
            Class c;
            if (vectorStreamClass == null)
            {
                try
                {
                    c = Class.forName("quicktime.std.image.VectorStream");
                }
                catch (ClassNotFoundException e)
                {

                    throw new NoClassDefFoundError(e.getMessage());
                }
                vectorStreamClass = c;
            } else
            {
                c = vectorStreamClass;
            }
            return QTNative.linkNativeMethods(c);
        }
    });
	 private Curve c;

    /**
     * The native call writes the new stream ID into the one-element array, and its status goes
     * through checkError before that slot is read.
     */
    private static int allocate(Curve c) throws QTException {
		int[] stream = new int[1];

		StdQTException.checkError(
			CurveCreateVectorStream(QTObject.ID(c), stream));

		return stream[0];
	}
	

	/**
	 * Constructs a new VectorStream from a Curve.
	 */
	public VectorStream(Curve c) throws QTException {
		// allocate must run inside the super call because it produces the ID that AtomContainer is
		// built with.
		super(allocate(c),null,false);
		this.c = c;
	}
	
	public void addPathAtom(QTHandle h) throws QTException {
		StdQTException.checkError(CurveAddPathAtomToVectorStream(QTObject.ID(c),QTObject.ID(h),this._ID()));
	}
	
	public void addZeroAtom() throws StdQTException {
		StdQTException.checkError(CurveAddZeroAtomToVectorStream(QTObject.ID(c),this._ID()));
	}
	
	/**
	 * The size is always the full length of data, so the whole array becomes the atom's payload.
	 */
	public void addAtom(int atomType,byte[] data) throws StdQTException {
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),atomType,data.length,data,this._ID()));
	}
	
	public void addAtom(QDColor a) throws QTException {
		// The color's bytes are put into big-endian order before they are sent.
		byte[] b = a.getARGBColor();
		EndianOrder.flipNativeToBigEndian(b,0,QDColor.getEndianDescriptorARGBColor());
		// atom type 'argb'
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),StdQTConstants.kCurveARGBColorAtom,b.length,b,this._ID()));
	}

	/**
	 * The single int is sent as a 4-byte payload after its byte order is flipped.
	 */
	public void addAtom(int atomType,int value) throws StdQTException {
		int[] a = new int[] {EndianOrder.flipNativeToBigEndian32(value)};
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),atomType,4,a,this._ID()));
	}
	
	/**
	 * The layout is p[0]=1, p[1]=the point count, p[2]=1 for true or 0 for false, and then one x,y
	 * pair per point. For example, 2 points give 7 ints, sent as 28 bytes.
	 */
	public void addAtom(boolean fillOrOutlineType,QDPoint[] points) throws StdQTException {
		int[] p = new int[2+1+2*points.length];
		p[0] = 1;
		p[1] = points.length;
		p[2] = (fillOrOutlineType == false) ? 0 : 1;
		for (int pnt=0;pnt<points.length;pnt++) {
			byte[] pCur = points[pnt].getGXPoint();
			// x and y are the ints at byte offsets 0 and 4 of the point's GX bytes.
			int x = getIntFromArray(pCur,0);
			int y = getIntFromArray(pCur,4);
			p[3+pnt*2] = x;
			p[3+pnt*2+1] = y;
		}
		// Every int is flipped, the header included.
		for (int i=0;i<p.length;i++) p[i] = EndianOrder.flipNativeToBigEndian32(p[i]);
		// atom type 'path'
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),StdQTConstants.kCurvePathAtom,p.length*4,p,this._ID()));
	}
	
	/**
	 * Each color takes a 12-byte slot at offset i*12. For example, 3 colors fill a 36-byte buffer.
	 */
	public void addAtom(QDColor[] colors) throws QTException {
		byte[] b = new byte[colors.length*12];
		for (int i=0;i<colors.length;i++) {
			QDColor col = colors[i];
			EndianDescriptor e = QDColor.getEndianDescriptorGradientColor();
			byte[] a = col.getGradientColor();
			EndianOrder.flipNativeToBigEndian(a,0,e);
			System.arraycopy(a,0,b,i*12,a.length);
		}
		// atom type 'grad'
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),StdQTConstants.kCurveGradientRecordAtom,b.length,b,this._ID()));
	}
	
	public void removeAtom(int atomType) throws StdQTException {
		// The type is sent with size 0 and data 0 through the int overload.
		StdQTException.checkError(CurveAddAtomToVectorStream(QTObject.ID(c),atomType,0,0,this._ID()));
	}

	public AtomData getAtomData(int atomType) throws QTException {
		// Reading is delegated to AtomData with both the curve and this stream.
		return AtomData.fromVectorStream(c,this,atomType);
	}
	
	private static native int CurveAddAtomToVectorStream(int curve, int atomType, int size, int data, int vs);
	private static native int CurveAddAtomToVectorStream(int curve, int atomType, int size, byte[] b, int vs);
	private static native int CurveAddAtomToVectorStream(int curve, int atomType, int size, int[] b, int vs);
	private static native int CurveAddPathAtomToVectorStream(int curve, int path, int vs);
	private static native int CurveAddZeroAtomToVectorStream(int curve, int vs);
	private static native int CurveCreateVectorStream(int curve, int[] vs);
	private static native int getIntFromArray(byte[] a, int offset);
	private static native void setIntInArray(byte[] a, int offset, int setValue);
}
