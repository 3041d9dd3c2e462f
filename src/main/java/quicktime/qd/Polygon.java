/*
 * Records a QuickDraw polygon in a given graphics world and wraps the resulting handle, which then
 * reports its point-data size and bounding box and can be offset or copied. Construction opens the
 * polygon in the world under QTNative.globalsLock, saving and restoring the current port only on
 * Mac OS and Mac OS X. The world is kept so close() can finish the polygon there, and drawing
 * between the two defines the outline. Copies carry no world, so close() on them makes no native
 * call.
 */
package quicktime.qd;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTHandleRef;
import quicktime.util.UtilException;
import java.security.PrivilegedAction;
import java.security.AccessController;

public final class Polygon extends QTHandleRef implements QuickTimeLib, Cloneable
{
  
  /**
   * Per instance, unlike Pict's static field; non-null from construction until close().
   */
  private transient QDGraphics gw = null;
  
  /**
   * Opens the polygon with gw as the current world and returns its handle; a null world is
   * rejected before any native call, and a zero handle becomes memFullErr.
   */
  private static int allocate(QDGraphics gw) throws QTException {
    int polyFrameHand;
    if (gw == null)
      throw new StdQTException(paramErr);
    synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(ID(gw), 0);
      polyFrameHand = OpenPoly();
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    if (polyFrameHand == 0)
      throw new UtilException(memFullErr);
    
    return polyFrameHand;
  }

  /**
   * Construct a Polygon; after construction, draw your outline and call
   * close() to finish the shape.
   */
  public Polygon(QDGraphics gw) throws QTException {
    super(allocate(gw), null, false);
    if (ID(this) == 0) QDException.checkError(memFullErr);
    
    /* remember the graphics world so close() can finish the polygon in it */
    
    this.gw = gw;
  }

  private Polygon(int handle) throws QTException { super(handle, null, false);if (ID(this) == 0) QDException.checkError(memFullErr); }
  
  /**
   * A second close, or close on a copy, skips the native call because gw is already null.
   */
  public void close() throws QDException {
    if (gw != null) synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
	SetGWorld(ID(gw), 0);
      ClosePoly();
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    gw = null;
  }

  /**
   * The first short in the handle.
   */
  public int getSize() { return getShortAt(0); }

  /**
   * The bounding box is the 8 bytes after that size short.
   */
  public QDRect getPolyBBox() { byte b[] = new byte[8]; getBytesAt(2, 8, b, 0); return QDRect.fromArray(b, 8); }

  public QDRect getBounds() { return getPolyBBox(); }

  /**
   * Built from a duplicated handle, with no world attached.
   */
  public Polygon copy() throws QTException { return new Polygon(makeAndCopyHandle()); }

  /**
   * Copy failures become an unchecked QTRuntimeException because clone cannot declare QTException.
   */
  public Object clone() { try { return copy(); } catch (QTException e) { throw new QTRuntimeException(e); } }
  
  /** Offsets this Polygon. */
  public void offset(int b, int b0) throws QDException { OffsetPoly(_ID(), (short) b, (short) b0);  }

  public String toString() { return super.toString() + "[polyBBox=" + getPolyBBox() + "]";}


  /* NON PUBLIC */

  static Class polygonClass;
  static {
      // Links the native methods when the class is loaded.
      new PrivelegedAction().establish();
  }

  static Object setLinkage(Object linkage) {
    Polygon.linkage = linkage;
    return linkage;
  }

  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static Object linkage;

  /**
   * Out-parameters for GetGWorld, shared by all instances and used only under
   * QTNative.globalsLock.
   */
  private static final int[] savedPort = new int[] { 0 };
  private static final int[] savedDevice = new int[] { 0 };
  
  private static native int OpenPoly();
  private static native void ClosePoly();
  private static native void OffsetPoly(int a,short a1,short a2);
  private static native void GetGWorld(int[] w, int[] dev);
  private static native void SetGWorld(int w, int dev);

    static class NativeLinker implements PrivilegedAction {
    	private final PrivelegedAction owner;

    	NativeLinker(PrivelegedAction owner) { this.owner = owner; }

    	public Object run() { 
    		// Loads the class object once, caches it in polygonClass, then hands it to the native
    		// linker.
    		Class p = (Polygon.polygonClass == null ? 
    		    (Polygon.polygonClass = Polygon.loadClass("quicktime.qd.Polygon")) : 
    		    Polygon.polygonClass); 
    		return QTNative.linkNativeMethods(p);
    	    }
    }

    static class PrivelegedAction {
    	void establish() {
    		Polygon.setLinkage(AccessController.doPrivileged(new NativeLinker(this)));
    	    }
    }
}
