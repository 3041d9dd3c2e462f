/*
 * Gives static access to native QuickTime calls that read, register and unregister access keys and
 * that get and set preferences. A static initializer links the class's native methods inside a
 * privileged action before any method runs. Each public method converts domain strings with
 * String2PString and a 255 limit, and passes the short status to StdQTException.checkError, which
 * throws on failure. Returned native ids are wrapped in AC, a thin AtomContainer subclass.
 */
package quicktime.std;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.movies.AtomContainer;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;

public final class QTPreferences implements QuickTimeLib
{
  static Class cachedClass = null; // jdirect - for caching the java
                               // class handle

  static { new PrivelegedAction().establish(); }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so a failed lookup stops
   * static initialization.
   */
  static Class classForName(String className)
  {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
  }

  // jdirect - linkage to hook java code to the native method libs.
  private static Object linkage;
  static class PrivelegedAction
  {
    void establish()
    {
      // doPrivileged keeps native linking from being limited by the permissions of callers further
      // up the stack.
      QTPreferences.linkage = AccessController.doPrivileged(new LinkAction(this));
    }
  }
  static class LinkAction implements PrivilegedAction
  {
    private final PrivelegedAction action;

    LinkAction(PrivelegedAction a) { action = a; }
    public Object run()
    {
      Class c;
      // Looks the class up once and reuses the cached handle on later runs.
      if(cachedClass == null)
      {
        c = classForName("quicktime.std.QTPreferences");
        cachedClass = c;
      }
      else
        c = cachedClass;
      return QTNative.linkNativeMethods(c);
    }
  }

  /**
   * Mode is fixed at 0 and the key container id comes back through a one-element array. Unlike
   * getPreference, an id of 0 is still wrapped.
   */
  public static AtomContainer getAccessKeys(String key) throws StdQTException{
	  int []id = {0};
	  StdQTException.checkError(QTGetAccessKeys(QTUtils.String2PString(key, 255), 0, id));
	  return new AC(id[0]);
	}
   
  public static void registerAccessKey(String domain, int mode, String data) throws QTException{
  	// String data is copied into a new handle sized to its encoded bytes before it is passed to the
  	// native call.
  	QTHandle hdl = new QTHandle(data.getBytes().length, false);
  	// Copies the string's bytes into a new handle of exactly that length. For example, "abc" in a
  	// single-byte charset gives a 3-byte handle.
  	hdl.copyFromArray(0, data.getBytes(), 0, data.getBytes().length);
	  StdQTException.checkError(QTRegisterAccessKey(QTUtils.String2PString(domain, 255), mode, QTObject.ID(hdl)));  	
  }

  /**
   * Passes the caller's existing handle id directly, with no copy.
   */
  public static void registerAccessKey(String domain, int mode, QTHandleRef data) throws QTException{
	  StdQTException.checkError(QTRegisterAccessKey(QTUtils.String2PString(domain, 255), mode, QTObject.ID(data)));  	
  }

  public static void unregisterAccessKey(String domain, int mode, String data) throws QTException{
  	// Builds a handle from the string bytes the same way as the String form of registerAccessKey.
  	QTHandle hdl = new QTHandle(data.getBytes().length, false);
  	hdl.copyFromArray(0, data.getBytes(), 0, data.getBytes().length);
	  StdQTException.checkError(QTUnregisterAccessKey(QTUtils.String2PString(domain, 255), mode, QTObject.ID(hdl)));  	
  }

  public static void unregisterAccessKey(String domain, int mode, QTHandleRef data) throws QTException{
	  StdQTException.checkError(QTUnregisterAccessKey(QTUtils.String2PString(domain, 255), mode, QTObject.ID(data)));  	
  }

  public static AtomContainer getPreference(int what) throws QTException{
	int [] id = {0};
	StdQTException.checkError(GetQuickTimePreference(what, id));
	// An id of 0 means no preference container was returned, so null is given instead of an empty
	// wrapper.
	return (id[0] == 0) ? null: new AC(id[0]);
  }
  public static void setPreference(int what, AtomContainer ac) throws QTException{
	StdQTException.checkError(SetQuickTimePreference(what, QTObject.ID(ac)));
  }

  private static native short QTGetAccessKeys(byte[] domain, int mode, int [] result);
  private static native short QTRegisterAccessKey(byte[] domain, int mode, int item);
  private static native short QTUnregisterAccessKey(byte[] domain, int mode, int item);
  private static native short GetQuickTimePreference(int what, int [] pref);
  private static native short SetQuickTimePreference(int what, int pref);

  /**
   * Wraps a native atom container id returned by these calls.
   */
  static class AC extends AtomContainer{
	AC(int id){
  		super(id, null, false);
  	}
  }
}
