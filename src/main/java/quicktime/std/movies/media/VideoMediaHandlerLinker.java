/*
 * Links the native methods of VideoMediaHandler from that class's static initializer, inside a
 * privileged block, and stores the value from QTNative.linkNativeMethods in
 * VideoMediaHandler.linkage.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class VideoMediaHandlerLinker {
  void establish()
  {
  	VideoMediaHandler.linkage = AccessController.doPrivileged(new PrivilegedAction() {
  	  public Object run() 
  	  {
  	  	Class c;
  	  	// The class is cached in a static field, so a repeat call reuses it instead of looking it
  	  	// up by name again.
  	  	if (VideoMediaHandler.videoMediaHandlerClass == null)
  	  	{
  	  		c = VideoMediaHandler.classForName("quicktime.std.movies.media.VideoMediaHandler");
  	  		VideoMediaHandler.videoMediaHandlerClass = c;
  	  	}
  	  	else
  	  	{
  	  		c = VideoMediaHandler.videoMediaHandlerClass;
  	  	}
  	    return QTNative.linkNativeMethods (c);
  	  }
  	});
  }
}
