/*
 * Loads the QTJava native library on Windows only, then declares native calls for security setup
 * and for creating and destroying window handles and port associations.
 */
package quicktime;

import java.security.AccessController;
import java.security.PrivilegedAction;

final class WinJNINative
{  
  static 
    {
      if (QTSession.isCurrentOS(QTSession.kWin32))
	{
	  // 65537 is 0x00010001, the Java 1.1 value in getJavaVersion's major/minor packing.
	  if (QTSession.getJavaVersion() == 65537)
	    {
	      System.loadLibrary("QTJava");
	    }
	  else // load the library inside a privileged block
	    {
	      AccessController.doPrivileged(new PrivilegedAction() 
	        {public Object run() {System.loadLibrary("QTJava"); return null;}});
	    }
	}
    }
  private WinJNINative() {}
  static native int  DoSecurityInit();
  static native int  GetHWND();
  static native void DestroyHWnd(int hWnd);
  static native void DestroyPortAssociations();
}
