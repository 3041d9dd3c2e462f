package quicktime.std.movies;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class FullScreen$1 implements PrivilegedAction {
    private final FullScreen$1PrivelegedAction privelegedAction;

 FullScreen$1(FullScreen$1PrivelegedAction privelegedAction){
    this.privelegedAction = privelegedAction;
  }

 public Object run() {
	// Looks up the class only on first use and caches it in classFullScreen.
	Class clazz = FullScreen.classFullScreen==null?(FullScreen.classFullScreen=FullScreen.classForName("quicktime.std.movies.FullScreen")):FullScreen.classFullScreen;
    // The returned linkage object is what setLinkage keeps.
    return QTNative.linkNativeMethods(clazz);
  }
}
