/*
 * Checks that CarbonAccess.invokeCarbonEventClient returns null without calling the client in this
 * environment, and that Timer rejects a negative interval, keeps its target, and tolerates
 * restarting, stopping and a repeated dispose without throwing.
 */
package com.apple.mrj.macos.carbon;

import static org.junit.Assert.*;

import org.junit.Test;

public class CarbonOffMacTest {
	@Test
	public void eventClientIsNotRunOffTheMac() {
		final boolean[] ran = new boolean[1];
		assertNull(CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
			public Object invoke() {
				ran[0] = true;
				return "ran";
			}
		}));
		assertFalse(ran[0]);
	}

	@Test
	public void timerInstallsAndRemovesItsEventLoopTimer() {
		try {
			// A negative interval is refused when the timer is built.
			new Timer(-1.0, null);
			fail();
		} catch (IllegalArgumentException e) {
		}
		Runnable r = new Runnable() {
			public void run() {
			}
		};
		Timer t = new Timer(0.5, r);
		assertSame(r, t.getTarget());
		// start is called twice in a row, stop follows, and dispose runs twice; each of these
		// calls must return without an exception.
		t.start(1.0);
		t.start(2.0);
		t.stop();
		t.dispose();
		t.dispose();
	}
}
