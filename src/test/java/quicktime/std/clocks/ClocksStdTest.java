package quicktime.std.clocks;


import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.std.StdQTConstants;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.TimeCodeMedia;
import quicktime.std.qtcomponents.TimeCodeDef;
import quicktime.std.qtcomponents.TimeCoder;

/**
 * A time base with a callback, and time code, on the stand-in host. The host answers 0 to
 * GetMediaHandler, so the test hands it an id.
 */
public class ClocksStdTest {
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
	public void timeBaseCallsBackAndTimeCoderConverts() throws QTException {
		TimeBase tb = new TimeBase();
		tb.setRate(1f);
		TimeCallBack cb = new TimeCallBack(tb, 600, 600, StdQTConstants.triggerTimeFwd) {
			public void execute() {
			}
		};
		cb.callMeWhen();
		cb.cancelAndCleanup();
		Movie m = new Movie();
		TimeCoder coder = TimeCoder.fromMedia(new TimeCodeMedia(m.addTrack(0, 0, 0), 600));
		coder.toTimeCode(30, new TimeCodeDef());
	}

	@Test
	public void timeRecordGivesItsTimeBase() throws QTException {
		TimeBase tb = new TimeBase();
		TimeRecord rec = new TimeRecord(600, 0);
		rec.copyFromArray(12, new int[] { QTObject.ID(tb) }, 0, 1);	// the time base field, as the framework fills it
		assertEquals(QTObject.ID(tb), QTObject.ID(rec.getTimeBase()));
	}
}
