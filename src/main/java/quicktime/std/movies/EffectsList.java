package quicktime.std.movies;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * An AtomContainer that contains effects atoms.
 */
public final class EffectsList extends AtomContainer implements QuickTimeLib {
  static Class classEffectsList;
  private static Object linkage;

  // links the native methods of this class
  static {
    new EffectsList$1PrivelegedAction().establish();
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
    // allocate runs before the superclass constructor, so the container wraps the handle QuickTime
    // filled in. If the native call fails, the object is never constructed.
    super(allocate(effectsAtomType, selectorsAtomType, parentAtomType), null, false);
  }

  private static int allocate(int effectsAtomType, int selectorsAtomType, int parentAtomType) 
  throws StdQTException {
    // Out-parameter; the native call writes the new container handle into slot 0.
    int[] rec = new int[1];
    // Throws on a nonzero result before the handle is read.
    StdQTException.checkError(QTGetEffectsList(rec, effectsAtomType, selectorsAtomType, parentAtomType));
    return rec[0];
  }

  private static native short QTGetEffectsList(int[] ret, int effectsAtomType, int selectorsAtomType, int parentAtomType);
}
