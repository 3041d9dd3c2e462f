package quicktime.qd;

import quicktime.QTException;

/**
 * An error reported by the drawing calls.
 */
public class QDException extends QTException {
  public QDException(String s) {
    super(s);
  }

  public QDException(int theError) {
    super(theError);
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does.
   */
  public static void checkError(int theError) throws QDException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new QDException(theError);
  }
}
