/*
 * Runs a long demonstration of the media library against a native host. main sets the VM vendor
 * property, opens a session, calls each group method in a fixed order and then closes the session.
 * Each group method builds library objects, drives them through calls that the host answers, and
 * prints what comes back. Every group method returns nothing, and the groups share no state except
 * the open session. The quicktime.app groups tick their Compositor spaces by hand because the host
 * makes no callbacks, and three of them switch the space's timer off when done. Helpers make
 * solid-colour image sequences, temporary files and hex dumps.
 */
import java.awt.Canvas;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.Transfer;
import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;
import com.apple.mrj.macos.carbon.Timer;

import quicktime.Errors;
import quicktime.QTException;
import quicktime.QTSession;
import quicktime.QTRuntimeException;
import quicktime.io.OpenMovieFile;
import quicktime.qd.QDDrawer;
import quicktime.qd.QDGraphics;
import quicktime.qd3d.math.Vector3D;
import quicktime.sound.SPB;
import quicktime.sound.SPBDevice;
import quicktime.sound.SndChannel;
import quicktime.sound.SndHandle;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTConstants4;
import quicktime.std.clocks.TimeBase;
import quicktime.std.clocks.TimeCallBack;
import quicktime.std.image.CodecNameList;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.QTImage;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.MovieEditState;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.TimeCodeMedia;
import quicktime.std.movies.media.VideoMedia;
import quicktime.std.music.NoteAllocator;
import quicktime.std.music.NoteChannel;
import quicktime.std.music.TunePlayer;
import quicktime.std.qtcomponents.MovieExporter;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.std.qtcomponents.TimeCodeDef;
import quicktime.std.qtcomponents.TimeCoder;
import quicktime.std.qtcomponents.XMLEndElementProc;
import quicktime.std.qtcomponents.XMLParser;
import quicktime.std.qtcomponents.XMLStartElementProc;
import quicktime.std.sg.SGSoundChannel;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.streaming.Presentation;
import quicktime.streaming.Stream;
import quicktime.util.RawEncodedImage;
import quicktime.vr.QTVRConstants;
import quicktime.vr.QTVRInstance;
import nativehost.NativeHost;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import quicktime.app.RecordMovie;
import quicktime.app.RecordMovieCallback;
import quicktime.app.actions.Actionable;
import quicktime.app.actions.MatrixAction;
import quicktime.app.actions.NextImageAction;
import quicktime.app.actions.SequencerAction;
import quicktime.app.actions.TickleList;
import quicktime.app.actions.TranslateMatrix;
import quicktime.app.anim.Compositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.QTDrawable;
import quicktime.app.event.MouseButtonAdapter;
import quicktime.app.event.MouseMoveAdapter;
import quicktime.app.event.QTMouseController;
import quicktime.app.event.QTMouseEvent;
import quicktime.app.image.DSequenceFromMemory;
import quicktime.app.image.ImageDataSequence;
import quicktime.app.image.ImageDrawer;
import quicktime.app.image.ImagePresenter;
import quicktime.app.image.ImageSequencer;
import quicktime.app.image.ImageUtil;
import quicktime.app.image.JImagePainter;
import quicktime.app.image.QTImageDrawer;
import quicktime.app.image.QTImageProducer;
import quicktime.app.image.Redrawable;
import quicktime.app.players.MoviePlayer;
import quicktime.app.players.MoviePresenter;
import quicktime.app.players.QTPlayer;
import quicktime.app.spaces.Sequencer;
import quicktime.app.view.QTJComponent;
import quicktime.qd.QDColor;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.Matrix;
import quicktime.io.QTFile;
import quicktime.qd.QDDimension;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.QTHandle;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;

/**
 * The media library's example, on the stand-in native host (see README): it plays the host's VM,
 * opens a session and runs the library's main jobs, one method per group, printing what comes back.
 */
public class MediaLibraryExample {
	public static void main(String[] args) throws Exception {
		// The library runs only on Apple's VM; play it before QTSession loads.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
		// Every group below needs this session open, so it is opened once here and closed only
		// after the last group has run.
		QTSession.open();
		session();
		memory();
		geometry();
		errors();
		macRuntime();
		openMovie();
		createMovie();
		editMovie();
		controller();
		exportAndImport();
		hostError();
		stillImages();
		sound();
		music();
		capture();
		vr();
		streaming();
		xml();
		clocks();
		threeD();
		spacesAndBehaviours();
		events();
		compositing();
		images();
		players();
		recording();
		// After this close, the next line reports whether the session is still initialized, which
		// shows that the opens and closes balanced out.
		QTSession.close();
		System.out.println("session open after close: " + QTSession.isInitialized());
		// Exits explicitly so that AWT threads started by the canvas, frame and toolkit work in
		// the image and event groups cannot keep the VM alive after main returns.
		System.exit(0);
	}

	static void session() throws QTException {
		System.out.println("session open: " + QTSession.isInitialized() + ", framework major version "
			+ QTSession.getMajorVersion() + " (the host's Gestalt answer)");
		// The nested open is paired with its own close, so the session opened by main must still
		// be open for the groups that follow.
		QTSession.open();
		QTSession.close();
		System.out.println("after a nested open and close, still open: " + QTSession.isInitialized());
		try {
			// Asks for a framework version the host does not offer; the QTException is caught and
			// only its message is printed, so the demonstration goes on.
			QTSession.open(99, 0, 0);
		} catch (QTException e) {
			System.out.println("asking for version 99: " + e.getMessage());
		}
	}

	static void memory() throws QTException {
		QTPointer p = new QTPointer(new byte[] { 1, 2, 3, 4 });
		// Grows the four-byte pointer to eight bytes, so that the int written next at byte offset
		// 4 lands in the newly added part.
		p.setSize(8);
		p.copyFromArray(4, new int[] { 0x0a0b0c0d }, 0, 1);
		// getBytes returns all eight bytes: the four given to the constructor followed by the four
		// bytes of the int, in the order the host stores them.
		byte[] b = p.getBytes();
		System.out.println("pointer of " + p.getSize() + " bytes in the host's memory, as the example wrote them: " + hex(b));
		QTHandle h = new QTHandle(new byte[] { 5, 6, 7, 8 });
		// Grows the handle from 4 to 12 bytes, so it can hold three ints; the int copied next goes
		// at byte offset 8, the third int slot.
		h.setSize(12);
		h.copyFromArray(8, new int[] { 0x01020304 }, 0, 1);
		int[] ints = new int[3];
		// Reads the whole 12 bytes back as three ints starting at offset 0; the first holds the
		// constructor's bytes 5 to 8 and the last holds 0x01020304.
		h.copyToArray(0, ints, 0, 3);
		System.out.println("handle of " + h.getSize() + " bytes in the host's memory, as the example wrote them, as ints: " + Integer.toHexString(ints[0]) + " "
			+ Integer.toHexString(ints[1]) + " " + Integer.toHexString(ints[2]));
	}

	static void geometry() {
		QDRect r = new QDRect(10, 20, 300, 200);
		QDPoint pt = new QDPoint(7, -3);
		QDDimension d = new QDDimension(640, 480);
		System.out.println("rect " + r.getX() + "," + r.getY() + " " + r.getWidth() + "x" + r.getHeight()
			+ ", point " + pt.getX() + "," + pt.getY() + ", dimension " + d.getWidth() + "x" + d.getHeight());
		// An OSType packs four characters into an int, so 'moov' becomes 0x6d6f6f76 and fromOSType
		// turns it back into the string; X2Fix makes a 16.16 Fixed, so 1.5 becomes 0x18000 and
		// Fix2X gives back 1.5.
		System.out.println("OSType 'moov' = " + QTUtils.toOSType("moov") + " = '" + QTUtils.fromOSType(QTUtils.toOSType("moov"))
			+ "', Fixed 1.5 = 0x" + Integer.toHexString(QTUtils.X2Fix(1.5f)) + " = " + QTUtils.Fix2X(QTUtils.X2Fix(1.5f)));
	}

	static void errors() {
		System.out.println("error -2010 is " + QTException.errorCodeToString(Errors.invalidMovie));
		try {
			// An error code of 0 means no error and returns quietly, so only the paramErr check on
			// the next line throws.
			StdQTException.checkError(0);
			StdQTException.checkError(Errors.paramErr);
		} catch (StdQTException e) {
			System.out.println("checkError(-50) threw " + e.errorCode() + " = " + e.errorCodeToString());
		}
	}

	static void macRuntime() throws Exception {
		OSTypeFlavor f = new OSTypeFlavor(new MRJOSType(QTUtils.toOSType("abcd")));
		// Round-trips an OSType through its MIME type, and also looks up the OSType that the MIME
		// type video/quicktime maps to.
		System.out.println("flavor of 'abcd': " + f.getMimeType() + " -> '"
			+ OSTypeFlavor.getOSTypeForMimeType(f.getMimeType()) + "'; 'moov' <- "
			+ OSTypeFlavor.getOSTypeForMimeType("video/quicktime"));
		Transfer t = new Transfer();
		t.addFlavor(OSTypeFlavor.kTypeTEXT, "hello".getBytes());
		// The transfer gives back the bytes stored under the TEXT flavor as an InputStream;
		// "hello" is five bytes in the default charset.
		InputStream in = (InputStream) t.getTransferData(OSTypeFlavor.kTypeTEXT);
		System.out.println("transfer of TEXT gives " + in.available() + " bytes, flags "
			+ t.getDataFlavorFlags(OSTypeFlavor.kTypeTEXT));
		DragEvent e = new DragEvent(new Canvas(), MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5);
		System.out.println("drag adapter accepts the drop: " + new DragAdapter().dragDropped(e));
		// The client's invoke result is returned directly, so r holds the string "ran".
		Object r = CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
			public Object invoke() {
				return "ran";
			}
		});
		System.out.println("carbon event client off the Mac: " + r);
		Timer timer = new Timer(1.0, null);
		timer.start(0.5);
		// The timer is disposed straight after starting, so the demonstration never waits for it
		// to fire.
		timer.dispose();
		System.out.println("carbon timer started and disposed");
		byte[] spec = new QTFile(new File("example.mov")).getFSSpec(false, QTFile.kReadPermission);
		// An FSSpec holds a two-byte volume number and a four-byte directory id, followed by the
		// file name as a Pascal string, so the name starts at byte 6.
		System.out.println("the host answers a file spec for example.mov naming " + QTUtils.PString2String(spec, 6));
	}

	// ---- movies, media and the controller (a made-up path: the host reads and writes nothing)

	static void openMovie() throws QTException {
		OpenMovieFile file = OpenMovieFile.asRead(new QTFile("example.mov"));
		Movie m = Movie.fromFile(file);
		// Gives the movie, and then every open movie, one chance to do pending work before start
		// and stop are called.
		m.task(0);
		Movie.taskAll(0);
		m.start();
		m.stop();
		System.out.println("asked the host to open example.mov (there is none: the host reads no file), start and stop it;"
			+ " the host answers time scale " + m.getTimeScale()
			+ ", duration " + m.getDuration() + ", " + m.getTrackCount() + " tracks");
		// The file is closed only after the movie's time scale, duration and track count have been
		// read.
		file.close();
	}

	static void createMovie() throws QTException {
		QTFile f = new QTFile("example-new.mov");
		// The delete flag replaces any existing file of that name instead of failing on it.
		Movie m = Movie.createMovieFile(f, StdQTConstants.kMoviePlayer, StdQTConstants.createMovieFileDeleteCurFile);
		// The two numbers are the track's width and height; the volume is 0, which suits a
		// video-only track.
		Track t = m.addTrack(320, 240, 0);
		VideoMedia media = new VideoMedia(t, 600);
		// The edit session is begun and ended with nothing between, so the media's duration, and
		// hence the range inserted next, is whatever the host reports.
		media.beginEdits();
		media.endEdits();
		// Inserts the whole media, from media time 0 for getDuration units, at track time 0 and at
		// rate 1.
		t.insertMedia(0, 0, media.getDuration(), 1);
		OpenMovieFile out = OpenMovieFile.asWrite(f);
		// The resource id that addResource returns is the one updateResource must be given on the
		// next line, so both calls write to the same movie resource.
		int resID = m.addResource(out, StdQTConstants.movieInDataForkResID, f.getName());
		m.updateResource(out, resID, f.getName());
		out.close();
		System.out.println("asked the host to create " + f.getName() + " with a " + media.getClass().getName()
			+ " track and save it (no file is written); the host hands back as resource id " + resID
			+ ", the example's own movieInDataForkResID");
	}

	static void editMovie() throws QTException {
		Movie m = new Movie();
		m.setSelection(0, 600);
		// The edit state is taken before the cut, so useEditState can put the movie back as it was
		// before the cut, copy and paste.
		MovieEditState before = m.newEditState();
		Movie cut = m.cutSelection();
		m.copySelection();
		m.pasteSelection(cut);
		m.useEditState(before);
		System.out.println("asked the host to select, cut, copy, paste and undo through a " + before.getClass().getName());
	}

	static void controller() throws QTException {
		Movie m = new Movie();
		MovieController mc = new MovieController(m);
		// Rate 1 plays at normal speed; the play(0f) at the end of the method stops the movie
		// again.
		mc.play(1f);
		mc.setVolume(0.5f);
		mc.idle();
		System.out.println("controller on its movie: " + (mc.getMovie() == m) + "; the host answers bounds " + mc.getBounds()
			+ ", required size " + mc.getRequiredSize());
		mc.play(0f);
	}

	static void exportAndImport() throws QTException {
		Movie m = new Movie();
		new MovieExporter(StdQTConstants.kQTFileTypeAIFF).toFile(new QTFile("example.aif"), m, null, 0, m.getDuration());
		new MovieImporter(StdQTConstants.kQTFileTypeAIFF).fromFile(new QTFile("example.aif"), m, null, 0, 0);
		System.out.println("asked the host to export the movie to example.aif and import it back (no file is written or read)");
	}

	static void hostError() throws QTException {
		MovieController mc = new MovieController(new Movie());
		NativeHost.failNext("MCIdle", Errors.invalidMovie);	// the stand-in answers an error code to the next idle
		try {
			// The host has been told to fail exactly this next MCIdle, so the call throws
			// StdQTException carrying -2010.
			mc.idle();
		} catch (StdQTException e) {
			System.out.println("the -2010 the example told the host to answer came back as " + e.getClass().getName() + " " + e.errorCodeToString());
		}
	}

	// ---- still images, sound, music, capture, VR, streaming, XML, clocks and 3-D

	static void stillImages() throws QTException {
		// Declared final so the anonymous drawer below can use it.
		final GraphicsImporter gi = new GraphicsImporter(new QTFile("example.jpg"));
		QDGraphics g = new QDGraphics(new QDRect(0, 0, 64, 48));
		// The importer must have its destination graphics world set before the draw inside
		// beginDraw.
		gi.setGWorld(g, null);
		g.beginDraw(new QDDrawer() {
			public void draw(QDGraphics port) throws QTException {
				gi.draw();
				System.out.println("  asked the host to draw the image into a graphics world of " + port.getPortRect());
			}
		});
		GraphicsExporter ge = new GraphicsExporter(StdQTConstants4.kQTFileTypePNG);
		ge.setInputGraphicsImporter(gi);
		ge.setOutputFile(new QTFile("example.png"));
		ge.doExport();
		System.out.println("asked the host to import example.jpg and export it as example.png (no file is read or written);"
			+ " the host answers bounds " + gi.getNaturalBounds());
		System.out.println("codecs listed by the host: " + new CodecNameList(0).getCount());
		// The buffer is sized by getMaxCompressionSize for the same bounds, quality and codec that
		// compress uses next, so the compressed data cannot outgrow it.
		RawEncodedImage data = new RawEncodedImage(QTImage.getMaxCompressionSize(g, g.getBounds(), 0,
			StdQTConstants.codecNormalQuality, StdQTConstants.kJPEGCodecType, null), false);
		ImageDescription d = QTImage.compress(g, g.getBounds(), StdQTConstants.codecNormalQuality, StdQTConstants.kJPEGCodecType, data);
		System.out.println("asked the host to compress the graphics; it answers " + d.getDataSize() + " bytes of " + d.getWidth() + "x"
			+ d.getHeight());
	}

	static void sound() throws QTException {
		SndChannel chan = new SndChannel();
		chan.play(new SndHandle(1, 22050f, 8, 100));
		SPB spb = new SPB(new SPBDevice(null, 0), 0, 100, new QTPointer(1000, true));
		spb.record(false);
		System.out.println("asked the host to play a sound handle (it answers finished: " + chan.isFinished() + ") and to record "
			+ spb.getMilliseconds() + " ms (the example's own request, read back; nothing is recorded)");
	}

	static void music() throws QTException {
		NoteChannel nc = new NoteChannel(new NoteAllocator(), 1);
		// Note 60 is middle C in MIDI numbering, and 127 is the loudest velocity.
		nc.playNote(60, 127);
		TunePlayer tp = new TunePlayer();
		tp.setTimeScale(600);
		System.out.println("asked the host to play middle C; it answers " + tp.getNumberOfNoteChannels() + " note channels for the tune player");
	}

	static void capture() throws QTException {
		SequenceGrabber sg = new SequenceGrabber();
		new SGVideoChannel(sg);
		SGSoundChannel sound = new SGSoundChannel(sg);
		// Prepares for previewing only, not recording, which matches the preview that is started,
		// idled once and stopped.
		sg.prepare(true, false);
		sg.startPreview();
		sg.idle();
		sg.stop();
		System.out.println("asked the host to preview with a video and a sound channel; it fills the sound input parameters with its ids: "
			+ sound.getSoundInputParameters());
	}

	static void vr() throws QTException {
		Movie m = Movie.fromFile(OpenMovieFile.asRead(new QTFile("example-vr.mov")));
		// Gets the first track of the QTVR type; the instance needs that track together with a
		// controller on the same movie.
		QTVRInstance vr = new QTVRInstance(m.getIndTrackType(1, QTVRConstants.kQTVRQTVRType, 0), new MovieController(m));
		vr.setPanAngle(90);
		vr.setTiltAngle(10);
		vr.setFieldOfView(45);
		vr.update(0);
		System.out.println("asked the host to pan example-vr.mov (it reads no file) to 90, tilt to 10 and zoom to 45; it answers pan " + vr.getPanAngle()
			+ ", tilt " + vr.getTiltAngle() + ", field of view " + vr.getFieldOfView());
	}

	static void streaming() throws QTException {
		Presentation p = Presentation.fromFile(new QTFile("example.sdp"), null);
		// Stream indexes start at 1, so this is the first stream.
		Stream s = p.getIndStream(1);
		// The stream is prerolled before it is started; the idle call then gives it one turn
		// before it is stopped.
		p.preroll(s, 0, 1f, 0);
		p.start(s, 0);
		p.idle(null);
		p.stop(s, 0);
		System.out.println("asked the host to start and stop the first stream of example.sdp (it reads no file)");
	}

	static void xml() throws QTException {
		XMLParser parser = new XMLParser();
		// Registers the element name "movie" with the parser before the handlers are set and
		// parsing begins.
		parser.addElement("movie", 0, 0, 0);
		parser.setStartElementHandler(new XMLStartElementProc() {
			public void execute(String name, String[] attributes) {
				System.out.println("  start of " + name);
			}
		});
		parser.setEndElementHandler(new XMLEndElementProc() {
			public void execute(String name) {
				System.out.println("  end of " + name);
			}
		});
		parser.eventParse(new QTFile("example.xml"), false, false);
		System.out.println("asked the host to parse example.xml (it reads no file and calls no handler back); the library wraps its answer in a "
			+ parser.parse(new QTFile("example.xml"), false, false).getClass().getName());
	}

	static void clocks() throws QTException {
		TimeBase tb = new TimeBase();
		tb.setRate(1f);
		// Scale 600 with value 600 is 600/600 = one second of the time base, firing when time runs
		// forward past it.
		TimeCallBack cb = new TimeCallBack(tb, 600, 600, StdQTConstants.triggerTimeFwd) {
			public void execute() {
				System.out.println("  one second");
			}
		};
		cb.callMeWhen();
		// The callback is cancelled right after it is armed, so it can print only if the host
		// fires it in between.
		cb.cancelAndCleanup();
		TimeCoder coder = TimeCoder.fromMedia(new TimeCodeMedia(new Movie().addTrack(0, 0, 0), 600));
		System.out.println("the host answers time base at " + tb.getTime() + ", frame 30 as time code "
			+ coder.toTimeCode(30, new TimeCodeDef()));
	}

	static void threeD() throws QTException {
		Vector3D v = new Vector3D(3, 4, 0);
		System.out.println("3-D vector (" + v.getX() + "," + v.getY() + "," + v.getZ() + "); the host answers its length " + v.length()
			+ " (the 3-D math is the framework's, which the stand-in does not do)");
		try {
			// The caught QTRuntimeException message says why 3-D cannot be initialized here;
			// catching it lets the remaining groups run.
			QTSession.initialize3D();
		} catch (QTRuntimeException e) {
			System.out.println("initializing 3-D here: " + e.getMessage());
		}
	}

	// ---- quicktime.app: spaces and behaviours, events, compositing, images, players, recording

	/** Frames of one solid colour each, as the Java default pixel format. */
	static ImageDataSequence frames(int w, int h, int[] colours) throws QTException {
		// Returns one frame per colour, each w*h pixels filled with that colour; for example,
		// frames(16, 16, three colours) gives three frames of 256 ints. An empty colour array
		// gives an empty sequence.
		ImageDataSequence seq = new ImageDataSequence(ImageDescription.getJavaDefaultPixelDescription(w, h));
		for (int i = 0; i < colours.length; i++) {
			int[] px = new int[w * h];
			Arrays.fill(px, colours[i]);
			seq.append(new RawEncodedImage(px));
		}
		return seq;
	}

	/**
	 * A Compositor is a SimpleSpace: its TickleList controller ticks a NextImageAction (a
	 * SequencerAction that tells an Actionable at the last image) and a MatrixAction with a
	 * TranslateMatrix. The host never calls back, so the example ticks the space as its timer would.
	 */
	static void spacesAndBehaviours() throws QTException {
		QDRect r = new QDRect(64, 48);
		Compositor comp = new Compositor(new QDGraphics(r), QDColor.blue, 20, 1);
		ImageDataSequence images = frames(16, 16, new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff });
		TwoDSprite sprite = new TwoDSprite(images, 1, new Matrix(), true, 1);
		comp.addMember(sprite);
		// The graphics world is set after the sprite is added, so the compositor draws its members
		// into that world.
		comp.setGWorld(new QDGraphics(r));
		ImageSequencer seq = new ImageSequencer(images);
		// Looping forwards makes the sequencer go back to the first image after the last, so
		// ticking can continue past image 3.
		seq.setLooping(Sequencer.kLoopForwards);
		NextImageAction next = new NextImageAction(20, 1, seq, sprite);
		// With the last-image constraint, the Actionable set next is triggered only when the
		// sequencer reaches the final image.
		next.setConstraint(SequencerAction.kConstraintLast);
		next.setActionable(new Actionable() {
			public void trigger() {
				System.out.println("  the last image is reached");
			}
		});
		TickleList actions = new TickleList();
		actions.addMember(next);
		actions.addMember(new MatrixAction(20, 1, comp, sprite, new TranslateMatrix(4, 2)));
		comp.addController(actions);
		// Sets the space's time to 0 before the hand ticks, so the first tick at 50 ms counts from
		// zero.
		comp.timeChanged(0);
		// Four ticks, at 50, 100, 150 and 200 ms, each advancing the image and moving the sprite
		// by 4,2 through the MatrixAction.
		for (int t = 50; t <= 200; t += 50) {
			comp.tickle(1f, t);
			System.out.println("space ticked at " + t + " ms: image " + seq.getCurrentFrame() + ", sprite at "
				+ sprite.getMatrix().getTx() + "," + sprite.getMatrix().getTy());
		}
		System.out.println("  (the TranslateMatrix's Matrix.translate is the framework's arithmetic, which the stand-in does not do)");
		// Switches off the compositor's own timer so it does not keep ticking the space after the
		// method returns.
		comp.getTimer().setActive(false);
	}

	/**
	 * A QTMouseController in a space whose source is an AWT canvas gets the canvas's mouse events
	 * through the AWTMouseEventDispatcher; its two button listeners are chained by QTEventCaster, and
	 * the first consumes the press.
	 */
	static void events() throws QTException {
		Compositor comp = new Compositor(new QDGraphics(new QDRect(64, 48)), QDColor.blue, 20, 1);
		// The display bounds are set before the space is attached to the canvas, so mouse
		// positions can be placed within a 64x48 area.
		comp.setDisplayBounds(new QDRect(64, 48));
		QTMouseController mc = new QTMouseController();
		comp.addController(mc);
		Canvas canvas = new Canvas();
		// Attaching the space to the canvas is what routes the canvas's AWT mouse events to the
		// mouse controller; removedFrom at the end detaches it.
		comp.addedTo(canvas);
		// The StringBuffer is final so the anonymous listeners can all append to it, giving one
		// record of the order in which they heard events.
		final StringBuffer heard = new StringBuffer();
		mc.addQTMouseListener(new MouseButtonAdapter() {
			public void mousePressed(QTMouseEvent e) {
				heard.append(" first:pressed " + e.getX() + "," + e.getY());
				e.consume();
			}
		});
		mc.addQTMouseListener(new MouseButtonAdapter() {
			public void mousePressed(QTMouseEvent e) {
				heard.append(" second:pressed");
			}
			public void mouseReleased(QTMouseEvent e) {
				heard.append(" second:released " + e.getX() + "," + e.getY());
			}
		});
		mc.addQTMouseListener(new MouseMoveAdapter() {
			public void mouseDragged(QTMouseEvent e) {
				heard.append(" dragged " + e.getX() + "," + e.getY());
			}
		});
		// dispatchEvent delivers the event on this thread before it returns, so all three events
		// have been heard by the time the result is printed.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 12, 1, false));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 20, 22, 0, false));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 32, 1, false));
		System.out.println("mouse controller's listeners heard:" + heard);
		comp.removedFrom(canvas);
	}

	/**
	 * Sprites of images in a Compositor, layered by Layerable; an ImageSpec member gets a sprite of
	 * its own; moving a sprite and ticking redraws the compositor and tells its DrawingListener.
	 */
	static void compositing() throws QTException {
		QDRect r = new QDRect(64, 48);
		Compositor comp = new Compositor(new QDGraphics(r), QDColor.white, 20, 1);
		comp.addMember(new TwoDSprite(frames(32, 32, new int[] { 0xffff0000 }), 1, new Matrix(), true, 3));
		TwoDSprite front = new TwoDSprite(frames(16, 16, new int[] { 0xff0000ff }), 1, new Matrix(), true, 1);
		comp.addMember(front);
		ImageSequencer spec = new ImageSequencer(frames(8, 8, new int[] { 0xff00ff00 }));
		// The image sequencer is added with layer 2, so the compositor gives it a sprite of its
		// own between the back sprite on layer 3 and the front sprite on layer 1.
		comp.addMember(spec, 2);
		System.out.println("compositor layers: front " + comp.getFrontLayer() + ", back " + comp.getBackLayer()
			+ ", the image spec's sprite on " + comp.getMemberSprite(spec).getLayer());
		// A one-element array, because the anonymous listener cannot assign to a local variable
		// but can change an array element.
		final int[] drawn = new int[1];
		comp.addDrawingListener(new DrawingListener() {
			public void drawingComplete(QTDrawable d) {
				drawn[0]++;
			}
		});
		comp.setGWorld(new QDGraphics(r));
		Matrix m = front.getMatrix();
		m.setTx(20);
		m.setTy(10);
		// The changed matrix is passed to the sprite with setMatrix before the tick that is meant
		// to redraw at the new position.
		front.setMatrix(m);
		comp.tickle(1f, 50);
		System.out.println("moved the front sprite to 20,10: drawings completed " + drawn[0]);
		comp.getTimer().setActive(false);
	}

	/**
	 * The image drawers and presenters: the logo ImageDrawer, a QTImageDrawer painted by a
	 * JImagePainter (its AWT offscreen image needs a display), a DSequenceFromMemory, ImageUtil,
	 * and a QTImageProducer feeding an AWT image.
	 */
	static void images() throws Exception {
		ImageDrawer logo = ImageDrawer.getQTLogo();
		System.out.println("logo drawer " + logo.getDisplayBounds().getWidth() + "x" + logo.getDisplayBounds().getHeight()
			+ ", its image loads as " + new ImageIcon(logo.getImage()).getIconWidth() + " pixels wide");
		if (GraphicsEnvironment.isHeadless())
			System.out.println("  the QTImageDrawer paints into an AWT offscreen image, which needs a display (xvfb-run)");
		else {
			Frame f = new Frame();
			Canvas canvas = new Canvas();
			f.add(canvas);
			// pack makes the frame, and the canvas inside it, displayable, which the drawer's AWT
			// offscreen image needs once it is added to the canvas.
			f.pack();
			BufferedImage art = new BufferedImage(32, 24, BufferedImage.TYPE_INT_ARGB);
			Graphics g = art.getGraphics();
			g.setColor(Color.red);
			g.fillRect(0, 0, 32, 24);
			g.dispose();
			QTImageDrawer drawer = new QTImageDrawer(new JImagePainter(art), new Dimension(32, 24), Redrawable.kSingleFrame);
			drawer.addedTo(canvas);
			System.out.println("QTImageDrawer painted pixel " + Integer.toHexString(drawer.getImage().getInt(0)));
			f.dispose();
		}
		ImageDataSequence seq = frames(16, 16, new int[] { 0xff00ff00, 0xff0000ff });
		DSequenceFromMemory dseq = new DSequenceFromMemory(seq);
		// Advances the sequence by one frame from where it starts before the current frame is
		// read.
		dseq.setFrameNext();
		System.out.println("DSequenceFromMemory on image " + dseq.getCurrentFrame() + " of " + dseq.size() + ": "
			+ dseq.getImage().getSize() + " bytes");
		ImageDataSequence keyed = ImageUtil.makeTransparent(seq, QDColor.white);
		System.out.println("ImageUtil.makeTransparent made " + keyed.size() + " images");
		QTImageProducer producer = new QTImageProducer(ImagePresenter.fromImageSequence(seq, 1), new Dimension(16, 16));
		Image awt = Toolkit.getDefaultToolkit().createImage(producer);
		// Image.getWidth and getHeight return -1 while the size is not yet known, so the printed
		// size may be -1 for an image that is still being produced.
		System.out.println("QTImageProducer fed an AWT image of " + awt.getWidth(null) + "x" + awt.getHeight(null)
			+ " (the host decompresses nothing into the presenter's graphics world)");
	}

	/**
	 * app.QTFactory.makeDrawable of a MIDI, a movie and an image file; a QTPlayer, a MoviePlayer and
	 * a MoviePresenter started and stopped; a Swing JQTCanvas from app.view.QTFactory.
	 */
	static void players() throws Exception {
		// The bytes are written to a temporary file with a .mid suffix, which is then handed to
		// makeDrawable.
		File tune = write(".mid", new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
			'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xff, 0x2f, 0 });
		QTDrawable d = quicktime.app.QTFactory.makeDrawable(new QTFile(tune));
		System.out.println("makeDrawable of a MIDI file gave " + d.getClass().getName());
		// The cast holds only if makeDrawable returned a QTPlayer for this file; otherwise a
		// ClassCastException stops the demonstration.
		QTPlayer player = (QTPlayer) d;
		player.setRate(1);
		player.setRate(0);
		System.out.println("  asked the host to start and stop it; it answers rate " + player.getRate());
		// The stand-in reads no file, so the example answers for the framework what it would find in
		// this one: a movie of two tracks.
		File clip = write(".mov", new byte[] { 0, 0, 0, 8, 'm', 'd', 'a', 't' });
		// The host's next GetMovieTrackCount answers 2, and makeDrawable on the next line uses
		// that count when it chooses what to build.
		NativeHost.failNext("GetMovieTrackCount", 2);
		System.out.println("makeDrawable of a movie file, whose 2 tracks the example told the host to answer, gave "
			+ quicktime.app.QTFactory.makeDrawable(new QTFile(clip)).getClass().getName());
		File still = File.createTempFile("example", ".png");
		still.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", still);
		System.out.println("makeDrawable of an image file gave "
			+ quicktime.app.QTFactory.makeDrawable(new QTFile(still)).getClass().getName());
		Movie mov = Movie.fromFile(OpenMovieFile.asRead(new QTFile("example.mov")));
		MoviePlayer mp = new MoviePlayer(mov);
		mp.setRate(1);
		mp.setRate(0);
		System.out.println("MoviePlayer of example.mov asked to start and stop; the host answers rate " + mp.getRate());
		// The producer draws the QTPlayer's movie into its graphics world each frame. The framework
		// would draw the frame there; the example writes one pixel of it as the framework would.
		QTImageProducer producer = new QTImageProducer(player, new Dimension(16, 16));
		RawEncodedImage frame = producer.getGWorld().getPixMap().getPixelData();
		// The pixel at column 3, row 2, at four bytes per pixel, starts at 2*rowBytes + 12; for
		// example, with 64 row bytes it is byte 140. The PixelGrabber reads this same pixel back
		// after redraw.
		frame.setInt(2 * frame.getRowBytes() + 3 * 4, 0xff8000);
		producer.redraw(null);
		int[] pixel = new int[1];
		// grabPixels blocks until the 1x1 region at 3,2 has been delivered from the producer into
		// the pixel array.
		new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 3, 2, 1, 1, pixel, 0, 1).grabPixels();
		System.out.println("QTImageProducer of the MIDI file's QTPlayer (redrawn each frame: " + !producer.isSingleFrame()
			+ ") fed an AWT image whose pixel 3,2 is " + Integer.toHexString(pixel[0]) + ", the one the example wrote");
		MoviePresenter pres = new MoviePresenter(mov);
		pres.setRate(1);
		pres.setRate(0);
		System.out.println("MoviePresenter of example.mov asked to start and stop, its buffer " + pres.getOffscreenBuffer().getPortRect()
			+ " (the host keeps no movie box, so the movie's bounds are empty)");
		QTJComponent jc = quicktime.app.view.QTFactory.makeQTJComponent(new quicktime.app.view.MoviePlayer(mov));
		System.out.println("JQTCanvas of the movie, " + jc.asJComponent().getPreferredSize() + " (its smallest size, for the same reason)");
	}

	static File write(String suffix, byte[] b) throws IOException {
		// Each call makes a new uniquely named temp file with the given suffix, removed when the
		// VM exits.
		File f = File.createTempFile("example", suffix);
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
		return f;
	}

	/** A RecordMovie on a compositor records three frames and tells its RecordMovieCallback. */
	static void recording() throws Exception {
		QDRect r = new QDRect(32, 24);
		Compositor comp = new Compositor(new QDGraphics(r), QDColor.white, 20, 1);
		comp.addMember(new TwoDSprite(frames(8, 8, new int[] { 0xff0000ff }), 1, new Matrix(), true, 1));
		final Movie mov = new Movie();
		final Object done = new Object();
		// The callback takes the lock on done before notifying, so the notification cannot arrive
		// before the main thread is waiting.
		RecordMovie rm = new RecordMovie(mov, new RecordMovieCallback() {
			public void finish(Movie m) {
				synchronized (done) {
					System.out.println("  the recorder's finish callback ran for the movie: " + (m == mov) + " (the host stores no frames)");
					done.notifyAll();
				}
			}
		});
		rm.setCompressionSettings(20, StdQTConstants.codecNormalQuality, 0, 1, StdQTConstants.kRawCodecType, CodecComponent.anyCodec);
		// The recorder takes three frames, one for each of the three ticks below.
		rm.recordMode(3);
		comp.setRecordMovie(rm);
		comp.setGWorld(new QDGraphics(r));
		// The lock is held while ticking, so a finish callback that runs on another thread blocks
		// until wait releases the lock. The 5000 ms limit keeps the method from hanging if the
		// callback never comes.
		synchronized (done) {
			for (int t = 50; t <= 150; t += 50)
				comp.tickle(1f, t);
			done.wait(5000);
		}
		comp.getTimer().setActive(false);
	}

	static String hex(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			s.append(Integer.toHexString(b[i] & 0xff)).append(' ');
		// trim removes the space left after the last byte; an empty array gives the empty string.
		return s.toString().trim();
	}
}
