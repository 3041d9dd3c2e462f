package quicktime.app;

import quicktime.QTException;

/**
 * An error in the application classes.
 */
public class QTAppException extends QTException {
  public QTAppException(String s) {
    super(s);
  }

}
