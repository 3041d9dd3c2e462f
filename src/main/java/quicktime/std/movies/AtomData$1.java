package quicktime.std.movies;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class AtomData$1 implements PrivilegedAction {
    private final AtomData$1PrivelegedAction privelegedAction;

 AtomData$1(AtomData$1PrivelegedAction privelegedAction){
    this.privelegedAction = privelegedAction;
  }

 public Object run() {
	// Looks up the class only on first use and caches it in classAtomData for later calls.
	Class clazz = AtomData.classAtomData==null?(AtomData.classAtomData=AtomData.classForName("quicktime.std.movies.AtomData")):AtomData.classAtomData;
    // The returned linkage object is what setLinkage keeps.
    return QTNative.linkNativeMethods(clazz);
  }
}
