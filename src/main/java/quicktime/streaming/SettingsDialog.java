/*
 * Opens the native settings dialog for a presentation, or for one stream in it. Each constructor
 * passes the presentation's ID, and the stream's if given, to QTSPresSettingsDialog and hands the
 * short result to checkError. The static initializer links the native method once, when the class
 * loads. On Mac OS X the one-argument constructor runs the call through CarbonAccess. Otherwise,
 * and always in the two-argument constructor, the call runs under QTNative.globalsLock.
 */
package quicktime.streaming;

import java.security.AccessController;
import java.security.PrivilegedAction;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.std.StdQTException;

public class SettingsDialog implements QTStreamingLib {
    /**
     * Holds the value that QTNative.linkNativeMethods returns.
     */
    private static Object linkage;
        static Class settingsDialogClass;
        
        static {
                // Inside doPrivileged, loads the class by name only while settingsDialogClass is
                // still null, then links its native methods.
                linkage = AccessController.doPrivileged (new PrivilegedAction() {          
                        public Object run() {
                                if (settingsDialogClass == null) {
                                        settingsDialogClass = loadClass ("quicktime.streaming.SettingsDialog");
                                }
                                return QTNative.linkNativeMethods (settingsDialogClass);
                        }
                });
        }
        
        /**
         * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers need not
         * declare it.
         */
        static Class loadClass (String className) {
                try {
                        return Class.forName (className);
                }
                catch (ClassNotFoundException e) {
                        /* className is a constant, ClassNotFoundException should not occur */
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
        
	public SettingsDialog(final Presentation presentation)throws QTException{
		
	// On Mac OS X the native call runs inside a CarbonEventClient. Its short error comes back
	// boxed in an Integer and is unboxed with intValue before checkError.
	if (QTSession.isCurrentOS (QTSession.kMacOSX))
		StdQTException.checkError(((Integer)CarbonAccess.invokeCarbonEventClient (new CarbonEventClient() {
				public Object invoke() {
					short err = QTSPresSettingsDialog(QTObject.ID(presentation), 0, 0, 0, 0);
					return new Integer(err);
				}
			})
                                                         ).intValue());
		else
			synchronized (QTNative.globalsLock) {
				StdQTException.checkError(QTSPresSettingsDialog(QTObject.ID(presentation), 0, 0, 0, 0));
			}
	}
	/**
	 * Does no OS check and always calls under globalsLock, with the stream ID as the second
	 * argument.
	 */
	public SettingsDialog(Presentation presentation, Stream stream)throws QTException{
		synchronized(QTNative.globalsLock) {
			QTException.checkError(QTSPresSettingsDialog(QTObject.ID(presentation), QTObject.ID(stream), 0, 0, 0));
		}
		
	}
	/**
	 * Both constructors pass 0 for the last three arguments.
	 */
	private static native short QTSPresSettingsDialog(int fNetPresentation,int stream, int nothing1,int nothing2 ,int nothing3);
}
