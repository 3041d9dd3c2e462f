/*
 * Opens a session once for the class, then plays a note on a channel from a note allocator and
 * sets a tune player's time scale; the test passes if no call throws.
 */
package quicktime.std.music;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;

/**
 * Playing notes and tunes on the stand-in host.
 */
public class MusicStdTest {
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
	public void noteChannelPlaysAndTunePlayerRuns() throws QTException {
		NoteAllocator na = new NoteAllocator();
		NoteChannel nc = new NoteChannel(na, 1);
		nc.playNote(60, 127);
		TunePlayer tp = new TunePlayer();
		tp.setTimeScale(600);
		// The returned scale is never compared with 600, so only the absence of an exception is
		// tested.
		tp.getTimeScale();
	}
}
