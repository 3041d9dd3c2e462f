package quicktime.std;

import quicktime.QTException;

/**
 * An error reported by the standard toolbox calls (movies, images, components).
 */
public class StdQTException extends QTException {
  public StdQTException(String s) {
    super(s);
  }

  public StdQTException(int theError) {
    super(theError);
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does.
   */
  public static void checkError(int theError) throws StdQTException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new StdQTException(theError);
  }
}
