package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;

/** 
 * <code>SetGWorld</code> sets the current graphics port, and saves the previous graphics port and device
 * until <code>reset()</code> is executed, which restores them.
 */
public final class SetGWorld implements QuickTimeLib 
{
    /** Cached class object used to link the native methods. */
    static Class setGWorldClass;
    /** Result of linking the native methods. */
    private static Object linkage = 
        AccessController.doPrivileged
            (new PrivilegedAction()
               {
                  public Object run() {
                      Class cl = (setGWorldClass == null) 
                        ? (setGWorldClass = classForName("quicktime.qd.SetGWorld"))
                        : setGWorldClass;
                      return QTNative.linkNativeMethods(cl);
                  }
               }
            );
    
    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Per instance, unlike the static arrays in Region, so each SetGWorld restores exactly the
     * port and device it replaced.
     */
    private int[] savedPort = { -1 };
    private int[] savedDevice = { 0 };

    /** Sets the given port with a null device, saving the previous port and device. */
    public SetGWorld(QDGraphics port) throws QDException {
        this(port, null);
    }


    /**
     * Saves the current port and device, then sets the given ones.
     * @param port Identifies the new port.
     * @param device Identifies the new graphics device.
     */
    public SetGWorld(QDGraphics port, GDevice device) throws QDException {
    	// Port id 0 is rejected. Id -1 neither saves nor switches anything.
    	int id = QTObject.ID(port);
		if (id == 0) throw new QDException(paramErr);
        else if (id != -1) {
            GetGWorld (savedPort, savedDevice);
			SetGWorld(id, QTObject.ID(device));
        }
    }

    
    /** Resets ports and devices. */
    public final void reset () {
	// Restores only once: after restoring, savedPort[0] is set to -1, so later calls do nothing.
	if (savedPort[0] != -1) {
	    SetGWorld (savedPort[0], savedDevice[0]);
	    savedPort[0] = -1;
	}
    }
    
 
    private static native void GetGWorld(int[] ioPort, int[] ioGDevice);
    private static native void SetGWorld(int port, int gdh);

}
