package quicktime.std.sg;

import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;

/**
 * A sequence grabber with a video and a sound channel on the stand-in host.
 */
public class CaptureStdTest {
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
	public void grabberPreparesStartsAndStops() throws QTException {
		SequenceGrabber sg = new SequenceGrabber();
		new SGVideoChannel(sg);
		SGSoundChannel sound = new SGSoundChannel(sg);
		sg.prepare(true, false);
		sg.startPreview();
		sg.idle();
		sg.stop();
		SGChannelInfo info = sound.getSoundInputParameters();
		assertNotNull(info);
	}
}
