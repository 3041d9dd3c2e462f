package quicktime.qd;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.Track;
import quicktime.std.sg.VisualChannel;
import quicktime.streaming.Presentation;
import quicktime.streaming.Stream;
import quicktime.util.QTHandleRef;

/** 
 * The <code>Region</code> class wraps QuickDraw Region related methods.
 */
public final class Region extends QTHandleRef implements QuickTimeLib, QTStreamingLib, Cloneable {
    /** Cached class object used to link the native methods. */
    static Class regionClass;
    /** Result of linking the native methods. */
    private static Object linkage = 
        AccessController.doPrivileged
            (new PrivilegedAction()
               {
                  // Runs under doPrivileged so the native linking still works when callers lack
                  // the permissions a security manager would demand. The Class object is cached in
                  // regionClass after the first lookup.
                  public Object run() {
                      Class cl = (regionClass == null) 
                        ? (regionClass = classForName("quicktime.qd.Region"))
                        : regionClass;
                      return QTNative.linkNativeMethods(cl);
                  }
               }
            );
    
    /**
     * True when QTSession reports OS code 1 or 4. It decides whether the current port is saved and
     * restored around port switches, and which native variants the region operations call.
     */
    private static final boolean isMacOS = QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX);
    /**
     * Shared by every caller in the process. Read and write them only while holding
     * QTNative.globalsLock, because two threads switching ports at once would overwrite each
     * other's saved values.
     */
    private static final int[] savedPort = new int[] { 0 };
    private static final int[] savedDevice = new int[] { 0 };

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. The lookup runs during static
     * initialization, where only an unchecked error can escape.
     */
    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * Get the clipping region of the importer.
     * @param graphicsImporter The GraphicsImporter for which the clipping region is used. 
     * @return The current region of the importer.
     * @throws QTException
     */
    public static Region fromGraphicsImporter (GraphicsImporter graphicsImporter) throws QTException {
	int [] ref = new int [1];
	int err = GraphicsImportGetClip (QTObject.ID (graphicsImporter),  ref);
	QTException.checkError (err);
	if (ref [0] == 0 || ref [0] == 0) return null;
	return new Region (ref [0]);
    }
    
    /**
     * Get the default clipping region of the importer.
     */
    public static Region fromGraphicsImporterDefault (GraphicsImporter graphicsImporter) throws QTException {
	// The slot is preset to 0 so that, if the native call writes nothing, the result reads as "no
	// region" and null is returned.
	int [] ref = new int [1];
	ref [0] = 0;
	int err = GraphicsImportGetDefaultClip (QTObject.ID (graphicsImporter),  ref);
	QTException.checkError (err);
	if (ref [0] == 0) return null;
	return new Region (ref [0]);
    }

    /**
     * Gets the movie's current display clipping and mask region, if any.
     * @param movie Identifies the movie whose current display clipping region is to be accessed.
     */
    public static Region fromMovieDisplayClip (Movie movie) throws QTException {
	// GetMoviesError reports on the most recent Movie Toolbox call, so it must be read right after
	// this call and before any other. A zero handle means no region and yields null.
	int ref = GetMovieDisplayClipRgn (QTObject.ID (movie));
	StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
	return new Region (ref);
    }

    /**
     * Gets the movie's initial display bounds.
     * @param movie Identifies the movie whose display bounds rectangle is to be accessed.
     */
    public static Region fromMovieDisplayBounds (Movie movie) throws QTException {
	int ref = GetMovieDisplayBoundsRgn (QTObject.ID (movie));
	StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
	return new Region (ref);
    }
    
    /**
     * Gets the movie's current clipping and mask region.
     * @param movie Identifies the movie whose clipping region is to be accessed.
     */
    public static Region fromMovieClip (Movie movie) throws QTException {
	int ref = GetMovieClipRgn (QTObject.ID (movie));
	StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
	return new Region (ref);
    }

    /**
     * Get the clipping region of the presentation.
     * @param presentation The Presentation for which the clipping region is used. 
     * @param stream The Stream for which the clipping region is used. 
     * @return The current region of the presentation.
     * @throws QTException
     */
    public static Region fromPresentationClip (Presentation presentation, Stream stream) throws QTException {
        // Preset to 0 so an unwritten output means "no region" and null is returned.
        int[] regionID = { 0 };
        
        StdQTException.checkError (QTSPresGetClip(QTObject.ID(presentation), QTObject.ID(stream), regionID));
            
        if (regionID [0] == 0) return null;
        
        return new Region(regionID[0]);
    }

    /**
     * Gets the movie's initial bounding rectangle. 
     * @param movie Identifies the movie whose bounding rectangle is to be accessed.
     */
    public static Region fromMovieBounds (Movie movie) throws QTException {
        int ref = GetMovieBoundsRgn (QTObject.ID (movie));
        StdQTException.checkError (GetMoviesError ());
        if (ref == 0) return null;
        return new Region (ref);
    }
    
    /**
     * Gets the movie's display bounds during the given segment.
     * @param movie Identifies the movie whose display bounds during the given segment is to be accessed.
     * @param start	starting time, in the movie's time scale
     * @param duration	duration, in the movie's time scale
     */
    public static Region fromMovieSegment (Movie movie, int start, int duration) throws QTException {
	int ref = GetMovieSegmentDisplayBoundsRgn (QTObject.ID (movie), start, duration);
        StdQTException.checkError (GetMoviesError ());
        if (ref == 0) return null;
        return new Region (ref);
    }
    
    /**
     * Gets the movie controller's bounding region. 
     * @param movieController Identifies the movie controller.
     */
    public static Region fromMovieControllerBounds (MovieController movieController) throws QTException {
	// No zero check here: a Region is constructed from whatever handle is returned.
	int ref = MCGetControllerBoundsRgn (QTObject.ID (movieController));
        StdQTException.checkError (GetMoviesError ());
        return new Region (ref);
    }


    /**
     * Gets the movie controller's window region.
     * @param movieController Identifies the movie controller.
     * @param graphics Identifies the graphics (WORLD) to which the controller is attached.
     */
    public static Region fromMovieControllerWindow (MovieController movieController, QDGraphics graphics) throws QTException {
	// The null check runs before the lock is taken or any port is changed, so a bad argument
	// leaves the current port untouched.
	if (graphics == null)
	    throw new StdQTException (paramErr);
	int ref;
	
	// Holds the lock for the whole save, switch, call, restore sequence, because the saved port
	// arrays and the current port are both process-wide.
	synchronized (QTNative.globalsLock) {
            if (isMacOS)
                GetGWorld (savedPort, savedDevice);
            // MCGetWindowRgn runs with graphics as the current port. The previous port is restored
            // only when isMacOS is true.
            SetGWorld (QTObject.ID (graphics), 0);
            ref = MCGetWindowRgn (QTObject.ID (movieController), QTObject.ID (graphics));
            if (isMacOS)
                SetGWorld (savedPort[0], savedDevice[0]);
	}

        // Checked after the lock is released and the port restored, so an error cannot leave the
        // port switched.
        StdQTException.checkError (GetMoviesError ());
        return new Region (ref);
    }

    /**
     * Gets the movie controller's current mask. 
     * @param movieController Identifies the movie controller.
     */
    public static Region fromMovieControllerClip (MovieController movieController) throws QTException {
        // The native call runs under the global lock. The handle is wrapped without a zero check.
        synchronized (QTNative.globalsLock) {
            int[] regionID = new int[1];
            
            StdQTException.checkError (MCGetClip (QTObject.ID (movieController), regionID, null));
            
            return new Region (regionID[0]);
        }
    }
    
    /**
     * Draws the movie controller's badge and, if requested, returns the badge region.
     * @param movieController Identifies the movie controller.
     * @param invalidRegion Contains the bad display region.
     * @param draw Whether the badge region is to be returned.
     */
    public static Region fromMovieControllerBadge (MovieController movieController, Region invalidRegion, boolean draw) throws QTException {
	// When draw is false the native call gets a null output array, no badge region is asked for,
	// and the method returns null.
	int ref [] = null;
	if (draw)
	    ref = new int [1];
	StdQTException.checkError (MCDrawBadge (QTObject.ID (movieController), QTObject.ID (invalidRegion), ref));
	if (draw)
	    return new Region (ref [0]);
	return null;
    }
    
    // Track

    /**
     * Gets the track's current clipping and mask region.
     * @param track Identifies the track whose clipping region is to be accessed.
     */
    public static Region fromTrackClip (Track track) throws QTException {
	int ref = GetTrackClipRgn (QTObject.ID (track));
	StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
	return new Region (ref);
    }

    /**
     * Gets the track's current display bounds rectangle.
     * @param track Identifies the track whose display bounds rectangle is to be accessed.
     */
    public static Region fromTrackDisplay (Track track) throws QTException {
	int ref = GetTrackDisplayBoundsRgn (QTObject.ID (track));
        StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
        return new Region (ref);
    }
    
    /**
     * Gets the track's current display bounds rectangle in the movie's coordinate system.
     * @param track Identifies the track whose display bounds rectangle is to be accessed.
     */
    public static Region fromTrackMovieBounds (Track track) throws QTException {
	int ref = GetTrackMovieBoundsRgn (QTObject.ID (track));
        StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
        return new Region (ref);
    }
    
    /**
     * Gets the track's initial bounds rectangle.
     * @param track Identifies the track whose bounds rectangle is to be accessed.
     */
    public static Region fromTrackBounds (Track track) throws QTException {
	int ref = GetTrackBoundsRgn (QTObject.ID (track));
        StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
        return new Region (ref);
    }
    
    /**
     * Gets the track's display bounds rectangle during the given segment.
     * @param track Identifies the track whose display bounds rectangle during the given segment is to be accessed.
     * @param start	starting time in movie scale
     * @param duration	duration in movie scale
     */
    public static Region fromTrackSegment (Track track, int start, int duration) throws QTException {
	int ref = GetTrackSegmentDisplayBoundsRgn (QTObject.ID (track), start, duration);
        StdQTException.checkError (GetMoviesError ());
	if (ref == 0) return null;
        return new Region (ref);
    }
    
    
    /**
     * Get the clipping region of the visual channel.
     * @param visualChannel The VisualChannel for which the clipping region is used.
     * @return The current clipping region of the visual channel.
     * @throws QTException
     */
    public static Region fromVideoChannel (VisualChannel visualChannel) throws QTException {
	// Preset to 0 so a missing clip region yields null rather than a Region wrapping handle 0.
	int [] ref = new int [1];
	ref [0] = 0;
	int err = SGGetChannelClip (QTObject.ID (visualChannel),  ref);
	StdQTException.checkError (err);
	if (ref [0] == 0) return null;
	return new Region (ref [0]);
    }

    
    /**
     * Constructs a QuickDraw Region and allocates memory for its region data structure. 
     * @throws QTException
     */
    public Region () throws QTException {
	super (allocate (), null, false);
    }
    
    
    /**
     * MemError is checked right after NewRgn, so an allocation failure throws before the
     * superclass constructor wraps the id.
     */
    private static int allocate () throws QTException {
	int id = NewRgn ();
	StdQTException.checkError (MemError ());
	return id;
    }
    
    /**
     * Constructs a region and sets it to the rectangular region given by bbox.
     * @param bbox The rectangle.
     */    
    public Region (QDRect bbox) throws QTException {
	this ();
	rect (bbox);
    }

    /**
     * Sets or changes the shape of a region to match the image represented by a bitmap.
     * @param bits The bitmap.
     */
    public Region (PixMap bits) throws QTException {
	// The pixmap is locked so the pointer read through its handle stays valid while BitMapToRegion
	// reads the pixels.
	this ();
        boolean newlyLocked = false;
        int bitMapPtr;
        if (!bits.isLocked()) {
            bits.lock();
            newlyLocked = true;
        }
        // read the pixmap's pointer through its handle
        bitMapPtr = getIntFromPointer(QTObject.ID (bits), 0);
        short err = BitMapToRegion(_ID(), bitMapPtr);
        // Unlocks only if this constructor did the locking, so a caller's own lock is left in
        // place. The error is checked after unlocking, so the pixmap is released even when
        // conversion fails.
        if (newlyLocked) bits.unlock();
	QDException.checkError (err);
    }

    private Region (int id) throws QTException {
	super (id, null, false);
    }
    
    public int getSize () {
	return super.getSize ();
    }

    /**
     * Returns the coordinates of a region's enclosing rectangle.
     * @return The coordinates of the enclosing rectangle.
     */
    public QDRect getRgnBBox () {
	// On OS code 4 the bounds come from GetRegionBounds. Elsewhere the 8 bytes following the first
	// 2 bytes of the region's handle data are read directly.
	if (QTSession.isCurrentOS (QTSession.kMacOSX))
		{
		QDRect bbox = new QDRect ();
		GetRegionBounds (_ID(), bbox.getBytes());
		return bbox;
		} else {
		byte[] bytes = new byte[8];
		getBytesAt (2, 8, bytes, 0);
		return QDRect.fromArray (bytes, 8);
		}
    }
    
    
    /**
     * Returns the coordinates of a region's enclosing rectangle.
     * @return The coordinates of the enclosing rectangle.
     */
    public QDRect getBounds () {
	return getRgnBBox ();
    }
    
    
    /**
     * Begins recording a region definition in the given graphics, closing any recording in progress.
     */
    public void open (QDGraphics graphics) throws QDException {
	// Any recording already in progress on this region is closed first, so at most one recording
	// per Region is open at a time.
	if (graphics == null) 
	    throw new QDException ("Graphics must be specified for Open Region");
	if (recordingGraphics != null)
	    close ();
	recordingGraphics = graphics;
	// OpenRgn records into the current port, so the recording graphics is made current first. The
	// previous port is put back afterwards on isMacOS systems, with the shared saved arrays
	// guarded by the lock.
	synchronized (QTNative.globalsLock) {
            if (isMacOS) GetGWorld (savedPort, savedDevice);
            SetGWorld (QTObject.ID (recordingGraphics), 0);
            OpenRgn ();
            if (isMacOS) SetGWorld (savedPort[0], savedDevice[0]);
        }
    }

    /**
     * Ends a recording started by open and stores the definition in this region.
     */
    public void close () throws QDException {
	// CloseRgn runs with the same graphics current that open used. With no recording in progress
	// this only clears the field.
	if (recordingGraphics != null) {
            synchronized (QTNative.globalsLock) {
                if (isMacOS) GetGWorld (savedPort, savedDevice);
                SetGWorld (QTObject.ID (recordingGraphics), 0);
		CloseRgn (_ID());
                if (isMacOS) SetGWorld (savedPort[0], savedDevice[0]);
		}
        }    
	recordingGraphics = null;
    }


    /** Sets region to be a rectangular region.
     * @param bbox A rectangular region.
     */
    public void rect (QDRect bbox) {
	RectRgn (_ID(), bbox.getRect());
    }


    /**
     * Non-null only between open and close. It remembers which port the recording was started in.
     */
    private QDGraphics recordingGraphics;

    /**
     * Copies this region to a new region.
     * @return Copied Region.
     * @throws QTException
     */
    public Region copy() throws QTException {
        // Every result-producing operation allocates a fresh handle and leaves this region and the
        // argument unchanged.
        int newID = NewRgn();
	// A zero handle from NewRgn is reported through QDException.checkError with a fixed error
	// code.
	if (newID == 0) QDException.checkError(memFullErr);
        if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX))
            CopyRgn(_ID (), newID);
        else MacCopyRgn(_ID (), newID);
        return new Region(newID);
    }
    
    /**
     * clone cannot throw a checked exception, so a failed copy is rethrown wrapped in
     * QTRuntimeException.
     */
    public Object clone () {
	try {
	    return copy ();
	} catch (QTException e) {
	    throw new QTRuntimeException (e);
	}
    }
    
    
    /**
     * Sets a region to an empty region.
     */
    public void setEmpty () {
	SetEmptyRgn (_ID());
    }

    
    /**
     * Changes a region to contain a rectangular region with the coordinates you specify.
     * @param left	Defines the left enclosing rectangular coordinate.
     * @param top	Defines the top enclosing rectangular coordinate.
     * @param width	Defines the width rectangle coordinate.
     * @param height	Defines the height rectangle coordinate.
     */
    public void setRect (int left, int top, int width, int height) {
	// Width and height are turned into right and bottom edges, then cut to 16 bits. For example,
	// left 10 and width 30 give right 40. Top 32000 and height 1000 give 33000, which wraps to
	// -32536.
	short bottom = (short)(top + height);
	short right = (short)(left + width);
	if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX))
            SetRectRgn(_ID(), (short) left, (short) top, right, bottom);
        else MacSetRectRgn(_ID(), (short) left, (short) top, right, bottom);
    }

    
    /**
     * Moves a region a given number of pixels horizontally and vertically.
     * @param horizontally	Defines the number of pixels to be offseted horizontally.
     * @param vertically	Defines the number of pixels to be offseted vertically.
     */
    public void offset (int horizontally, int vertically) {
	// Deltas are cast to short, so values outside -32768..32767 wrap instead of being clamped.
	if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX)) 
            OffsetRgn (_ID(), (short) horizontally, (short) vertically);
        else MacOffsetRgn (_ID(), (short) horizontally, (short) vertically);
    }

    
    /**
     * Resizes a region by moving the region edges horizontally and vertically by given numbers of pixels.
     * @param horizontally	Defines the number of pixels to move the region edges horizontally toward
     		its center.
     * @param vertically        Defines the number of pixels to move the region edges vertically toward 
     		its center.
     */
    public void inset (int horizontally, int vertically) {
	// Cast to short like offset. Out-of-range values wrap.
	InsetRgn (_ID(), (short)horizontally, (short)vertically);
    }


    /**
     * Computes the region formed by the intersection of two regions.
     * @param rgn The second intersecting region.
     * @return A new intersected region.
     */
    public Region sect (Region rgn) throws QTException {
       int newID = NewRgn();
	if (newID == 0) QDException.checkError(memFullErr);
        SectRgn (_ID(), QTObject.ID (rgn), newID);
        return new Region(newID);
    }
    
    
    /**
     * Computes the region formed by the intersection of a region and a rectangle.
     * @param rect The second intersecting rectangular region.
     * @return A new intersected region.
     */
    public Region sect (QDRect rect) throws QTException {
	// The rectangle is first turned into a temporary region, because SectRgn takes only regions.
	int src = NewRgn();
	if (src == 0) QDException.checkError(memFullErr);
	RectRgn (src, rect.getRect ());
	
        int newID = NewRgn();
	// If the second allocation fails, the temporary region is disposed before the error is raised,
	// so it is not leaked.
	if (newID == 0) {
	    DisposeRgn (src);
	    QDException.checkError (memFullErr);
	}
        SectRgn (_ID(), src, newID);
	// The temporary region is disposed once the intersection is computed. Only newID is wrapped
	// and handed to the caller.
	DisposeRgn (src);
        return new Region (newID);
    }
    
    
    /**
     * Computes the union of two regions.
     * @param rgn The second region to be united.
     * @return A new united region.
     */    
    public Region   union (Region rgn) throws QTException {
	int newID = NewRgn ();
	if (newID == 0) QDException.checkError(memFullErr);
	if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX))
            UnionRgn(_ID (), QTObject.ID (rgn), newID);
        else MacUnionRgn(_ID (), QTObject.ID (rgn), newID);
        return new Region(newID);
    }
    
    
    /**
     * Computes the union of a region and a rectangle.
     * @param rect The second rectangular region to be united.
     * @return A new united region.
     */    
    public Region union (QDRect rect) throws QTException {
	// Same temporary-region pattern as sect(QDRect): src is disposed on both the failure path and
	// the success path.
	int src = NewRgn();
	if (src == 0) QDException.checkError(memFullErr);
	RectRgn (src, rect.getRect ());
	
        int dst = NewRgn();
	if (dst == 0) {
	    DisposeRgn (src);
	    QDException.checkError(memFullErr);
	}
	if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX)) 
            UnionRgn (_ID (), src, dst);
        else MacUnionRgn(_ID (), src, dst);
	DisposeRgn (src);
	return new Region(dst);
    }


    /**
     * Computes the region formed by the difference from a region of another region.
     * @param rgn The second region to be subtracted from the first region.
     * @return A new diffed region.
     */
    public Region diff (Region rgn) throws QTException {
	int newID = NewRgn ();
	if (newID == 0) QDException.checkError(memFullErr);
        DiffRgn (_ID(), QTObject.ID (rgn), newID);
        return new Region(newID);
    }
    
    
    /**
     * Computes the XOR of two regions.
     * @param rgn The second xored region.
     * @return A new xored region.
     */   
    public Region xor (Region rgn) throws QTException {
	int newID = NewRgn ();
	if (newID == 0) QDException.checkError(memFullErr);
        if (isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX)) 
            XorRgn (_ID(), QTObject.ID (rgn), newID);
        else MacXorRgn (_ID(), QTObject.ID (rgn), newID);
        return new Region(newID);        
    }
    
    
    /**
     * Determines whether all or any part of a rectangle is enclosed by a region.
     * @param testedRect The rectangular boundaries.
     * @return true if part of the rectangle is enclosed by the region.
     */
    public boolean rectIn (QDRect testedRect) {
	// Returns true if any part of the rectangle overlaps the region, not only if all of it does.
	return RectInRgn (testedRect.getRect (), _ID()) !=0;
    }


    /**
     * Determines whether two regions are equal.
     * @param rgn The compared region.
     * @return true if regions are equal.
     */  
    public boolean equalRgn (Region rgn) {
        // Chooses the comparison native by platform, in the same way as copy, union and xor.
        boolean stdMac = isMacOS || QTSession.isCurrentOS(QTSession.kMacOSX);
        byte b = stdMac ? 
            EqualRgn (_ID(), QTObject.ID (rgn)) : 
            MacEqualRgn (_ID(), QTObject.ID (rgn));
        return b != 0;
    }


    /**
     * Determines whether a region is empty.
     * @return true iff the region is empty.
     */
    public boolean empty () {
	return EmptyRgn (_ID()) != 0;
    }


    /**
     * Maps a region from one rectangle to another, modifying the region accordingly.
     * @param srcRect The source rectangle.
     * @param dstRect The destination rectangle.
     */ 
    public void map (QDRect srcRect, QDRect dstRect) {
	MapRgn (_ID(), 
		srcRect.getRect (),
		dstRect.getRect ());
    }


    /**
     * Determines whether a point lies within the region.
     * @param point The tested point.
     * @return true if the point is inside the region.
     */
    public boolean pointIn (QDPoint point) {
	return PtInRgn (point.getPoint (), _ID()) != 0;
    }


    /**
     * Calls getRgnBBox, so formatting reads the region's current bounds.
     */
    public String toString () {
	return new StringBuffer ().append (super.toString ()).append ("[rgnBBox=").append (getRgnBBox ()).append ("]").toString ();
    }

    
    private static native int GraphicsImportGetClip (int graphicsImporter, int[] clip);
    private static native int GraphicsImportGetDefaultClip (int graphicsImporter, int[] clip);
    private static native int GetMovieDisplayClipRgn (int movie);
    private static native int GetMovieDisplayBoundsRgn (int movie);
    private static native int GetMovieClipRgn (int movie);
    private static native short QTSPresGetClip(int presentation, int stream, int[] clip);
    private static native int GetMovieBoundsRgn (int movie);
    private static native int GetMovieSegmentDisplayBoundsRgn (int movie, int startTime, int duration);
    private static native int MCGetControllerBoundsRgn (int mc);
    private static native int MCGetWindowRgn (int mc, int id);
    private static native int MCGetClip (int mc, int[] structureRef, int[] struct);
    private static native int MCDrawBadge (int mc, int needsUpdateRegion, int[] badgeRegion);
    private static native int GetTrackClipRgn (int track);
    private static native int GetTrackDisplayBoundsRgn (int track);
    private static native int GetTrackMovieBoundsRgn (int track);
    private static native int GetTrackBoundsRgn (int track);
    private static native int GetTrackSegmentDisplayBoundsRgn (int track, int startTime, int duration);

    private static native short MemError ();
    private static native short GetMoviesError ();

    private static native int NewRgn ();
    private static native int SGGetChannelClip (int channel, int[] ref);
    private static native void DisposeRgn (int rgn);
    private static native void CopyRgn (int srcRgn, int dstRgn);
    private static native void SetEmptyRgn (int rgn);
    private static native void SetRectRgn (int rgn, short left, short top, short right, short bottom);
    private static native void RectRgn (int rgn, byte [] rect);
    private static native void OffsetRgn (int rgn, short horizontalDelta, short verticalDelta);
    private static native void InsetRgn (int rgn, short horizontalDelta, short verticalDelta);
    private static native void SectRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native void UnionRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native void DiffRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native void XorRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native byte RectInRgn (byte [] rect, int rgn);
    private static native byte EqualRgn (int rgnA, int rgnB);
    private static native byte EmptyRgn (int rgn);
    private static native void MapRgn (int rgn, byte [] srcRect, byte [] dstRect);
    private static native void MacCopyRgn (int srcRgn, int dstRgn);
    private static native void MacSetRectRgn (int rgn, short left, short top, short right, short bottom);
    private static native void MacOffsetRgn (int rgn, short horizontalDelta, short verticalDelta);
    private static native byte IsRegionRectangular (int rgn);
    private static native void MacUnionRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native void MacXorRgn (int srcRgnA, int srcRgnB, int dstRgn);
    private static native byte MacEqualRgn (int rgnA, int rgnB);
    
    private static native int getIntFromPointer (int ref, int offset); 

    private static native byte GetRegionBounds(int rgn, byte[] bounds);

    private static native void OpenRgn ();
    private static native void CloseRgn (int rgn);

    private static native void PaintRgn (int rgn);
    private static native byte PtInRgn (int pt, int rgn);

    private static native short BitMapToRegion (int rgn, int bitmap);

    private static native void GetGWorld(int[] outPort, int[] outGDevice);
    private static native void SetGWorld(int port, int gdh);

}
