package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.QTNullPointerException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import java.security.PrivilegedAction;
import java.security.AccessController;

/**
  * A Base class for callbacks, which will differ because the args of callMeWhen do
  * There is a Class for each type of callback
 */
 
public abstract class QTCallBack extends QTObject implements QuickTimeLib{

	// CBRunner needs the following 3 to be accessable
    public CBRunner upp = null;
    /**
     * CBRunner writes rateWhenCalled and timeWhenCalledMsecs just before each execute(), so they
     * describe the current firing.
     */
    public float rateWhenCalled;
    public int timeWhenCalledMsecs;

    // callMeWhen extensions
    static final int callBackAtDeferredTask = (1<<14);
    static final int callBackAtInterrupt = (1<<15);

    // flags
    static final int callBackAtTime = 0x01;
    static final int callBackAtRate = 0x02;
    /**
     * These are distinct type codes, not bit flags: 0x03 is its own type.
     */
    static final int callBackAtTimeJump = 0x03;
    static final int callBackAtExtremes = 0x04;
    
    static Class qtCallBackClass;
    private static Object linkage;
    
    static 
    {
	    new PrivelegedAction().establish();
    }

    static Object setLinkage(Object linkage)
    {
	    QTCallBack.linkage = linkage;
	    return linkage;
    }

	static Class loadClass(String s) 
	{
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  


	private TimeBase tb;

	/**
	 * allocate() runs before super(), so the native callback exists before the object wraps it. A
	 * zero id throws instead.
	 */
	QTCallBack(TimeBase tb, int what) throws QTException{
	    super(allocate(tb, what));
	    this.tb = tb;
	}
    
    private static int allocate(TimeBase tb, int what) throws QTException{
    	int id = 0;
    	synchronized (QTNative.globalsLock) {
    		// callBackAtInterrupt is always added to the requested type.
    		id = NewCallBack(QTObject.ID(tb), (short)(callBackAtInterrupt | what));
    	}
    	if (id == 0) throw new StdQTException("QTCallback.<init>");
    	return id;
    }

    public abstract void callMeWhen() throws StdQTException;

    /**
     * The runner and its thread are created on the first call only. Later calls re-register the
     * same closure.
     */
    final void callMeWhen(int a, int b, int c) throws StdQTException{
    	// Spawn thread. It will be blocked and waiting on the notify in CBRunner.run
    	if (upp == null)
    		upp = new CBRunner(this);
    	// fetch pointer that actually contains the call back address
    	short status;
    	// Native callback calls are serialised on the shared globals lock.
    	synchronized (QTNative.globalsLock) {
        	status = CallMeWhen(_ID(), upp.getClosure(), 0, a, b, c);        	
    	}
		StdQTException.checkError(status);
    }

    public final void cancel(){
	    synchronized (QTNative.globalsLock) {
	    	CancelCallBack(_ID());       	
		}
    }


    /**
     * A null-pointer failure while cancelling is ignored so the runner is still cleaned up.
     * Clearing upp means the next callMeWhen() starts a new runner.
     */
    public final void cancelAndCleanup(){
		try {
			synchronized (QTNative.globalsLock) {
				CancelCallBack(_ID());
			}
		} catch (QTNullPointerException e)	{}
		if (upp != null) {
			upp.cleanup();
			upp = null;
		}
    }
    /**
     * Get the callback's timebase
     *
     * @return TimeBase TimeBase of this callback
     */
    public final TimeBase getTimeBase(){
	return TimeBase.fromQTCallBack(this);
    } 

    /**
     * Get the type of a callback
     *
     * the returned type will match one of the callback subclasses
     * @return int the type of this callback
     * [callBackAtTime, callBackAtRate, callBackAtTimeJump, callBackAtExtremes] 
     */

    public final int getType(){
	return GetCallBackType(_ID());
    }


    /**
     * The execute method will be called when the callback fires
     */
    public abstract void execute();

    
    public String toString() { 
		return getClass().getName()+"[timeWhenCalled="+timeWhenCalledMsecs+",rateWhenCalled="+rateWhenCalled+"]";
	}

    private static native int NewCallBack(int tb, short ty);

    private static native void CancelCallBack(int tb);

    private static native short GetCallBackType(int cb);

    private static native short CallMeWhen(int cbid, int proc, int data, int param1, int param2, int param3);

    static class NativeLinker implements PrivilegedAction {
        private final PrivelegedAction action;

        NativeLinker(PrivelegedAction action) 
        {
            this.action = action;

        }


        /**
         * Loads QTCallBack only once and caches it in qtCallBackClass, then links its native methods.
         * A missing class raises NoClassDefFoundError.
         */
        public Object run() {
        	Class clazz;
    	    if (QTCallBack.qtCallBackClass == null) {
    		    clazz =  QTCallBack.loadClass("quicktime.std.clocks.QTCallBack");
    			QTCallBack.qtCallBackClass = clazz;
        		} else {
        			clazz = QTCallBack.qtCallBackClass;
        		}
            return QTNative.linkNativeMethods(clazz);
        }
    }

    static class PrivelegedAction {
        void establish() 
        {
    	    // Links the natives with privileges and keeps the result as QTCallBack's linkage.
    	    QTCallBack.setLinkage(
    	        AccessController.doPrivileged(new NativeLinker(this)));

        }
    }
}
