package com.apple.mrj.macos.carbon;

/** 
 * A one-shot or recurring timer.
 * This class is a Carbon EventLoop timer wrapper implementation.
 */
public class Timer implements Runnable, EventLoopTimerInterface
{
	public Timer(double interval, Runnable target)
	{
		if (interval < 0.0) {
			throw new IllegalArgumentException("Negative Timer interval "+interval);
		}
		
		fProc = new EventLoopTimerClosureUPP(this);
		
		fInterval = interval;
		
		setTarget(target);
	}
	
	/** 
	 * Starts a timer to fire after delay, which will then
	 * repeat every interval.
	 */
	public void start(double delay)
	{
		int[] outTimer = new int[1];
		// An installed timer is only rescheduled. Its interval stays as it was, and no second
		// timer is installed.
		if (fRef != 0)
			HIToolBoxFunctions.SetEventLoopTimerNextFireTime(fRef, delay);
		else {
			HIToolBoxFunctions.InstallEventLoopTimer(
				HIToolBoxFunctions.GetMainEventLoop(),
				delay,
				fInterval,
				fProc.getClosure(),
				0,
				outTimer
			);
			// The status result is ignored, and failure is detected only by a zero ref.
			fRef = outTimer[0];
			if (fRef == 0)
				throw new Error("Couldn't start Timer -- InstallEventLoopTimer failed");
		}
	}
	
	/** Stops a running timer. Can be restarted with start(). */
	public void stop()
	{
		if (fRef != 0) {
			HIToolBoxFunctions.RemoveEventLoopTimer(fRef);
			// Clearing fRef makes the next start() install a fresh timer.
			fRef = 0;
		}
	}
	
	/** After a call to dispose(), a Timer cannot be restarted. */
	public void dispose()
	{
		// A null fProc marks the timer as disposed, so repeated calls, including from finalize, do
		// nothing.
		if (fProc != null) {
			stop();
			fProc.dispose();
			fProc = null;
		}
	}
	
	public void finalize()
	{
		dispose();
	}
	
	/** 
	 * Set a new target.
	 * @param target you can set the target to implement
	 * a per-instance Runnable or to null to use this
	 * instance of Timer as its own target.
	 */
	public void setTarget(Runnable target)
	{
		// A null target makes run() the callback, and run() does nothing unless a subclass
		// overrides it.
		fTarget = (target == null) ? this : target;
	}
	
	public Runnable getTarget()
	{
		return fTarget;
	}
	
	/**
	 * You can subclass Timer and override run() if you like,
	 * which is handy for one-shot timers:
	 *  <pre>
	 *  class Delayer extends Timer {
	 *  	Delayer() { super(0.0, null); }
	 *  	public void run() { <do something> }
	 *  }
	 *  new Delayer().start(10.0); => <do something> after a delay of 10.0
	 *  </pre>
	 */
	public void run()
	{
	}
	
	public void EventLoopTimer(int inTimer, int inTimerData)
	{
		try {
			// Throwables are caught and printed so they do not escape the event-loop callback.
			fTarget.run();
		}
		catch (Throwable t) {
			System.err.println("A Buckyball Timer threw an exception:");
			t.printStackTrace();
		}
	}
	
	/**
	 * Create a one-shot timer which fires as soon as possible
	 * on the main event loop, runs r once and then disposes itself.
	 */
	public static void startOneShot(final Runnable r)
	{
		if (r == null)
			throw new IllegalArgumentException();
			
		final class Deferrer extends Timer
		{
			Deferrer() {
				super(0.0, null);
			}
		
			public void run()
			{
				r.run();
			
				stop();
				dispose();
			}
		};
		
		Deferrer aDeferrer = new Deferrer();
		aDeferrer.start(0.0);
	}
	
	/**
	 * Similar to startOneShot above, but wait for completion.
	 * In order to avoid deadlock, beware of *any* possibility
	 * of a reentrant call; if the current thread is holding
	 * any locks which another call through startOneShotAndBlock()
	 * also holds, you will deadlock.
	 */
	public static void startOneShotAndBlock(final Runnable r)
	{
		if (r == null)
			throw new IllegalArgumentException();
		
		final Object sync = new Object();
		final boolean[] done = new boolean[1];
			
		final class Deferrer extends Timer
		{
			Deferrer() {
				super(0.0, null);
			}
		
			public void run()
			{
				try {
					r.run();
				}
				finally {
					// Notifying in finally wakes the waiting caller even when r throws.
					synchronized (sync) {
						done[0] = true;
						sync.notify();
					}
				}
			}
		};
		
		Deferrer aDeferrer = new Deferrer();
		// start() is called while holding sync, and the callback must take sync to notify. So
		// notify cannot run before wait() releases the monitor, and no wakeup is lost.
		synchronized (sync) {
			aDeferrer.start(0.0);
			boolean interrupted = false;
			while (!done[0]) {
				try {
					// An interrupt does not end the wait; it is restored once r has run.
					sync.wait();
				}
				catch (InterruptedException x) {
					interrupted = true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			aDeferrer.stop();
			aDeferrer.dispose();
		}
	}
	
	private double fInterval;		// Recurrence interval
	private int fRef;				// EventLoopTimerRef
	private Runnable fTarget;		// Target procedure
	private EventLoopTimerClosureUPP fProc;
	private static final boolean DEBUG = false;
}
