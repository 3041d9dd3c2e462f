package quicktime.qd;

import quicktime.QTException;

/**
 * A native drawing surface could not be reached.
 */
public class NativeGraphicsException extends QTException {
  public NativeGraphicsException(String s) {
    super(s);
  }

}
