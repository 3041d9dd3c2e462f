/* Stand-in for the Mac Java runtime's main-event-loop timer (not on this machine). Off the Mac
 * there is no Carbon event loop, so a one-shot runs on the AWT event thread and the caller waits. */
package com.apple.buckyball.app;

import java.awt.EventQueue;

public class Timer {
	public static void startOneShotAndBlock(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
