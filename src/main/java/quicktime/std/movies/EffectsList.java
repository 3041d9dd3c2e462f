/*
 * Builds an atom container whose contents QuickTime fills with effects atoms. The constructor
 * first runs the static allocate helper, which calls the native QTGetEffectsList through a
 * one-element out array and checks its result, then passes the returned handle to the
 * AtomContainer constructor. The class's native methods are linked once, when the class is
 * initialized, by a privileged action whose result is kept in linkage.
 */
package quicktime.std.movies;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;

/**
 * An AtomContainer that contains effects atoms.
 */
public final class EffectsList extends AtomContainer implements QuickTimeLib {
  static Class classEffectsList;
  private static Object linkage;

  // links the native methods of this class
  static {
    new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    EffectsList.linkage = linkage;
    return linkage;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Create an effects list filled in by QuickTime
   */
  public EffectsList(int effectsAtomType, int selectorsAtomType, int parentAtomType) 
  throws StdQTException {
    // allocate runs before the superclass constructor, so if the native call reports an error,
    // StdQTException is thrown and no container is built.
    super(allocate(effectsAtomType, selectorsAtomType, parentAtomType), null, false);
  }

  private static int allocate(int effectsAtomType, int selectorsAtomType, int parentAtomType) 
  throws StdQTException {
    int[] rec = new int[1];
    StdQTException.checkError(QTGetEffectsList(rec, effectsAtomType, selectorsAtomType, parentAtomType));
    return rec[0];
  }

  private static native short QTGetEffectsList(int[] ret, int effectsAtomType, int selectorsAtomType, int parentAtomType);

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction privelegedAction;

     NativeLinker(PrivelegedAction privelegedAction){
        this.privelegedAction = privelegedAction;
      }

     public Object run() {
    	// The Class object is looked up once and cached in classEffectsList for any later runs.
    	Class clazz = EffectsList.classEffectsList==null?(EffectsList.classEffectsList=EffectsList.classForName("quicktime.std.movies.EffectsList")):EffectsList.classEffectsList;
        return QTNative.linkNativeMethods(clazz);
      }
    }

    static class PrivelegedAction {
      // links the native methods of EffectsList with elevated privileges
      void establish() {
        EffectsList.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
      }
    }
}
