/*
 * Runs a Worker whose construct returns "done" and checks that finished receives that value on the
 * event dispatch thread, with the test thread waiting on the shared result array.
 */
package ch.randelshofer.quaqua.util;

import static org.junit.Assert.*;

import java.awt.EventQueue;

import org.junit.Test;

public class WorkerTest {
	@Test
	public void finishedGetsTheValueOnTheEventThread() throws Exception {
		final Object[] got = new Object[2];
		Worker w = new Worker() {
			public Object construct() {
				return "done";
			}

			public void finished(Object value) {
				synchronized (got) {
					got[0] = value;
					got[1] = Boolean.valueOf(EventQueue.isDispatchThread());
					got.notify();
				}
			}
		};
		// start is called while the monitor is held, so finished cannot notify before the wait
		// begins; the loop rechecks got[0] after every wake.
		synchronized (got) {
			w.start();
			while (got[0] == null)
				got.wait(5000);
		}
		assertEquals("done", got[0]);
		assertEquals(Boolean.TRUE, got[1]);
	}
}
