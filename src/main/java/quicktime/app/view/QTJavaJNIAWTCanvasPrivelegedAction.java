/*
 * Loads the QTJava native library inside AccessController.doPrivileged; any exception thrown is
 * printed, not rethrown, and run returns null.
 */
package quicktime.app.view;

// Loads the QTJava library inside a privileged block
class QTJavaJNIAWTCanvasPrivelegedAction
{
  void establish()
  {
    java.security.AccessController.doPrivileged(new java.security.PrivilegedAction()
    {
        public Object run()
        {
          try
          {
            System.loadLibrary("QTJava");
          }
          catch(Exception e)
          {e.printStackTrace();}
          return null;
        }
    }
    );
  }
}
