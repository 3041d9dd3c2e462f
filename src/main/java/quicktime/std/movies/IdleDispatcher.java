/*
 * Adapts a NextTaskNeededSooner object to a native callback. ID lazily builds a method closure
 * bound to this object's private callback method by name and signature, and returns the closure
 * value for native code to call. The callback passes duration and flags on to the wrapped object
 * and narrows its result to a short. Native methods are linked once, with privileges, when the
 * class is initialized.
 */
package quicktime.std.movies;

import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.PrimitivesLib;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;

final class IdleDispatcher implements PrimitivesLib, InterfaceLib {
  private String methodName = "NewQTNextTaskNeededSoonerCallbackProc";
  /**
   * The signature takes three ints and returns a short, matching the callback method below, so
   * both must change together.
   */
  private String methodSig  = "(III)S";
  private int procInfo      = 240;

  private NextTaskNeededSooner tns;
  
  IdleDispatcher(NextTaskNeededSooner tns) {
    this.tns = tns;
  }
  
  /**
   * refCon is ignored, and the int result of execute is cast to short, so values outside the short
   * range wrap around.
   */
  private short NewQTNextTaskNeededSoonerCallbackProc(int duration, int flags, int refCon) {
    return (short) tns.execute(duration, flags);
  }
  
  static class IdleMethodClosure extends MethodClosure  {
    IdleMethodClosure(Object delegate, String methodName, String methodSig, int procInfo) {
      super(delegate, methodName, methodSig, procInfo);
    }
    int getClosure() {
      return closure;
    }
  }

  private IdleMethodClosure mMethodClosure;
  
  int ID() {
    // The closure is built on the first call only, and later calls reuse it until
    // cleanupMethodClosure clears the reference.
    if (mMethodClosure == null) {
      mMethodClosure = new IdleMethodClosure(this, methodName, methodSig, procInfo);
    }
    return mMethodClosure.getClosure();
  }
  
  void cleanupMethodClosure() {
    mMethodClosure = null;
  }

  static Class classIdleDispatcher;
  private static Object linkage;

  // links the native methods of this class
  static {
    new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    IdleDispatcher.linkage = linkage;
    return linkage;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction privelegedAction;

     NativeLinker(PrivelegedAction privelegedAction){
        this.privelegedAction = privelegedAction;
      }

     public Object run() {
    	Class clazz = IdleDispatcher.classIdleDispatcher==null?(IdleDispatcher.classIdleDispatcher=IdleDispatcher.classForName("quicktime.std.movies.IdleDispatcher")):IdleDispatcher.classIdleDispatcher;
        return QTNative.linkNativeMethods(clazz);
      }
    }

    static class PrivelegedAction {
      // links the native methods of IdleDispatcher with elevated privileges
      void establish() {
        IdleDispatcher.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
      }
    }
}
