/*
 * Checks each registered `FileFormat` with a round trip. A two-layer, partly transparent document
 * is saved through the format, read back with `readDocument`, and compared with
 * `assertSamePixels`. One application is shared by the whole class, and each test writes into its
 * own temporary folder. Formats are looked up by name, ignoring case, in the application's
 * `fileFormats` table. Further tests cover the JPEG options dialog, read-only formats, ImageIO
 * sub-formats, generated Java source, the layered native format, the fallback for an unregistered
 * extension, and the message given for unreadable files.
 */
package com.jhlabs.ie.io;

import static org.junit.Assert.*;
import static com.jhlabs.ie.EditorCommandsTest.inside;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionApplication;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each file format as Config.xml registers it: an image of two layers with transparency is saved
 * through the format and opened again as File > Open does.
 */
public class FileFormatsTest {
	/**
	 * Shared by every test: built once before the class and quit once after it.
	 */
	private static CompositionApplication application;

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so names such as `a.png` can
	 * repeat across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		application = new CompositionApplication();
	}

	@AfterClass
	public static void quit() {
		// Exit-on-quit is turned off before `doQuit`, as the other test classes here do.
		application.setExitOnQuit(false);
		application.doQuit();
	}

	static FileFormat format(String name) {
		// Linear search where the first name matching without regard to case wins; for example,
		// "png" would find a format named "PNG".
		for (Enumeration e = application.fileFormats.elements(); e.hasMoreElements();) {
			FileFormat format = (FileFormat)e.nextElement();
			if (format.getName().equalsIgnoreCase(name))
				return format;
		}
		// An unknown name fails the test at once, with the name in the message, instead of
		// returning null.
		throw new AssertionError(name + " isn't registered");
	}

	/**
	 * 40x30: a transparent left quarter, a red and blue background layer, a green square on a
	 * second layer.
	 */
	static CompositionDocument makeDocument() {
		// A background of 0 is fully transparent, so columns 0 to 9, never painted, stay
		// transparent: the left quarter of 40.
		CompositionDocument document = new CompositionDocument(application, 40, 30, 0);
		Composition composition = document.getComposition();
		Graphics2D g = composition.getActiveLayer().getImage().createGraphics();
		g.setColor(Color.red);
		// Red covers rows 0 to 14 and the blue 0x2040c0 covers rows 15 to 29, both from column 10
		// to 39.
		g.fillRect(10, 0, 30, 15);
		g.setColor(new Color(0x2040c0));
		g.fillRect(10, 15, 30, 15);
		g.dispose();
		// The new layer stays transparent except for a green 10 by 10 square at columns 20 to 29,
		// rows 5 to 14, which lies over the red.
		g = composition.addNewImageLayer(null).getImage().createGraphics();
		g.setColor(Color.green);
		g.fillRect(20, 5, 10, 10);
		g.dispose();
		// `updateAll` runs between `startUpdate` and `endUpdate`, after all the painting on both
		// layers.
		composition.startUpdate();
		composition.updateAll();
		composition.endUpdate();
		return document;
	}

	File save(String formatName, String fileName) throws IOException {
		// A fresh document each time, drawn the same way as the one `roundTrip` builds to compare
		// against.
		CompositionDocument document = makeDocument();
		File file = new File(folder.getRoot(), fileName);
		// The format is set explicitly rather than chosen from the file name.
		document.setFile(file);
		document.setFileFormat(format(formatName));
		document.writeFile(file);
		return file;
	}

	static BufferedImage open(File file) throws IOException {
		// Only the flattened composite is returned, so layers are not compared through this
		// helper.
		return ((CompositionDocument)application.readDocument(file)).getCompositeImage();
	}

	/**
	 * Compares the alpha of all pixels if the format keeps it, and the colours of the opaque
	 * pixels: their mean difference per channel must be within the tolerance.
	 */
	static void assertSamePixels(BufferedImage expected, BufferedImage actual, int tolerance, boolean alpha) {
		assertEquals(expected.getWidth(), actual.getWidth());
		assertEquals(expected.getHeight(), actual.getHeight());
		// The sums are longs, so a large image's total difference cannot overflow.
		long difference = 0, count = 0;
		for (int y = 0; y < expected.getHeight(); y++) {
			for (int x = 0; x < expected.getWidth(); x++) {
				int e = expected.getRGB(x, y), a = actual.getRGB(x, y);
				// The unsigned shift gives an alpha of 0 to 255 whatever the sign of the int.
				if (alpha)
					assertEquals("alpha at " + x + "," + y, e >>> 24, a >>> 24);
				// Colours count only where the expected pixel is fully opaque, so nothing under
				// the transparent quarter is compared.
				if (e >>> 24 == 0xff) {
					// Shifts 0, 8 and 16 take blue, green and red. Each opaque pixel adds three
					// channel differences and adds 3 to `count`.
					for (int shift = 0; shift < 24; shift += 8)
						difference += Math.abs((e >> shift & 0xff) - (a >> shift & 0xff));
					count += 3;
				}
			}
		}
		// Multiplying avoids a division. For example, with tolerance 16 and 100 opaque pixels, the
		// total over 300 channels may be at most 4800.
		assertTrue("mean difference " + (float)difference/count, difference <= tolerance*count);
	}

	void roundTrip(String formatName, String fileName, int tolerance, boolean alpha) throws IOException {
		assertSamePixels(makeDocument().getCompositeImage(), open(save(formatName, fileName)), tolerance, alpha);
	}

	@Test
	public void bmp() throws IOException {
		// Tolerance 0 without alpha: opaque colours must come back exactly, and alpha is not
		// checked.
		roundTrip("BMP", "a.bmp", 0, false);
	}

	@Test
	public void gif() throws IOException {
		roundTrip("GIF", "a.gif", 0, true);
	}

	@Test
	public void jpegIsCloseAndTakesItsQualityFromTheOptionsDialog() throws Exception {
		// JPEG loses detail, so a mean of up to 16 per channel is allowed. The size of this first
		// file is the one the lower-quality save must beat.
		roundTrip("JPEG", "a.jpg", 16, false);
		long best = new File(folder.getRoot(), "a.jpg").length();
		final FileFormat jpeg = format("JPEG");
		// The watcher sets the dialog's slider to 10 and clicks the second component in the first
		// button's parent, on the event thread, then stops. Meanwhile `showOptionsDialog` runs
		// inside `invokeAndWait` and blocks until the dialog closes.
		new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++)
						if (windows[j] instanceof Dialog && windows[j].isShowing() && "JPEG Options".equals(((Dialog)windows[j]).getTitle())) {
							final Container c = ((JDialog)windows[j]).getContentPane();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									((JSlider)inside(c, JSlider.class)).setValue(10);
									((JButton)inside(c, JButton.class).getParent().getComponent(1)).doClick();
								}
							});
							return;
						}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
		final boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// `ok` keeps what `showOptionsDialog` returns for the button pressed, which must
				// be true.
				ok[0] = jpeg.showOptionsDialog(application.getFrame(), makeDocument());
			}
		});
		assertTrue(ok[0]);
		// Only the shared JPEG format object can carry the chosen quality to this save. The save
		// must then give a file smaller than `a.jpg`.
		assertTrue(save("JPEG", "b.jpg").length() < best);
	}

	@Test
	public void png() throws IOException {
		roundTrip("PNG", "a.png", 0, true);
	}

	@Test
	public void pcx() throws IOException {
		roundTrip("PCX", "a.pcx", 0, false);
	}

	@Test
	public void pict() throws IOException {
		// The format is found by its registered name, not by the file extension.
		roundTrip("Macintosh PICT", "a.pict", 0, false);
	}

	@Test
	public void psd() throws IOException {
		roundTrip("Photoshop", "a.psd", 0, false);
	}

	@Test
	public void serializedIcon() throws IOException {
		roundTrip("Swing ImageIcon", "a.ser", 0, true);
	}

	@Test
	public void sunRaster() throws IOException {
		roundTrip("Sun raster", "a.ras", 0, true);
	}

	@Test
	public void targa() throws IOException {
		roundTrip("Targa", "a.tga", 0, true);
	}

	@Test
	public void tiffAndJavaAreReadOnly() throws IOException {
		// Neither format can write, so the TIFF file is written with ImageIO and only read back
		// through the editor.
		assertFalse(format("Java").canWrite());
		assertFalse(format("TIFF").canWrite());
		File file = new File(folder.getRoot(), "a.tif");
		ImageIO.write(makeDocument().getCompositeImage(), "tiff", file);
		assertSamePixels(makeDocument().getCompositeImage(), open(file), 0, true);
	}

	@Test
	public void imageIOSubFormatsTakeTheirDottedExtensionAndReadBack() throws IOException {
		CompositionDocument document = makeDocument();
		document.setFileFormat(format("ImageIO: png"));
		// `substring(8)` drops the eight letters of "Untitled", so the expected name is the title
		// with `.png` appended.
		assertEquals("Untitled" + document.getTitle().substring(8) + ".png", document.getSaveFilename());
		roundTrip("ImageIO: png", "b.png", 0, true);
		CompositionDocument read = (CompositionDocument)application.readDocument(new File(folder.getRoot(), "b.png"));
		// The document read back carries the sub-format, and its first extension includes the dot.
		assertEquals(".png", read.getFileFormat().getFileExtensions()[0]);
	}

	@Test
	public void javaSourceCompilesToTheSamePixels() throws Exception {
		// Saved as `Picture.java`, the source must declare a class `Picture` with a static
		// `getImage` method, which the loader finds below.
		File file = save("Java Source", "Picture.java");
		// With no `-d` option, `javac` writes `Picture.class` beside the source, so the temporary
		// folder serves as the loader's class path.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, file.getPath()));
		URLClassLoader loader = new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() });
		Method getImage = loader.loadClass("Picture").getMethod("getImage");
		// The returned `Image` is rebuilt from its producer as a `BufferedImage` so it can be
		// compared pixel by pixel.
		BufferedImage image = ImageUtils.createImage(((java.awt.Image)getImage.invoke(null)).getSource());
		assertSamePixels(makeDocument().getCompositeImage(), image, 0, true);
	}

	@Test
	public void nativeFormatKeepsTheLayersAndTheirAttributes() throws IOException {
		CompositionDocument document = makeDocument();
		Layer top = document.getComposition().getTopLayer();
		// A name containing `<`, `>`, `&` and quotes, plus a non-default opacity, operation,
		// visibility and lock, all of which must survive the save.
		top.setName("Top <1> & 'two'");
		top.setOpacity(128);
		top.setOperation(7);
		Layer bottom = document.getComposition().getBottomLayer();
		bottom.setVisible(false);
		bottom.setLocked(true);
		File file = new File(folder.getRoot(), "a.ie");
		document.setFileFormat(format("Native"));
		document.writeFile(file);

		Composition read = ((CompositionDocument)application.readDocument(file)).getComposition();
		assertEquals(2, read.getLayers().size());
		Layer readTop = read.getTopLayer(), readBottom = read.getBottomLayer();
		assertEquals("Top <1> & 'two'", readTop.getName());
		assertEquals(128, readTop.getOpacity());
		assertEquals(7, readTop.getOperation());
		assertTrue(readTop.isVisible());
		assertFalse(readBottom.isVisible());
		assertTrue(readBottom.isLocked());
		// Each layer's own image is compared with alpha, rather than the composite.
		assertSamePixels(bottom.getImage(), readBottom.getImage(), 0, true);
		assertSamePixels(top.getImage(), readTop.getImage(), 0, true);
	}

	@Test
	public void anUnregisteredFormatFallsBackToTheToolkit() throws IOException {
		File file = new File(folder.getRoot(), "a.img");
		ImageIO.write(makeDocument().getCompositeImage(), "gif", file);
		CompositionDocument document = (CompositionDocument)application.readDocument(file);
		// No registered format claims `.img`, so the document has no format and its pixels came
		// from the fallback.
		assertNull(document.getFileFormat());
		assertSamePixels(makeDocument().getCompositeImage(), document.getCompositeImage(), 0, true);
	}

	/**
	 * Also under the name of a format that is tried and fails.
	 */
	@Test
	public void anUnreadableFileGivesTheCodesMessage() throws IOException {
		// The `.img` file takes the fallback path, while `.png` goes to a registered format that
		// fails. Both must raise `IOException` with the same message.
		String[] names = { "a.img", "a.png" };
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder.getRoot(), names[i]);
			FileOutputStream out = new FileOutputStream(file);
			// Plain text bytes, which neither path reads as an image.
			out.write("not an image".getBytes());
			out.close();
			try {
				application.readDocument(file);
				fail(names[i]);
			} catch (IOException e) {
				assertEquals("Can't read this image format", e.getMessage());
			}
		}
	}
}
