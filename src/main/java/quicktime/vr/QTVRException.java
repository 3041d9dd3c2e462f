package quicktime.vr;

import quicktime.QTException;

/**
 * An error reported by the virtual-reality calls.
 */
public class QTVRException extends QTException {
  public QTVRException(int theError) {
    super(theError);
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does.
   */
  public static void checkError(int theError) throws QTVRException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new QTVRException(theError);
  }
}
