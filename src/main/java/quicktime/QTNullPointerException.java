package quicktime;

/**
 * A native call handed back a null id where an object was expected.
 */
public class QTNullPointerException extends QTRuntimeException {
  public QTNullPointerException(String message) {
    super(message);
  }
}
