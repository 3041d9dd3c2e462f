/*
 * Runs the quicktime.app toolkit end to end on one session, opened before the tests and closed
 * after them. Compositors hold sprites in layers and tickle their controllers' actions on a timer.
 * Image drawers and producers move pixels between AWT and graphics worlds. QTFactory turns files
 * into players or importer drawers, and NativeHost.failNext makes chosen native calls fail to show
 * which path a call takes. Each test that makes a compositor stops its timer in a finally block.
 */
package quicktime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import nativehost.NativeHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.actions.Actionable;
import quicktime.app.actions.GenericResponder;
import quicktime.app.actions.MatrixAction;
import quicktime.app.actions.NextImageAction;
import quicktime.app.actions.QTMouseMotionAdapter;
import quicktime.app.actions.SequencerAction;
import quicktime.app.actions.TickleList;
import quicktime.app.actions.TranslateMatrix;
import quicktime.app.anim.Compositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.QTCanvas;
import quicktime.app.display.QTDrawable;
import quicktime.app.image.DSequenceFromMemory;
import quicktime.app.image.GraphicsImporterDrawer;
import quicktime.app.image.ImageDataSequence;
import quicktime.app.image.ImageDrawer;
import quicktime.app.image.ImagePresenter;
import quicktime.app.image.ImageSequencer;
import quicktime.app.image.ImageUtil;
import quicktime.app.image.JImagePainter;
import quicktime.app.image.QTImageDrawer;
import quicktime.app.image.QTImageProducer;
import quicktime.app.image.Redrawable;
import quicktime.app.players.MoviePresenter;
import quicktime.app.players.QTPlayer;
import quicktime.app.spaces.Sequencer;
import quicktime.io.QTFile;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Movie;
import quicktime.util.RawEncodedImage;

/** The jobs of the quicktime.app toolkit on the stand-in host, as the library's example runs them. */
public class QTAppJobsTest {
	static {
		// This runs when the class loads, so the vendor property is set before the class-wide open
		// below.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	@BeforeClass
	public static void open() throws QTException {
		// One session serves every test in the class, and close ends it after the last one.
		QTSession.open();
	}

	@AfterClass
	public static void close() {
		QTSession.close();
	}

	/**
	 * Builds one size-by-size image per colour, every pixel filled with that colour. For example,
	 * frames(8, {1, 2, 3}) gives three frames of 64 ints each, all in the default Java pixel
	 * description for 8 by 8.
	 */
	static ImageDataSequence frames(int size, int[] colours) throws QTException {
		ImageDataSequence seq = new ImageDataSequence(ImageDescription.getJavaDefaultPixelDescription(size, size));
		for (int i = 0; i < colours.length; i++) {
			int[] px = new int[size * size];
			Arrays.fill(px, colours[i]);
			seq.append(new RawEncodedImage(px));
		}
		return seq;
	}

	@Test
	public void aSpaceTicksTheActionsOfItsController() throws QTException {
		QDRect r = new QDRect(64, 48);
		// The sprite and the sequencer share the same image sequence, so the sequencer's current
		// frame is what the action advances.
		Compositor comp = new Compositor(new QDGraphics(r), QDColor.blue, 20, 1);
		ImageDataSequence images = frames(8, new int[] { 1, 2, 3 });
		TwoDSprite sprite = new TwoDSprite(images, 1, new Matrix(), true, 1);
		comp.addMember(sprite);
		comp.setGWorld(new QDGraphics(r));
		ImageSequencer seq = new ImageSequencer(images);
		seq.setLooping(Sequencer.kLoopForwards);
		// The (20, 1) pair gives the 50 ms period that the tickles below step through. The
		// last-frame constraint ties the actionable's trigger to the sequencer reaching its last
		// frame.
		NextImageAction next = new NextImageAction(20, 1, seq, sprite);
		next.setConstraint(SequencerAction.kConstraintLast);
		final int[] triggered = new int[1];
		next.setActionable(new Actionable() {
			public void trigger() { triggered[0]++; }
		});
		TickleList actions = new TickleList();
		actions.addMember(next);
		actions.addMember(new MatrixAction(20, 1, comp, sprite, new TranslateMatrix(4, 2)));
		comp.addController(actions);
		// Time 0 is the start, so the first period ends at 50.
		comp.timeChanged(0);
		try {
			// At time 50 one period has passed, and the action moves the sequencer from frame 1 to
			// 2.
			assertTrue(comp.tickle(1f, 50));
			assertEquals(2, seq.getCurrentFrame());
			comp.tickle(1f, 60);	// one period (50 ms) has not passed yet
			assertEquals(2, seq.getCurrentFrame());
			// At time 100 the sequencer reaches frame 3, the last, so the last-frame constraint
			// fires the actionable once.
			comp.tickle(1f, 100);
			assertEquals(3, seq.getCurrentFrame());
			assertEquals(1, triggered[0]);
			// At time 150 forward looping wraps to frame 1, and the trigger count stays at one.
			comp.tickle(1f, 150);
			assertEquals(1, seq.getCurrentFrame());
			assertEquals(1, triggered[0]);
		} finally {
			// This stops the compositor's timer so it no longer drives the compositor once the
			// test ends.
			comp.getTimer().setActive(false);
		}
	}

	@Test
	public void aCompositorLayersItsMembersAndTellsItsListenerEachDrawing() throws QTException {
		QDRect r = new QDRect(64, 48);
		Compositor comp = new Compositor(new QDGraphics(r), QDColor.white, 20, 1);
		// The large sprite sits on layer 3 and front sits on layer 1. The sequencer goes in on
		// layer 2, so the front layer is the lowest number, 1, and the back layer is 3.
		comp.addMember(new TwoDSprite(frames(16, new int[] { 1 }), 1, new Matrix(), true, 3));
		TwoDSprite front = new TwoDSprite(frames(8, new int[] { 2 }), 1, new Matrix(), true, 1);
		comp.addMember(front);
		ImageSequencer spec = new ImageSequencer(frames(4, new int[] { 3 }));
		comp.addMember(spec, 2);
		// A plain Object is refused as a member, and addMember answers false.
		assertFalse(comp.addMember(new Object()));
		assertEquals(1, comp.getFrontLayer());
		assertEquals(3, comp.getBackLayer());
		assertEquals(2, comp.getMemberSprite(spec).getLayer());
		// getMemberSprite and getSpriteMember map between the sequencer and the sprite made for
		// it, in both directions.
		assertSame(spec, comp.getSpriteMember(comp.getMemberSprite(spec)));

		final int[] drawn = new int[1];
		comp.addDrawingListener(new DrawingListener() {
			public void drawingComplete(QTDrawable d) { drawn[0]++; }
		});
		comp.setGWorld(new QDGraphics(r));
		try {
			// The matrix is changed and set back so that front moves 20 across. The tickle at 50
			// then gives one completed drawing to the listener.
			Matrix m = front.getMatrix();
			m.setTx(20);
			front.setMatrix(m);
			comp.tickle(1f, 50);
			assertEquals(1, drawn[0]);
		} finally {
			comp.getTimer().setActive(false);
		}
	}

	@Test
	public void aDrawingListenerMayRemoveItselfWhenTold() throws QTException {
		QDRect r = new QDRect(64, 48);
		final Compositor comp = new Compositor(new QDGraphics(r), QDColor.white, 20, 1);
		comp.addMember(new TwoDSprite(frames(8, new int[] { 2 }), 1, new Matrix(), true, 1));
		final int[] drawn = new int[1];
		comp.addDrawingListener(new DrawingListener() {
			// The listener removes itself from inside its own callback. The tickle at 100
			// therefore finds no listener, and the count stays at 1.
			public void drawingComplete(QTDrawable d) { drawn[0]++; comp.removeDrawingListener(this); }
		});
		comp.setGWorld(new QDGraphics(r));
		try {
			comp.tickle(1f, 50);
			comp.tickle(1f, 100);
			assertEquals(1, drawn[0]);
		} finally {
			comp.getTimer().setActive(false);
		}
	}

	@Test
	public void imageDrawersPaintAndShowTheirImages() throws QTException {
		// The logo image that ImageDrawer ships is 162 pixels wide.
		assertEquals(162, new ImageIcon(ImageDrawer.getQTLogo().getImage()).getIconWidth());

		Frame f = new Frame();
		Canvas canvas = new Canvas();
		f.add(canvas);
		f.pack();
		try {
			BufferedImage art = new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB);
			Graphics g = art.getGraphics();
			g.setColor(Color.red);
			g.fillRect(0, 0, 8, 4);
			// The drawer takes an 8 by 4 all-red image as a single frame.
			QTImageDrawer drawer = new QTImageDrawer(new JImagePainter(art), new Dimension(8, 4), Redrawable.kSingleFrame);
			drawer.addedTo(canvas);
			// The offset is 4 * (8 * 3 + 7) = 124, the byte offset of pixel (7, 3), which is the
			// last pixel of the 8 by 4 image at 4 bytes per pixel. It holds opaque red.
			assertEquals(0xffff0000, drawer.getImage().getInt(4 * (8 * 3 + 7)));
			// moved to another canvas, the single-frame drawer paints its new image
			Canvas other = new Canvas();
			f.add(other);
			drawer.addedTo(other);
			assertEquals(0xffff0000, drawer.getImage().getInt(4 * (8 * 3 + 7)));
		} finally {
			f.dispose();
		}

		ImageDataSequence seq = frames(4, new int[] { 1, 2 });
		DSequenceFromMemory dseq = new DSequenceFromMemory(seq);
		// The sequence counts frames from 1, so the memory sequence starts on image 1 and
		// setFrameNext moves it to image 2.
		assertSame(seq.getImage(1), dseq.getImage());
		dseq.setFrameNext();
		assertSame(seq.getImage(2), dseq.getImage());

		// makeTransparent gives back as many images as it was given: two here.
		assertEquals(2, ImageUtil.makeTransparent(seq, QDColor.white).size());
		// The producer shows frame 1 of the sequence at 4 by 4, and the AWT image built from it is
		// 4 wide.
		QTImageProducer producer = new QTImageProducer(ImagePresenter.fromImageSequence(seq, 1), new Dimension(4, 4));
		assertEquals(4, Toolkit.getDefaultToolkit().createImage(producer).getWidth(null));
	}

	@Test
	public void anImageDrawerDrawsIntoItsDisplayBounds() throws QTException {
		final BufferedImage shown = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
		// This canvas hands out the Graphics of the shown image, so whatever the drawer paints
		// lands in a buffer the test can read.
		Canvas canvas = new Canvas() {
			public Graphics getGraphics() { return shown.getGraphics(); }
		};
		BufferedImage art = new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB);
		Graphics g = art.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 4);
		ImageDrawer drawer = new ImageDrawer(new Dimension(8, 4), art);
		drawer.addedTo(canvas);
		// The bounds (4, 2, 8, 4) cover x 4 to 11 and y 2 to 5. Pixel (11, 5) is the last one
		// inside and comes out red. Pixel (1, 1) lies outside, is never painted and keeps its 0.
		drawer.setDisplayBounds(new QDRect(4, 2, 8, 4));
		drawer.redraw(null);
		assertEquals(0xffff0000, shown.getRGB(11, 5));
		assertEquals(0, shown.getRGB(1, 1));
	}

	@Test
	public void aResponderKeepsTheOtherListenersWhenOneIsRemoved() {
		final StringBuffer moved = new StringBuffer();
		QTMouseMotionAdapter[] listeners = new QTMouseMotionAdapter[3];
		// Three listeners are added and the first is removed. The one mouseMoved call must reach
		// the other two in the order they were added, which gives "12".
		GenericResponder responder = GenericResponder.asQTMouseMotionListener(0, 0);
		for (int i = 0; i < listeners.length; i++) {
			final int n = i;
			listeners[i] = new QTMouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) { moved.append(n); }
			};
			responder.addQTMouseMotionListener(listeners[i]);
		}
		responder.removeQTMouseMotionListener(listeners[0]);
		responder.mouseMoved(new MouseEvent(new Canvas(), MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
		assertEquals("12", moved.toString());
	}

	@Test
	public void aMidiFileBecomesAPlayerThatStartsAndStopsAndAnImageADrawer() throws Exception {
		File tune = File.createTempFile("tune", ".mid");
		tune.deleteOnExit();
		FileOutputStream out = new FileOutputStream(tune);
		// This writes a short file with a .mid suffix, and makeDrawable turns it into a QTPlayer.
		out.write(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96 });
		out.close();
		QTDrawable d = QTFactory.makeDrawable(new QTFile(tune));
		assertTrue(d instanceof QTPlayer);
		QTPlayer player = (QTPlayer) d;
		assertNotNull(player.getMovieController().getMovie());
		// starting goes through the movie controller's action
		NativeHost.failNext("MCDoAction", -50);
		try {
			player.setRate(1);
			fail("the controller was not asked to play");
		} catch (StdQTException e) {
			assertEquals(-50, e.errorCode());
		}
		player.setRate(1);
		player.setRate(0);

		// what the framework would draw into the producer's graphics world reaches an AWT image
		QTImageProducer producer = new QTImageProducer(player, new Dimension(16, 8));
		// This writes 0xff8000 into pixel (15, 7), at byte offset 7 * rowBytes + 15 * 4 of the
		// producer's pixel map.
		RawEncodedImage frame = producer.getGWorld().getPixMap().getPixelData();
		frame.setInt(7 * frame.getRowBytes() + 15 * 4, 0xff8000);
		// redraw sends the graphics world to the image's consumers. PixelGrabber reads that one
		// pixel back with full alpha, as 0xffff8000.
		producer.redraw(null);
		int[] pixel = new int[1];
		PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 15, 7, 1, 1, pixel, 0, 1);
		assertTrue(grabber.grabPixels());
		assertEquals(0xffff8000, pixel[0]);
		Movie movie = player.getMovieController().getMovie();
		MoviePresenter presenter = new MoviePresenter(movie);
		presenter.setRate(1);
		presenter.setRate(0);
		quicktime.app.view.MoviePlayer viewPlayer = new quicktime.app.view.MoviePlayer(movie);
		// makeQTJComponent wraps the very MoviePlayer it is given, and getMoviePlayer hands back
		// that same instance.
		assertSame(viewPlayer, quicktime.app.view.QTFactory.makeQTJComponent(viewPlayer).getMoviePlayer());

		// an image file: the host hands back its one track and media, and no second sample
		File still = File.createTempFile("still", ".png");
		still.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", still);
		// An 8 by 8 PNG becomes a GraphicsImporterDrawer, not a player.
		assertTrue(QTFactory.makeDrawable(new QTFile(still)) instanceof GraphicsImporterDrawer);
		// and one that does not open as a movie at all
		NativeHost.failNext("NewMovieFromFile", -2048);
		// Even when NewMovieFromFile fails with -2048, the factory still gives back a
		// GraphicsImporterDrawer for the image.
		assertTrue(QTFactory.makeDrawable(new QTFile(still)) instanceof GraphicsImporterDrawer);
	}

	@Test
	public void recordingNeedsAMovieACallbackAndSettings() throws QTException {
		RecordMovie rm = new RecordMovie();
		QDGraphics gw = new QDGraphics(new QDRect(8, 8));
		try {
			// The checks run in order. With nothing set, addedToSource fails for the missing movie
			// and callback. Once preflighting is on, it fails for the missing compression
			// settings. recordMode also refuses when there is no movie.
			rm.addedToSource(gw);
			fail("recorded without a movie");
		} catch (QTAppException e) {
			assertTrue(e.getMessage().indexOf("movie and the callback") >= 0);
		}
		rm.setPreflighting(true);
		try {
			rm.addedToSource(gw);
			fail("preflighted without compression settings");
		} catch (QTAppException e) {
			assertTrue(e.getMessage().indexOf("compression settings") >= 0);
		}
		try {
			rm.recordMode(3);
			fail("record mode without a movie");
		} catch (QTAppException expected) {
		}
	}

	/**
	 * The timeout fails the test after 10 s rather than letting the run hang on AWT sizing.
	 */
	@Test(timeout = 10000)
	public void aCanvasTakesTheSizeItsResizeModeAllows() {
		QTCanvas c = new QTCanvas(QTCanvas.kIntegralResize, 0, 0);
		// The client asks for 320 by 240. Under integral resizing, 160 by 120 is exactly half, so
		// setBounds keeps it.
		c.clientChanged(320, 240);
		c.setBounds(0, 0, 160, 120);	// half the best size
		assertEquals(new Dimension(160, 120), c.getSize());
		c.setResizeFlag(QTCanvas.kPerformanceResize);
		// Under performance resizing with a 0 by 0 client, asking for 100 by 100 leaves the canvas
		// at 0 by 0.
		c.clientChanged(0, 0);
		c.setBounds(0, 0, 100, 100);
		assertEquals(new Dimension(0, 0), c.getSize());
	}
}
