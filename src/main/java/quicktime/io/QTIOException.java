package quicktime.io;

import quicktime.QTException;

/**
 * An error reported by the file calls. A code may come with the file it concerns.
 */
public class QTIOException extends QTException {
  private String fileName;

  public QTIOException(String s) {
    super(s);
  }

  public QTIOException(int theError, String fileName) {
    super(theError);
    this.fileName = fileName;
  }

  /**
   * Throws for a negative code that is not a drawing error, as QTException.checkError does, naming
   * the file.
   */
  public static void checkError(int theError, String fileName) throws QTIOException {
    if (theError < 0 && isDrawingError(theError) < 0)
      throw new QTIOException(theError, fileName);
  }

  public String toString() {
    return (fileName == null) ? super.toString() : super.toString() + "," + fileName;
  }
}
