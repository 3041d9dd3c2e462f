/*
 * An unchecked exception that carries a QuickTime error code, a wrapped exception, or both. A
 * single static handler can be registered to take these exceptions. When one is registered,
 * handleOrThrow passes the exception to it. Otherwise handleOrThrow throws it.
 */
package quicktime;

import quicktime.util.QTBuild;

/**
 * QTRuntimeException represents a runtime exception that occurs within the QuickTime for Java implementation,
 * 
 * default behavior is to throw the QTRuntimeException unless a handler has been registered.
 */
public class QTRuntimeException extends RuntimeException
{
  private int eCode = 0;
  private Exception exception = null;

  private static QTRuntimeHandler handler;
  
  /**
   * The handler gets the exception, its source and the property name, plus a flag that is true
   * only when the error code equals Errors.memFullErr. With no handler, the same exception is
   * rethrown to the caller.
   */
  public static void handleOrThrow(QTRuntimeException e,Object source,String propertyName)
  {
    // -108 is memFullErr
    if(handler != null) handler.exceptionOccurred(e,source,propertyName,e.errorCode() == Errors.memFullErr);
    else throw e;
  }
  
  /**
   * The handler is static and shared by all callers. Each call replaces the previous handler, and
   * passing null makes handleOrThrow throw again.
   */
  public static void registerHandler(QTRuntimeHandler handler)
  {
    QTRuntimeException.handler = handler;  
  }

  public QTRuntimeException(QTException e)
  {
    this(e.errorCode());
    exception = e;
  }

  public QTRuntimeException(Exception e)
  {
    this(e.toString());
    exception = e;
  }
    
  /**
   * The message is the code as decimal text, so 5 gives "5". eCode is set after the delegating
   * call, so toString shows the code and its description rather than the message.
   */
  public QTRuntimeException(int errorCode) 
  {
    this(new Integer(errorCode).toString());
    eCode = errorCode;
  }
  
  public QTRuntimeException(String message) 
  {
    super(message);
  }
  
  public final int errorCode() 
  {
    return eCode; 
  }

  public final Exception getException() 
  {
    return exception; 
  }

  public String errorCodeToString() 
  {
    return QTException.errorCodeToString(eCode);
  }

  public String toString() 
  {
    // A zero eCode means no code was given, so the message is used instead. The QuickTime version
    // is appended in hex.
    return (getClass()).getName() + QTBuild.info() + ((eCode == 0) ? getMessage() : Integer.toString(eCode) + "=" + errorCodeToString()) + ",QT.vers:"+Integer.toHexString(QTSession.getQTVersion());
  }

}
