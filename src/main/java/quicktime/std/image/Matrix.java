/*
 * Wraps a 3x3 transformation matrix kept as a 36-byte native structure, and passes that byte array
 * to native QuickTime routines for transforms, inversion, concatenation, classification and
 * comparison. Entry accessors convert between floats and fixed-point ints at fixed byte offsets:
 * the third column (u, v, w) uses the fraction conversions and the other six entries use the Fix
 * conversions. Point and rectangle transforms convert QDPoint values into packed or interleaved
 * int arrays, call the native routine and check its result before writing values back into the
 * caller's objects. The static initializer links the native methods when the class is initialized.
 * Serialization writes the nine words big-endian and converts them to native order on read.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.util.EndianOrder;
import quicktime.util.QTByteObject;
import quicktime.util.QTUtils;

/**
 * A matrix describes how to scale, rotate, skew or translate an image. A
 * matrix represents either an affine or perspective mapping of a set of 2D
 * points from one coordinate system onto another.
 */
public final class Matrix extends QTByteObject implements QuickTimeLib,
		Cloneable {
	/**
	 * Class object for this type, set by the static initializer only if still null and then handed
	 * to the native linker.
	 */
	static java.lang.Class matrixClass;

	/**
	 * Holds whatever QTNative.linkNativeMethods returned during class initialization.
	 */
	private static Object linkage;

	/**
	 * Create a 3x3 matrix (36 bytes) C structure.
	 */
	public Matrix() {
		super(36);
		// Starting from identity means a fresh matrix maps every point to itself until a transform
		// is applied.
		setIdentity();
	}

	/**
	 * Wraps an existing 36-byte layout; copy() builds new instances through this constructor.
	 */
	private Matrix(byte[] data) {
		super(data);
	}

	/**
	 * Create a new matrix from an array of values. Array must be a 3x3 array.
	 */
	public Matrix(float[][] mat) {
		// Fills all nine entries row by row, so no identity reset is needed. mat must have at
		// least three rows of at least three values, or the indexing throws. For example,
		// mat[2][0] becomes tx at byte offset 24.
		super(36);
		setSx(mat[0][0]);
		setB(mat[0][1]);
		setU(mat[0][2]);
		setC(mat[1][0]);
		setSy(mat[1][1]);
		setV(mat[1][2]);
		setTx(mat[2][0]);
		setTy(mat[2][1]);
		setW(mat[2][2]);
	}

	/**
	 * Builds the matrix that maps the quadrilateral srcFour onto destFour. Both arrays need at
	 * least four points and QuickTime 4 or later, otherwise paramErr is thrown. A failing native
	 * result code is raised by checkError.
	 */
	public Matrix(QDPoint[] srcFour, QDPoint[] destFour) throws QTException {
		// Starting from identity means the byte array is initialised before it is passed as the
		// native destination.
		this();
		if (srcFour.length < 4 || destFour.length < 4
				|| QTSession.getQTMajorVersion() < 4) {
			throw new StdQTException(paramErr);
		}
		// Each quad is flattened into interleaved fixed-point x,y ints, eight for four points.
		int err = QuadToQuadMatrix(DoublePts2FixedPts(srcFour),
				DoublePts2FixedPts(destFour), getBytes());
		StdQTException.checkError(err);
	}

	/**
	 * Utility method used to convert double points to fixed point integer list.
	 * Points are 32bit long.
	 * 
	 * @return integer array of size 2 * points.length
	 */
	private static int[] DoublePts2FixedPts(QDPoint[] points)
			throws QTException {
		// A null input yields null rather than an empty array.
		int[] ret = null;
		if (points != null) {
			ret = new int[2 * points.length];
			// Point i lands at indices 2i (x) and 2i+1 (y), so three points give six ints and the
			// last point's y sits at index 5.
			for (int i = 0; i < points.length; i++) {
				ret[2 * i + 0] = QTUtils.X2Fix(points[i].getXF());
				ret[2 * i + 1] = QTUtils.X2Fix(points[i].getYF());
			}
		}
		return ret;
	}

	/**
	 * Reverse of DoublePts2FixedPts: writes the interleaved pairs back into the existing QDPoint
	 * objects in place, and does nothing if either argument is null. fixedpts must hold at least 2
	 * * doublepts.length values.
	 */
	private static void FixedPts2DoublePts(int[] fixedpts, QDPoint[] doublepts)
			throws QTException {
		if (fixedpts != null && doublepts != null)
			for (int i = 0; i < doublepts.length; i++) {
				doublepts[i].setX(QTUtils.Fix2X(fixedpts[2 * i + 0]));
				doublepts[i].setY(QTUtils.Fix2X(fixedpts[2 * i + 1]));
			}
	}

	/**
	 * Single-point form: returns a two-element {x, y} fixed-point array, or null for a null point.
	 */
	private static int[] DoublePt2FixedPt(QDPoint point) throws QTException {
		return point == null ? null : new int[] {
				QTUtils.X2Fix(point.getXF()), QTUtils.X2Fix(point.getYF()) };
	}

	/**
	 * Copies a transformed {x, y} pair back into doublept, and skips silently when either argument
	 * is null.
	 */
	private static void FixedPt2DoublePt(int[] fixedpt, QDPoint doublept)
			throws QTException {
		if (fixedpt != null && doublept != null) {
			doublept.setX(QTUtils.Fix2X(fixedpt[0]));
			doublept.setY(QTUtils.Fix2X(fixedpt[1]));
		}
	}

	// ---v---------v---------v---------v---------v---------v---------v---------v
	// I/O
	private static final long serialVersionUID = -3479751345142891528L;

	/**
	 * Nine 4-byte entries, matching the size the constructors allocate.
	 */
	public static final int kNativeSize = 9 * 4;

	/**
	 * Restores the 36 bytes from the stream, then flips each 32-bit word from big-endian to native
	 * order, so the stream format does not depend on the machine's byte order.
	 */
	private void readObject(java.io.ObjectInputStream ois)
			throws java.io.IOException {
		this.bytes = new byte[kNativeSize];
		ois.readFully(this.bytes);
		int i = 0;
		int val;
		while (i < 9 * 4) {
			val = EndianOrder.flipBigEndianToNative32(getIntFromArray(
					this.bytes, i));
			setIntInArray(this.bytes, i, val);
			i += 4;
		}
	}

	/**
	 * Mirror of readObject: copies each word into a separate buffer in big-endian order and leaves
	 * the live matrix bytes in native order.
	 */
	private void writeObject(java.io.ObjectOutputStream oos)
			throws java.io.IOException {
		byte[] byteData = new byte[kNativeSize];
		int i = 0;
		int val;
		while (i < this.getBytes().length) {
			val = EndianOrder.flipNativeToBigEndian32(getIntFromArray(this
					.getBytes(), i));
			setIntInArray(byteData, i, val);
			i += 4;
		}
		oos.write(byteData);
	}

	// ---^---------^---------^---------^---------^---------^---------^---------^

	public void setTx(float tx) {
		// Offsets follow a row-major 3x3 layout: row 0 at 0, 4, 8; row 1 at 12, 16, 20; row 2 at
		// 24, 28, 32.
		setIntAt(24, QTUtils.X2Fix(tx));
	}

	public float getTx() {
		return QTUtils.Fix2X(getIntAt(24));
	}

	public void setTy(float ty) {
		setIntAt(28, QTUtils.X2Fix(ty));
	}

	public float getTy() {
		return QTUtils.Fix2X(getIntAt(28));
	}

	public void setSx(float sx) {
		setIntAt(0, QTUtils.X2Fix(sx));
	}

	public float getSx() {
		return QTUtils.Fix2X(getIntAt(0));
	}

	public void setSy(float sy) {
		setIntAt(16, QTUtils.X2Fix(sy));
	}

	public float getSy() {
		return QTUtils.Fix2X(getIntAt(16));
	}

	public void setB(float b) {
		setIntAt(4, QTUtils.X2Fix(b));
	}

	public float getB() {
		return QTUtils.Fix2X(getIntAt(4));
	}

	public void setU(float u) {
		// u, v and w use the fraction conversion rather than Fix, so they are encoded differently
		// from the other six entries.
		setIntAt(8, QTUtils.X2Fract(u));
	}

	public float getU() {
		return QTUtils.Fract2X(getIntAt(8));
	}

	public void setC(float c) {
		setIntAt(12, QTUtils.X2Fix(c));
	}

	public float getC() {
		return QTUtils.Fix2X(getIntAt(12));
	}

	public void setV(float v) {
		setIntAt(20, QTUtils.X2Fract(v));
	}

	public float getV() {
		return QTUtils.Fract2X(getIntAt(20));
	}

	public void setW(float w) {
		setIntAt(32, QTUtils.X2Fract(w));
	}

	public float getW() {
		return QTUtils.Fract2X(getIntAt(32));
	}

	public short getType() {
		return GetMatrixType(getBytes());
	}

	public boolean isIdentity() {
		// matrix type 0 is the identity matrix
		return (getType() == 0);
	}

	public void setIdentity() {
		SetIdentityMatrix(getBytes());
	}

	public void translate(float deltaX, float deltaY) {
		TranslateMatrix(getBytes(), QTUtils.X2Fix(deltaX),
				QTUtils.X2Fix(deltaY));
	}

	public void rotate(float angle, float centerX, float centerY) {
		RotateMatrix(getBytes(), QTUtils.X2Fix(angle), QTUtils.X2Fix(centerX),
				QTUtils.X2Fix(centerY));
	}

	public void scale(float sx, float sy, float centerX, float centerY) {
		ScaleMatrix(getBytes(), QTUtils.X2Fix(sx), QTUtils.X2Fix(sy),
				QTUtils.X2Fix(centerX), QTUtils.X2Fix(centerY));
	}

	public void skew(float kx, float ky, float centerX, float centerY) {
		SkewMatrix(getBytes(), QTUtils.X2Fix(kx), QTUtils.X2Fix(ky),
				QTUtils.X2Fix(centerX), QTUtils.X2Fix(centerY));
	}

	/**
	 * Is this matrix invertable?.
	 * 
	 * @param secondMatrix
	 *            matrix which receives the inverted result
	 */
	public boolean inverse(Matrix secondMatrix) {
		// The inverse is written into secondMatrix, which must not be null because its bytes are
		// fetched before the call. The method returns true when the native result is nonzero.
		return (InverseMatrix(getBytes(), secondMatrix.getBytes()) != 0);
	}

	/**
	 * Concatenate a second matrix with this one.
	 * 
	 * @param matrix
	 *            a second matrix
	 */
	public void concat(Matrix matrix) {
		// This matrix is passed first and the argument second; the order matters because matrix
		// products do not commute.
		ConcatMatrix(getBytes(), matrix.getBytes());
	}

	/**
	 * Transform a given point with this matrix.
	 * 
	 */
	public void transformDPoints(QDPoint p) throws QTException {
		// Converts p to fixed-point, transforms it natively, and copies the result back into p
		// only if checkError did not throw.
		int[] intpt = DoublePt2FixedPt(p);
		int err = TransformFixedPoints(getBytes(), intpt, 1);
		StdQTException.checkError(err);
		FixedPt2DoublePt(intpt, p);
	}

	/**
	 * Transform the set of points with this matrix.
	 * 
	 */
	public void transformDPoints(QDPoint[] p) throws QTException {
		int[] intpt = DoublePts2FixedPts(p);
		int err = TransformFixedPoints(getBytes(), intpt, p.length);
		StdQTException.checkError(err);
		// This point is reached only after checkError passes, so on a failure the points keep
		// their original values.
		FixedPts2DoublePts(intpt, p);
	}

	public void transformPoints(QDPoint p) throws StdQTException {
		int intpt[] = new int[1];
		// Packs one point into an int, with y in the high 16 bits and x in the low 16 bits. For
		// example, x=3 and y=2 give (2 << 16) + 3 = 131075.
		intpt[0] = (p.getY() << 16) + p.getX();
		int err = TransformPoints(getBytes(), intpt, 1);
		StdQTException.checkError(err);
		// The arithmetic shift recovers y with its sign, while the mask returns x as a value from
		// 0 to 65535.
		p.setY(intpt[0] >> 16);
		p.setX(intpt[0] & 0xFFFF);
	}

	public void transformPoints(QDPoint[] pt) throws StdQTException {
		// Uses one packed int per point, in the same layout as the single-point overload.
		int int_pt[] = new int[pt.length];
		for (int i = 0; i < pt.length; i++)
			int_pt[i] = (pt[i].getY() << 16) + pt[i].getX();
		int err = TransformPoints(getBytes(), int_pt, pt.length);
		StdQTException.checkError(err);
		for (int i = 0; i < pt.length; i++) {
			pt[i].setY(int_pt[i] >> 16);
			pt[i].setX(int_pt[i] & 0xFFFF);
		}
	}

	/**
	 * Transform a given rectangle with this matrix.
	 */
	public boolean transformDRect(QDRect original) throws QTException {
		// A missing fixed rectangle is rejected with paramErr before the native call. The call
		// passes 0 in place of a perspective-point buffer, and the method returns true on a
		// nonzero native result.
		if (original.getFixedRect() == null)
			throw new QTException(paramErr);
		return (TransformFixedRect(getBytes(), original.getFixedRect(), 0) != 0);
	}

	/**
	 * Transform a given rectangle and points with this matrix. The points are
	 * updated with the transformed values when the result is false.
	 */
	public boolean transformDRect(QDRect original, QDPoint[] persPoints)
			throws QTException {
		// The points are converted before the rectangle check, and a null persPoints yields a null
		// buffer.
		int[] fixpts = DoublePts2FixedPts(persPoints);
		if (original.getFixedRect() == null)
			throw new QTException(paramErr);
		int result = TransformFixedRect(getBytes(), original.getFixedRect(),
				fixpts);
		// The points are copied back only when the native result is zero; on a nonzero result they
		// keep their input values.
		if (result == 0)
			FixedPts2DoublePts(fixpts, persPoints);
		return (result != 0);
	}

	public boolean transformRect(QDRect original) throws QTException {
		// Integer-rectangle counterpart of transformDRect, without the null-rectangle check.
		return (TransformRect(getBytes(), original.getRect(), 0) != 0);
	}

	public boolean transformRect(QDRect original, QDPoint[] persPoints)
			throws QTException {
		int[] fixpts = DoublePts2FixedPts(persPoints);
		int result = TransformRect(getBytes(), original.getRect(), fixpts);
		if (result == 0)
			FixedPts2DoublePts(fixpts, persPoints);
		return (result != 0);
	}

	public void transformRgn(Region rgn) throws StdQTException {
		// The region is passed by its native ID rather than as bytes.
		int err = TransformRgn(getBytes(), QTObject.ID(rgn));
		StdQTException.checkError(err);
	}

	/** Given orig and dest rects, generate a rectangular matrix mapping. */
	public void rect(QDRect orig, QDRect dest) {
		RectMatrix(getBytes(), orig.getRect(), dest.getRect());
	}

	/** Given orig and dest rects, generate a simple mapping. */
	public void map(QDRect orig, QDRect dest) {
		MapMatrix(getBytes(), orig.getRect(), dest.getRect());
	}

	public String toString() {
		// Lists the nine entries row by row, in the same order the float[][] constructor reads
		// them.
		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getName());
		sb.append("[(");
		sb.append(Double.toString(getSx()));
		sb.append(", ");
		sb.append(Double.toString(getB()));
		sb.append(", ");
		sb.append(Double.toString(getU()));
		sb.append("), (");
		sb.append(Double.toString(getC()));
		sb.append(", ");
		sb.append(Double.toString(getSy()));
		sb.append(", ");
		sb.append(Double.toString(getV()));
		sb.append("), (");
		sb.append(Double.toString(getTx()));
		sb.append(", ");
		sb.append(Double.toString(getTy()));
		sb.append(", ");
		sb.append(Double.toString(getW()));
		sb.append(")]");
		return sb.toString();
	}

	public Matrix copy() {
		return new Matrix(getBytes());
	}

	public Object clone() {
		// Delegates to copy() instead of Object.clone().
		return copy();
	}

	/**
	 * This overload takes a Matrix, so a call through an Object-typed reference goes to the
	 * inherited equals(Object). Equality is decided natively and is true on a nonzero result.
	 */
	public boolean equals(Matrix matrix) {
		return (EqualMatrix(getBytes(), matrix.getBytes()) != 0);
	}

	/**
	 * Native bindings take the raw matrix bytes, with Fix values passed as ints; the static
	 * initializer links them.
	 */
	private static native void CopyMatrix(byte[] srcMatrix, byte[] destMatrix);

	private static native void ConcatMatrix(byte[] aMatrix, byte[] bMatrix);

	private static native void SetIdentityMatrix(byte[] matrix);

	private static native void TranslateMatrix(byte[] matrix, int deltaX,
			int deltaY);

	private static native void RotateMatrix(byte[] matrix, int angle,
			int centerX, int centerY);

	private static native short QuadToQuadMatrix(int[] srcFour,
			int[] destFour, byte[] m);

	private static native byte InverseMatrix(byte[] matrix, byte[] invertedMatrix);

	private static native void ScaleMatrix(byte[] matrix, int scaleX,
			int scaleY, int centerX, int centerY);

	private static native void SkewMatrix(byte[] matrix, int skewX, int skewY,
			int centerX, int centerY);

	private static native short TransformPoints(byte[] matrix,
			int[] points, int numOfPoints);

	private static native byte TransformFixedRect(byte[] matrix, byte[] srcRect,
			int numOfPoints);

	private static native byte TransformFixedRect(byte[] matrix, byte[] srcRect,
			int[] perspectiveRect);

	private static native byte TransformRect(byte[] matrix, byte[] srcRect,
			int numOfPoints);

	private static native byte TransformRect(byte[] matrix, byte[] srcRect,
			int[] perspectiveRect);

	private static native short TransformFixedPoints(byte[] matrix,
			int[] points, int numOfPoints);

	private static native short TransformRgn(byte[] matrix, int rgn);

	private static native void RectMatrix(byte[] matrix, byte[] srcRect,
			byte[] destRect);

	private static native void MapMatrix(byte[] matrix, byte[] srcRect,
			byte[] destRect);

	private static native short GetMatrixType(byte[] matrix);

	private static native byte EqualMatrix(byte[] mA, byte[] mB);

	/**
	 * These read and write a 32-bit value at a byte offset, and serialization uses them for the
	 * endian flips.
	 */
	private static native int getIntFromArray(byte[] array, int offset);

	private static native void setIntInArray(byte[] array, int offset,
			int value);

	static {
		// Resolves the Class object and links the native methods inside a privileged block when
		// the class is first initialized, so the bindings exist before any native call. A missing
		// class is rethrown as NoClassDefFoundError.
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				if (matrixClass == null) {
					try {
						matrixClass = Class
								.forName("quicktime.std.image.Matrix");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return QTNative.linkNativeMethods(matrixClass);
			}
		});
	}
}
