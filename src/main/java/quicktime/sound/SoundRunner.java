/*
 * Runs a sound completion or channel callback on its own Java thread whenever native code signals
 * it. getClosure creates, on first use, the native entry point and a max-priority runner thread.
 * On Mac OS the entry point is an interrupt closure; elsewhere it is a method closure bound to
 * siCompletion or sndCallBack. Each native call sets mNotified and wakes the runner, which passes
 * soundParamBlock to completion or sndChan to callback. cleanup ends the loop and drops the
 * closures, while a static count of live interrupt closures keeps a shared idler thread polling.
 */
package quicktime.sound;

import com.apple.mrj.jdirect.CompletionRoutineNotifier;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.MethodClosure;

final class SoundRunner {
	/**
	 * Pending-signal flag: doNotify sets it and takeSignal consumes it. completionDone, set by
	 * cleanup, makes takeSignal refuse every later signal so the runner loop exits.
	 */
	private boolean mNotified = false;
	private boolean completionDone = false;
	private Thread runnerThread;

	private SPB soundParamBlock;
	private SndChannel sndChan;
	private SoundCallBack callback;
	private SICompletion completion;
	private SInterruptClosure mInterruptClosure;
	private SoundMethodClosure mMethodClosure;
	/**
	 * Shared by every instance and updated under the SoundRunner.class lock. whichThread only
	 * numbers the runner thread names.
	 */
	private static Thread idleThread;
	private static int activeCallbacks = 0;
	private static int whichThread;

	SoundRunner(SoundCallBack c) {
		callback = c;
	}

	SoundRunner(SPB paramBlock, SICompletion c) {
		soundParamBlock = paramBlock;
		completion = c;
	}

	final void setSndChannel(SndChannel sc) { sndChan = sc; }
	
	private void siCompletion(int p){
		doNotify();			
	}
	
	private void sndCallBack(int cmd, int parm) {
		doNotify();
	}
	
	/**
	 * Blocks only when no signal is pending, so a notify that came before the wait is not lost. An
	 * interrupt clears the flag, which makes takeSignal return false and ends the runner loop.
	 */
	private synchronized void doWait() {
		try {
			if (!mNotified){
				wait();
				mNotified = true;
			}
		} catch (InterruptedException e) { mNotified = false; } 
	}
	private synchronized void doNotify(){
		mNotified = true;
		notifyAll();
	}
	private synchronized boolean takeSignal() {
		if (!mNotified || completionDone) return false;
		mNotified = false;
		return true;
	}

	/**
	 * Decrementing the shared count here and clearing idleThread at zero lets the next setUpThread
	 * start a fresh idler. Because mInterruptClosure is nulled below, a second call, such as the
	 * runner's own call at exit, skips the decrement.
	 */
	final synchronized void cleanup(){
		completionDone = true;
		if (QTSession.isCurrentOS(QTSession.kMacOS) && mInterruptClosure != null){
			synchronized (SoundRunner.class) {
				activeCallbacks--;
				if (activeCallbacks < 1){
					idleThread = null;
					activeCallbacks = 0;
				}
			}
		}
		// Wakes a runner blocked in doWait so it sees completionDone and leaves its loop.
		if (!mNotified) doNotify();
		mInterruptClosure = null;
		mMethodClosure = null;
		runnerThread = null;
	}
	/**
	 * Returns the native pointer of whichever closure setUpThread created, creating the closure
	 * and thread on the first call.
	 */
	final int getClosure() {
		setUpThread();
		if (mInterruptClosure != null) 
			return mInterruptClosure.fetchPointer();
		else if (mMethodClosure != null) 
			return mMethodClosure.getClosure();
		else throw new QTRuntimeException("No Method Closure object created");
	}
	/**
	 * A non-null soundParamBlock chooses the one-int siCompletion path and CompletionRunner.
	 * Otherwise the two-int sndCallBack path and SndCallbackRunner are used.
	 */
	private void setUpThread() {
		if (runnerThread == null) {
			if (QTSession.isCurrentOS(QTSession.kMacOS)){
					mInterruptClosure = (soundParamBlock != null) ? new SInterruptClosure(192, this) : new SInterruptClosure(960, this);
					synchronized (SoundRunner.class) {
						activeCallbacks++;
						if (idleThread == null) {
							idleThread = new Thread(new MRJIdler());
							idleThread.start();
						}
					}
			}
			else mMethodClosure	= (soundParamBlock != null) ? new SoundMethodClosure(this, "siCompletion", "(I)V", 192) : 
														new SoundMethodClosure(this, "sndCallBack", "(II)V", 960);
			// When getJavaVersion returns 65537 the thread is built directly; otherwise it is
			// built inside a privileged action.
			if (QTSession.getJavaVersion() == 65537){
				runnerThread = (soundParamBlock != null) ? new Thread(new CompletionRunner(), "Sound Completion Thread:"+Integer.toString(++whichThread)) :
						new Thread(new SndCallbackRunner(), "SndChannel CallBack Thread:"+Integer.toString(++whichThread));
			} else {
				QTJPrivelegedAction action = new QTJPrivelegedAction(this);
				runnerThread = (Thread) action.doPrivelegedAction();
			}
			runnerThread.setPriority(Thread.MAX_PRIORITY);
			// Resetting both flags before start keeps a stale signal or an earlier cleanup from
			// firing or ending the new loop.
			mNotified = false;
			completionDone = false;
			runnerThread.start();
		}
	}
	class SndCallbackRunner implements Runnable {
		public void run() {while(true){
				doWait();
				// Exits on interrupt or after cleanup. Clearing mNotified before each call makes
				// the next doWait block unless another signal arrives.
				if (!takeSignal()) break;
				callback.execute(sndChan);
			}cleanup();
		}
	}
	class CompletionRunner implements Runnable {
		public void run() {while(true){
				doWait();
				if (!takeSignal()) break;
				completion.execute(soundParamBlock);
			}cleanup();
		}
	}
	static class SInterruptClosure extends CompletionRoutineNotifier{
		SInterruptClosure(int ppcstub, Object block) {
			super(ppcstub, block);
		}
		int fetchPointer(){
			return this.getPointer();
		}
	} 
	static class SoundMethodClosure extends MethodClosure{
		SoundMethodClosure(Object target, String methodName, String methodSignature, int stubInfo){
			super(target, methodName, methodSignature, stubInfo);
		}
		int getClosure(){return closure;}
	}
	// keeps running while interrupt-level callbacks are still active
	static class MRJIdler implements Runnable{
		public void run(){
			try{
				while (activeCallbacks >= 1) Thread.sleep(10);
			} catch(InterruptedException e){}
			idleThread = null;
		}
	}
	/**
	 * Wraps thread creation in AccessController.doPrivileged through ThreadCreator, which chooses
	 * the runner type the same way as the direct branch.
	 */
	private static class QTJPrivelegedAction {
		private final SoundRunner runner;

		QTJPrivelegedAction(SoundRunner run) {runner = run;}
		Object doPrivelegedAction() {
			return AccessController.doPrivileged((PrivilegedAction)new ThreadCreator(this));
		}
	}
	private static class ThreadCreator implements PrivilegedAction {
		private final QTJPrivelegedAction action;

		ThreadCreator(QTJPrivelegedAction a) { action = a; }
		public Object run() {
			return (action.runner.soundParamBlock != null) ? new Thread(action.runner.new CompletionRunner(), "Sound Completion Thread:"+Integer.toString(++whichThread)) :
								new Thread(action.runner.new SndCallbackRunner(),"SndChannel CallBack Thread:"+Integer.toString(++whichThread));
		}
	}
}
