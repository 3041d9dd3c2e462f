package quicktime.qd3d;

import quicktime.QTException;

/**
 * An error reported by the 3D calls.
 */
public class QD3DException extends QTException {
  public QD3DException(int theError) {
    super(theError);
  }

}
