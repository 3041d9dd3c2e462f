package quicktime.std.movies;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.Curve;
import quicktime.std.image.VectorStream;
import quicktime.util.QTPointerRef;
import quicktime.util.UtilException;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;

/**
 * Pointer that references QT native data. Its allocation cannot be
 * suballocated in Java because it contains QuickTime specific
 * datastructures. Dont use it if you dont know what you are doing.
 */
public final class AtomData extends QTPointerRef implements QuickTimeLib {
  /**
   * Cached Class object used when linking the native methods; it is filled in lazily by the
   * linking action.
   */
  static Class classAtomData;
  private static Object linkage;

  // links the native methods of this class
  static {
    // Runs once at class load, so the natives are linked before any method here can call them.
    new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    AtomData.linkage = linkage;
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
	 * Create a handle to data in a vectorstream the size of that data
	 * is undefined and can be queried by calling getSize(ptr) here
	 * @param curve  an image compression component
	 * @param vecStream  a vector stream
	 * @param curveType  the curve type
	 * @return a new AtomData object animaged by the vecStream
	 */
  public static AtomData fromVectorStream(Curve curve, VectorStream vecStream, int curveType) throws StdQTException {
    // One-element arrays act as out-parameters; the native call writes the data size and pointer
    // into slot 0.
    int[] dataSize = {0}, dataPtr = {0};
    // The vector stream is locked only while the native call reads from it, then unlocked before
    // the result is wrapped.
    vecStream.lock();
    try {
      StdQTException.checkError(CurveGetAtomDataFromVectorStream(QTObject.ID(curve), QTObject.ID(vecStream), curveType, dataSize, dataPtr));
    } finally {
      vecStream.unlock();
    }
    // The curve is passed as owner of the new pointer, and the size is what the native call
    // reported.
    return new AtomData(dataPtr[0], dataSize[0], curve);
  }
  
  private static native int CurveGetAtomDataFromVectorStream(int curve, int vecStream, int curveType, int[] dataSize, int[] dataPtr);

  AtomData(int id, int size, Object owner) {
    super(id, size, owner);
  }

  /**
   * get a single byte at a displacement of 'byteoffset'
   */
  public byte getByte(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getByteAt(byteoffset);
  }

  /**
   * get a single short at a displacement of 'byteoffset'
   */
  public short getShort(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getShortAt(byteoffset);
  }

  /**
   * get a single int at a displacement of 'byteoffset'
   */
  public int getInt(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getIntAt(byteoffset);
  }

  /**
   * get a single long at a displacement of 'byteoffset'
   */
  public long getLong(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getLongAt(byteoffset);
  }

  /**
   * get a single float at a displacement of 'byteoffset'
   */
  public float getFloat(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getFloatAt(byteoffset);
  }
  
  /**
   * get a single double at a displacement of 'byteoffset'
   */
  public double getDouble(int byteoffset) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getDoubleAt(byteoffset);
  }

  /**
   * get a CString from the reference at a displacement of 'byteoffset'
   */
  public String getCString(int byteoffset) throws UtilException, IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getCStringAt(byteoffset);
  }

  /**
   * get a PString from the reference at a displacement of 'byteoffset'
   */
  public String getPString(int byteoffset) throws UtilException, IndexOutOfBoundsException {
    checkOffset(byteoffset);
    return getPStringAt(byteoffset);
  }
  
  /**
   * get bytes in a java array from the reference at a displacement of 'byteoffset'
   */
  public byte[] getBytes(int byteoffset, int byteslen) throws IndexOutOfBoundsException {
    checkOffset(byteoffset);
    // A byteslen of 0 means "read to the end", and a longer request is clipped to what remains.
    // With size 100 and offset 40, byteslen 0 or 80 gives 60 bytes and byteslen 10 gives 10.
    int remLen = (getSize()-byteoffset);
    if (remLen > byteslen && byteslen != 0) remLen = byteslen;
    byte[] ret = new byte[remLen];
    getBytesAt(byteoffset, remLen,ret, 0);
    return ret;
  }
  
  /**
   * An offset equal to the size passes this check, so getBytes at the very end returns an empty
   * array.
   */
  private final void checkOffset(int off) throws IndexOutOfBoundsException {
    if (off > getSize()) throw new IndexOutOfBoundsException();
  }

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction privelegedAction;

     NativeLinker(PrivelegedAction privelegedAction){
        this.privelegedAction = privelegedAction;
      }

     public Object run() {
    	// Looks up the class only on first use and caches it in classAtomData for later calls.
    	Class clazz = AtomData.classAtomData==null?(AtomData.classAtomData=AtomData.classForName("quicktime.std.movies.AtomData")):AtomData.classAtomData;
        // The returned linkage object is what setLinkage keeps.
        return QTNative.linkNativeMethods(clazz);
      }
    }

    static class PrivelegedAction {
      // links the native methods of AtomData with elevated privileges
      void establish() {
        // Stores the linkage returned by the privileged action.
        AtomData.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
      }
    }
}
