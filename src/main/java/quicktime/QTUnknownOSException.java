package quicktime;

/**
 * The running operating system has no support for the call.
 */
public class QTUnknownOSException extends QTException {
  public QTUnknownOSException() {
    super("Unknown OS");
  }
}
