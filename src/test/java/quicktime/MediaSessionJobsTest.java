/*
 * Runs session bookkeeping through QTSession against the NativeHost library. Opens nest and are
 * counted, so the session stays initialized until as many closes have run. A version request above
 * the host's major version fails without touching that count. The OS check reads a private field.
 * Error codes map to their names, and only some of them throw.
 */
package quicktime;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import nativehost.NativeHost;
import quicktime.std.StdQTException;

public class MediaSessionJobsTest {
	static {
		// This runs when the class loads, so the vendor property is in place before any test opens
		// a session.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	@Test
	public void nestedOpensAreCountedAndTheVersionIsChecked() throws QTException {
		// Two opens need two closes, so after the first close the count is still one and
		// isInitialized stays true.
		QTSession.open();
		QTSession.open();
		assertEquals(7, QTSession.getMajorVersion());
		QTSession.close();
		assertTrue(QTSession.isInitialized());
		try {
			// This asks for major version 8 while getMajorVersion reports 7. The open throws, and
			// the session opened earlier is still up afterward.
			QTSession.open(8, 0, 0);
			fail("the host has version 7");
		} catch (QTException e) {
			assertEquals("Version of QuickTime not found", e.getMessage());
		}
		assertTrue(QTSession.isInitialized());
		// The second matching close brings the count to zero, and only then does isInitialized
		// answer false.
		QTSession.close();
		assertFalse(QTSession.isInitialized());
	}

	@Test
	public void thisSystemIsNoneOfTheKnownOnesFromTheFirstQuestion() throws Exception {
		// This sets the private osConstant to 0 by reflection, so no OS flag bit is set.
		// isCurrentOS then answers false even for all three flags ORed together.
		Field os = QTSession.class.getDeclaredField("osConstant");
		os.setAccessible(true);
		os.setInt(null, 0);
		assertFalse(QTSession.isCurrentOS(QTSession.kMacOS | QTSession.kWin32 | QTSession.kMacOSX));
		assertFalse(QTSession.isCurrentOS(QTSession.kMacOSX));
	}

	@Test
	public void errorCodesAreNamedAndOnlyFailuresThrow() throws QTException {
		assertEquals("invalidMovie", QTException.errorCodeToString(-2010));
		assertEquals("memFullErr", QTException.errorCodeToString(-108));
		// A zero code returns quietly.
		StdQTException.checkError(0);
		StdQTException.checkError(-8983);	// a drawing error passes
		try {
			StdQTException.checkError(-50);
			fail();
		} catch (StdQTException e) {
			assertEquals(-50, e.errorCode());
			assertEquals("paramErr", e.errorCodeToString());
		}
	}

	@Test
	public void aFailingNativeCallThrowsItsCode() {
		// failNext makes the next Gestalt call on NativeHost fail with -5550. gestalt then throws
		// a QTException carrying that same code.
		NativeHost.failNext("Gestalt", -5550);
		try {
			QTSession.gestalt(0x7174696d);
			fail();
		} catch (QTException e) {
			assertEquals(-5550, e.errorCode());
		}
	}
}
