package quicktime.jdirect;

/**
 * The glue between the library's classes and the native media framework. Each class with native
 * methods links itself in its static initializer and keeps the returned linkage; natives that change
 * or read shared native state run while holding globalsLock.
 */
public final class QTNative {
  /** Guards the native framework's global state; one lock for the whole library. */
  public static final Object globalsLock = new Object();

  private QTNative() {
  }

  /**
   * Links the native methods of the given class. The methods are bound to the framework when the
   * classes are built, so linking hands back the class itself as the linkage.
   */
  public static Object linkNativeMethods(Class c) {
    return c;
  }
}
