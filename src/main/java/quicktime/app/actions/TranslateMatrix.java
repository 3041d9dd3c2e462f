package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.std.image.Matrix;

/**
 * Moves a movie or media based on <code>TransformMatrix</code>. 
 * A translation specialization of the
 * more generic <code>TransformMatrix</code> class. The
 * translation simply adds a delta amount to the current 
 * X and Y position. <p>
 * @see quicktime.std.image.Matrix
 */
public class TranslateMatrix extends TransformMatrix {
  private float deltaX;
  private float deltaY;

  /**
   * Creates a <code>TranslateMatrix</code> object with delta settings of 0
   * and with the default bounding constraint of <code>kConstrainWithinAll</code>.
   * @see #kConstrainWithinAll
   */
  public TranslateMatrix() {
    this(0, 0);
  }

  /**
   * Creates a <code>TranslateMatrix</code> object with the given delta settings and sets the constraint
   * parameter to <CODE>kConstrainWithinAll</CODE>. Any edge constraint parameters may be set through
   * <code>setConstraint</code>.
   * @see #kConstrainWithinAll
   */
  public TranslateMatrix(float _deltaX, float _deltaY) {
    this.deltaX = _deltaX;
    this.deltaY = _deltaY;
    // With kConstrainWithinAll the target is kept wholly inside the display space and bounces off
    // its edges unless setConstraint changes this.
    setConstraint(kConstrainWithinAll);
  }

  /**
   * Sets the current horizontal movement delta to the given value. If <code>_deltaX</code>
   * is positive, the target is
   * repositioned towards the right side of the display space.
   * If negative, the target is moved towards the left side.
   * @see #getDeltaX
   */
  public void setDeltaX(float _deltaX) {
    this.deltaX = _deltaX;
  }

  /**
   * Gets the current delta setting in the horizontal direction.
   * @see #setDeltaX
   */
  public float getDeltaX() {
    return deltaX;
  }

  /**
   * Sets the current vertical movement delta to the given value. If <code>_deltaY</code> is positive, the target is
   * repositioned towards the bottom of the display space.
   * If negative, the target is moved towards the top.
   * @see #getDeltaY
   */
  public void setDeltaY(float _deltaY) {
    this.deltaY = _deltaY;
  }

  /**
   * Gets the current delta setting in the vertical direction.
   * @see #setDeltaY
   */
  public float getDeltaY() {
    return deltaY;
  }

  /**
   * Translates the given <CODE>Matrix</CODE> by the given
   * <CODE>x</CODE> and <CODE>y</CODE> values.
   * @exception QTException thrown if an error occurs.
   */
  protected void doTransformation(Matrix _matrix, int x, int y) throws QTException {
    // x and y are the displacement from the initialize origin, applied to the original matrix, so
    // the target follows the point.
    _matrix.translate(x, y);
  }

  /**
   * Translates the given <CODE>Matrix</CODE>
   * by the current X and Y delta settings.
   * @exception QTException thrown if an error occurs.
   */
  protected void doTransformation(Matrix _matrix) throws QTException {
    // Applied to the current matrix on each call, so the target moves by the deltas every time.
    _matrix.translate(deltaX, deltaY);
  }

  /**
   * Reverses the horizontal delta when a left or right side was reached,
   * otherwise the vertical delta.
   */
  protected void boundsReached(int which) {
    // Each call names one side, so a hit on both axes arrives as two calls and reverses both
    // deltas.
    if (((which & TransformMatrix.kLeftSide) !=0) || ((which & TransformMatrix.kRightSide) != 0)) {
      deltaX = -deltaX;
    } else {
      deltaY = -deltaY;
    }
  }

  public void flipTransformationSettings() {
    // Reverses both directions at once, whatever side was reached.
    deltaX = -deltaX; deltaY = -deltaY;
  }

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
      QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }
}
