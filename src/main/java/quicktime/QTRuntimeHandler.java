package quicktime;

/**
 * A handler registered with <code>QTRuntimeException.registerHandler</code> is told of a
 * QTRuntimeException instead of it being thrown.
 */
public interface QTRuntimeHandler
{
  /**
   * Called for each QTRuntimeException while this handler is registered.
   * @param e the exception
   * @param source the object that raised it
   * @param propertyName the property or method that raised it
   * @param unrecoverableFlag true when the error is memFullErr (-108)
   */
  public void exceptionOccurred(QTRuntimeException e, Object source, String propertyName, boolean unrecoverableFlag);
}
