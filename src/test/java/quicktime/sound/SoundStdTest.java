/*
 * Plays a sound handle through a channel with an empty callback, then records through an SPB on a
 * device, on one session that is opened before the test and closed after it.
 */
package quicktime.sound;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.util.QTPointer;

/**
 * Playing and recording sound on the stand-in host.
 */
public class SoundStdTest {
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
	public void channelPlaysAndDeviceRecords() throws QTException {
		SndChannel chan = new SndChannel(new SoundCallBack() {
			public void execute(SndChannel c) {
			}
		});
		// The handle is built from four numbers, including a 22050 rate, and played on the
		// channel.
		chan.play(new SndHandle(1, 22050f, 8, 100));
		assertTrue(chan.isFinished());	// the host plays nothing
		// The SPB records into a 1000-byte pointer. The false argument is passed to record.
		SPB spb = new SPB(new SPBDevice(null, 0), 0, 100, new QTPointer(1000, true));
		spb.record(false);
	}
}
