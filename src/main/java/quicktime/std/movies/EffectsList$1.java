package quicktime.std.movies;

import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;

class EffectsList$1 implements PrivilegedAction {
    private final EffectsList$1PrivelegedAction privelegedAction;

 EffectsList$1(EffectsList$1PrivelegedAction privelegedAction){
    this.privelegedAction = privelegedAction;
  }

 public Object run() {
	// Looks up the class only on first use and caches it in classEffectsList.
	Class clazz = EffectsList.classEffectsList==null?(EffectsList.classEffectsList=EffectsList.classForName("quicktime.std.movies.EffectsList")):EffectsList.classEffectsList;
    // The returned linkage object is what setLinkage keeps.
    return QTNative.linkNativeMethods(clazz);
  }
}
