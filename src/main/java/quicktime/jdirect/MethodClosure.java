package quicktime.jdirect;

/**
 * A callback that native code can call: the method named methodName with the signature methodSig
 * on target. The framework is handed the closure value; procInfo describes the native calling
 * convention of the callback.
 */
public class MethodClosure {
  private static int lastClosure = 0;

  protected int closure;

  private final Object target;
  private final String methodName;
  private final String methodSig;
  private final int procInfo;

  public MethodClosure(Object target, String methodName, String methodSig, int procInfo) {
    this.target = target;
    this.methodName = methodName;
    this.methodSig = methodSig;
    this.procInfo = procInfo;
    synchronized (QTNative.globalsLock) {
      closure = ++lastClosure;
    }
  }
}
