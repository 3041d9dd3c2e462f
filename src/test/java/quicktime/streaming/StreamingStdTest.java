/*
 * Opens a presentation from a file, takes one stream and runs it through preroll, start, idle and
 * stop. It then checks the flags a PushDataParams derives from which constructor built it.
 */
package quicktime.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.util.QTPointer;

/**
 * A presentation and its streams on the stand-in host.
 */
public class StreamingStdTest {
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
	public void presentationPlaysItsStream() throws QTException {
		Presentation p = Presentation.fromFile(new QTFile("stream.sdp"), null);
		Stream s = p.getIndStream(1);	// the host answers stream 0, which the presentation owns
		assertNotNull(s);
		// The stream's graphics mode must carry a colour object, not null.
		assertNotNull(p.getGraphicsMode(s).getColor());
		p.preroll(s, 0, 1f, 0);
		p.start(s, 0);
		p.idle(null);
		p.stop(s, 0);
	}

	@Test
	public void pushedDataMarksItsSampleTimeAndDurationAsGiven() throws QTException {
		// Giving a sample time (600) and a duration (20) must set flags 1 and 2, so getFlags
		// answers 3. The shorter constructor takes neither value and leaves the flags at 0.
		PushDataParams given = new PushDataParams(0, null, 0, 600, 20, new QTPointer(4, true));
		assertEquals(1 | 2, given.getFlags());
		assertEquals(0, new PushDataParams(0, null, 0, new QTPointer(4, true)).getFlags());
	}
}
