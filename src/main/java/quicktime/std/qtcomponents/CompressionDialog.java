package quicktime.std.qtcomponents;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.AtomContainer;
import quicktime.util.QTHandleRef;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.std.StdQTConstants;

/**
 * CompressionDialog is a QuickTime Component that provides the UI for
 * selecting compression settings.
 */
public class CompressionDialog extends Component implements QuickTimeLib {

    /**
     * Package-private, so only code in this package creates dialogs. The four-character code in
     * the comment is the component type handed to Component together with the instance id.
     */
    CompressionDialog(int id) throws  QTException {
        super(StdQTConstants.standardCompressionType /* 'scdi' */, id);
    }

    /**
     * Asks the user for settings with a configuration dialog. Throws a
     * StdQTException with error code -128 if the user cancels the dialog.
     */
    public void requestSettings() throws StdQTException
    {
        // Copied into a final local so the anonymous client below can read it.
        final int i = _ID();
        // When isCurrentOS(4) is true, the dialog call is wrapped in a CarbonEventClient and run
        // through CarbonAccess. Otherwise it is called directly on the current thread.
        if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
            CarbonEventClient client = new CarbonEventClient() {
                public Object invoke() {
                    // Both branches make the native call while holding QTNative.globalsLock.
                    synchronized (QTNative.globalsLock) {
                        res = SCRequestImageSettings(i);
                    }
                    return new Integer(res);
                }
            };
            // The client returns the status boxed as an Integer, and the shared field res is
            // overwritten with it.
            res = ((Integer)(CarbonAccess.invokeCarbonEventClient(client))).intValue();
            // a result of 1 means the user canceled the dialog
            if(res == 1){
            		// Both branches map a cancel to -128. Any other result goes to checkError.
            		throw new StdQTException(userCanceledErr);
            }else{
            		StdQTException.checkError(res);
            		}
        }
        else {
            synchronized (QTNative.globalsLock) {
                // In this branch the result is checked while the lock is still held.
                res = SCRequestImageSettings(_ID());
                if(res == 1){
            		throw new StdQTException(userCanceledErr);
                }else{
                StdQTException.checkError(res);
                }
            }
        }
    }

    /**
     * Holds the status of the last requestSettings call. It is a single field shared by both
     * branches and the anonymous client, so concurrent calls on one instance write to the same
     * place.
     */
    int res;

    /**
     * Retrieves an opaque representation of the internal per-instant state
     * of the compression dialog. The retrieved ref may be used when calling
     * setInfoState().
     */
    public QTHandleRef getInfoState() throws QTException
    {
        return QTHandleRef.fromCompressionDialogState(this);
    }

    /**
     * Sets the CompressionDialog to the state represented by the passed in
     * opaque ref.
     */
    public void setInfoState(QTHandleRef ref) throws StdQTException
    {
        // The ref's native id goes in a one-element array to match the SCSetInfo overload taking
        // int[]. The 'ssta' selector chooses the state.
        int[] id = { QTObject.ID(ref) };
        StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scSettingsStateType /* 'ssta' */, id));
    }

    /* interface for infoFlags akin to SCGetInfo/SCSetInfo */

    /**
     * Sets the state of information settings using a subset of the values
     * in StdQTConstants2.
     */
    public void setInfoPreferences(int pref) throws StdQTException
    {
        int[] flags = { pref };
        StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scPreferenceFlagsType /* 'pref' */, flags));
    }

    /**
     * Returns the state of information settings using a subset of the values
     * in StdQTConstants2.
     */
    public int getInfoPreferences() throws StdQTException
    {
        // An out-parameter that stays 0 until the native call writes it. It is returned only if
        // checkError does not throw.
        int[] prefs = { 0 };
        StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scPreferenceFlagsType /* 'pref' */, prefs));
        return prefs[0];
    }

    /**
     * Returns an atom container with the settings represented
     * by the Compression dialog in it.
     */
    public AtomContainer getSettings() throws StdQTException
    {
        return AtomContainer.fromCompressionDialog(this);
    }

    /**
     * Sets the CompressionDialog to the state represented by the passed in
     * opaque ref.
     */
    public void setInfoState(AtomContainer ref) throws StdQTException
    {
        StdQTException.checkError(SCSetSettingsFromAtomContainer(_ID(), QTObject.ID(ref)));
    }

    /**
     * Sets the CompressionDialog to the state represented by the passed in
     * opaque ref.
     */
    public void setSettings(AtomContainer ref) throws StdQTException
    {
        StdQTException.checkError(SCSetSettingsFromAtomContainer(_ID(), QTObject.ID(ref)));
    }


    /**
     * The overloads differ only in how the info value is passed. This class uses only the int[]
     * forms.
     */
    private static native int SCGetInfo(int ci, int infoSel, short[] infoFlags);
    private static native int SCSetInfo(int ci, int infoSel, short[] infoFlags);
    private static native int SCGetInfo(int ci, int infoSel, int[] infoFlags);
    private static native int SCSetInfo(int ci, int infoSel, int[] infoFlags);
    private static native int SCSetInfo(int ci, int infoSel, int infoFlags);
    private static native int SCGetInfo(int ci, int infoSel, byte[] infoFlags);
    private static native int SCSetInfo(int ci, int infoSel, byte[] infoFlags);
    private static native int SCSetSettingsFromAtomContainer(int ci, int ref);
    private static native int SCRequestImageSettings(int ci);

    static Class compressionDialogClass;
    private static Object linkage;

    /**
     * Returns the stored value so it can be used inline.
     */
    static Object setLinkage(Object value) {
        linkage = value;
        return linkage;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers inside the privileged
     * action need no throws clause.
     */
    static Class classForName(String clName) {
    	try {
    		return Class.forName(clName);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

    static {
        // Runs once when the class loads, linking the native methods before any of them can be
        // called.
        new PrivelegedAction().establish();
    }

    /**
     * Links the native methods of CompressionDialog with privileges.
     */
    static class PrivelegedAction {
          void establish() {

            // Linking runs inside doPrivileged, so it is checked against this code's permissions
            // rather than the caller's. The class object is cached in compressionDialogClass on first
            // use.
            CompressionDialog.setLinkage(AccessController.doPrivileged
            (new PrivilegedAction() {
                    public Object run() {
                        if (CompressionDialog.compressionDialogClass == null)
                            return QTNative.linkNativeMethods(CompressionDialog.compressionDialogClass = CompressionDialog.classForName("quicktime.std.qtcomponents.CompressionDialog"));
                        else
                            return QTNative.linkNativeMethods(CompressionDialog.compressionDialogClass);
                    }
                }));
    }
    }
}
