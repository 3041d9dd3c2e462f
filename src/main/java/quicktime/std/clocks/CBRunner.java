package quicktime.std.clocks;

import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.MethodClosure;
import quicktime.jdirect.QuickTimeLib;
import java.security.PrivilegedAction;
import quicktime.jdirect.QTNative;
import java.security.AccessController;

// One thread per callback; the thread waits until the callback fires and then runs it
final class CBRunner implements Runnable, QuickTimeLib{
	private QTCallBack cb;
	private Thread cbThread;
	private static int nCBThreads = 0;
	
	private boolean executing;
	private boolean notified = false;
	private boolean callbackDone = false;
	private InterruptClosure mInterruptClosure;
	private CBMethodClosure mMethodClosure;

	private int callBackTimeBase;

	// name of the most recently created callback thread
	private static String privActStrCached;
		                        
	// links this class's native methods; set from the static initializer
	static Class cbRunnerClass;
	private static Object linkage;
	static{
		new PrivelegedAction().establish();
	}
	
	static Object setLinkage(Object linkage) {
		CBRunner.linkage = linkage;
		return linkage;
	}

	static String getPrivActStrCached() {
		return privActStrCached;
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

	// Classic Mac OS only: one of these is running while any callbacks are
	// active and ends when none are left. It does nothing else.
	private static Thread idleThread;
	private static int activeCallbacks = 0;
	static class MRJIdler implements Runnable {
		public void run() {
			try {
				while (activeCallbacks >= 1)
				Thread.sleep(10);
			} catch (InterruptedException e) {}
			idleThread = null;
		}
	}

	CBRunner(QTCallBack cb) {
		this.cb = cb;
		// The time base is looked up once here and reused on every firing.
		callBackTimeBase = GetCallBackTimeBase(QTObject.ID(cb));
		
		if (QTSession.isCurrentOS(QTSession.kMacOS)) {
			mInterruptClosure = new InterruptClosure(960/*offset to interrupt A0-trap handler*/, this);
			activeCallbacks++;
			if (idleThread == null) {
				idleThread = new Thread(new MRJIdler());
				idleThread.start();
			}
		} else {
			mMethodClosure = new CBMethodClosure(this, "callBackProc", "(II)V", 960);
		}

		// The counter is shared by all runners, giving names like "CBThread-0-TC", then
		// "CBThread-1-..".
		privActStrCached = "CBThread-"+nCBThreads++ +"-";
		if (cb instanceof TimeCallBack)    privActStrCached += "TC";
		else if (cb instanceof TimeJumpCallBack)    privActStrCached += "TJ";
		else if (cb instanceof RateCallBack)        privActStrCached += "RC";
		else if (cb instanceof ExtremesCallBack)    privActStrCached += "EC";
			
		if (QTSession.getJavaVersion() == 65537) {
			cbThread = new Thread(this, privActStrCached);
		} else {
			// create the thread inside a privileged action
			cbThread = (Thread) new QTJPrivelegedAction(this).doPrivelegedAction();
		}
		// The thread starts at once and immediately blocks in doWait().
		cbThread.setPriority(Thread.MAX_PRIORITY);
		cbThread.start();
	}

	final void cleanup() {
		callbackDone = true;
		// Only on the platform that uses the idle thread: when the last callback is cleaned up,
		// the count is reset to 0 so MRJIdler exits.
		if (QTSession.isCurrentOS(QTSession.kMacOS) && --activeCallbacks < 1) {
			idleThread = null;
			activeCallbacks = 0;
		}
		doNotify();
	}
	
	/**
	 * The returned int is a native address. Without either closure this throws instead of
	 * returning zero.
	 */
	final int getClosure() {
		// this is returning a pointer and must be treated as such
		if (mInterruptClosure != null)
			return mInterruptClosure.fetchPointer();
		if (mMethodClosure == null)
			throw new QTRuntimeException("No Method Closure object created");
		return mMethodClosure.getClosure();
	}
	
	static class CBMethodClosure extends MethodClosure {
		CBMethodClosure(Object o, String s1, String s2, int i) {
			super(o, s1, s2, i);   
		}
		
		/**
		 * Exposes the protected closure address to getClosure().
		 */
		int getClosure() { return super.closure; }
	}

	// Target of the method closure: wakes the callback thread
	private final void callBackProc(int param1, int param2)
	{
		doNotify();
	}

	/**
	 * The thread sleeps until the first firing. If cleanup() came first, execute() is never
	 * called.
	 */
	public void run() {
		doWait();
		if (!callbackDone) {
			// The loop repeats only while a firing arrived during execute(), so a firing that
			// happens mid-execution runs right afterwards instead of being lost.
			do {
				notified = false;
				// hold the termination lock while reading the time base and executing
				synchronized(QTSession.terminationLock()) {
					// The termination lock is held across the read and execute(). Once the session
					// is gone or cleanup() has run, the loop stops without calling execute().
					if (!QTSession.isInitialized() || callbackDone) break;
					// record the time base's time (ms) and rate at call time
					cb.timeWhenCalledMsecs = GetTimeBaseTime(callBackTimeBase, 1000, 0);
					// The time base reports its rate as 16.16 fixed point, so dividing by 65536
					// gives a float rate. For example, a raw 98304 becomes 1.5 and a raw -65536
					// becomes -1.0.
					cb.rateWhenCalled = GetTimeBaseEffectiveRate(callBackTimeBase) / 65536f;
					// Only when the rate is negative is the recorded time moved one millisecond
					// later than the value read.
					if (cb.rateWhenCalled < 0) 
						cb.timeWhenCalledMsecs += 1;
						
					if (callbackDone) break;
					
					executing = true;
					cb.execute();
				}
				if (callbackDone) break;
				doWait();
			} while (notified);
		}

		// see if we have to null the callback here
		if (cb.upp == this) cb.upp = null;

		// don't hold onto these on thread death
		cbThread = null;
		mMethodClosure = null;
	}

	/**
	 * Waiting is skipped if a notify is already pending or cleanup() has run. An interrupt leaves
	 * notified false, which ends the run loop.
	 */
	private synchronized void doWait() {
		executing = false;
		if (!notified && !callbackDone) {
			try {
				wait();
				notified = true;
			} catch(InterruptedException e){
				// interrupted: treat as not notified
				notified = false;
			}
		}
	}

	/**
	 * While execute() runs, this only sets the flag. The next doWait() then returns at once and
	 * the loop runs again.
	 */
	synchronized void doNotify() {
		if (executing) {
			// set this so that we'll immediately execute the next time round
			notified = true;
		}
		else {
			notified = true;
			notifyAll();
		}
	}

	private static native int GetCallBackTimeBase(int cb);
	private static native int GetTimeBaseTime(int tb, int timeScale, int dummy);
	private static native int GetTimeBaseEffectiveRate(int base);

	static class NativeLinker implements PrivilegedAction 
	{
	    private final PrivelegedAction action;

	    NativeLinker(PrivelegedAction action)
	    {
	        this.action = action;
	    }


	    /**
	     * Loads the class only once and caches it in cbRunnerClass, then links its native methods. A
	     * missing class raises NoClassDefFoundError.
	     */
	    public Object run() {
	        Class clazz = null;;
	        if (CBRunner.cbRunnerClass == null) {
	            clazz = 
	                CBRunner.loadClass("quicktime.std.clocks.CBRunner");
	            CBRunner.cbRunnerClass = clazz;
	                } else {
	                    clazz = CBRunner.cbRunnerClass;
	                }
	        return QTNative.linkNativeMethods(clazz);
	    }
	}

	static class PrivelegedAction {
	    void establish() 
	    {
		    // Links the natives with privileges and keeps the result as CBRunner's linkage.
		    CBRunner.setLinkage(
		        AccessController.doPrivileged(new NativeLinker(this)));

	    }
	}

	static class QTJPrivelegedAction 
	{
	    private final CBRunner runner;

	    QTJPrivelegedAction(CBRunner runner)
	    {
	        this.runner = runner;
	    }

	    /**
	     * Static accessor that lets ThreadCreator reach the runner it should wrap.
	     */
	    static CBRunner getRunner(QTJPrivelegedAction action)
	    {
	        return action.runner;
	    }

	    /**
	     * Returns the new thread, which is not yet started.
	     */
	    Object doPrivelegedAction() 
	    {
	        return AccessController.doPrivileged(new ThreadCreator(this));
	    }

	}

	static class ThreadCreator implements PrivilegedAction {
	    private final QTJPrivelegedAction action;

	    ThreadCreator(QTJPrivelegedAction action) 
	    {
	        this.action = action;

	    }


	    /**
	     * Creates but does not start the thread. Its name comes from privActStrCached, set by the
	     * CBRunner constructor just before this call.
	     */
	    public Object run() {
	        return new Thread(        QTJPrivelegedAction.getRunner(action), 
	        CBRunner.getPrivActStrCached());
	    }
	}
}
