package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDisplaySpace;
import quicktime.app.image.Transformable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;

/**
 * Matrix based transformation of a <code>Transformable</code>. <P>
 * Subclasses define the transformation in <code>doTransformation</code>; the resulting
 * matrix is then checked against the bounds of the display space according to the
 * current constraints and applied to the target.
 * @see TranslateMatrix
 * @see quicktime.app.image.Transformable
 */
public abstract class TransformMatrix {
  /**
   * A bitmask specifying that no constraint is active.
   */
  public static final int kNoConstraint = 0x0000;
  /**
   * A bitmask specifying that the left side of the target's bounding box
   * should be constrained against the left side of the display space's
   * <code>QDRect</code>.
   */
  public static final int kConstrainWithinLeft = 0x0001;
  /**
   * Performs the same function as <code>kConstrainWithinLeft</code> for the right side of the bounding box.
   */
  public static final int kConstrainWithinRight = 0x0010;
  /**
   * Constrains both the left and right sides of the target's bounding box against
   * the display space's <CODE>QDRect</CODE>.
   */
  public static final int kConstrainWithinHorizontal = 0x0011;
  /**
   * A bitmask specifying that the upper side of the target's bounding box should be
   * constrained against the upper side of the display space's <code>QDRect</code>.
   */
  public static final int kConstrainWithinTop = 0x0100;
  /**
   * A bitmask specifying that the lower side of the target's bounding box should be constrained
   * against the lower side of the display space's <code>QDRect</code>.
   */
  public static final int kConstrainWithinBottom = 0x1000;
  /**
   * Constrains both the upper and lower sides of the target's bounding box against
   * the display space's <code>QDRect</code>.
   */
  public static final int kConstrainWithinVertical = 0x1100;
  /**
   * A bitmask specifying that no part of the bounding box should be permitted to appear outside of the
   * display space's <code>QDRect</code>.
   */
  public static final int kConstrainWithinAll = 0x1111;
  /**
   * Each side has its own hex digit. The kConstrainWithin masks use the low 16 bits and the
   * kConstraintSpecified masks repeat the same pattern 16 bits higher, so both kinds can be ORed
   * into one value.
   */
  public static final int kConstraintSpecifiedLeft = 0x00010000;
  public static final int kConstraintSpecifiedRight = 0x00100000;
  public static final int kConstraintSpecifiedHorizontal = 0x00110000;
  public static final int kConstraintSpecifiedTop = 0x01000000;
  public static final int kConstraintSpecifiedBottom = 0x10000000;
  public static final int kConstraintSpecifiedVertical = 0x11000000;
  public static final int kConstraintSpecifiedAll = 0x11110000;
  /**
   * Side codes passed to boundsReached, one side per call; they share the bits of the matching
   * kConstrainWithin masks.
   */
  protected static final int kLeftSide = 0x00000001;
  protected static final int kRightSide = 0x00000010;
  protected static final int kTopSide = 0x00000100;
  protected static final int kBottomSide = 0x00001000;
  private Matrix origTargetMatrix;
  private Matrix invSpaceMatrix;
  private QDRect spaceRect;
  private QDPoint[] origPt;
  private QDPoint[] newPt = new QDPoint[1];
  // support constraining to a portion of the source image
  public int specifiedRightConstraint = 1, specifiedLeftConstraint = 1, specifiedTopConstraint = 1, specifiedBottomConstraint = 1;
  /**
   * Limits for the translation, recomputed on every constrained transformation.
   */
  private int setXLeft, setXRight, setYBottom, setYTop;
  private int constrained = kNoConstraint;
  private Matrix deltaMatrix;
  private QDRect transformMatrixRect = new QDRect();
  protected Transformable target;

  protected TransformMatrix() {
    newPt[0] = new QDPoint(0, 0);
  }

  public String toString() {
    return getClass().getName() + "[" + "target=" + target + "]";
  }

  public boolean equals(Object _obj) {
    boolean equals = false;
    if (_obj == this){
      equals = true;
    }else if (_obj != null && _obj.getClass().getName().equals(getClass().getName()) && _obj instanceof TransformMatrix) {
      TransformMatrix obj = (TransformMatrix) _obj;
      if (target != null){
        equals = target.equals(obj.target);
      }
    }
    return equals;
  }

  /**
   * Returns the <CODE>Transformable</CODE> associated with the <CODE>TransformMatrix</CODE>.
   */
  public Transformable getTarget() {
    return target;
  }

  /**
   * Sets the edge constraint parameters to the given value. The constraints are specified using a set of predefined
   * bitmasks that may be ORed together to form one integer. The constraints require that parts of the
   * target's bounding box not be allowed to appear outside of the bounds of the display space's
   * bounding rectangle.
   */
  public void setConstraint(int constraint) {
    this.constrained = constraint;
  }

  /**
   * Gets the edge constraint parameters. The constraints are returned as an
   * integer formed from the predefined bitmasks.
   * @see #setConstraint(int)
   */
  public int getConstraint() {
    return constrained;
  }

  /**
   * Initializes the <CODE>TransformMatrix</CODE> to the given target. Uses the given
   * display space's bounding rectangle to determine whether the
   * target is permitted to appear at the new location.
   */
  public void initialize(QTDisplaySpace _displaySpace, Transformable _target) throws QTException {
    this.target = _target;
    QDRect sr = _displaySpace.getDisplayBounds();
    Matrix displaySpaceMatrix = _displaySpace.getMatrix();
    invSpaceMatrix = new Matrix();
    // Translation is zeroed so the inverse undoes only the non-translation part of the display
    // space matrix.
    Matrix spaceMatrix = displaySpaceMatrix.copy();
    spaceMatrix.setTx(0);
    spaceMatrix.setTy(0);
    spaceMatrix.inverse(invSpaceMatrix);
    origPt = new QDPoint[1];
    // Mapping (0, 0) through a matrix without translation gives (0, 0), so this origin needs no
    // transform.
    origPt[0] = new QDPoint(0, 0);
    // transformTarget(int, int) always starts from this matrix, so its displacements are measured
    // from the state at initialize, not from the previous call.
    origTargetMatrix = target.getMatrix();
    // The bounds are moved to the origin and mapped through the inverse; with a display space
    // scaled by 2, bounds of 640 by 480 become 320 by 240.
    spaceRect = sr.copy();
    spaceRect.setX(0);
    spaceRect.setY(0);
    invSpaceMatrix.transformRect(spaceRect);
  }

  /**
   * Initializes the <CODE>TransformMatrix</CODE> to the given target using explicit
   * X,Y coordinates as the origin point.
   * @see #initialize(QTDisplaySpace _displaySpace, Transformable _target)
   */
  public void initialize(QTDisplaySpace _displaySpace, Transformable _target, int x, int y) throws QTException {
    this.target = _target;
    QDRect sr = _displaySpace.getDisplayBounds();
    Matrix displaySpaceMatrix = _displaySpace.getMatrix();
    invSpaceMatrix = new Matrix();
    Matrix spaceMatrix = displaySpaceMatrix.copy();
    spaceMatrix.setTx(0);
    spaceMatrix.setTy(0);
    spaceMatrix.inverse(invSpaceMatrix);
    origPt = new QDPoint[1];
    origPt[0] = new QDPoint(x, y);
    // The origin is mapped into the same coordinates as the points later given to
    // transformTarget(int, int).
    invSpaceMatrix.transformPoints(origPt);
    origTargetMatrix = target.getMatrix();
    spaceRect = sr.copy();
    spaceRect.setX(0);
    spaceRect.setY(0);
    invSpaceMatrix.transformRect(spaceRect);
  }

   /**
   * Performs the transformation on the target's current <CODE>Matrix</CODE> using the
   * internally set parameters as defined by <CODE>doTransformation</CODE>.
   * @return If the target has been "bounced back" due to hitting the edge of the display space,
   * then returns <CODE>true</CODE>.  Otherwise <CODE>false</CODE>.
   */
  public boolean transformTarget() throws QTException {
    // Starts from the target's current matrix, so repeated calls accumulate. The copy keeps
    // doTransformation's edits off the matrix returned by getMatrix until constraints are checked.
    deltaMatrix = target.getMatrix().copy();
    doTransformation(deltaMatrix);
    return completeTransformation();
  }

  /**
   * Transforms the <code>Transformable</code> using the displacement of the given point from the
   * origin point, applied to the target's original <CODE>Matrix</CODE> according to the operation
   * defined within <CODE>doTransformation</CODE>. Returns <CODE>true</CODE> if the target has been "bounced back" due to hitting
   * the edge of the display space.  Otherwise returns <CODE>false</CODE>.
   */
  public boolean transformTarget(int _param1, int _param2) throws QTException {
    newPt[0].setX(_param1);
    newPt[0].setY(_param2);
    // initialize must have run first; invSpaceMatrix, origPt and origTargetMatrix are set only
    // there.
    invSpaceMatrix.transformPoints(newPt);
    // With an origin of (100, 50) and a new point of (130, 40), both after mapping, the
    // displacement is (30, -10).
    int dispX = newPt[0].getX()-origPt[0].getX();
    int dispY = newPt[0].getY()-origPt[0].getY();
    deltaMatrix = origTargetMatrix.copy();
    doTransformation(deltaMatrix, dispX, dispY);
    return completeTransformation();
  }

  /**
   * Does nothing here; subclasses override it to reverse their settings.
   */
  public void flipTransformationSettings() {
  }

  /**
   * Called when the target's bounding box has crossed a constrained boundary.
   * Subclasses may override it to react; the default does nothing.
   */
  protected void boundsReached(int which) {
  }

  private boolean completeTransformation() throws QTException {
    boolean returnVal = false;
    // Without constraints the transformed matrix is applied as is and false is returned.
    if (constrained != kNoConstraint) {
      // make sure the image paramaters are obtained from the original size of the submitted image
      QDDimension d = target.getOriginalSize();
      int width = d.getWidth();
      int height = d.getHeight();
      float tx = deltaMatrix.getTx();
      float ty = deltaMatrix.getTy();
      setXLeft = spaceRect.getX();
      // The right limit leaves room for the whole width: a 320-wide space and a 100-wide target
      // give a largest translation of 220.
      setXRight = spaceRect.getWidth()-width;
      setYTop = spaceRect.getY();
      setYBottom = spaceRect.getHeight()-height;
      // For types 0 and 1 the size and translation above are used directly; any other type
      // measures the transformed bounding box instead.
      switch (deltaMatrix.getType()) {
        case 0:
        case 1:
          break;
       default:
          transformMatrixRect.setWidth(width);
          transformMatrixRect.setHeight(height);
          transformMatrixRect.setX(0);
          transformMatrixRect.setY(0);
          deltaMatrix.transformRect(transformMatrixRect);
          width = transformMatrixRect.getWidth();
          height = transformMatrixRect.getHeight();
          // Offset between the translation and the transformed box's left edge, rounded: a
          // translation of 50 with the box at x 30 gives 20. Subtracting it from tx makes the
          // tests compare the box's edge.
          setXLeft = (int)(deltaMatrix.getTx()-transformMatrixRect.getX()+0.5f);
          // May go outside boundaries
          tx = tx - setXLeft;
          setYTop = (int)(deltaMatrix.getTy()-transformMatrixRect.getY()+0.5f);
          // May go outside boundaries
          ty = ty - setYTop;
          // The far limits are shifted by the same offset so they stay in translation terms.
          setYBottom = spaceRect.getHeight()-height+setYTop;
          setXRight = spaceRect.getWidth()-width+setXLeft;
      }
      returnVal = doConstraintsTesting(tx, ty, width, height);
    }
    // The matrix is always applied, after any clamping.
    target.setMatrix(deltaMatrix);
    return returnVal;
  }

  private boolean doConstraintsTesting(float tx, float ty, int width, int height) {
    boolean returnVal = false;
    // Left is tested before right and top before bottom, so at most one side per axis is clamped.
    // Both axes can still be clamped, calling boundsReached twice in one call.
    if (tx < spaceRect.getX()) {
      // A Within constraint clamps as soon as the edge crosses and takes precedence over a
      // Specified constraint on the same side.
      if ((constrained & kConstrainWithinLeft) !=0) {
        deltaMatrix.setTx(setXLeft); 
        boundsReached(kLeftSide);
        returnVal = true;
      } else if ((constrained & kConstraintSpecifiedLeft) !=0 && tx <= -width) {
         deltaMatrix.setTx(-width+specifiedLeftConstraint+setXLeft);
         boundsReached(kLeftSide);
         returnVal = true;
      }
    } else if (width+tx > spaceRect.getWidth()) {
      if ((constrained & kConstrainWithinRight) !=0) {
        deltaMatrix.setTx(setXRight); 
        boundsReached(kRightSide);
        returnVal = true;
      } else if ((constrained & kConstraintSpecifiedRight) !=0 && tx >= spaceRect.getWidth()) {
         // For types 0 and 1 this is the space width minus specifiedRightConstraint: 320 - 1 gives
         // 319.
         deltaMatrix.setTx(setXRight+width-specifiedRightConstraint);
         boundsReached(kRightSide);
         returnVal = true;
      }
    }
    if (ty < spaceRect.getY()) {
      if ((constrained & kConstrainWithinTop) != 0) {
         deltaMatrix.setTy(setYTop); 
         boundsReached(kTopSide);
         returnVal = true;
      } else if ((constrained & kConstraintSpecifiedTop) !=0 && ty <= -height) {
         deltaMatrix.setTy(-height+specifiedTopConstraint+setYTop);
         boundsReached(kTopSide);
         returnVal = true;
       }
    } else if (height+ty > spaceRect.getHeight()) {
      if ((constrained & kConstrainWithinBottom) != 0) {
        deltaMatrix.setTy(setYBottom); 
        boundsReached(kBottomSide);
        returnVal = true;
      } else if ((constrained & kConstraintSpecifiedBottom) != 0 &&  ty >= spaceRect.getHeight()) {
         deltaMatrix.setTy(setYBottom+height-specifiedBottomConstraint);
         boundsReached(kBottomSide);
         returnVal = true;
      }
    }
    return returnVal;
  }

  /*
   * @exception QTException thrown if an error occurs.
   */
  protected abstract void doTransformation(Matrix _matrix, int param1, int param2) throws QTException;

  /*
   * @exception QTException thrown if an error occurs.
   */
  protected abstract void doTransformation(Matrix _matrix) throws QTException;

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
      QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }
}
