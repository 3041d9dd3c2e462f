package quicktime.std.movies;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class IdleDispatcher$1 implements PrivilegedAction {
    private final IdleDispatcher$1PrivelegedAction privelegedAction;

 IdleDispatcher$1(IdleDispatcher$1PrivelegedAction privelegedAction){
    this.privelegedAction = privelegedAction;
  }

 public Object run() {
	// Looks up the class only on first use and caches it in classIdleDispatcher.
	Class clazz = IdleDispatcher.classIdleDispatcher==null?(IdleDispatcher.classIdleDispatcher=IdleDispatcher.classForName("quicktime.std.movies.IdleDispatcher")):IdleDispatcher.classIdleDispatcher;
    // The returned linkage object is what setLinkage keeps.
    return QTNative.linkNativeMethods(clazz);
  }
}
