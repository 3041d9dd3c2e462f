/*
 * Wraps a native streaming sourcer component. Each constructor gets a component ID, either from a
 * ComponentIdentifier or by searching with a ComponentDescription in allocate, and then calls
 * initialize, which sends QTSSourcerInitialize. After that, each accessor passes the ID and a
 * QTSConstants selector or value to a native function that returns an int error code for
 * checkError, and results come back through one-element arrays or byte buffers. The static
 * initializer refuses to load the class under security restrictions or on Windows, then links the
 * native methods.
 */
package quicktime.streaming;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentDescription;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.util.QTPointer;

public class Sourcer extends Component implements QTStreamingLib {
	private static Object linkage;
	static Class sourcerClass;
	private static Object owner = new Object();
	static {
		// An exception thrown here aborts class initialization, so the first use of Sourcer fails
		// with ExceptionInInitializerError and any later use fails with NoClassDefFoundError.
		if (QTSession.hasSecurityRestrictions())
			throw new SecurityException("Only able to broadcast with security settings when class is signed");
		if (QTSession.isCurrentOS(QTSession.kWin32))
			throw new RuntimeException("The broadcaster API is not supported on windows");
		// Links the native methods under doPrivileged, loading the class by name only if
		// sourcerClass is still null.
		linkage = AccessController.doPrivileged (new PrivilegedAction() {          
			public Object run() {
				if (sourcerClass == null) {
					sourcerClass = loadClass ("quicktime.streaming.Sourcer");
				}
				return QTNative.linkNativeMethods (sourcerClass);
			}
		});
	}
	
	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error.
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
	/**
	 * Package-private: wraps an existing component ID and initializes it with no params.
	 */
	Sourcer(int id) throws QTException {
		super(id);
		initialize(null);
	}
	public Sourcer (ComponentIdentifier id)throws QTException {
		super(id);
		initialize(null);
	}
	/**
	 * Behaves like the four-argument form with null params, so QTSSourcerInitialize receives 0.
	 */
	public Sourcer(int componentType, int componentSubType,
		int flags)
		throws QTException{
		super(allocate(componentType, componentSubType, flags));
		initialize(null);
	}
	public Sourcer(int componentType, int componentSubType,
		int flags, SourcerInitParams params)
		throws QTException{
		super(allocate(componentType, componentSubType, flags));
		initialize(params);
	}
	/**
	 * Static because it must run before super. The flags argument goes into the description's
	 * flags field.
	 */
	private static int allocate(int componentType, int componentSubType,
		int flags)
		throws QTException{
		// Builds a description from type, subtype and flags; find returns a ComponentIdentifier,
		// and its ID becomes the component ID handed to super.
		ComponentDescription c = new ComponentDescription(componentType);
		c.setSubType(componentSubType);
		c.setFlags(flags);
		return QTObject.ID(ComponentIdentifier.find(c));
	}
	
	
	protected void initialize(SourcerInitParams params)
		throws QTException {
		// A null params object reaches native code as 0 instead of an ID.
		if (params == null)
			QTException.checkError(QTSSourcerInitialize(this._ID(),0));
		else
			QTException.checkError(QTSSourcerInitialize(this._ID(),QTObject.ID(params)));
	}
	public void setInfo(int infoType, QTPointer value)
		throws QTException {
			QTException.checkError(QTSSourcerSetInfo(this._ID(), infoType, ID(value)));
	}
	public QTPointer getInfo(int infoType)
		throws QTException {
			// The native call writes into this one-byte array, and the returned QTPointer is built
			// from whatever the array holds afterwards.
			byte[] valueOut = {0};
			QTException.checkError(QTSSourcerGetInfo(this._ID(), infoType, valueOut));
			return new QTPointer(valueOut);
	}
	public void setCallbackParams(SourcerCallbackParams callbackParams)
		throws QTException {
			QTException.checkError(QTSSourcerSetInfo(this._ID(), QTSConstants.kQTSInfo_SourcerCallbackProc, ID(callbackParams)));
	}
	public SourcerCallbackParams getCallbackParams()
		throws QTException {
			// 16 bytes matches SourcerCallbackParams.kNativeSize, 4+4+8: version, flags and the
			// proc field.
			byte[] callbackParams = new byte[16];
			QTException.checkError(QTSSourcerGetInfo(this._ID(), QTSConstants.kQTSInfo_SourcerCallbackProc, callbackParams));
			// The returned object has no StreamDispatcher attached, so its notifyUPP is null and
			// toString shows the proc as null.
			return new SourcerCallbackParams(callbackParams);
	}
	public void setLoopParams(SourcerLoopParams loopParams)
		throws QTException {
			QTException.checkError(QTSSourcerSetInfo(this._ID(), QTSConstants.kQTSInfo_Loop, ID(loopParams)));
	}
	public SourcerLoopParams getLoopParams()
		throws QTException {
			byte[] loopParams = {0};
			QTException.checkError(QTSSourcerGetInfo(this._ID(), QTSConstants.kQTSInfo_Loop, loopParams));
			return new SourcerLoopParams(loopParams);
	}
	public void setSourcerTrackParams(SourcerTrackParams params)
		throws QTException {
			QTException.checkError(QTSSourcerSetInfo(this._ID(), QTSConstants.kQTSInfo_Track, ID(params)));
	}
	public SourcerTrackParams getSourcerTrackParams()
		throws QTException {
			byte[] param = {0};
			QTException.checkError(QTSSourcerGetInfo(this._ID(), QTSConstants.kQTSInfo_Track,param));
			return new SourcerTrackParams(param);
	}
	/**
	 * The fWillUseTrackData result comes back through flag[0], which starts at 0.
	 */
	public int idle(long sourcerData,int idleFlags)throws QTException{
			int[] flag = {0};
			QTException.checkError(QTSSourcerIdle(_ID(),sourcerData,idleFlags,flag));
			return flag[0];
	}
	/**
	 * Passes flags 0.
	 */
	public void setEnable(boolean isActive)throws QTException{
		setEnable(isActive,0);
	}
	/**
	 * Maps true to byte 1 and false to byte 0.
	 */
	public void setEnable(boolean isActive, int flags)throws QTException{
			QTException.checkError(QTSSourcerSetEnable(_ID(),
			(isActive)?(byte)1:(byte)0,flags));
	}
	public boolean isEnable()throws QTException{
		return isEnable(0);
	}
	/**
	 * Any nonzero byte counts as enabled, so both 1 and -1 give true.
	 */
	public boolean isEnable(int flags)throws QTException{
			byte[] isActive = {0};
			QTException.checkError(QTSSourcerGetEnable(_ID(), isActive, flags));
			return (isActive[0] == 0)?false:true;
	}
	public void setTimeScale(int timeScale)throws QTException{
			QTException.checkError(QTSSourcerSetTimeScale(_ID(),timeScale));
	}
	public int getTimeScale()throws QTException{
			// The native call fills timeScale[0], which is returned once checkError passes.
			int[] timeScale = {0};
			QTException.checkError(QTSSourcerGetTimeScale(_ID(),timeScale));
			return timeScale[0];
	}
	/**
	 * Each native returns an int error code, and every caller in this class hands it to
	 * checkError.
	 */
	public static native int QTSSourcerInitialize(int qtSourcer, int sourcerInitParams);
	public static native int QTSSourcerSetEnable(int qtSourcer, byte isActive, int flags);
	public static native int QTSSourcerGetEnable(int qtSourcer, byte[] isActive, int flags);
	public static native int QTSSourcerSetInfo(int qtSourcer, int sourcerInfoType, int value);
	public static native int QTSSourcerGetInfo(int qtSourcer, int sourcerInfoType, byte[] value);
	public static native int QTSSourcerIdle(int qtSourcer, long sourcerData, int idleFlags, int[] fWillUseTrackData);
	public static native int QTSSourcerSetTimeScale(int qtSourcer, int fSourcerTimeScale);
	public static native int QTSSourcerGetTimeScale(int qtSourcer, int[] fSourcerTimeScale);
}
