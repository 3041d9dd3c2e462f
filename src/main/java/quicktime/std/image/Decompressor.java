package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * A decompressor is a codec that converts data from a compressed format to an image format.
 */
public final class Decompressor extends CodecComponent implements QuickTimeLib {

  // ---------------------------------------
  // # STATIC
  // ---------------------------------------

  /**
   * Finds a codec with the specified capabilities which can be used
   * with the specified type of data.
   * @param codecType a codec type
   * @param boundsSpecifier a CodecComponent acting as a boundary to limit the search or null to search all codecs
   * @return the matching Decompressor codec or null if none is found
   */
  public static Decompressor findCodec(int codecType, CodecComponent boundsSpecifier) throws StdQTException {
      int ret[] = {0};
      StdQTException.checkError(FindCodec(codecType, QTObject.ID(boundsSpecifier), 0, ret));
      // A zero id from the native lookup means no codec matched, so null is returned instead of
      // wrapping id 0.
      return ret[0] == 0? null : new Decompressor(ret[0]);
  }

  private static native short FindCodec(int cType, int codec, int compType, int ret[]);

  // ---------------------------------------
  // # INIT
  // ---------------------------------------

  Decompressor(int id) { super(id); }
  
  // ---------------------------------------
  // # LINKAGE
  // ---------------------------------------

  static {
      // Native methods are linked inside doPrivileged so linking runs with this class's own
      // permissions rather than its callers'.
      linkage = AccessController.doPrivileged(new PrivilegedAction() {
              public Object run() {
                  return QTNative.linkNativeMethods((cachedClass == null? 
                      cachedClass = classForName("quicktime.std.image.Decompressor") : cachedClass));
                  }
              });
      }
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so it can be
   * raised from the static initializer.
   */
  static Class classForName(String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
      }
  static Class cachedClass;
  private static Object linkage;
  }
