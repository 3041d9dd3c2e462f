package quicktime.app.actions;

import java.awt.event.MouseEvent;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.image.Transformable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;

/**
 * This lightweight tool allows you to automatically make a drawable be draggable
 * by the mouse inside a space.  The class manages applying a new Matrix to the
 * Transformable drawable in response to mouse events.  It also limits the
 * dragging within the constraints set with {@link #setConstrained(int)}.
 */
public class Dragger extends MouseResponder {

	static {
		// Class loading fails with QTRuntimeException when both checks hold.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	protected Transformable target;
	protected QTDrawable space;
	protected Actionable actor;
	private Matrix origTargetMatrix;
	private Matrix invSpaceMatrix;
	private QDPoint[] origPt;
	private QDPoint[] lastPt;
	/**
	 * Defaults to kConstrainAll, so the whole drawable is kept inside the space. Each side is one
	 * bit in its own hex digit: 1, 16, 256 and 4096, together 4369.
	 */
	private int constrained = kConstrainAll;
	private QDRect spaceRect;

	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and completely off the
	 * visible area.  It will allow it to leave, with only one pixel displayed,
	 * though.
	 */
	public static final int kConstrainNone = 0;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the left side.
	 */
	public static final int kConstrainLeft = 1;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the right side.
	 */
	public static final int kConstrainRight = 16;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the top.
	 */
	public static final int kConstrainTop = 256;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the bottom.
	 */
	public static final int kConstrainBottom = 4096;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the left and right
	 * sides.
	 */
	public static final int kConstrainHorizontal = kConstrainLeft | kConstrainRight;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off the top and bottom.
	 */
	public static final int kConstrainVertical = kConstrainTop | kConstrainBottom;
	/**
	 * This value indicates that in each direction, this tool should not allow
	 * the drawable to be dragged out of the space and off of any side.
	 */
	public static final int kConstrainAll = kConstrainHorizontal | kConstrainVertical;

	/**
	 * Pixels of the drawable left showing when it is dragged fully off an unconstrained side.
	 */
	protected int xBufferIfUnConstrained = 1;
	protected int yBufferIfUnConstrained = 1;

	public Dragger(int priority) {
		this(priority, -5, 0);
	}

	public Dragger(int priority, int order) {
		this(priority, order, 0);
	}

	public Dragger(int priority, int order, int constraints) {
		// The bits of 6 are always added to the caller's constraints.
		super(priority, order, constraints | 6);
	}

	/**
	 * Override notification to set the target space.
	 */
	protected void setTargetSpace(Object target) {
		this.space = (QTDrawable) target;
	}

	/**
	 * Sets the actionable with which this tool should notify after setting the
	 * matrix on the target drawable.
	 */
	public void setActionable(Actionable actor) {
		this.actor = actor;
	}

	/**
	 * Returns the actionable this object is using.
	 */
	public Actionable getActionable() {
		return actor;
	}

	public boolean isAppropriate(Object possibleTarget) {
		return possibleTarget instanceof Transformable;
	}

	/**
	 * Override notification to set the kind of target when it is set.
	 */
	protected void setTarget(Object target) {
		this.target = (Transformable) target;
	}

	/**
	 * Override notification to remove the target when it is removed.
	 */
	protected void removeTarget() {
		this.target = null;
	}

	/**
	 * Sets how this Dragger should limit the movement of the drawable it is
	 * dragging around.
	 */
	public void setConstrained(int where) {
		constrained = where;
	}

	/**
	 * Returns the current constraint mode.
	 */
	public int getConstrained() {
		return constrained;
	}

	public void mousePressed(MouseEvent e) {
		try {
			QDRect displayBounds = space.getDisplayBounds();
			// The space's offset is cleared before inverting, so mouse points are undone only for
			// scale and rotation. An offset would cancel in the drag deltas anyway.
			invSpaceMatrix = new Matrix();
			Matrix spaceMatrix = space.getMatrix().copy();
			spaceMatrix.setTx(0);
			spaceMatrix.setTy(0);
			spaceMatrix.inverse(invSpaceMatrix);
			origPt = new QDPoint[1];
			origPt[0] = new QDPoint(e.getX(), e.getY());
			invSpaceMatrix.transformPoints(origPt);
			origTargetMatrix = target.getMatrix();
			// The space's bounds, moved to the origin and mapped into the same frame as origPt,
			// are the limits each drag is tested against.
			spaceRect = displayBounds.copy();
			spaceRect.setX(0);
			spaceRect.setY(0);
			invSpaceMatrix.transformRect(spaceRect);
		} catch (QTException err) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(err), this, "mousePressed");
		}
	}

	public void mouseDragged(MouseEvent e) {
		try {
			// stodgy: whether the actionable is notified; constraintsReached: whether tx was adjusted
			boolean stodgy = true;
			boolean constraintsReached = false;
			QDPoint[] pt = new QDPoint[1];
			pt[0] = new QDPoint(e.getX(), e.getY());
			invSpaceMatrix.transformPoints(pt);
			// Offsets are measured from the press point and applied to the matrix saved at press
			// time, so each drag sets an absolute position and rounding does not build up.
			// mousePressed must have run first.
			int dx = pt[0].getX() - origPt[0].getX();
			int dy = pt[0].getY() - origPt[0].getY();
			Matrix newMatrix = origTargetMatrix.copy();
			newMatrix.translate(dx, dy);

			QDDimension dim = target.getOriginalSize();
			int w = dim.getWidth();
			int h = dim.getHeight();

			float targetTx = newMatrix.getTx();
			float targetTy = newMatrix.getTy();
			int minTx = spaceRect.getX();
			int maxTx = spaceRect.getWidth() - w;
			int minTy = spaceRect.getY();
			int maxTy = spaceRect.getHeight() - h;
			// Types 0 and 1 use the original size as is. Any other type uses the bounding box of
			// the transformed drawable and shifts targetTx and targetTy so they compare against
			// the same edges.
			switch (newMatrix.getType()) {
				case 0:
				case 1:
					break;
				default:
					// use the bounds of the transformed drawable
					QDRect rotDim = new QDRect(0, 0, w, h);
					newMatrix.transformRect(rotDim);
					w = rotDim.getWidth();
					h = rotDim.getHeight();
					float rotTx = newMatrix.getTx() - rotDim.getX();
					// Adding 0.5 before the cast rounds positive values to nearest (3.6 gives 4)
					// but moves negative ones toward zero (-3.6 gives -3).
					minTx = (int) (rotTx + 0.5f);
					targetTx = targetTx - minTx;
					float rotTy = newMatrix.getTy() - rotDim.getY();
					minTy = (int) (rotTy + 0.5f);
					targetTy = targetTy - minTy;
					maxTx = spaceRect.getWidth() - w + minTx;
					maxTy = spaceRect.getHeight() - h + minTy;
				break;
			}


			if (targetTx < spaceRect.getX()) {
				if ((constrained & kConstrainLeft) != 0) {
					newMatrix.setTx(minTx);
					constraintsReached = true;
				} else if (targetTx <= -w) {
					// Leaves the buffer visible: with w 100, buffer 1 and minTx 0, Tx becomes -99.
					newMatrix.setTx(xBufferIfUnConstrained - w + minTx);
					constraintsReached = true;
				}
			} else if (targetTx + w > spaceRect.getWidth()) {
				if ((constrained & kConstrainRight) != 0) {
					newMatrix.setTx(maxTx);
					constraintsReached = true;
				} else if (targetTx >= spaceRect.getWidth()) {
					// This is the space width plus minTx minus the buffer, e.g. 640 + 0 - 1 = 639.
					newMatrix.setTx(maxTx + w - xBufferIfUnConstrained);
					constraintsReached = true;
				}
			}

			// stodgy stays true only when Ty is changed, and otherwise follows the horizontal
			// result, so the Actionable fires whenever either axis was clamped.
			if (targetTy < spaceRect.getY()) {
				if ((constrained & kConstrainTop) != 0)
					newMatrix.setTy(minTy);
				else if (targetTy <= -h) {
					newMatrix.setTy(yBufferIfUnConstrained - h + minTy);
				} else {
					stodgy = constraintsReached;
				}
			} else if (targetTy + h > spaceRect.getHeight()) {
				if ((constrained & kConstrainBottom) != 0)
					newMatrix.setTy(maxTy);
				else if (targetTy >= spaceRect.getHeight()) {
					newMatrix.setTy(maxTy + h - yBufferIfUnConstrained);
				} else {
					stodgy = constraintsReached;
				}
			} else {
				stodgy = constraintsReached;
			}
			target.setMatrix(newMatrix);

			// The Actionable is told only after the new matrix has been applied.
			if (stodgy) {
				if (actor != null) {
					actor.trigger();
				}
			}
		} catch (QTException err) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(err), this, "mouseDragged");
		}
	}
}
