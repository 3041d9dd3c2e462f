package quicktime.util;

import quicktime.QTException;

/**
 * An error reported by the memory and utility calls.
 */
public class UtilException extends QTException {
  public UtilException(String s) {
    super(s);
  }

  public UtilException(int theError) {
    super(theError);
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does.
   */
  public static void checkError(int theError) throws UtilException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new UtilException(theError);
  }
}
