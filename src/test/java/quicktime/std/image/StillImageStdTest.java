/*
 * Runs still-image work on one session for the whole class. It imports and draws inside beginDraw,
 * exports to PNG, and sizes a buffer before compressing into it. It also starts compression
 * sequences from four threads at once and reads the codec name list. Because the host decodes
 * nothing, the checks look at call paths and bookkeeping, not at pixels.
 */
package quicktime.std.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.QDDrawer;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTConstants4;
import quicktime.std.StdQTException;
import quicktime.util.RawEncodedImage;

/**
 * Still images on the stand-in host: import, draw, export, compress and the codec list.
 */
public class StillImageStdTest {
	@BeforeClass
	public static void open() throws QTException {
		// The property is set before the session opens here.
		System.setProperty("java.vendor", "Apple Computer, Inc.");	// as Apple's VM reports it
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	@Test
	public void importDrawAndExport() throws QTException {
		final GraphicsImporter gi = new GraphicsImporter(new QTFile("picture.jpg"));
		final QDGraphics g = new QDGraphics(new QDRect(0, 0, 16, 16));
		gi.setGWorld(g, null);
		final boolean[] drawn = { false };
		// beginDraw hands the drawer the port it was called on, and the importer draws into g as
		// set above. drawn becomes true only if that port is g.
		g.beginDraw(new QDDrawer() {
			public void draw(QDGraphics port) throws QTException {
				gi.draw();
				drawn[0] = port == g;
			}
		});
		assertTrue(drawn[0]);
		assertEquals(0, gi.getNaturalBounds().getWidth());	// the host decodes nothing
		// The exporter reads from the importer and writes a PNG file.
		GraphicsExporter ge = new GraphicsExporter(StdQTConstants4.kQTFileTypePNG);
		ge.setInputGraphicsImporter(gi);
		ge.setOutputFile(new QTFile("picture.png"));
		ge.doExport();
	}

	@Test
	public void compressAGraphics() throws QTException {
		QDGraphics g = new QDGraphics(new QDRect(0, 0, 16, 16));
		// The host keeps the pixel map of each graphics world it creates, which GetGWorldPixMap hands back.
		int size = QTImage.getMaxCompressionSize(g, g.getBounds(), 0, StdQTConstants.codecNormalQuality, StdQTConstants.kJPEGCodecType, null);
		QTImage.compress(g, g.getBounds(), StdQTConstants.codecNormalQuality, StdQTConstants.kJPEGCodecType, new RawEncodedImage(size, false));
	}

	@Test
	public void sequencesBegunAtOnceKeepTheirOwnDescriptions() throws Exception {
		final QDGraphics g = new QDGraphics(new QDRect(0, 0, 16, 16));
		final Vector descriptions = new Vector();
		final Throwable[] failed = new Throwable[1];
		Thread[] threads = new Thread[4];
		for (int i = 0; i < threads.length; i++) {
			// Four threads each build 500 sequences on the same graphics world, 2000 in all. A
			// failure in any thread is kept in failed for the main thread to check.
			threads[i] = new Thread() {
				public void run() {
					try {
						for (int k = 0; k < 500; k++)
							descriptions.add(new CSequence(g, g.getBounds(), StdQTConstants.kJPEGCodecType, CodecComponent.anyCodec,
								StdQTConstants.codecNormalQuality, StdQTConstants.codecNormalQuality, 0, 0).getDescription());
					} catch (Throwable e) {
						failed[0] = e;
					}
				}
			};
			threads[i].start();
		}
		// join waits for every thread before the results are checked.
		for (int i = 0; i < threads.length; i++)
			threads[i].join();
		assertNull(failed[0]);
		// None of the 2000 descriptions is null. A HashSet of the same size shows that no two of
		// them are equal.
		assertFalse(descriptions.contains(null));
		assertEquals(descriptions.size(), new HashSet(descriptions).size());
	}

	@Test
	public void codecListHasNoEntryPastItsCount() throws QTException {
		// With a count of 0, even index 0 lies past the end, so getNth throws a StdQTException.
		CodecNameList list = new CodecNameList(0);
		assertEquals(0, list.getCount());	// the host lists no codec
		try {
			list.getNth(0);
			fail();
		} catch (StdQTException e) {
		}
	}
}
