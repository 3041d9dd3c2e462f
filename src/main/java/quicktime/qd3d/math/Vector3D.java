/*
 * Wraps a 12-byte three-float vector whose x, y and z sit at byte offsets 0, 4 and 8, and forwards
 * arithmetic to static native routines that take the raw byte arrays. The static initializer
 * refuses to load on Mac OS X, then has Vector3DEstablisher link the native methods, so linking
 * happens before any arithmetic call can run. Each arithmetic method allocates a fresh result
 * vector for the native code to fill and leaves the operands unchanged. Serialization stores the
 * three floats big-endian and converts them back to native order on read.
 */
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
	Represents a TQ3Vector3D
*/
public final class Vector3D extends QTByteObject implements QuickTimeLib , QuickDraw3DLib , Cloneable {
	/**
	 * Class object cached by Vector3DEstablisher so the class is looked up by name only once.
	 */
	static Class ownClass;
	public static final int kNativeSize = 12;
	/**
	 * Holds what QTNative.linkNativeMethods returned, set during static initialization.
	 */
	static Object linkage;
	static final long serialVersionUID = -8566142369958926912L;
	
	static {
		// Throwing here makes class initialization fail, so no Vector3D can be created on that OS.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) throw new QTRuntimeException("Unsupported OS");
		new Vector3DEstablisher().establish();
	}
	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			// Rethrown as an Error so callers inside PrivilegedAction.run, which declares no
			// checked exceptions, need no handler.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	public static final EndianDescriptor getEndianDescriptor() {
		// Every field is a 4-byte float, so all of them are byte-swapped as 32-bit units.
		return EndianDescriptor.flipAll32;
	}
	
	public Vector3D() {
		super(12);
	}
	
	public Vector3D(float x,float y,float z) {
		this();
		setX(x);
		setY(y);
		setZ(z);
	}
	
	private Vector3D(byte[] b) {
		super(b);
	}
	
	/**
	 * Reads exactly 12 big-endian bytes and swaps them to native order; a UtilException is only
	 * printed, leaving the bytes as they were read.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		bytes = new byte[12];
		in.readFully(bytes);
		try {
			EndianOrder.flipBigEndianToNative(this,0, getEndianDescriptor());
		} catch (UtilException e) {e.printStackTrace();}
	}
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The byte order is flipped on the clone, not on this object, before the bytes are
		// written.
		Vector3D tmp = (Vector3D) clone();
		try{
			EndianOrder.flipNativeToBigEndian(tmp,0, getEndianDescriptor());
		}catch (UtilException e) {e.printStackTrace();}
		out.write(tmp.getBytes());
	}
	
	public float getX() { return getFloatAt(0); }
	public float getY() { return getFloatAt(4); }
	public float getZ() { return getFloatAt(8); }
	
	public void setX(float x) { setFloatAt (0,x); }
	public void setY(float y) { setFloatAt (4,y); }
	public void setZ(float z) { setFloatAt (8,z); }
	
	public Vector3D scale (float s) {
		Vector3D vr = new Vector3D();
		// The native return value is ignored; vr holds the result.
		Q3Vector3D_Scale(getBytes(),s,vr.getBytes());
		return vr;
	}
	
	public float length() { return Q3Vector3D_Length(getBytes()); }
	
	public Vector3D normalize () {
		Vector3D vr = new Vector3D();
		Q3Vector3D_Normalize(getBytes(),vr.getBytes());
		return vr;
	}
	
	public Vector3D add(Vector3D vb) {
		Vector3D vr = new Vector3D();
		Q3Vector3D_Add(getBytes(),vb.getBytes(),vr.getBytes());
		return vr;
	}
	
	public Vector3D subtract(Vector3D vb) {
		Vector3D vr = new Vector3D();
		Q3Vector3D_Subtract(getBytes(),vb.getBytes(),vr.getBytes());
		return vr;
	}
	
	public Vector3D cross(Vector3D vb) {
		Vector3D vr = new Vector3D();
		Q3Vector3D_Cross(getBytes(),vb.getBytes(),vr.getBytes());
		return vr;
	}
	
	public float dot(Vector3D vb) { return Q3Vector3D_Dot(getBytes(),vb.getBytes()); }
	
	public Vector3D transformQuaternion(Quaternion q) {
		Vector3D vr = new Vector3D();
		Q3Vector3D_TransformQuaternion(getBytes(),q.getBytes(),vr.getBytes());
		return vr;
	}
	
	public Object clone() {
		return new Vector3D(getBytes());
	}
	
	public String toString() {
		return super.toString() + "[x=" + getX() + ",y=" + getY() + ",z=" + getZ() + "]" ;
	}
	
	private static native int Q3Vector3D_Add(byte[] va,byte [] vb,byte[]vr);
	private static native int Q3Vector3D_Cross(byte[] va,byte [] vb,byte[]vr);
	private static native float Q3Vector3D_Dot(byte[] va,byte [] vb);
	private static native float Q3Vector3D_Length(byte[] va);
	private static native int Q3Vector3D_Normalize(byte[] va,byte [] vr);
	private static native int Q3Vector3D_Scale(byte[] va,float scale,byte [] vr);
	private static native int Q3Vector3D_Subtract(byte[] va,byte [] vb,byte[]vr);
	private static native int Q3Vector3D_TransformQuaternion(byte[] va,byte[] q,byte[]vr);
}
