package com.apple.mrj.macos.carbon;

/**
 * The lock that a thread holds while it calls the Carbon toolbox. A thread may take it again while
 * holding it; each acquire needs a release.
 */
public class CarbonLock {
	private static Thread owner;
	private static int count;

	public static synchronized void acquire() {
		Thread t = Thread.currentThread();
		while (owner != null && owner != t) {
			try {
				CarbonLock.class.wait();
			} catch (InterruptedException e) {
			}
		}
		owner = t;
		count++;
	}

	public static synchronized void release() {
		if (owner == Thread.currentThread() && --count == 0) {
			owner = null;
			CarbonLock.class.notifyAll();
		}
	}
}
