package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDisplaySpace;
import quicktime.app.display.QTDrawable;
import quicktime.app.image.Transformable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;

/**
 * This class assists with altering the Matrix of a <code>Transformable</code>
 * as a <code>PeriodicAction</code>.  Without a <code>TransformMatrix</code>,
 * subclasses override {@link #transformMatrix(quicktime.std.image.Matrix)
 * transformMatrix(Matrix)} to transform a copy of the target's Matrix, which is
 * then applied with {@link #setTargetMatrix(quicktime.std.image.Matrix)
 * setTargetMatrix(Matrix)}.  With a {@link quicktime.app.actions.TransformMatrix
 * TransformMatrix}, that object transforms the target each time the action is
 * called.
 *
 * @see quicktime.app.actions.TransformMatrix
 */

public class MatrixAction extends PeriodicAction implements Targetable {

	static {
		// Class loading fails with QTRuntimeException when both checks hold.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	protected Transformable target;
	private QTDrawable space;
	protected TransformMatrix transMatrix;
	/**
	 * Off by default. Bounds are tested only on the path without a TransformMatrix.
	 */
	protected boolean doConstraintBoundsTesting = false;
	private boolean forwards = true;
	private boolean consReached = false;

	/**
	 * Side values passed to boundsReached. They equal Dragger's constraint bits for the same
	 * sides.
	 */
	protected static final int kRightSide = 16;
	protected static final int kLeftSide = 1;
	protected static final int kTopSide = 256;
	protected static final int kBottomSide = 4096;

	protected MatrixAction(int reps, int agitate, QTDrawable drawIn, Transformable targ) throws QTException {
		// Leaves transMatrix null, so doAction goes through transformMatrix and setTargetMatrix.
		super(reps, agitate);
		this.target = targ;
		this.space = drawIn;
	}

	/**
	 * constructs a new MatrixAction over the Transformable <code>targ</code>,
	 * using <code>transMat</code> to transform it each time the action is
	 * called.  <code>transMat</code> is initialized with <code>drawIn</code> and
	 * <code>targ</code>.
	 */
	public MatrixAction(int reps, int agitate, QTDisplaySpace drawIn,
	                    Transformable targ, TransformMatrix transMat)
			throws QTException {
		super(reps, agitate);
		this.target = targ;
		this.space = drawIn;
		this.transMatrix = transMat;
		// transMat must not be null. It is initialized once, here, with the space and target.
		transMatrix.initialize(drawIn, targ);
	}

	public void setTarget(Object t) {
		this.target = (Transformable) t;
	}

	public Object getTarget() {
		return target;
	}

	public QTDrawable getSpace() {
		return space;
	}

	public void setSpace(QTDrawable space) {
		this.space = space;
	}

	protected void doAction(float rate, int time) throws QTException {
		// reset for this pass; the result is reported by constraintReached()

		consReached = false;
		// A rate of zero never counts as a change. forwards starts true, so the first negative
		// rate flips. With a TransformMatrix the flip goes to it and rateDirectionChanged is not
		// called.
		if (rate > 0 && !forwards || rate < 0 && forwards) {
			forwards = rate > 0;
			if (transMatrix != null) {
				transMatrix.flipTransformationSettings();
			} else {
				rateDirectionChanged(forwards);
			}
		}
		if (transMatrix != null) {
			consReached = transMatrix.transformTarget();
		} else {
			Matrix matrix = target.getMatrix().copy();
			transformMatrix(matrix);

			// optionally, perform constraint checking
			if (doConstraintBoundsTesting) {
				Matrix spaceMatrix = new Matrix();
				// Unlike Dragger, the full inverse, translation included, maps the display bounds,
				// which keep their position.
				space.getMatrix().inverse(spaceMatrix);
				QDRect displayBounds = space.getDisplayBounds().copy();
				spaceMatrix.transformRect(displayBounds);

				QDDimension dim = target.getOriginalSize();

				float targetTx = matrix.getTx(), targetTy = matrix.getTy();
				int minTx = displayBounds.getX();
				int maxTx = displayBounds.getWidth() - dim.getWidth();
				int minTy = displayBounds.getY();
				int maxTy = displayBounds.getHeight() - dim.getHeight();
				switch (matrix.getType()) {
					case 0:
					case 1:
						break;
					default:
						// use the bounds of the transformed target
						QDRect rotDim = new QDRect(0, 0, dim.getWidth(), dim.getHeight());
						matrix.transformRect(rotDim);
						dim.setWidth(rotDim.getWidth());
						dim.setHeight(rotDim.getHeight());
						// Adding 0.5 rounds positive offsets to nearest. targetTx and targetTy are
						// shifted by the same amounts so they test against the display edges.
						int rotMinTx = (int) (matrix.getTx() - rotDim.getX() + 0.5f);
						int rotMinTy = (int) (matrix.getTy() - rotDim.getY() + 0.5f);
						targetTx = targetTx - rotMinTx;
						targetTy = targetTy - rotMinTy;
						minTx = rotMinTx;
						maxTx = displayBounds.getWidth() - dim.getWidth() + rotMinTx;
						minTy = rotMinTy;
						maxTy = displayBounds.getHeight() - dim.getHeight() + rotMinTy;
					break;
				}

				// Per axis only one side is clamped, left before right and top before bottom. Each
				// clamp calls boundsReached before the matrix is applied.
				if (targetTx < displayBounds.getX()) {
					matrix.setTx(minTx);
					boundsReached(kLeftSide);
					consReached = true;
				} else if (targetTx + dim.getWidth() > displayBounds.getWidth()) {
					matrix.setTx(maxTx);
					boundsReached(kRightSide);
					consReached = true;
				}

				if (targetTy < displayBounds.getY()) {
					matrix.setTy(minTy);
					boundsReached(kTopSide);
					consReached = true;
				} else if (targetTy + dim.getHeight() > displayBounds.getHeight()) {
					matrix.setTy(maxTy);
					boundsReached(kBottomSide);
					consReached = true;
				}
			}

			setTargetMatrix(matrix);
		}
	}

	protected void rateDirectionChanged(boolean forwardInterested) throws QTException { /* for override */ }

	protected void transformMatrix(Matrix matrix) throws QTException { /* for override */ }

	protected void boundsReached(int side) { /* for override */ }

	protected void setTargetMatrix(Matrix m) throws QTException {
		target.setMatrix(m);
	}

	protected boolean constraintReached() {
		return consReached;
	}

	public String toString() {
		return getClass().getName() + "[target=" + target + "]";
	}

	public boolean equals(Object o) {
		if (o instanceof MatrixAction) {
			MatrixAction m = (MatrixAction) o;
			// With a TransformMatrix, targets are ignored and the TransformMatrix is compared;
			// without one, targets decide. Both then defer to PeriodicAction.equals.
			if (transMatrix != null) {
				if (!transMatrix.equals(m.transMatrix)) {
					return false;
				}
				return super.equals(o);
			}
			if (!target.equals(m.target)) {
				return false;
			}
			return super.equals(o);
		}
		return false;
	}

}
