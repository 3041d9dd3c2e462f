package quicktime.qd3d.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * The 3-D math on the stand-in host. Initializing 3-D is for Mac OS and Windows only.
 */
public class MathStdTest {
	@BeforeClass
	public static void open() throws QTException {
		System.setProperty("java.vendor", "Apple Computer, Inc.");	// as Apple's VM reports it
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	@Test
	public void vectorMathRunsAndInit3DRefusesThisOS() throws QTException {
		Vector3D v = new Vector3D(3, 4, 0);
		v.length();
		Vector3D s = v.scale(2);
		assertEquals(4f, v.getY(), 0f);	// scale leaves the receiver as it was
		try {
			QTSession.initialize3D();
			fail();
		} catch (QTRuntimeException e) {
			assertEquals("Unsupported OS", e.getMessage());
		}
	}
}
