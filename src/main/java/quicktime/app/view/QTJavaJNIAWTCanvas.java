/*
 * On Windows, loads the QTJava native library when the class initializes, so that RemoveNewContext
 * can run. It loads directly for one getJavaVersion value and otherwise through a privileged
 * action.
 */
package quicktime.app.view;

import quicktime.QTSession;

final class QTJavaJNIAWTCanvas {

  static
  {
    if(QTSession.isCurrentOS(QTSession.kWin32))
    { // Windows only
      if ( QTSession.getJavaVersion() == 65537)
      {
        System.loadLibrary("QTJava");
      }
      else // load inside a privileged block
      {
        new QTJavaJNIAWTCanvasPrivelegedAction().establish();
      }
    }
  }

  static native void RemoveNewContext(Object p);

}
