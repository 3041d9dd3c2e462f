/*
 * Links the native methods of VisualMediaHandler from that class's static initializer, inside a
 * privileged block, and stores the value from QTNative.linkNativeMethods in
 * VisualMediaHandler.linkage.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class VisualMediaHandlerLinker {
  void establish()
  {
  	VisualMediaHandler.linkage = AccessController.doPrivileged(new PrivilegedAction() {
  	  public Object run() 
  	  {
  	  	Class c;
  	  	// The class is cached in a static field, so a repeat call reuses it instead of looking it
  	  	// up by name again.
  	  	if (VisualMediaHandler.visualMediaHandlerClass == null)
  	  	{
  	  		c = VisualMediaHandler.classForName("quicktime.std.movies.media.VisualMediaHandler");
  	  		VisualMediaHandler.visualMediaHandlerClass = c;
  	  	}
  	  	else
  	  	{
  	  		c = VisualMediaHandler.visualMediaHandlerClass;
  	  	}
  	    return QTNative.linkNativeMethods (c);
  	  }
  	});
  }
}
