package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.CSequence;
import quicktime.std.image.DSequence;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.qtcomponents.ImageCompressionDialog;
import quicktime.std.sg.SequenceGrabber;
import quicktime.streaming.Presentation;
import quicktime.streaming.Stream;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
 * The QDGraphics class represents a  Graphicsworld.
 * This serves as a GraphicsDevice to most QuickTime API routines.
 * QDGraphics objects are used to draw graphics as well as
 * playing drawing surfaces to play movies or display images. QDGraphics
 * objects can be onscreen or offscreen depending on where they
 * are intended to be viewed.
 */

public final class QDGraphics extends QTPointerRef implements QuickTimeLib, QTStreamingLib {
	/**
	 * Represents the native size of a QDGraphics structure in bytes.
	 *
	 */
	public static final int kNativeSize = 108;


	private static final int kFontInfoSz = 4;

	/**
	 * These are shared 1x1 worlds that the from* factories return when the native call yields a
	 * zero world. Both stay null if the static block failed to create them, so those factories can
	 * then return null.
	 */
	public static QDGraphics scratch;
	public static QDGraphics validScratch;
	
	/**
	 * This is the first static initializer to run. The privileged block lets linking proceed with
	 * this class's own permissions, whatever code triggered class loading.
	 */
	private static Object linkage = AccessController.doPrivileged(new PrivilegedAction () {
		public Object run () {
			Class c;
			if (qdGraphicsClass == null)
				qdGraphicsClass = c = QDGraphics.loadClass("quicktime.qd.QDGraphics");
			else
				c = qdGraphicsClass;
			return QTNative.linkNativeMethods(c);
		}
	});
	/**
	 * Must keep no initializer. It is declared after linkage, so an explicit "= null" would run
	 * after linkage's initializer and wipe out the class cached there.
	 */
	static Class qdGraphicsClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			// A static initializer cannot throw a checked exception, so the failure is rethrown as
			// an Error that keeps the original message.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		// kDefaultPixelFormat is assigned after this block, so it still reads 0 here
		try {
			// This block must stay below linkage. Static initializers run in textual order, and
			// QTNewGWorld here depends on QTNative.linkNativeMethods having already run for this
			// class.
			scratch = new QDGraphics(QDGraphics.kDefaultPixelFormat, new QDRect(1,1), null, GDevice.getMain(), 2);
			validScratch = new QDGraphics(QDGraphics.kDefaultPixelFormat, new QDRect(1,1), null, GDevice.getMain(), 2);
		}
		catch(QTException err) {
			// the scratch graphics worlds stay null if they cannot be created
		}
	}

	/**
	 * Default Pixel Format. The value equals 32 for Macintosh systems and 1111970369 for other systems.
	 */
	public static final int kDefaultPixelFormat = (!QTSession.isCurrentOS(QTSession.kMacOS) && !QTSession.isCurrentOS(QTSession.kMacOSX)) ? 1111970369 : 32;

	/**
	 * Obtains the graphics world associated with a graphics exporter.
	 * @param exporter The graphics exporter.
	 * @return The graphics world that corresponds to the graphics exporter.
	 * @see quicktime.std.image.GraphicsExporter
	 */
	public static QDGraphics fromGraphicsExporter(GraphicsExporter exporter) throws StdQTException {
		int[] gw = new int[1];
		StdQTException.checkError(GraphicsExportGetInputGWorld(QTObject.ID(exporter), gw));
		// A zero world maps to the shared scratch instance rather than a new wrapper. Anything
		// drawn into the result then lands in that shared world. The other from* factories follow
		// the same rule.
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], exporter);
	}

	/**
	 * Gets the current graphics world.
	 */
	public static QDGraphics getPort() {
		int[] pg = {0};
		synchronized(QTNative.globalsLock) {
			GetPort(pg);
		}
		// The port is wrapped with a new Object as owner rather than null. This keeps the call on
		// the constructor that declares no checked exception.
		return new QDGraphics(pg[0], new Object());
	}

	/**
	 * Get pixel size for a given pixel format.
	 * @param pixelFormat   A specific pixel format type.
	 */
	public static int getPixelSize(int pixelFormat) throws StdQTException {
		return QTGetPixelSize(pixelFormat);
	}

	/**
	 * Obtains the graphics world associated with a graphics importer.
	 * @param importer The graphics importer.
	 * @return The graphics world that corresponds to the graphics importer.
	 * @see quicktime.std.image.GraphicsImporter
	 */
	public static QDGraphics fromGraphicsImporter(GraphicsImporter importer) throws StdQTException {
		int[] gw = new int[1], h = new int[1];
		StdQTException.checkError(GraphicsImportGetGWorld(QTObject.ID(importer), gw, h));
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], importer);
	}

	/**
	 * Obtains the graphics port associated with a QuickTime movie.
	 * @param movie A movie object.
	 * @return The graphics port associated with the movie object.
	 * @see quicktime.std.movies.Movie
	 */
	public static QDGraphics fromMovie(Movie movie) throws StdQTException {
		int[] gw = new int[1];
		synchronized(QTNative.globalsLock) {
			// GetMovieGWorld returns no status, so the error is read afterwards with
			// GetMoviesError. Both calls stay in one locked block so that no other movie call can
			// replace the error in between.
			GetMovieGWorld(QTObject.ID(movie), gw, null);
			StdQTException.checkError(GetMoviesError());
			return gw[0] == 0 ? scratch : new QDGraphics(gw[0], movie);
		}
	}

	/**
	 * Obtains the graphics world associated with a QuickTime Streaming presentation.
	 * @param presentation A presentation.
	 * @param stream A stream.
	 * @return The graphics world associated with the presentation object if one exists.
	 * @see Presentation
	 * @see Stream
	 */
	public static QDGraphics fromPresentation(Presentation presentation, Stream stream) throws StdQTException {
		int[] gw = new int[1], h = new int[1];
		synchronized(QTNative.globalsLock) {
			StdQTException.checkError(QTSPresGetGWorld(QTObject.ID(presentation), QTObject.ID(stream), gw, h));
			return gw[0] == 0 ? scratch : new QDGraphics(gw[0], presentation);
		}
	}

	/**
	 * Obtains the graphics world associated with a QuickTime movie controller.
	 * @param controller A movie controller.
	 * @return The graphics world associated with the movie controller if one exists.
	 * @see quicktime.std.movies.MovieController
	 */
	public static QDGraphics fromMovieController(MovieController controller) throws StdQTException {
		synchronized(QTNative.globalsLock) {
			// As in fromMovie, the status comes from GetMoviesError and is read under the same
			// lock as the query.
			int p = MCGetControllerPort(QTObject.ID(controller));
			StdQTException.checkError(GetMoviesError());
			return p == 0 ? scratch : new QDGraphics(p, controller);
		}
	}

	/**
	 * Obtains the graphics world associated with a sequence grabber.
	 * @param sg A sequence grabber object.
	 * @return The graphics world associated with the sequence grabber.
	 * @see quicktime.std.sg.SequenceGrabber
	 */
	public static QDGraphics fromSequenceGrabber(SequenceGrabber sg) throws StdQTException {
		int[] gw = new int[1], h = new int[1];
		StdQTException.checkError(SGGetGWorld(QTObject.ID(sg), gw, h));
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], sg);
	}

	/**
	 * Obtains the graphics world associated with a compressor/decompressor sequence.
	 * @param cs A c/d sequence object.
	 * @return The graphics world associated with the c/d sequence.
	 * @see quicktime.std.image.CSequence
	 */
	public static QDGraphics fromCSequence(CSequence cs) throws StdQTException {
		int[] gw = new int[1];
		StdQTException.checkError(GetCSequencePrevBuffer(QTObject.ID(cs), gw));
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], cs);
	}

	/**
	 * Obtains the image buffer of a drawsequence.
	 * @param ds A draw sequence object.
	 * @return The image buffer of a drawsequence
	 * @see quicktime.std.image.DSequence
	 */
	public static QDGraphics fromDSequenceImage(DSequence ds) throws StdQTException {
		int[] gw = new int[1];
		StdQTException.checkError(GetDSequenceImageBuffer(QTObject.ID(ds), gw));
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], ds);
	}

	/**
	 * Obtains the screen buffer of a draw sequence.
	 * @param ds A draw sequence object.
	 * @return The screen buffer of a draw sequence
	 * @see quicktime.std.image.DSequence
	 */
	public static QDGraphics fromDSequenceScreen(DSequence ds) throws StdQTException {
		int[] gw = new int[1];
		StdQTException.checkError(GetDSequenceScreenBuffer(QTObject.ID(ds), gw));
		return gw[0] == 0 ? scratch : new QDGraphics(gw[0], ds);
	}

	/**
	 * Obtains the graphics world associated with a WinNativeGraphics object.
	 * @param ng A WinNativeGraphics object.
	 * @return A native graphic world
	 * @see quicktime.qd.WinNativeGraphics
	 */
	public static QDGraphics fromNativeGraphics(WinNativeGraphics ng) throws NativeGraphicsException {
		// A zero handle is rejected before the native lookup and a zero port after it. Unlike the
		// other factories, neither case falls back to scratch.
		if (ng.hWnd == 0) throw new NativeGraphicsException("invalid HWnd");
		int p = GetNativeWindowPort(ng.hWnd);
		if (p == 0) throw new NativeGraphicsException("invalid Port");
		return new QDGraphics(p, ng);
	}

	/**
	 * One save slot is shared by every instance and every thread. It is written and read only
	 * inside synchronized(QTNative.globalsLock) blocks, so one thread's saved port cannot be
	 * overwritten by another's.
	 */
	private static final int[] savedPort = new int[1], savedDevice = new int[1];

	/**
	 * Obtains the graphics world associated with a MacNativeGraphics object.
	 * @param ng A MacNativeGraphics object.
	 * @return A native graphic world
	 * @see quicktime.qd.MacNativeGraphics
	 */
	public static QDGraphics fromNativeGraphics(MacNativeGraphics ng) throws NativeGraphicsException {
		synchronized(QTNative.globalsLock) {
			try {
				// The caller's port and device are saved around getPort and put back before the
				// port is checked. A zero port therefore still leaves them restored.
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
					GetGWorld(savedPort, savedDevice);
				// The port is read while dsi is locked. The finally block unlocks it on every
				// path, including the invalid-port throw.
				ng.dsi.lock();
				int p = ng.nd.getPort();
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
					SetGWorld(savedPort[0], savedDevice[0]);
				if (p == 0) throw new NativeGraphicsException("invalid Port");
				return new QDGraphics(p, ng);
			} finally {
				ng.dsi.unlock();
			}
		}
	}

	private QDGraphics(int p) throws QTException {
		super(p, kNativeSize, null);
		// Offscreen worlds get their pixels locked as soon as they are wrapped, so pixel data
		// reached through getPixMap stays in place. Onscreen ports are not locked.
		if (isOffscreen())
			LockPixels(GetGWorldPixMap(_ID()));
	}

	private QDGraphics(int p, Object owner) {
		super(p, kNativeSize, owner);
		if (isOffscreen())
			LockPixels(GetGWorldPixMap(_ID()));
	}

	/**
	 * Creates a new graphics world object.
	 * @param cd The image compression dialog.
	 * @param bounds The drawing bounds for the new graphics world.
	 * @param flags Flags to guide the creation of the new graphics world.
	 */
	public QDGraphics(ImageCompressionDialog cd, QDRect bounds, int flags) throws QTException {
		this(allocate(cd, bounds, flags));
	}

	/**
	 * Creates an offscreen graphics world to record and draw images.
	 * This is often used to create an offscreen buffer for the image compressor.
	 * @param desc An ImageDescription object.
	 * @param flags Creation flags.
	 *
	 */
	public QDGraphics(ImageDescription desc, int flags) throws QTException {
		this(allocate(desc, flags));
	}

	/**
	 * Creates an offscreen graphics with {@link #kDefaultPixelFormat default pixel format}.
	 * @param bounds The drawing bounds for the new graphics world.
	 */
	public QDGraphics(QDRect bounds) throws QTException {
		this(kDefaultPixelFormat, bounds, null, null, 4096);
	}

	/**
	 * Creates an offscreen graphics with specified pixel format.
	 * @param pixelFormat The pixel format for the new graphics world.
	 * @param bounds The drawing bounds for the new graphics world.
	 */
	public QDGraphics(int pixelFormat, QDRect bounds) throws QTException {
		this(pixelFormat, bounds, null, null, 4096);
	}

	/**
	 * Creates an offscreen graphics with specified pixel format and flags.
	 * @param pixelFormat The pixel format for the new graphics world.
	 * @param bounds The drawing bounds for the new graphics world.
	 * @param flags Creation flags.
	 */
	public QDGraphics(int pixelFormat, QDRect bounds, int flags) throws QTException {
		this(pixelFormat, bounds, null, null, flags);
	}

	/**
	 * Creates an offscreen graphics with specified pixel format and rendering hints.
	 * @param pixelFormat The pixel format for the new graphics world.
	 * @param bounds The drawing bounds for the new graphics world.
	 * @param colorTable The color table for the new graphics world.
	 * @param device The GDevice associated with this graphics world.
	 * @param flags Creation flags.
	 */
	public QDGraphics(int pixelFormat, QDRect bounds, ColorTable colorTable, GDevice device, int flags) throws QTException {
		this(allocate(pixelFormat, bounds, colorTable, device, flags));
	}

	/**
	 * colorTable and device are null when this is reached from the shorter constructors. bounds is
	 * dereferenced here, so it must not be null.
	 */
	private static int allocate(int pixelFormat, QDRect bounds, ColorTable colorTable, GDevice device, int flags) throws QDException {
		int[] gw = {0};
		QDException.checkError(
			QTNewGWorld(gw, pixelFormat, bounds.getRect(), QTObject.ID(colorTable), QTObject.ID(device), flags));
		return gw[0];
	}

	private static int allocate(ImageCompressionDialog cd, QDRect bounds, int flags) throws QTException {
		int[] gw = new int[1];
		StdQTException.checkError(
				SCNewGWorld(QTObject.ID(cd), gw, bounds != null ? bounds.getRect() : null, flags));
		if (gw[0] == 0) throw new StdQTException(paramErr); // no graphics world was created
		return gw[0];
	}

	private static int allocate(ImageDescription desc, int flags) throws QTException {
		int[] gw = new int[1];
		StdQTException.checkError(
				NewImageGWorld(gw, QTObject.ID(desc), flags));
		return gw[0];
	}

	/**
	 * Executes a draw procedure into the graphics world.
	 * While the supplied drawer runs, this graphics world is the
	 * current port.  On Mac OS the previous port and device are
	 * saved before drawing and restored afterwards.
	 *
	 * An example of calling this method is as follows:
	 * <pre>
	 * QDDrawer d = new QDDrawer() {
	 * 		public void draw(QDGraphics gw) {
	 * 			// perform the draw-procedure into gw
	 *  	}
	 * };
	 * offscreen.beginDraw(d);
	 * </pre>
	 *
	 * @param drawer The drawing method to perform into the gworld.
	 */
	public void beginDraw(QDDrawer drawer) throws QTException {
		// QuickDraw calls act on the current port, so each drawing method here makes this world
		// current with SetGWorld, passing 0 as the device. Only on OS 1 and 4 is the caller's port
		// saved first and put back afterwards. On other systems this world is still current when
		// the method returns.
		synchronized(QTNative.globalsLock) {
			int[] port = new int[1], device = new int[1];
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(port, device);
			SetGWorld(_ID(), 0);
			try {
				drawer.draw(this);
			} finally {
				if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
					SetGWorld(port[0], device[0]);
			}
		}
	}

	/**
	 * Return whether the graphics world is offscreen. Offscreen graphics
	 * worlds have a special port type.
	 */
	public boolean isOffscreen() {
		// OS 4 asks the system. Elsewhere, the short at offset 6 of the port structure must have
		// all three bits of 0xC001 set. The short is sign-extended, so 0xC001 reads as 0xFFFFC001,
		// and the mask still yields 0xC001. A value of 0x8001 yields 0x8001 and fails.
		return QTSession.isCurrentOS(QTSession.kMacOSX)
			? IsPortOffscreen(_ID()) == 1
			: (getShortFromPointer(_ID(), 6) & 0xC001) == 0xC001;
	}

	public PixMap getPixMap() {
		return PixMap.fromQDGraphics(this);
	}

	/**
	 * Gets the port rectangle of the graphics world.
	 */
	public QDRect getPortRect() {
		QDRect r;
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			r = new QDRect();
			GetPortBounds(_ID(), r.getBytes());
		} else {
			byte[] bounds = new byte[8];
			// Outside OS 4, the port rectangle is the 8 bytes at offset 16 of the port structure.
			// clipRect() hands that same address to ClipRect.
			getBytesAt(16, 8, bounds, 0);
			r = QDRect.fromArray(bounds, 8);
		}
		return r;
	}

	public Pict makeThumbnail(QDRect dest, int textFlags) throws QTException {
		return Pict.thumbnailFromQDGraphics(this, dest, textFlags);
	}

	/*
	 * Gets the port bounds; on systems other than Mac OS X this is the port rectangle.
	 */
	public QDRect getBounds() {
		QDRect r = new QDRect();
		// On OS 4 this is the same GetPortBounds call that getPortRect makes, so both methods
		// return the same rectangle on every system.
		if (QTSession.isCurrentOS(QTSession.kMacOSX))
			GetPortBounds(_ID(), r.getBytes());
		else
			r = getPortRect();
		return r;
	}

	/**
	 * Get the visible clipping region for the graphics world.
	 * This is the intersection of the clipping region and the visible region.
	 */
	public Region getVisClipRgn() throws QTException {
		Region v = new Region();
		// On OS 4, the port's clip and visible regions are first copied into two new regions.
		// Either way the result is a new Region.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			Region clipRgn = new Region();
			Region visRgn = new Region();
			GetPortClipRegion(_ID(), QTObject.ID(clipRgn));
			GetPortVisibleRegion(_ID(), QTObject.ID(visRgn));
			SectRgn(QTObject.ID(clipRgn), QTObject.ID(visRgn), QTObject.ID(v));
		} else {
			// Outside OS 4, the two region handles are read directly from the port structure at
			// offsets 28 and 24. The intersection is the same in either order.
			SectRgn(getIntFromPointer(_ID(), 28),
					  getIntFromPointer(_ID(), 24), QTObject.ID(v));
		}
		return v;
	}

	/**
	 * Get the clipping region for a graphics world.
	 */
	public Region getClip() throws QTException {
		Region clip = new Region();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			GetClip(QTObject.ID(clip));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		return clip;
	}

	/**
	 * Sets the current clipping region for the graphics world.
	 * This method executes the SetClip QuickDraw procedure into the
	 * GWorld.
	 */
	public void setClip(Region rgn) {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			SetClip(QTObject.ID(rgn));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Set the clipping region to match the size of the current port.
	 */
	public void clipRect() {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// _ID() + 16 is the address of the port rectangle inside the port structure (see
			// getPortRect), so the clip becomes the whole port rectangle.
			ClipRect(_ID() + 16);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Set the clipping region to match the size of the supplied
	 * rectangle in graphics world coordinates.
	 */
	public void clipRect(QDRect rect) {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			ClipRect(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Gets the background color for this graphics world.
	 */
	public QDColor getBackColor() {
		byte[] c = new byte[6];
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			GetBackColor(c);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		return QDColor.fromArray(c, 6);
	}

	/**
	 * Sets the background color for this graphics world.
	 */
	public void setBackColor(QDColor color) {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			RGBBackColor(color.getRGBColor());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Frame the interior of a curve with the specified rectangle
	 * using the current pen attributes.
	 */
	public void frameArc(QDRect rect, int startAngle, int arcAngle) throws QDException {
		// A null rect means the whole port rectangle, which is read before the lock is taken.
		// Angles are narrowed to short, so values outside -32768..32767 wrap: 70000 becomes 4464.
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			FrameArc(rect.getRect(), (short)startAngle, (short)arcAngle);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Fills the interior of a closed curve with the foreground pattern.
	 */
	public void paintArc(QDRect rect, int startAngle, int arcAngle) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PaintArc(rect.getRect(), (short)startAngle, (short)arcAngle);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase a curve.
	 */
	public void eraseArc(QDRect rect, int startAngle, int arcAngle) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			EraseArc(rect.getRect(), (short)startAngle, (short)arcAngle);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Invert the pixels that are already there.
	 */
	public void invertArc(QDRect rect, int startAngle, int arcAngle) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			InvertArc(rect.getRect(), (short)startAngle, (short)arcAngle);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the outline of a rounded corner rectangle.
	 */
	public void frameRoundRect(QDRect rect, int ovalWidth, int ovalHeight) throws QDException {
		// A null rect and short narrowing behave as in frameArc. An oval width of 40000 becomes
		// -25536.
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			FrameRoundRect(rect.getRect(), (short)ovalWidth, (short)ovalHeight);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the inside of a rounded corner rectangle.
	 */
	public void paintRoundRect(QDRect rect, int ovalWidth, int ovalHeight) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PaintRoundRect(rect.getRect(), (short)ovalWidth, (short)ovalHeight);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase a rounded corner rectangle.
	 */
	public void eraseRoundRect(QDRect rect, int ovalWidth, int ovalHeight) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			EraseRoundRect(rect.getRect(), (short)ovalWidth, (short)ovalHeight);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Invert the pixels that are already there.
	 */
	public void invertRoundRect(QDRect rect, int ovalWidth, int ovalHeight) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			InvertRoundRect(rect.getRect(), (short)ovalWidth, (short)ovalHeight);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the outline of an oval.
	 */
	public void frameOval(QDRect rect) throws QDException {
		// A null rect means the port rectangle, as in frameArc.
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			FrameOval(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the inside of an oval.
	 */
	public void paintOval(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PaintOval(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase an oval.
	 */
	public void eraseOval(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			EraseOval(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Invert the pixels that are already there.
	 */
	public void invertOval(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			InvertOval(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the outline of a polygon.
	 */
	public void framePoly(Polygon poly) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			FramePoly(QTObject.ID(poly));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw the inside of a polygon.
	 */
	public void paintPoly(Polygon poly) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PaintPoly(QTObject.ID(poly));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase a polygon.
	 */
	public void erasePoly(Polygon poly) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			ErasePoly(QTObject.ID(poly));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Invert the pixels enclosed by the polygon.
	 */
	public void invertPoly(Polygon poly) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			InvertPoly(QTObject.ID(poly));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draws a rectangle in the specified graphics world.
	 */
	public void frameRect(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// OS 1 and 4 use FrameRect, while other systems use MacFrameRect. lineTo, paintRgn,
			// frameRgn and drawText split the same way.
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				FrameRect(rect.getRect());
			else
				MacFrameRect(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase a rectangle.
	 */
	public void eraseRect(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			EraseRect(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Erase a region.
	 */
	public void eraseRgn(Region rgn) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			EraseRgn(QTObject.ID(rgn));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Get the color of the pixel at the specified coordinates.
	 */
	public QDColor getCPixel(int h, int v) throws QDException {
		// The six bytes hold the red, green and blue 16-bit components of a QuickDraw RGBColor.
		// The coordinates are narrowed to short.
		byte[] c = new byte[6];
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			GetCPixel((short)h, (short)v, c);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		return QDColor.fromArray(c, 6);
	}

	/**
	 * Sets the color of the pixel at the local coordinates h, v.
	 *
	 * @param h the horizontal coordinate
	 * @param v the vertical coordinate
	 * @param color the color to set the pixel in local coordinates
	 */
	public void setCPixel(int h, int v, QDColor color) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			SetCPixel((short)h, (short)v, color.getRGBColor());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Sets the width and height of the current pen in graphics world coordinates.
	 */
	public void penSize(int width, int height) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// Width and height are narrowed to short, as are the coordinates and deltas in lineTo,
			// line, moveTo and move.
			PenSize((short)width, (short)height);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Resets the pen of this graphics world to its normal state.
	 */
	public void penNormal() throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PenNormal();
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Gets the foreground color for the current graphics world.
	 */
	public QDColor getForeColor() {
		byte[] c = new byte[6];
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			GetForeColor(c);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
		return QDColor.fromArray(c, 6);
	}

	/**
	 * Sets the foreground color for the current graphics world.
	 */
	public void setForeColor(QDColor color) {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			RGBForeColor(color.getRGBColor());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Paints a rectangle to the specified  graphics world.
	 */
	public void paintRect(QDRect rect) throws QDException {
		if (rect == null) rect = getPortRect();
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			PaintRect(rect.getRect());
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draws a line from the current pen location to the coordinate specified
	 * by (h, v) in graphics world coordinates.
	 */
	public void lineTo(int h, int v) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				LineTo((short)h, (short)v);
			else
				MacLineTo((short)h, (short)v);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draws a line from the current pen location to a point h and
	 * v pixels from the current pen location.
	 */
	public void line(int dh, int dv) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			Line((short)dh, (short)dv);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Moves the pen location to a specified absolute location
	 * specified in graphics world coordinates (h, v).
	 */
	public void moveTo(int h, int v) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			MoveTo((short)h, (short)v);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Moves the pen location h pixels to the right and v pixels below
	 * the current pen location.
	 */
	public void move(int dh, int dv) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			Move((short)dh, (short)dv);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Fills the interior of a region with the foreground pattern.
	 */
	public void paintRgn(Region rgn) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				PaintRgn(QTObject.ID(rgn));
			else
				MacPaintRgn(QTObject.ID(rgn));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Frames a region with the current pen.
	 */
	public void frameRgn(Region rgn) throws QDException {
		synchronized(QTNative.globalsLock) {
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				FrameRgn(QTObject.ID(rgn));
			else
				MacFrameRgn(QTObject.ID(rgn));
			if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
				SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Select the textFont for drawing.
	 */
	public final void textFont(int font) {
		boolean saveRestore = false;
		// saveRestore is the OS 1/4 test, evaluated before the locked block. The text methods
		// below use it the same way.
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			TextFont((short)font);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * The font number for this graphics world's text characters.
	 */
	public int getTextFont() {
		// This is read straight from the port structure at offset 68, without the lock or
		// SetGWorld, and shows the font last set on this port. Face, mode and size are read at
		// offsets 70, 72 and 74.
		return getShortAt(68);
	}

	/**
	 * Set the text face.
	 */
	public void textFace(int face) {
		boolean saveRestore = false;
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			TextFace((short)face);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * The face of the text characters.
	 */
	public int getTextFace() {
		// The face is a single unsigned byte, so 0x81 reads as 129, not -127.
		return QTUtils.UByte2Int(getByteAt(70));
	}

	/**
	 * Set the text redraw mode.
	 */
    public void textMode(int mode) {
		boolean saveRestore = false;
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			TextMode((short)mode);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
    }

    /**
     * The text's drawing mode.
     */
    public int getTextMode() {
        return getShortAt(72);
    }

	/**
	 * Set the textSize.
	 */
    public void textSize(int size) {
		boolean saveRestore = false;
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			TextSize((short)size);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
    }

    /**
     * The height in pixels of the text characters.
     */
    public int getTextSize() {
        return getShortAt(74);
    }

	/**
	 * Draw a character.
	 */
	public void drawChar(int code) {
		boolean saveRestore = false;
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			DrawChar((short)code);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	/**
	 * Draw part of a string at the current pen location.
	 */
	public void drawText(String text, int first, int count) {
		boolean saveRestore = false;
		// getBytes uses the platform default charset. first and count index those bytes, not
		// chars, and with a multibyte charset one char can span several bytes.
		byte[] str = text.getBytes();
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// Here saveRestore also selects the call. On OS 1 and 4 it is DrawText followed by a
			// restore; elsewhere it is MacDrawText with no restore.
			if (saveRestore) {
				DrawText(str, (short)first, (short)count);
				SetGWorld(savedPort[0], savedDevice[0]);
			} else
				MacDrawText(str, (short)first, (short)count);
		}
	}

	/**
	 * Get the width of a char.
	 */
	public int charWidth(int ch) {
		boolean saveRestore = false;
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// The native width is a short, widened to int on return. textWidth and
			// measureScaledText do the same.
			short w = CharWidth((short)ch);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
			return w;
		}
	}

	/**
	 * Get the width of a string.
	 */
	public int textWidth(String text, int first, int count) {
		boolean saveRestore = false;
		byte[] str = text.getBytes();
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			short w = TextWidth(str, (short)first, (short)count);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
			return w;
		}
	}

	public void drawTextScaled(int byteCount, String text, float horizontalScale, float verticalScale) {
		boolean saveRestore = false;
		// The scale is a ratio over the fixed 100:100 point passed as denom. A horizontalScale of
		// 1.5 gives a numerator of 150, so text is drawn at 150/100 of its width. The product is
		// truncated, so 0.333 becomes 33.
		QDPoint scale = new QDPoint((int)(100 * horizontalScale), (int)(100 * verticalScale));
		QDPoint offset = new QDPoint(100, 100);
		byte[] str = text.getBytes();
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// byteCount is passed as given and is not tied to how many bytes text encodes to.
			StdText((short)byteCount, str, scale.getPoint(), offset.getPoint());
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
		}
	}

	public int measureScaledText(int byteCount, String text, float horizontalScale, float verticalScale) {
		boolean saveRestore = false;
		int[] scale = {0};
		int[] offset = {0};
		// This uses the same 100-based scale as drawTextScaled, passed in one-element arrays.
		scale[0] = new QDPoint((int)(100 * horizontalScale), (int)(100 * verticalScale)).getPoint();
		offset[0] = new QDPoint(100, 100).getPoint();
		byte[] str = text.getBytes();
		// The buffer holds kFontInfoSz shorts for the QuickDraw FontInfo record: ascent, descent,
		// widMax and leading.
		short[] fontInfo = new short[kFontInfoSz];
		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
			saveRestore = true;
		synchronized(QTNative.globalsLock) {
			if (saveRestore) GetGWorld(savedPort, savedDevice);
			SetGWorld(_ID(), 0);
			// Font info is fetched only after SetGWorld, so it describes this port's text settings
			// before StdTxMeas measures against it.
			GetFontInfo(fontInfo);
			int w = StdTxMeas((short)byteCount, str, scale, offset, fontInfo);
			if (saveRestore) SetGWorld(savedPort[0], savedDevice[0]);
			return w;
		}
	}

	public String toString() {
		return super.toString() + "[PortRect=" + getPortRect() + ",isOffscreen=" + isOffscreen() + "]";
	}

	// Native Entries
	private static native void SetRectRgn(int rgn, short h, short v, short x, short y);
	private static native void ClipRect(byte[] rectPtr);
	private static native void ClipRect(int rgn);
	private static native void GetPort(int[] port);
	private static native int GetPortBounds(int portPtr, byte[] rPtr);
	private static native int GetPortClipRegion(int portPtr, int rgnHdl);
	private static native int GetPortVisibleRegion(int portPtr, int rgnHdl);
	private static native void FrameArc(byte[] r, short startAngle, short arcAngle);
	private static native void GetBackColor(byte[] c);
	private static native void PaintArc(byte[] r, short startAngle, short arcAngle);
	private static native void EraseArc(byte[] r, short startAngle, short arcAngle);
	private static native void InvertArc(byte[] r, short startAngle, short arcAngle);
	private static native void FrameRoundRect(byte[] r, short ovalWidth, short ovalHeight);
	private static native void PaintRoundRect(byte[] r, short ovalWidth, short ovalHeight);
	private static native void EraseRoundRect(byte[] r, short ovalWidth, short ovalHeight);
	private static native void InvertRoundRect(byte[] r, short ovalWidth, short ovalHeight);
	private static native void FrameOval(byte[] r);
	private static native void PaintOval(byte[] r);
	private static native void EraseOval(byte[] r);
	private static native void InvertOval(byte[] r);
	private static native void FramePoly(int poly);
	private static native void PaintPoly(int poly);
	private static native void ErasePoly(int poly);
	private static native void InvertPoly(int poly);
	private static native void FrameRect(byte[] r);
	private static native void MacFrameRect(byte[] r);
	private static native void EraseRect(byte[] r);
	private static native void GetCPixel(short leftGlobal, short topGlobal, byte[] cPtr);
	private static native void SetCPixel(short leftGlobal, short topGlobal, byte[] cPtr);
	private static native void PenSize(short width, short height);
	private static native void PenNormal();
	private static native void EraseRgn(int rgn);
	private static native void GetForeColor(byte[] c);
	private static native void RGBBackColor(byte[] c);
	private static native void RGBForeColor(byte[] c);
	private static native void PaintRect(byte[] r);
	private static native void LineTo(short h, short v);
	private static native void MacLineTo(short h, short v);
	private static native void Line(short dh, short dv);
	private static native void MoveTo(short h, short v);
	private static native void Move(short dh, short dv);
	private static native void FrameRgn(int rgn);
	private static native void MacFrameRgn(int rgn);
	private static native void PaintRgn(int rgn);
	private static native void MacPaintRgn(int rgn);
	private static native void TextFont(short textFont);
	private static native void TextFace(short face);
	private static native int getIntFromPointer(int ptr, int offset);
	private static native void setIntInPointer(int ptr, int offset, int i);
	private static native short getShortFromPointer(int ptr, int offset);
	private static native byte IsPortOffscreen(int port);
	private static native int GetGWorldPixMap(int port);
	private static native byte LockPixels(int pm);
	private static native void GetClip(int rgn);
	private static native void SetClip(int rgn);
    private static native void TextMode(short mode);
    private static native void TextSize(short size);
	private static native void CopyRgn(int srcRgn, int dstRgn);
	private static native void UnionRgn(int srcRgnA, int srcRgnB, int dstRgn);
	private static native void XorRgn(int srcRgnA, int srcRgnB, int dstRgn);
	private static native void OffsetRgn(int rgn, short dh, short dv);
	private static native byte EqualRgn(int rgnA, int rgnB);
	private static native void SectRgn(int rgnA, int rgnB, int dstRgn);
	private static native void DrawChar(short ch);
	private static native void MacDrawText(byte[] text, short first, short count);
	private static native void DrawText(byte[] text, short first, short count);
	private static native short TextWidth(byte[] text, short first, short count);
	private static native void MeasureText(short cnt, byte[] text, int[] widths);
	private static native void StdText(short cnt, byte[] text, int numer, int denom);
	private static native short StdTxMeas(short cnt, byte[] text, int[] numer, int[] denom, short[] info);
	private static native short CharWidth(short ch);
	private static native int SGGetGWorld(int sg, int[] gw, int[] h);
	private static native void GetMovieGWorld(int movie, int[] gw, int[] h);
	private static native short QTSPresGetGWorld(int pres, int stream, int[] gw, int[] h);
	private static native int MCGetControllerPort(int mc);
	private static native void GetGWorld(int[] pg, int[] gd);
	private static native void SetGWorld(int pg, int gd);
	private static native int GraphicsImportGetGWorld(int gi, int[] gw, int[] h);
	private static native int GraphicsExportGetInputGWorld(int ge, int[] gw);
	private static native int SCNewGWorld(int sc, int[] gw, byte[] r, int flags);
    private static native void GetFontInfo(short[] info);
	private static native int GetNativeWindowPort(int hWnd);
	private static native short GetMoviesError();
	private static native short GetCSequencePrevBuffer(int pSequence, int[] pGWorld);
	private static native short GetDSequenceImageBuffer(int pSequence, int[] pGWorld);
	private static native short GetDSequenceScreenBuffer(int pSequence, int[] pGWorld);
	private static native short QTNewGWorld(int[] pGWorld, int PixelFormat, byte[] bounds, int cTable, int aGDevice, int flags);
	private static native short NewImageGWorld(int[] pGWorld, int pImageDesc, int flags);
	private static native short QTGetPixelSize(int pixelFormat);
}
