/*
 * Wraps a Windows window handle as a NativeGraphics and keeps one QuickTime port association per
 * distinct handle, shared by every instance built on that handle. Each constructor obtains the
 * handle, then createAssociation either creates the port for the first user or raises a use count.
 * removeContext, run from finalize, lowers the count and destroys the port when the last user
 * goes. hWndVector and hWndCounts are the shared state, changed under the hWndVector lock;
 * _destroyPorts destroys every recorded port at once.
 */
package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.WinJNIDrawingSurface;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;

import sun.awt.DrawingSurfaceInfo;
import sun.awt.Win32DrawingSurface;

/** Windows NativeGraphics that keeps a QuickTime port association
    for each native window handle in use.
*/
final class WinNativeGraphics extends NativeGraphics implements QuickTimeLib
{
  static Class cachedClass;
  static {
      cachedClass = null;
  }
    
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
    
  private static Object linkage;


  static { 
      // Binds the native methods below while the class initializes, inside doPrivileged; the
      // cachedClass check only spares a second Class.forName lookup.
      linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
          {
              Class clazz;
              if (cachedClass == null) {
                  clazz = classForName("quicktime.qd.WinNativeGraphics");
                  cachedClass = clazz;
              } else 
                  clazz = cachedClass;
              return QTNative.linkNativeMethods(clazz);
          }
      }
  }) ;
  }
    
  /**
   * Destroys the port of every recorded handle whatever its count, then empties the vector; an
   * instance whose handle was dropped here later finds nothing in removeContext and only resets
   * hWnd.
   */
  final private static void _destroyPorts() {
    Enumeration enumeration = hWndVector.elements();
    while (enumeration.hasMoreElements()) {
      DestroyPortAssociation(GetNativeWindowPort((Integer)enumeration.nextElement()));
    }
    hWndVector.removeAllElements();
  }
    
  private static final boolean debug = false;

  /**
   * Distinct handles that currently have a port association; each appears at most once because
   * createAssociation searches before adding.
   */
  private static Vector hWndVector = new Vector();

  /** Number of live instances using each recorded handle, guarded by hWndVector. */
  private static Hashtable hWndCounts = new Hashtable();
    
  int hWnd = 0;
    
  WinNativeGraphics(int hwnd) {
    super((Object) null);
    hWnd = hwnd;
    createAssociation();
  }
    
  WinNativeGraphics(WinJNIDrawingSurface ds) {
    super(ds);
    // Below this Java version the handle is not read and stays 0, and that 0 is still passed to
    // createAssociation.
    if (QTSession.getJavaVersion() >= 65540) {
        wdsi.lock();
        hWnd = wdsi.getHWnd();
        wdsi.unlock();
    }
      
    createAssociation();
  }
    
  WinNativeGraphics(DrawingSurfaceInfo info) {
    super(info);
    Win32DrawingSurface wds = (Win32DrawingSurface)dsi.getSurface();
    dsi.lock();
    hWnd = wds.getHWnd();
    dsi.unlock();
    createAssociation();
  }
    
  /**
   * Searches hWndVector linearly for this handle under its lock. Example: two instances on handle
   * 7; the first finds nothing, creates the port and records count 1, the second finds it and
   * records count 2. A zero result from CreatePortAssociation throws and records nothing.
   */
  private void createAssociation() {
    int index = 0;
    boolean already = false;
    synchronized (hWndVector) {
    for (index = 0; index < hWndVector.size(); index++) {
      if (((Integer)hWndVector.elementAt(index)).intValue() == hWnd) {
        already = true;
        break;
      }
    }
      
    if (!already) {
      if (CreatePortAssociation(hWnd, 0, 2) == 0) {
        throw new QTRuntimeException("No Port for HWnd");
      }
      hWndVector.addElement(new Integer(hWnd));
      hWndCounts.put(new Integer(hWnd), new Integer(1));
    } else {
      Integer count = (Integer)hWndCounts.get(new Integer(hWnd));
      // A missing count is treated as zero, so the stored result is 1.
      hWndCounts.put(new Integer(hWnd), new Integer(count == null ? 1 : count.intValue() + 1));
    }
    }
  }
    
  public final QDGraphics getGWorld() throws NativeGraphicsException
  {
    QDGraphics gw = QDGraphics.fromNativeGraphics(this);
    return gw;
  }
    
  /**
   * Drops this handle from the shared list and destroys its port once no other instance uses it,
   * then sets hWnd to 0, so a second call does nothing.
   */
  private void removeContext() {
    if (hWnd != 0) {
      synchronized (hWndVector) {
      if (!hWndVector.isEmpty())
        {
          for (int i = 0; i<hWndVector.size(); i++)     {
            if (((Integer)hWndVector.elementAt(i)).intValue() == hWnd) {
              Integer count = (Integer)hWndCounts.get(new Integer(hWnd));
              // Other instances still use the handle, so only the count drops; for example 2
              // becomes 1 and the port stays.
              if (count != null && count.intValue() > 1) {
                hWndCounts.put(new Integer(hWnd), new Integer(count.intValue() - 1));
                break;
              }
              hWndCounts.remove(new Integer(hWnd));
              hWndVector.removeElementAt(i);
              // A count of 1 or no count means this is the last user, so both records are dropped
              // and the port is destroyed.
              DestroyPortAssociation(GetNativeWindowPort(hWnd));
              break;
            }
          }
          // Reset even when the handle was not found, so a later call makes no native call.
          hWnd = 0;
        }
      else {
        hWnd = 0;
      }
      }
    }
  }
    
  int _getWindow() throws NativeGraphicsException
  {
    return 0;
  }
    
  /**
   * Releases this instance's share of the port when the object is collected.
   */
  protected void finalize() throws Throwable {
    removeContext();
    super.finalize();
  }
    
  public String toString() {
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append("[vector=").append(hWndVector);
    sb.append(",hWnd=").append(hWnd);
    sb.append("]");
    return sb.toString();
  }

  /**
   * The port returned by GetNativeWindowPort is the value DestroyPortAssociation takes.
   */
  private static native int GetNativeWindowPort(int hwnd);
  private static native int CreatePortAssociation(int hwnd, int flags, int mode);
  private static native void DestroyPortAssociation(int port);

}
