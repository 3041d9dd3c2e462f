/*
 * Builds a VR instance from a movie's first VR track and its controller, then sets pan, tilt and
 * field of view and checks that it yields a world. A second test checks that the cursor, string
 * and hot-spot records give back what was stored in them, including a hot-spot rectangle read from
 * raw bytes.
 */
package quicktime.vr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.qd.QDRect;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.util.QTHandle;

/**
 * Panning, tilting and zooming a VR instance on the stand-in host.
 */
public class QTVRStdTest {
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
	public void instancePansTiltsAndZooms() throws QTException {
		Movie m = new Movie();
		MovieController mc = new MovieController(m);
		QTVRInstance vr = new QTVRInstance(m.getIndTrackType(1, QTVRConstants.kQTVRQTVRType, 0), mc);
		vr.setPanAngle(10);
		vr.setTiltAngle(5);
		vr.setFieldOfView(30);
		vr.update(0);
		assertNotNull(vr.getVRWorld());
	}

	@Test
	public void recordsGiveBackWhatIsStoredInThem() throws QTException {
		CursorRecord cursor = new CursorRecord();
		cursor.setData(new QTHandle(new byte[] { 1, 2, 3, 4 }));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, cursor.getData().getBytes());
		assertEquals("Pano", new QTVRString("Pano").getString());
		QTVRHotSpotInfo info = new QTVRHotSpotInfo();
		info.setFlags(7);
		info.setHotSpotRect(new QDRect(10, 20, 30, 40));
		// This relies on QDRect comparing by value, since a fresh rectangle is compared.
		assertEquals(new QDRect(10, 20, 30, 40), info.getHotSpotRect());
		assertEquals(7, info.getFlags());
		// as the framework writes it: top 2, left 1, bottom 6 and right 5 as shorts from 48
		byte[] raw = new byte[68];
		// Each short is big-endian, so the low byte at the odd offset carries the small value: 49
		// holds top, 51 left, 53 bottom and 55 right.
		raw[49] = 2;
		raw[51] = 1;
		raw[53] = 6;
		raw[55] = 5;
		// QDRect takes x, y, width and height, so top 2, left 1, bottom 6 and right 5 give x 1, y
		// 2, width 5-1=4 and height 6-2=4.
		assertEquals(new QDRect(1, 2, 4, 4), new QTVRHotSpotInfo(raw).getHotSpotRect());
	}
}
