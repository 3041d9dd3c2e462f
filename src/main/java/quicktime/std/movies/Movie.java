/*
 * Wraps one native QuickTime movie, whose reference is the integer ID held by QTObject, and
 * forwards each operation to a private static native bound in the static initializer. Factory
 * methods open a movie from a file, handle, data fork, data reference, scrap or sequence grabber,
 * or create an empty one. They share one pattern: under QTNative.globalsLock, on Mac OS they save
 * the current graphics world into the shared savedPort/savedDevice arrays, select the scratch
 * world, call the native and restore the saved world. Afterwards they check the error and usually
 * call init() to move the box origin to 0,0. Callbacks are held in per-instance MoviesDispatcher
 * fields, and each old closure is released before it is replaced.
 */
package quicktime.std.movies;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.OpenFile;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.io.QTIOException;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.jdirect.QuickTimeVRLib;
import quicktime.qd.ColorTable;
import quicktime.qd.GDevice;
import quicktime.qd.Pict;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.Clock;
import quicktime.std.clocks.TimeBase;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.UserData;
import quicktime.std.qtcomponents.MovieExporter;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTHandle;
import quicktime.util.QTPointer;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTConstants6;

/**
 * The QTObject ID is the native movie reference passed as theMovie to every native here. Most void
 * natives report failure only through GetMoviesError, so the wrappers call
 * StdQTException.checkError(GetMoviesError()) straight after them.
 */
public final class Movie extends QTObject
  implements QuickTimeLib, QuickTimeVRLib
{

	/**
	 * Cache for this class's Class object, filled on the first run of the static initializer and
	 * reused after that.
	 */
	static Class movieClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError. The privileged
	 * action's run() cannot throw checked exceptions, so this conversion lets it call this method.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);			
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static {
		// Links the native methods declared below through QTNative.linkNativeMethods inside
		// AccessController.doPrivileged, so the linking runs with this class's own permissions
		// whatever the caller's. The returned object is kept in linkage.
		linkage = 
			AccessController.doPrivileged(
		      (PrivilegedAction) 
		      new PrivilegedAction()
		      {
		      	public Object run()
		      	{
		      		Class c;
		      		if (movieClass == null) {
		      			c  = classForName("quicktime.std.movies.Movie");
					    movieClass = c;
		      		} else {
		      			c = movieClass;
		      		}
			      	return QTNative.linkNativeMethods(c);
			      }
		      }
		   );
	}
	/**
	 * Writes an int into a byte array at a byte offset. flattenData(int, QTHandle) uses it to fill
	 * an 8-byte record at offsets 0 and 4.
	 */
	private static native void setIntInArray(byte [] a, int i, int elem);
	private static Object linkage;
    /**
     * Holds the handle or DataRef the movie was built from or given as its default, so that Java
     * object stays reachable for as long as this Movie is.
     */
    private Object dataRef =  null;

  /**
   * Runs MoviesTask with movie 0, which the inline note marks as all movies, for at most msDelay
   * milliseconds. On Mac OS the current graphics world is saved first and restored after. If the
   * session is not initialized, the method throws after only reading the current port, so there is
   * nothing to restore.
   */
  public static void taskAll(int msDelay) throws QTException {
    synchronized(QTNative.globalsLock) {
  		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
  		}
    	if (!QTSession.isInitialized()) {
    		throw new QTException("QuickTime is NOT initialized");
    	}
        MoviesTask(0,msDelay); // all movies
  		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
  		}
    }
  }
  /**
   * One-element out arrays that GetGWorld fills and SetGWorld reads back. They are static and
   * shared by every Movie. Each use of them in this class sits inside
   * synchronized(QTNative.globalsLock), so one thread's saved port cannot be overwritten by
   * another mid-call.
   */
  private static final int[] savedPort = new int[] {0};
  private static final int[] savedDevice = new int[] {0};

  /**
   * Creates a movie file and returns the new movie. When createMovieFileDeleteCurFile is set, the
   * canonical path is checked for delete permission first, and an IOException becomes a
   * QTIOException. createMovieFileDontOpenFile is always added and a null resRefNum is passed, so
   * no file reference comes back. Only the movie ID in refNum is used. The returned Movie has no
   * owner and, unlike the other factories, its box is not reset by init().
   */
  public static Movie createMovieFile(QTFile file, int creatorID, int flags) throws QTException {
    if ((flags & StdQTConstants.createMovieFileDeleteCurFile)!=0) {
	try {
	    String path = file.getCanonicalPath();
	    // security check on the file path (this will throw IOException)
	    QTFile.checkSecurity(path, QTFile.kDeletePermission);
	} catch (IOException e) {
	    throw new QTIOException(e.getMessage());
	}
    }
    int [] refNum = new int[] {0};
    // The XOR sits under the test, so it can only clear the bit, never set it. For example, flags
    // holding both DeleteCurFile and DontCreateMovie leave only DeleteCurFile. The native call
    // must produce a movie because refNum[0] becomes the result.
    if ((flags & StdQTConstants.createMovieFileDontCreateMovie) != 0) {
	flags ^= StdQTConstants.createMovieFileDontCreateMovie;
    }
    short error;
    synchronized(QTNative.globalsLock) {
  		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
  		}
        // Selects the scratch graphics world so the native call has a defined port while it builds
        // the movie.
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
        error = CreateMovieFile(file.getFSSpec(false, QTFile.kWritePermission),creatorID,(short) -1,flags | StdQTConstants.createMovieFileDontOpenFile,null /*resRefNum*/,refNum);
  		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
  		}
    }
    // The error is checked only after the saved world is restored, so a failed create still leaves
    // the caller's port as it was.
    StdQTException.checkError(error);
    return new Movie(refNum[0], null);
  }

  /**
   * Wraps the grabber's movie and records the grabber as its owner. No error is read and no zero
   * check is made here.
   */
  public static Movie fromSequenceGrabber(SequenceGrabber sg) {
   return new Movie(SGGetMovie(QTObject.ID(sg)), sg);
  }
  /**
   * Builds a movie from the scrap. The native result is an ID, not an error code, so the error is
   * read from GetMoviesError after the port is restored. A zero ID with no error still becomes
   * invalidMovie.
   */
  public static Movie fromScrap(int options) throws QTException {
    int movie = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
        movie = NewMovieFromScrap(options);
  	    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(GetMoviesError());
    if (movie == 0) {
	throw new StdQTException(invalidMovie);
    }
    Movie m = new Movie(movie, null);
    m.init();
    return m;
  }
  /**
   * Uses flags 1 and no MovieInfo.
   */
  public static Movie fromFile(OpenMovieFile omf) throws QTException {
    return fromFile(omf, 1, null);
  }
  /**
   * Opens the movie stored in an opened movie file. The native fills one-element out arrays: the
   * movie ID, the resource ID, a 256-byte name buffer and a changed flag. Only a flag byte exactly
   * 1 counts as true. The file's ID is narrowed to short because the native takes a short
   * reference number.
   */
  public static Movie fromFile(OpenMovieFile omf, int flags, MovieInfo inf) throws QTException {
    int [] movie = new int[1];
    int id = QTObject.ID(omf);
    short [] resId = new short[1];
    byte [] name = new byte[256];
    byte [] wasChanged = new byte[1];
    short err = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
      	err = NewMovieFromFile(movie, (short)id, resId, name, (short)flags, wasChanged);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    // Errors are checked before the zero-ID test, so a native error code takes priority over
    // invalidMovie.
    StdQTException.checkError(err);
    if (movie[0] == 0) {
    	throw new StdQTException(invalidMovie);
    }
    if (inf != null) {
	// The name buffer is 256 bytes. The Java string is built from bytes 1 onward, so the first
	// byte is never part of the name.
	inf.setMovieInfo(resId[0],wasChanged[0] == 1,new String(name,1,name.length -1));
    }
    Movie m = new Movie(movie[0], null);
    m.init();
    return m;
  }
  /**
   * Uses flags 1 and no MovieInfo.
   */
  public static Movie fromHandle(QTHandle dh) throws QTException {
    return Movie.fromHandle(dh,1,null);
  }
  /**
   * Builds a movie from the data in a handle. MovieInfo gets resource ID 0 and a null name, since
   * only the changed flag comes back from this native call.
   */
  public static Movie fromHandle(QTHandle dh, int flags, MovieInfo inf) throws QTException {
    int [] movie = new int[1];
    int id = QTObject.ID(dh);
    byte [] wasChanged = new byte [1];
    short err;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
      	err = NewMovieFromHandle(movie, id, (short)flags, wasChanged);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(err);
    if (movie[0] == 0) {
    	throw new StdQTException(invalidMovie);
    }
    if (inf != null) {
	inf.setMovieInfo(0,wasChanged[0] == 1,null);
    }
    Movie m = new Movie(movie[0], null);
    m.init();
    // Without this field the handle object could be collected while the movie still exists.
    m.dataRef = dh; // keep a reference to the handle
    return m;
  }
  /**
   * Builds a movie from a data fork at the position forkID. The file's reference is narrowed to
   * short. MovieInfo gets resource ID 0 and an empty string as its name, not null as in
   * fromHandle.
   */
  public static Movie fromDataFork(OpenFile forkFile, int forkID, int flags, MovieInfo inf) throws QTException, QDException {
    int [] movie = new int[] {0};
    int id = QTObject.ID(forkFile);
    byte [] result = new byte [1];
    short err = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
      	err = NewMovieFromDataFork(movie, (short)id, forkID, (short)flags, result);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(err);
    if (movie[0] == 0) {
    	throw new StdQTException(invalidMovie);
    }
    if (inf != null) {
	inf.setMovieInfo(0, result[0] == 1, "");
    }
    Movie m = new Movie(movie[0], null);
    m.init();
    return m;
  }
  /**
   * Opens a movie through a data reference. A null dataRef passes type 0. The returned resource ID
   * in id is not used.
   */
  public static Movie fromDataRef(DataRef dataRef, int flags) throws QTException {
    int [] movie = new int[] {0};
    short [] id = new short[] {0};
    short err;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
      err = NewMovieFromDataRef(movie, (short)flags, id, QTObject.ID(dataRef), dataRef == null ? 0 : dataRef.getType());
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    // The zero-ID test comes before the error check here, so any failure that yields no movie is
    // reported as invalidDataRef rather than as the native error code.
    if (movie[0] == 0) {
    	throw new StdQTException(invalidDataRef);
    }
    StdQTException.checkError(err);
    Movie m = new Movie(movie[0], null);
    m.init();
    // Keeps the DataRef reachable for the movie's lifetime.
    m.dataRef = dataRef; // keep a reference to the data reference
    return m;
  }

  /**
   * Wraps an existing native ID without allocating anything or calling init(). The factories and
   * the selection and flatten methods use it for IDs the native side has already created.
   */
  Movie(int id, Object owner) {
    super(id, owner);
  }

  /**
   * Creates an empty movie with flags 1.
   */
  public Movie() throws QTException {
    this(1);
  }
  /**
   * allocate() runs before super() completes, which is why it is static. init() then resets the
   * box origin.
   */
  public Movie(int flags) throws QTException {
    super(Movie.allocate(flags));
    init();
  }
  /**
   * Creates the native movie under the lock with the scratch world selected and the caller's world
   * restored. The error is read after restoring, and a zero ID with no error becomes invalidMovie.
   */
  private static int allocate(int flags) throws StdQTException, QDException {
    int movie = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
        movie = NewMovie(flags);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(GetMoviesError());
    if (movie == 0) {
    	throw new StdQTException(invalidMovie);
    }
    return movie;
  }
  /**
   * Reads the movie box, sets its X and Y to 0 and writes it back, so every movie made by a
   * factory that calls this starts with its box origin at 0,0. Any failure in the get or the set
   * throws StdQTException.
   */
  private void  init() throws StdQTException {
    QDRect rect = this.getBounds();
    rect.setX(0);
    rect.setY(0);
    this.setBounds(rect);
  }


  /**
   * Exposes setNR to other classes in this package. Elsewhere in this file, removeTrack calls the
   * same-named method on a Track to set its ID to 0.
   */
  void _setNR(int id) {
    setNR(id);
  } 

  /**
   * Adds this movie as a resource in the file. id goes in through a one-element array, and the
   * value the native writes back there is returned. A name is converted to a Pascal string of at
   * most 255 characters, and a null name is passed through as null.
   */
  public int addResource(OpenMovieFile file, int id, String name) throws StdQTException{
    short [] resRefNum = new short[] { (short) id };
    byte [] resName = (name == null) ? null : QTUtils.String2PString(name, 255);
    StdQTException.checkError(AddMovieResource(_ID(), (short)QTObject.ID(file),resRefNum,resName));
    return resRefNum[0];
  }

  /**
   * Replaces the movie resource id in the file, converting the name the same way as addResource.
   */
  public void updateResource(OpenMovieFile file, int id, String name) throws StdQTException {
    byte [] resName = (name == null) ? null : QTUtils.String2PString(name, 255);
    StdQTException.checkError(UpdateMovieResource(_ID(), (short)QTObject.ID(file),(short)id,resName));
  }
  /**
   * Removes resource id from the file. It does not use this movie's ID.
   */
  public void removeResource(OpenMovieFile file, int id) throws StdQTException {
    StdQTException.checkError(RemoveMovieResource((short)QTObject.ID(file),(short)id));
  }

  /**
   * Gives time to this movie only, for at most maxMilliSecs, saving and restoring the graphics
   * world around the call as taskAll does.
   */
  public void task(int maxMilliSecs) throws QTException {
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
      MoviesTask(this._ID(),maxMilliSecs);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
  }
  /**
   * Dispatcher for the drawing-complete callback. Keeping it in a field holds it for as long as it
   * is registered. It is released and cleared through removeDrawingCompleteProc.
   */
  private MoviesDispatcher drawingUPP;
  /**
   * A null callback removes any installed one. Otherwise an existing dispatcher is removed first,
   * which clears the native proc and releases its closure, and a new dispatcher is then registered
   * with refCon 0.
   */
  public void setDrawingCompleteProc(int flags, MovieDrawingComplete draw) throws StdQTException {
    if (draw == null) {
	this.removeDrawingCompleteProc();
    } else {
	if (drawingUPP != null) {
	    this.removeDrawingCompleteProc();
	}

	drawingUPP = new MoviesDispatcher(this,draw);
	SetMovieDrawingCompleteProc(this._ID(),flags,drawingUPP.ID(),0);
	StdQTException.checkError(GetMoviesError());
    }
  }
  /**
   * The native proc is cleared with proc 0 before the dispatcher's closure is released, so no
   * released closure is ever still registered. The method also works when nothing was installed,
   * because the null test guards only the release.
   */
  public void removeDrawingCompleteProc() throws StdQTException {
    SetMovieDrawingCompleteProc(this._ID(), 0, 0, 0);
    if (drawingUPP != null) 
      drawingUPP.cleanupMethodClosure();
    drawingUPP = null;
    StdQTException.checkError(GetMoviesError());
  }

  /**
   * The rate is converted to fixed point by QTUtils.X2Fix. The call is serialized on globalsLock
   * only on Mac OS X, and elsewhere the same native runs unlocked.
   */
  public void preroll(int time, float rate) throws StdQTException {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      synchronized(QTNative.globalsLock) {
      	StdQTException.checkError(PrerollMovie(this._ID(),time,QTUtils.X2Fix(rate)));
	}
    } else {
      StdQTException.checkError(PrerollMovie(this._ID(),time,QTUtils.X2Fix(rate)));
    }    
  }
  /**
   * Dispatcher for the pre-preroll completion callback. It is replaced on each prePreroll and
   * released by abortPrePreroll.
   */
  private MoviesDispatcher preUPP;
  /**
   * Passing null on to the three-argument form makes it install a no-op callback when the
   * QuickTime major version is not 3.
   */
  public void prePreroll(int time, float rate) throws StdQTException {
    // Any earlier dispatcher is released here before preUPP is cleared.
    if (preUPP != null) {
      preUPP.cleanupMethodClosure();
    }
    preUPP = null;
    prePreroll(time, rate, null);
  } 
  /**
   * When the QuickTime major version is 3, no native pre-preroll happens: a given callback runs at
   * once with this movie and 0. Otherwise a null callback is replaced by a no-op, so a dispatcher
   * always exists. The previous one is released, and the new one is registered with refCon 0 under
   * the lock.
   */
  public void prePreroll(int time, float rate, MoviePrePreroll pre) throws StdQTException {
  	if (QTSession.getQTMajorVersion() == 3) {
  		if (pre != null) {
  			pre.execute(this, 0);
  		}
  	} else {
	    if (pre == null) {
		pre = new MoviePrePreroll() { public void execute(Movie m, int p) {} };
	    }
	    if (preUPP != null) {
		preUPP.cleanupMethodClosure();
	    }
	    preUPP = new MoviesDispatcher(this, pre);
	    synchronized(QTNative.globalsLock) {
    		StdQTException.checkError(PrePrerollMovie(this._ID(), time, QTUtils.X2Fix(rate), preUPP.ID(), 0));
		}
  	}
  }
  /**
   * Does nothing when the QuickTime major version is 3, matching prePreroll, which registers
   * nothing in that case. Otherwise it aborts with err narrowed to short and then releases the
   * dispatcher. AbortPrePrerollMovie reports no error here.
   */
  public void abortPrePreroll(int err) throws StdQTException {
  	if (QTSession.getQTMajorVersion() == 3) {
  		// Do Nothing
  	} else {	
	    AbortPrePrerollMovie(this._ID(), (short)err);
	    if (preUPP != null) {
			preUPP.cleanupMethodClosure();
			preUPP = null;
	    }
  	}
  } 
  public void loadIntoRam(int time, int duration, int keep) throws StdQTException {
    StdQTException.checkError(LoadMovieIntoRam(this._ID(),time,duration,keep));
  }
  /**
   * true maps to byte 1 and false to 0. The lock is taken only on Mac OS X.
   */
  public void setActive(boolean active) throws StdQTException {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      synchronized (QTNative.globalsLock) {
        byte act = (byte)(active?1:0);
        SetMovieActive(this._ID(), act);
        StdQTException.checkError(GetMoviesError());
      }
    } else {
        byte act = (byte)(active?1:0);
        SetMovieActive(this._ID(), act);
        StdQTException.checkError(GetMoviesError());
    }

  }
  /**
   * Only a byte exactly 1 is true. The same rule holds in isDone, getPreviewMode, pointInMovie and
   * hasChanged.
   */
  public boolean getActive() throws StdQTException {
    byte active = GetMovieActive(this._ID());
    StdQTException.checkError(GetMoviesError());
    return active == 1;
  }
  /**
   * The native runs under the lock, but the error is read after the lock is released. stop()
   * follows the same pattern.
   */
  public void start() throws StdQTException {
    synchronized(QTNative.globalsLock) {
      StartMovie(this._ID());
    }
    StdQTException.checkError(GetMoviesError());
  }
  public void stop() throws StdQTException {
    synchronized(QTNative.globalsLock) {
      StopMovie(this._ID());
    }
    StdQTException.checkError(GetMoviesError());
  }
  public void goToBeginning() throws StdQTException {
    GoToBeginningOfMovie(this._ID());
    StdQTException.checkError(GetMoviesError());

  }
  public void goToEnd() throws StdQTException {
    GoToEndOfMovie(this._ID());
    StdQTException.checkError(GetMoviesError());
  }

  public boolean isDone() throws StdQTException {
    byte b = IsMovieDone(this._ID());
    StdQTException.checkError(GetMoviesError());
    return b == 1;
  }


  public boolean getPreviewMode() throws StdQTException {
    byte b = GetMoviePreviewMode(this._ID());
    StdQTException.checkError(GetMoviesError());
    return b == 1;
  }
  public void setPreviewMode(boolean on) throws StdQTException {
    byte b = (byte)(on ? 1 : 0);
    SetMoviePreviewMode(this._ID(),b);
    StdQTException.checkError(GetMoviesError());
  }
  public void showPoster() throws StdQTException {
    ShowMoviePoster(this._ID());
    StdQTException.checkError(GetMoviesError());

  }
  /**
   * Passes 0 for both the callback proc and refCon, so no completion callback is registered.
   */
  public void playPreview() throws StdQTException {
    PlayMoviePreview(this._ID(),0,0);
    StdQTException.checkError(GetMoviesError());

  }

  public QDGraphics getGWorld() throws StdQTException {
    QDGraphics c = QDGraphics.fromMovie(this);
    return c;
  }
  /**
   * Uses QDGraphics.ID for both the port and the device. The error is read while the lock is still
   * held.
   */
  public void setGWorld(QDGraphics destination, GDevice deviceForColor) throws StdQTException {
    synchronized(QTNative.globalsLock) {
      SetMovieGWorld(this._ID(), QDGraphics.ID(destination), QDGraphics.ID(deviceForColor));
      StdQTException.checkError(GetMoviesError());
    }
  }
  /**
   * The native writes into the QDRect's backing bytes returned by getRect(), so the new QDRect
   * holds the result in place.
   */
  public QDRect getNaturalBoundsRect() throws StdQTException {
    QDRect bounds = new QDRect();
    GetMovieNaturalBoundsRect(this._ID(),bounds.getRect());
    StdQTException.checkError(GetMoviesError());
    return bounds;
  }

  /**
   * Unlike getTrack, the returned ID is wrapped in a Track owned by this movie even when it is 0.
   * getPrevTrackForCompositing works the same way.
   */
  public Track getNextTrackForCompositing(Track afterTrack) throws QTException {
    int trackid = GetNextTrackForCompositing(this._ID(),QTObject.ID(afterTrack));
    StdQTException.checkError(GetMoviesError());
    return new Track(trackid, this);
  }
  public Track getPrevTrackForCompositing(Track beforeTrack) throws QTException {
    int trackid = GetPrevTrackForCompositing(this._ID(),QTObject.ID(beforeTrack));
    StdQTException.checkError(GetMoviesError());
    return new Track(trackid, this);
  }
  public Pict getPict(int atMovieTime) throws QTException {
    return Pict.fromMovie(this, atMovieTime);
  }

  public Pict getPosterPict() throws QTException {
    return Pict.fromMovie(this);
  }



  /**
   * The native returns its error directly, so GetMoviesError is not read.
   */
  public void update() throws StdQTException {
    StdQTException.checkError(UpdateMovie(this._ID()));
  }
  public void invalidateRegion(Region invalidRgn) throws StdQTException {
    StdQTException.checkError(InvalidateMovieRegion(this._ID(),QTObject.ID(invalidRgn)));
  }


  /**
   * A fresh QDRect is filled through its backing bytes. The lock is taken only on Mac OS X. init()
   * and toString() both rely on this method.
   */
  public QDRect getBounds() throws StdQTException {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      synchronized(QTNative.globalsLock) {
        QDRect b = new QDRect();
        GetMovieBox(this._ID(),b.getRect());
        StdQTException.checkError(GetMoviesError());
        return b;
      }
    } else {
        QDRect b = new QDRect();
        GetMovieBox(this._ID(),b.getRect());
        StdQTException.checkError(GetMoviesError());
        return b;
    }
  }
  /**
   * Same as getBounds. setBox below is likewise an alias of setBounds.
   */
  public QDRect getBox() throws StdQTException {
    return getBounds();
  }  

  /**
   * Writes the box from the QDRect's backing bytes, locking only on Mac OS X.
   */
  public void setBounds(QDRect bounds) throws StdQTException {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      synchronized(QTNative.globalsLock) {
        SetMovieBox(this._ID(),bounds.getRect());
        StdQTException.checkError(GetMoviesError());
      }
    } else {
        SetMovieBox(this._ID(),bounds.getRect());
        StdQTException.checkError(GetMoviesError());
    }
  }
  public void setBox(QDRect bounds) throws StdQTException {
    setBounds(bounds);
  }  

  public Region getDisplayClipRgn() throws QTException {
    return Region.fromMovieDisplayClip(this);
  }
  public void setDisplayClipRgn(Region displayClip) throws StdQTException {
    SetMovieDisplayClipRgn(this._ID(),QTObject.ID(displayClip));
    StdQTException.checkError(GetMoviesError());
  }


  public Region getClipRgn() throws QTException {
    return Region.fromMovieClip(this);
  }
  public void setClipRgn(Region clip) throws StdQTException {
    SetMovieClipRgn(this._ID(),QTObject.ID(clip));
    StdQTException.checkError(GetMoviesError());
  }
  public Region getDisplayBoundsRgn() throws QTException {
    return Region.fromMovieDisplayBounds(this);
  }
  public Region getBoundsRgn() throws QTException {
    return Region.fromMovieBounds(this);
  }

  public void putIntoHandle(QTHandle dest) throws StdQTException {
    StdQTException.checkError(PutMovieIntoHandle(this._ID(),QTObject.ID(dest)));
  }
  /**
   * The reference number is narrowed to short, and the resID argument goes to the native's offset
   * parameter.
   */
  public void putIntoDataFork(OpenMovieFile omf, int resID, int maxSize) throws StdQTException {
    short refNum = (short)QTObject.ID(omf);
    StdQTException.checkError(PutMovieIntoDataFork(this._ID(),refNum,resID,maxSize));
  }

  public int getCreationTime() throws StdQTException {
    int time = GetMovieCreationTime(this._ID());
    StdQTException.checkError(GetMoviesError());
    return time;
  }
  public int getModificationTime() throws StdQTException {
    int time = GetMovieModificationTime(this._ID());
    StdQTException.checkError(GetMoviesError());
    return time;
  }
  /**
   * Values from the time getters and setters are in this movie's time scale, and the calls pass
   * them through unchanged.
   */
  public int getTimeScale() throws StdQTException {
    int t = GetMovieTimeScale(this._ID());
    StdQTException.checkError(GetMoviesError());
    return t;
  }
  public void setTimeScale(int scale) throws StdQTException {
    SetMovieTimeScale(this._ID(),scale);
    StdQTException.checkError(GetMoviesError());
  }
  public int getDuration() throws StdQTException {
    int t = GetMovieDuration(this._ID());
    StdQTException.checkError(GetMoviesError());
    return t;
  }
  /**
   * The native returns a fixed-point int, which QTUtils.Fix2X turns into a float. setRate converts
   * the other way with X2Fix.
   */
  public float getRate() throws StdQTException {
    int x = GetMovieRate(this._ID());
    StdQTException.checkError(GetMoviesError());
    return QTUtils.Fix2X(x);
  }

  /**
   * The lock is taken only on Mac OS X, as in setActive and setBounds.
   */
  public void setRate(float rate) throws StdQTException {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      synchronized (QTNative.globalsLock) {
        SetMovieRate(this._ID(),QTUtils.X2Fix(rate));
        StdQTException.checkError(GetMoviesError());
      }
    } else {
        SetMovieRate(this._ID(),QTUtils.X2Fix(rate));
        StdQTException.checkError(GetMoviesError());
    }

  }
  public float getPreferredRate() throws StdQTException {
    int x = GetMoviePreferredRate(this._ID());
    StdQTException.checkError(GetMoviesError());
    return QTUtils.Fix2X(x);
  }
  public void setPreferredRate(float rate) throws StdQTException {
    SetMoviePreferredRate(this._ID(),QTUtils.X2Fix(rate));
    StdQTException.checkError(GetMoviesError());
  }
  /**
   * Volumes travel as short fixed-point values, converted by ShortFix2X and X2ShortFix.
   */
  public float getPreferredVolume() throws StdQTException {
    short x = GetMoviePreferredVolume(this._ID());
    StdQTException.checkError(GetMoviesError());
    return QTUtils.ShortFix2X(x);
  }
  public void setPreferredVolume(float vol) throws StdQTException {
    SetMoviePreferredVolume(this._ID(), QTUtils.X2ShortFix(vol));
    StdQTException.checkError(GetMoviesError());
  }
  public float getVolume() throws StdQTException {
    short x = GetMovieVolume(this._ID());
    StdQTException.checkError(GetMoviesError());
    return QTUtils.ShortFix2X(x);
  }
  public void setVolume(float vol) throws StdQTException {
    SetMovieVolume(this._ID(), QTUtils.X2ShortFix(vol));
    StdQTException.checkError(GetMoviesError());
  }

  /**
   * The native fills the new Matrix's byte array in place.
   */
  public Matrix getMatrix() throws StdQTException {
    Matrix m = new Matrix();
    GetMovieMatrix(this._ID(), m.getBytes());
    StdQTException.checkError(GetMoviesError());
    return m;
  }
  public void setMatrix(Matrix m) throws StdQTException {
    SetMovieMatrix(this._ID(),m.getBytes());
    StdQTException.checkError(GetMoviesError());
  }

  /**
   * The native fills one-element out arrays, which are then packed into a TimeInfo as time and
   * duration. getSelection and getActiveSegment work the same way.
   */
  public TimeInfo getPreviewTime() throws StdQTException {
    int [] previewTime = new int[1];
    int [] previewDuration = new int[1];
    GetMoviePreviewTime(this._ID(),previewTime, previewDuration);
    StdQTException.checkError(GetMoviesError());
    return new TimeInfo(previewTime[0],previewDuration[0]);
  }
  /**
   * Both overloads set the same native fields. This one takes time and duration from a TimeInfo.
   */
  public void setPreviewTime(TimeInfo ti) throws StdQTException {
    SetMoviePreviewTime(this._ID(), ti.time, ti.duration);
    StdQTException.checkError(GetMoviesError());
  }
  public void setPreviewTime(int time, int duration) throws StdQTException {
    SetMoviePreviewTime(this._ID(),time,duration);
    StdQTException.checkError(GetMoviesError());
  }
  public int getPosterTime() throws StdQTException {
    int time = GetMoviePosterTime(this._ID());
    StdQTException.checkError(GetMoviesError());
    return time;
  }
  public void setPosterTime(int time) throws StdQTException {
    SetMoviePosterTime(this._ID(),time);
    StdQTException.checkError(GetMoviesError());
  }

  public TimeInfo getSelection() throws StdQTException {
    int [] selectionTime = new int[1];
    int [] selectionDuration = new int[1];
    GetMovieSelection(this._ID(),selectionTime,selectionDuration);
    StdQTException.checkError(GetMoviesError());
    return new TimeInfo(selectionTime[0],selectionDuration[0]);
  }
  public void setSelection(TimeInfo ti) throws StdQTException {
    SetMovieSelection(this._ID(),ti.time,ti.duration);
    StdQTException.checkError(GetMoviesError());
  }
  public void setSelection(int selectionTime, int selectionDuration) throws StdQTException {
    SetMovieSelection(this._ID(),selectionTime,selectionDuration);
    StdQTException.checkError(GetMoviesError());
  }

  public void setActiveSegment(TimeInfo ti) throws StdQTException {
    SetMovieActiveSegment(this._ID(),ti.time,ti.duration);
    StdQTException.checkError(GetMoviesError());
  }
  public TimeInfo getActiveSegment() throws StdQTException {
    int [] activeStart = new int[1];
    int [] activeDuration = new int[1];
    GetMovieActiveSegment(this._ID(),activeStart,activeDuration);
    StdQTException.checkError(GetMoviesError());
   return new TimeInfo(activeStart[0],activeDuration[0]);
  }

  /**
   * Passing 0 instead of a time record asks only for the time value, which the native returns
   * directly.
   */
  public int getTime() throws StdQTException {
    int time = GetMovieTime(this._ID(),0);
    StdQTException.checkError(GetMoviesError());
    return time;
  }

  /**
   * The record's ID is passed, so the native fills the new TimeRecord in place. The int return
   * value is ignored.
   */
  public TimeRecord getTRTime() throws QTException {
    TimeRecord tr = new TimeRecord();
    GetMovieTime(this._ID(),QTObject.ID(tr));
    StdQTException.checkError(GetMoviesError());
    return tr;
  }

  /**
   * The time is set under the lock, while the error is read after release. setTimeValue follows
   * the same pattern with a plain value.
   */
  public void setTime(TimeRecord newTime) throws StdQTException {
    synchronized(QTNative.globalsLock) {
      SetMovieTime(this._ID(),QTObject.ID(newTime));
    }
    StdQTException.checkError(GetMoviesError());
  }
  public void setTimeValue(int newTime) throws StdQTException {
    synchronized(QTNative.globalsLock) {
      SetMovieTimeValue(this._ID(), newTime);
    }
    StdQTException.checkError(GetMoviesError());
  }

  public UserData getUserData() throws StdQTException {
    return UserData.fromMovie(this);
  }

  public int getTrackCount() throws StdQTException {
    int t = GetMovieTrackCount(this._ID());
    StdQTException.checkError(GetMoviesError());
    return t;
  }
  /**
   * A zero ID becomes null rather than a Track. getIndTrack and getIndTrackType do the same.
   */
  public Track getTrack(int trackID) throws QTException {
    int t =  GetMovieTrack(this._ID(), trackID);
    StdQTException.checkError(GetMoviesError());
    return (t == 0) ? null : new Track(t, this);
  }
  public Track getIndTrack(int index) throws QTException {
    int t =  GetMovieIndTrack(this._ID(),index);
    StdQTException.checkError(GetMoviesError());
    return (t == 0) ? null : new Track(t, this);
  }
  public Track getIndTrackType(int index, int type, int flags) throws QTException {
    int t =  GetMovieIndTrackType(this._ID(),index,type,flags);
    StdQTException.checkError(GetMoviesError());
    return (t == 0) ? null : new Track(t, this);
  }
  /**
   * A Track with ID 0 is rejected, and so is a Track whose movie, as reported by GetTrackMovie, is
   * not this one. After the native dispose, the Track's owner is cleared and its ID is set to 0,
   * so the Java object no longer refers to the disposed track.
   */
  public void removeTrack(Track tr) throws StdQTException {
    if (QTObject.ID(tr) == 0) {
      throw(new StdQTException(invalidTrack));
    }
    int movieRef = GetTrackMovie(QTObject.ID(tr));
    StdQTException.checkError(GetMoviesError());
    if (movieRef != this._ID()) {
      throw(new StdQTException(invalidMovie));
    }
    DisposeMovieTrack(QTObject.ID(tr));
    StdQTException.checkError(GetMoviesError());
    tr.owner = null;
    tr._setNR(0);
  }

  /**
   * true maps to byte 1 and false to 0.
   */
  public void setAutoTrackAlternatesEnabled(boolean enable) throws StdQTException {
    byte b;
    b = (byte)(enable ? 1 : 0);
    SetAutoTrackAlternatesEnabled(this._ID(), b);
    StdQTException.checkError(GetMoviesError());
  }
  public void selectAlternates() throws StdQTException {
    SelectMovieAlternates(this._ID());
    StdQTException.checkError(GetMoviesError());
  }


  /**
   * The count passed to the native is the array length, or 0 for a null array. For example, three
   * media types give 3. The flags are narrowed to short and the rate is converted with X2Fix. The
   * found time and duration come back through one-element arrays.
   */
  public TimeInfo getNextInterestingTime(int interestingTimeFlags, 
    int [] mediaTypes, int startTime, float rate) throws StdQTException {
    int [] outTime = new int[1];
    int [] outDuration = new int[1];
    short len = (mediaTypes == null) ? (short)0 : (short)mediaTypes.length;
    GetMovieNextInterestingTime(this._ID(),(short)interestingTimeFlags,len,mediaTypes,startTime,QTUtils.X2Fix(rate),outTime,outDuration);
    StdQTException.checkError(GetMoviesError());
    return new TimeInfo(outTime[0],outDuration[0]);

  }
  /**
   * Each segment edit returns its native error directly and is checked without GetMoviesError.
   */
  public void insertEmptySegment(int startTime, int duration) throws StdQTException {
    StdQTException.checkError(InsertEmptyMovieSegment(this._ID(),startTime,duration));
  }
  public void insertSegment(Movie src, int srcIn, int srcDuration, int dstIn) throws StdQTException {
    StdQTException.checkError(InsertMovieSegment(this._ID(), QTObject.ID(src), srcIn, srcDuration, dstIn));
  }
  public void deleteSegment(int segmentStart, int segmentDuration) throws StdQTException {
    StdQTException.checkError(DeleteMovieSegment(this._ID(), segmentStart, segmentDuration));
  }    
  public void scaleSegment(int startTime, int origDuration, int newDuration) throws StdQTException {
    StdQTException.checkError(ScaleMovieSegment(this._ID(),startTime,origDuration,newDuration));
  }
  /**
   * The native returns a new movie holding the cut material. It is wrapped with no owner and no
   * box reset. copySelection works the same way.
   */
  public Movie cutSelection() throws QTException {
    int movie = CutMovieSelection(this._ID());
    StdQTException.checkError(GetMoviesError());
    return new Movie(movie, null);
  }
  public Movie copySelection() throws QTException {
    int movie = CopyMovieSelection(this._ID());
    StdQTException.checkError(GetMoviesError());
    return new Movie(movie, null);
  }
  public void pasteSelection(Movie src) throws StdQTException {
    PasteMovieSelection(this._ID(),QTObject.ID(src));
    StdQTException.checkError(GetMoviesError());
  }
  public void addSelection(Movie addMovie) throws StdQTException {
    AddMovieSelection(this._ID(),QTObject.ID(addMovie));
    StdQTException.checkError(GetMoviesError());
  }
  public void clearSelection() throws StdQTException {
    ClearMovieSelection(this._ID());
    StdQTException.checkError(GetMoviesError());
  }
  public void pasteHandle(QTHandle handle, int handleType, int flags, MovieImporter importer) throws StdQTException {
    StdQTException.checkError(PasteHandleIntoMovie(QTObject.ID(handle), handleType, this._ID(), flags, QTObject.ID(importer)));
  }
  /**
   * A null track sends ID 0. A new QTHandle is created and passed for the native to fill, and it
   * is returned after the error check.
   */
  public QTHandle putIntoTypedHandle(Track inTrack, int handleType, int startTime, int duration, int flags, MovieExporter exporter) throws QTException {
     int trackID = (inTrack != null) ? QTObject.ID(inTrack) : 0;
     QTHandle out = new QTHandle(0,true);
     StdQTException.checkError(PutMovieIntoTypedHandle(this._ID(),trackID, handleType, QTObject.ID(out), startTime, duration, flags, QTObject.ID(exporter)));
     return out;
  }

  public void copySettings(Movie src) throws StdQTException {
    StdQTException.checkError(CopyMovieSettings(this._ID(),QTObject.ID(src)));
  }

  /**
   * dataRef.getType() is called, so dataRef must not be null. The new track's ID comes back
   * through a one-element array and is owned by this movie.
   */
  public Track addEmptyTrack(Track srcTrack, DataRef dataRef) throws QTException {
    int [] newtrack = new int[1];
    StdQTException.checkError(AddEmptyTrackToMovie(QTObject.ID(srcTrack), this._ID(), QTObject.ID(dataRef), dataRef.getType(), newtrack));
    return new Track(newtrack[0], this);
  }

  /**
   * Same as addTrack, which builds the Track through a Track constructor that takes this movie.
   */
  public Track newTrack(float width, float height, float trackVolume) throws QTException {
  	return addTrack(width, height, trackVolume);
  	}
  public Track addTrack(float width, float height, float trackVolume) throws QTException {
     return new Track(this,width,height,trackVolume);
  }
  /**
   * Wraps the native edit state in a MovieEditState tied to this movie, which useEditState can
   * later restore.
   */
  public MovieEditState newEditState() throws QTException {
    int editState = NewMovieEditState(this._ID());
    StdQTException.checkError(GetMoviesError());
    return new MovieEditState(this, editState);
  }
  public void useEditState(MovieEditState state) throws StdQTException {
    StdQTException.checkError(UseMovieEditState(this._ID(), QTObject.ID(state)));
  }
  public int getDataSize(int startTime, int duration) throws StdQTException {
    int size = GetMovieDataSize(this._ID(), startTime, duration);
    StdQTException.checkError(GetMoviesError());
    return size;
  }
  /**
   * The point travels as the int from QDPoint.getPoint().
   */
  public boolean pointInMovie(QDPoint pt) throws StdQTException {
    byte b = PtInMovie(this._ID(),pt.getPoint());
    StdQTException.checkError(GetMoviesError());
    return b == 1;
  }
  public void setLanguage(int language) throws StdQTException {
    SetMovieLanguage(this._ID(), language);
    StdQTException.checkError(GetMoviesError());
  }
  public boolean hasChanged() throws StdQTException {
    byte b = HasMovieChanged(this._ID());
    StdQTException.checkError(GetMoviesError());
    return b == 1;
  }
  public void clearChanged() throws StdQTException {
    ClearMovieChanged(this._ID());
    StdQTException.checkError(GetMoviesError());
  }
  /**
   * The field is assigned only after checkError passes, so a failed set leaves the previously held
   * reference in place.
   */
  public void setDefaultDataRef(DataRef ref) throws StdQTException {
    StdQTException.checkError(SetMovieDefaultDataRef(this._ID(), QTObject.ID(ref), ref.getType()));
    this.dataRef = ref;
  }
  public DataRef getDefaultDataRef() throws QTException {
    return DataRef.fromMovie(this);
  }
  public void setColorTable(ColorTable colorTable) throws StdQTException {
    StdQTException.checkError(SetMovieColorTable(this._ID(), QTObject.ID(colorTable)));
  }


  public ColorTable getColorTable() throws QTException {
    return ColorTable.fromMovie(this);
  }


  /**
   * Writes the flattened movie to outputFile with write permission. The resource ID goes in and
   * out through a one-element array, and the value written back is returned. The name is a Pascal
   * string of at most 255 characters, or null.
   */
  public int flatten(int flags, QTFile outputFile, int creator, int scriptTag, int createFlags, int resId, String resName) throws QTException {
    short [] resourceID = new short[]{(short) resId};
    byte [] pName = (resName == null) ? null : QTUtils.String2PString(resName, 255);
    FlattenMovie(this._ID(),flags,outputFile.getFSSpec(false, QTFile.kWritePermission), creator, (short)scriptTag, createFlags, resourceID, pName);
    StdQTException.checkError(GetMoviesError());
    return resourceID[0];
  }
    
  /**
   * Flattens into a new file. While flattening, the movie's own graphics world, read with
   * GetMovieGWorld, is selected instead of the scratch world, and the caller's world is restored
   * after. A zero result with no error returns null. Otherwise the new movie is wrapped without
   * init().
   */
  public Movie flattenData(int flags, QTFile file, int creator, int scriptTag, int resID) throws QTException {
    int flat = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
    	int [] gwPort  = new int [] {0};
    	int [] gwDev = new int [] {0};
    	GetMovieGWorld(_ID(), gwPort, gwDev);
        SetGWorld(gwPort[0],gwDev[0]);
	flat = FlattenMovieData(this._ID(),flags,file.getFSSpec(false, QTFile.kWritePermission),creator,(short)scriptTag,resID);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }

    StdQTException.checkError(GetMoviesError());
    return flat == 0 ? null : new Movie(flat,null);
  }
  /**
   * Flattens into the handle rather than a file. An 8-byte record is built with
   * handleDataHandlerSubType at offset 0 and the handle's ID at offset 4, and it is passed where
   * the file spec would go.
   */
  public Movie flattenData(int flags, QTHandle handle) throws QTException {
    byte [] fsSpec = new byte[8];
    setIntInArray(fsSpec, 0, StdQTConstants.handleDataHandlerSubType);
    setIntInArray(fsSpec, 4, QTObject.ID(handle));
    int flat = 0;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
	int [] gwPort  = new int [] {0};
	int [] gwDev = new int [] {0};
	GetMovieGWorld(_ID(), gwPort, gwDev);
        // The movie's graphics world is read above, but the scratch world is what gets selected
        // for this flatten.
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
								
        flat = FlattenMovieData(this._ID(), flags | 0x10,  fsSpec, 0, (short) -1, 0);
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(GetMoviesError());
    // The new movie keeps the handle reachable and is made active. Its box is not reset by init().
    // A zero result returns null.
    if (flat != 0) {
	Movie m = new Movie(flat, null);
	m.dataRef = handle;
	m.setActive(true);
	return m;
    }
    return null;
  }

  /**
   * Clears the progress callback by passing -1 as the proc. On Mac OS X the call runs through
   * CarbonAccess.invokeCarbonEventClient, and res1 stays 0, so that first checkError always
   * passes. The real error is read through GetMoviesError after the dispatcher is released.
   */
  public void setProgressProc() throws StdQTException {
  	if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
  		StdQTException.checkError(((Integer)CarbonAccess.invokeCarbonEventClient(
  			new CarbonEventClient() {
  				int res1=0;
		 		public Object invoke() {
  					synchronized(QTNative.globalsLock) {
						SetMovieProgressProc(_ID(), -1 /* clears the progress proc */, 0);	
  					}
  					return new Integer(res1);
  				}
  			}
  		)).intValue());
    } else {
    	synchronized(QTNative.globalsLock) {
			SetMovieProgressProc(this._ID(), -1 /* clears the progress proc */, 0);	
    	}
    }


	if (progUPP != null) {
		progUPP.cleanupMethodClosure();
		progUPP = null;
	}
    StdQTException.checkError(GetMoviesError());
  }
  
	/**
	 * Dispatcher for the progress callback. It is set by setProgressProc(MovieProgress) and
	 * released by the no-argument form.
	 */
	private MoviesDispatcher progUPP;

	/**
	 * A null callback delegates to the clearing form. Otherwise the previous dispatcher's closure
	 * is released and a new one is registered under the lock with refCon 0.
	 */
	public void setProgressProc(MovieProgress mp) throws StdQTException {
		
		if (mp == null) {
			this.setProgressProc();
		} else {
			if (progUPP != null) {
				progUPP.cleanupMethodClosure();
			}
			progUPP = new MoviesDispatcher(this, mp); 
			synchronized(QTNative.globalsLock) {
				SetMovieProgressProc(this._ID(), progUPP.ID(), 0); 
			}
			StdQTException.checkError(GetMoviesError());
		}
		
  }

  /**
   * Dispatcher for the wired-actions callback, added and removed through the pair of methods
   * below.
   */
  private MoviesDispatcher wiredUPP;
  /**
   * A null action is rejected with paramErr. An existing dispatcher is unregistered on the native
   * side before its closure is released, and the error from that removal is not checked. The new
   * dispatcher is then added with refCon 0.
   */
  public void addExecuteWiredActionsProc(ExecutingWiredAction wa) throws StdQTException {
		if (wa == null) {
			throw new StdQTException(paramErr);
		}
		if (wiredUPP != null) {
			RemoveMovieExecuteWiredActionsProc(_ID(),wiredUPP.ID(),0);
			wiredUPP.cleanupMethodClosure();
		}
		wiredUPP = new MoviesDispatcher(this, wa);
		StdQTException.checkError(AddMovieExecuteWiredActionsProc(_ID(),wiredUPP.ID(),0));
   }
   
  /**
   * Does nothing when no dispatcher is held. Otherwise the closure is released and the field
   * cleared even if the native removal fails, and that error is thrown only afterwards.
   */
  public void removeExecuteWiredActionsProc() throws StdQTException {
	if (wiredUPP != null) {
		short err = RemoveMovieExecuteWiredActionsProc(_ID(),wiredUPP.ID(),0);
		wiredUPP.cleanupMethodClosure();
		wiredUPP = null;
		StdQTException.checkError(err);
	}
  }
  public void executeWiredActions(int flags, AtomContainer ac) throws StdQTException {
		StdQTException.checkError(MovieExecuteWiredActions(_ID(), flags, QTObject.ID(ac)));
  }

  /**
   * The track ID and the two offsets are in/out values. The search starts from tr and the given
   * offsets, and the native overwrites them with the match's track and offsets, which are wrapped
   * in the SearchResult.
   */
  public SearchResult searchText(QTPointer text, int flags, Track tr, int startOffset, int endOffset) throws QTException {
    int [] inTrack = new int[1];
    int [] outOffsetStart = new int[1];
    int [] outOffsetEnd = new int[1];
    inTrack[0] = QTObject.ID(tr);
    outOffsetStart[0] = startOffset;
    outOffsetEnd[0] = endOffset;
    StdQTException.checkError(MovieSearchText(this._ID(), QTObject.ID(text), text.getSize(), flags, inTrack, outOffsetStart, outOffsetEnd));
    return new SearchResult(new Track(inTrack[0], this), outOffsetStart[0], outOffsetEnd[0]);
  }
  /**
   * Same as the overload above, but starts with track 0 rather than a given track.
   */
  public SearchResult searchText(QTPointer text, int flags, int startOffset, int endOffset) throws QTException {
    int [] inTrack = new int[1];
    int [] outOffsetStart = new int[1];
    int [] outOffsetEnd = new int[1];
    inTrack[0] = 0;
    outOffsetStart[0] = startOffset;
    outOffsetEnd[0] = endOffset;
    StdQTException.checkError(MovieSearchText(this._ID(), QTObject.ID(text), text.getSize(), flags, inTrack, outOffsetStart, outOffsetEnd));
    return new SearchResult(new Track(inTrack[0], this), outOffsetStart[0], outOffsetEnd[0]);
  }

  public QDRect getPosterBox() throws StdQTException {
	QDRect outRect = new QDRect();
	GetPosterBox(this._ID(), outRect.getRect());
	StdQTException.checkError(GetMoviesError());
	return outRect;
  }

  public void setPosterBox(QDRect boxRect) throws StdQTException {
	SetPosterBox(this._ID(), boxRect.getRect());
	StdQTException.checkError(GetMoviesError());
  }


  public Region getSegmentDisplayBoundsRgn(int startTime, int duration) throws QTException {
	return Region.fromMovieSegment(this, startTime, duration);
  }

  /**
   * A zero status returns null. Otherwise the first problem track written by the native is wrapped
   * with the status. No GetMoviesError check is made here.
   */
  public StatusInfo getStatus() throws QTException {
	int [] tr = new int[1];
	int res = GetMovieStatus(this._ID(), tr);
	return (res == 0) ? null : new StatusInfo(res, new Track(tr[0], this));
  }

	/**
	 * On Mac OS X the call goes through CarbonAccess.invokeCarbonEventClient. movieId is captured
	 * as a final local for the anonymous class, and the error is read after that call returns.
	 * Elsewhere the call and the error check both happen under the lock.
	 */
	public void showInformation() throws StdQTException {

		final int movieId = _ID();
	  	if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
			CarbonAccess.invokeCarbonEventClient(new CarbonEventClient() {
				public Object invoke() {
					synchronized (QTNative.globalsLock) {
		      			ShowMovieInformation(movieId, 0, 0);
		      			return null;
		      		}
      			}
			});
  		    StdQTException.checkError(GetMoviesError());
		} else {
			synchronized (QTNative.globalsLock) {
      			ShowMovieInformation(_ID(), 0, 0);
  		   		StdQTException.checkError(GetMoviesError());
  			}
		}


	}
  public void putOnScrap(int flags) throws StdQTException {
	StdQTException.checkError(PutMovieOnScrap(this._ID(), flags));
  }

  /**
   * Only the hint bits set in hintsMask are changed, and both values go to the native unchanged.
   */
  public void setPlayHints(int hints, int hintsMask) throws StdQTException {
	SetMoviePlayHints(_ID(), hints, hintsMask);
	StdQTException.checkError(GetMoviesError());
  }

  public TimeBase getTimeBase() throws StdQTException {
	return TimeBase.fromMovie(this);
  }
  /**
   * The slave-zero TimeRecord is passed by ID. setMasterClock below takes a Clock in the same way.
   */
  public void setMasterTimeBase(TimeBase master, TimeRecord slaveZero) throws StdQTException {
	SetMovieMasterTimeBase(this._ID(), QTObject.ID(master), QTObject.ID(slaveZero));
	StdQTException.checkError(GetMoviesError());
  }
  public void setMasterClock(Clock master, TimeRecord slaveZero) throws StdQTException {
	SetMovieMasterClock(this._ID(), QTObject.ID(master), QTObject.ID(slaveZero));
	StdQTException.checkError(GetMoviesError());
  }

  /**
   * These overloads pass flags 0 and no exporter unless given, and the shorter ones pass a null
   * track.
   */
  public int convertToFile(Track inputTrack, QTFile outputFile, int fileType, int creator, int scriptTag) throws QTException {
	return convertToFile(inputTrack, outputFile, fileType, creator, scriptTag, 0, null);
  }
  public int convertToFile(QTFile output, int fileType, int creator, int scriptTag) throws QTException {
	return convertToFile(null, output, fileType, creator, scriptTag, 0, null);
  }
  public int convertToFile(QTFile output, int fileType, int creator, int scriptTag, int flags) throws QTException {
	return convertToFile(null, output, fileType, creator, scriptTag, flags, null);
  }
  /**
   * Converts the movie to a file and returns the resource ID the native writes into resnum. The
   * arguments are final so the Carbon client on Mac OS X can read them, and the file spec is
   * obtained once, before branching. On Mac OS X the native error travels back as the Integer the
   * client returns.
   */
  public int convertToFile(final Track inputTrack, QTFile output, final int fileType, final int creator, final int scriptTag,final  int flags, final MovieExporter exporter) throws QTException,StdQTException {
   final short [] resnum = new short[1];
   final int movieId = this._ID();
   final byte [] fsSpec = output.getFSSpec(false, QTFile.kWritePermission);
	int result = 0;
  	if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
  		StdQTException.checkError(((Integer)CarbonAccess.invokeCarbonEventClient(
  			new CarbonEventClient() {
  				int res1=0;
		 		public Object invoke() {
  					synchronized(QTNative.globalsLock) {
						res1 = ConvertMovieToFile(movieId, QTObject.ID(inputTrack), fsSpec, fileType , creator, (short)scriptTag, resnum, flags, QTObject.ID(exporter ));  					
  					}
  					return new Integer(res1);
  				}
  			}
  		)).intValue());
  		result = resnum[0];
    } else {
      short err;
  	  synchronized(QTNative.globalsLock) {
			// This branch asks the file for its spec again instead of using the fsSpec fetched
			// above.
			err = ConvertMovieToFile(this._ID(), QTObject.ID(inputTrack), output.getFSSpec(false, QTFile.kWritePermission), fileType , creator, (short)scriptTag, resnum, flags, QTObject.ID(exporter ));
	  } 
	  StdQTException.checkError(err);
	  result = resnum[0];
    }

    return result;
  }

  /**
   * A zero ID becomes null, and no error is checked.
   */
  public Track getQTVRTrack(int trackNo) throws QTException {
  	int id = QTVRGetQTVRTrack(this._ID(), trackNo);
	return id == 0 ? null : new Track(id, this);
  }

  /**
   * If reading the bounds fails, the fixed error text is appended instead, so toString never
   * throws StdQTException.
   */
  public String toString()
  {

  	String str = "[Error getting movie information.]";
  	try {
  	
  		String bounds = ("[bounds=" + getBounds() +"]");
  		str = super.toString() + bounds;
  	} catch (StdQTException err) {
  		str = super.toString() + str;
  	}
  	return str;
  }
  /* native methods */

  private static native int NewMovie(int flags);
  /**
   * Each native below is bound by QTNative.linkNativeMethods in the static initializer. Movie
   * arguments receive _ID(), and other objects receive QTObject.ID values.
   */
  private static native int NewMovieFromScrap(int flags);
  private static native short NewMovieFromFile(int[] m, short refNum, short [] resID, byte [] resName, short resFlags, byte [] dataRefWasChanged);
  private static native short NewMovieFromHandle(int[] m, int h, short flags, byte[] dataRefWasChanged);
  private static native short NewMovieFromDataFork(int[] m, short fileRefNum, int id, short flags, byte[] dataRefWasChanged);
  private static native short NewMovieFromDataRef(int[] m, short flags, short[] id, int dataRef, int dataRefType);
  private static native int SGGetMovie(int sg);
  private static native void DisposeMovieTrack(int trackId);
  private static native short AddMovieResource(int theMovie, short resRefNum, short [] resId, byte [] resName);
  private static native short UpdateMovieResource(int theMovie, short resRefNum, short resId, byte [] resName);
  private static native short RemoveMovieResource(short resRefNum, short resId);
  private static native void MoviesTask(int theMovie, int maxMilliSecs);
  private static native void SetMovieDrawingCompleteProc(int theMovie, int flags, int proc, int refCon);
  private static native short PrerollMovie(int theMovie, int time, int Rate);
  private static native short PrePrerollMovie(int theMovie, int time, int Rate, int proc, int refCon);
  private static native short QTMovieNeedsTimeTable(int theMovie, byte [] outNeedsTimeTable);
  private static native void AbortPrePrerollMovie(int theMovie, short error);
  private static native short LoadMovieIntoRam(int theMovie, int startTime, int duration, int typeFlags);
  private static native void SetMovieActive(int theMovie, byte active);
  private static native byte GetMovieActive(int theMovie);
  private static native void StartMovie(int theMovie);
  private static native void StopMovie(int theMovie);
  private static native void GoToBeginningOfMovie(int theMovie);
  private static native void GoToEndOfMovie(int theMovie);
  private static native byte IsMovieDone(int theMovie);
  private static native byte GetMoviePreviewMode(int theMovie);
  private static native void SetMoviePreviewMode(int theMovie, byte previewMode);
  private static native void ShowMoviePoster(int theMovie);
  private static native void PlayMoviePreview(int theMovie, int callBackProc, int refCon);
  private static native void GetMovieNaturalBoundsRect(int theMovie, byte [] naturalBounds);
  private static native void SetMovieGWorld(int theMovie, int port, int gdh);
  private static native void GetMovieGWorld(int theMovie, int [] port, int [] gdh);
  private static native void GetGWorld(int [] port, int [] gdh);
  private static native void SetGWorld(int port, int gdh);
  private static native int GetNextTrackForCompositing(int theMovie, int theTrack);
  private static native int GetPrevTrackForCompositing(int theMovie, int theTrack);
  private static native short UpdateMovie(int theMovie);
  private static native short InvalidateMovieRegion(int theMovie,int invalidRgn);
  private static native void GetMovieBox(int theMovie,byte [] boxRect);
  private static native void SetMovieBox(int theMovie, byte [] boxRect);
  private static native void SetMovieDisplayClipRgn(int theMovie, int theClip);
  private static native void SetMovieClipRgn(int theMovie, int theClip);
  private static native short PutMovieIntoHandle(int theMovie, int publicMovie);
  private static native short PutMovieIntoDataFork(int theMovie, short fRefNum, int offset, int maxSize);
  private static native int GetMovieCreationTime(int theMovie);
  private static native int GetMovieModificationTime(int theMovie);
  private static native int GetMovieTimeScale(int theMovie);
  private static native void SetMovieTimeScale(int theMovie, int timeScale);
  private static native int GetMovieDuration(int theMovie);
  private static native int GetMovieRate(int theMovie);
  private static native void SetMovieRate(int theMovie, int rate);
  private static native int GetMoviePreferredRate(int theMovie);
  private static native void SetMoviePreferredRate(int theMovie, int rate);
  private static native short GetMoviePreferredVolume(int theMovie);
  private static native void SetMoviePreferredVolume(int theMovie, short volume);
  private static native short GetMovieVolume(int theMovie);
  private static native void SetMovieVolume(int theMovie, short volume);
  private static native void GetMovieMatrix(int theMovie, byte [] matrix);
  private static native void SetMovieMatrix(int theMovie, byte [] matrix);
  private static native void GetMoviePreviewTime(int theMovie, int [] previewTime, int [] previewDuration);
  private static native void SetMoviePreviewTime(int theMovie, int previewTime, int previewDuration);
  private static native int GetMoviePosterTime(int theMovie);
  private static native void SetMoviePosterTime(int theMovie, int posterTime);
  private static native void GetMovieSelection(int theMovie, int [] selectionTime, int [] selectionDuration);
  private static native void SetMovieSelection(int theMovie, int selectionTime, int selectionDuration);
  private static native void SetMovieActiveSegment(int theMovie, int startTime, int duration);
  private static native void GetMovieActiveSegment(int theMovie, int [] startTime, int [] duration);
  private static native int GetMovieTime(int theMovie, int currentTime);
  private static native void SetMovieTime(int theMovie, int newTime);
  private static native void SetMovieTimeValue(int theMovie, int newTime);
  private static native int GetMovieTrackCount(int theMovie);
  private static native int GetMovieTrack(int theMovie, int trackID);
  private static native int GetMovieIndTrack(int theMovie, int index);
  private static native int GetMovieIndTrackType(int theMovie, int index, int trackType, int flags);
  private static native int GetTrackMovie(int theTrack);
  private static native void SetAutoTrackAlternatesEnabled(int theMovie, byte enable);
  private static native void SelectMovieAlternates(int theMovie);
  private static native void GetMovieNextInterestingTime(int theMovie, short interestingTimeFlags, short numMediaTypes, int [] whichMediaTypes,int currentTime, int rate, int[] time, int[] duration);
  private static native short InsertEmptyMovieSegment(int dstMovie, int dstIn, int dstDuration);
  private static native short InsertMovieSegment(int srcMovie, int dstMovie, int srcIn, int srcDuration, int dstIn);
  private static native short DeleteMovieSegment(int theMovie, int startTime, int duration);
  private static native short ScaleMovieSegment(int theMovie, int startTime, int oldDuration, int newDuration);
  private static native int CutMovieSelection(int theMovie);
  private static native int CopyMovieSelection(int theMovie);
  private static native void PasteMovieSelection(int theMovie, int srcMovie);
  private static native void AddMovieSelection(int theMovie, int srcMovie);
  private static native void ClearMovieSelection(int theMovie);
  private static native short PasteHandleIntoMovie(int h, int handleType, int theMovie, int flags, int userComp);
  private static native short PutMovieIntoTypedHandle(int theMovie, int targetTrack, int handleType, int publicHandle, int start, int duration, int flags, int userComp);
  private static native short CopyMovieSettings(int srcMovie, int dstMovie);
  private static native short AddEmptyTrackToMovie(int srcTrack, int dstMovie, int dataRef, int dataRefType, int [] newtrack);
  private static native int NewMovieEditState(int theMovie);
  private static native short UseMovieEditState(int theMovie, int toState);
  private static native int GetMovieDataSize(int theMovie, int startTime, int duration);
  private static native byte PtInMovie(int theMovie, int pt);
  private static native void SetMovieLanguage(int theMovie, int language);
  private static native byte HasMovieChanged(int theMovie);
  private static native void ClearMovieChanged(int theMovie);
  private static native short SetMovieDefaultDataRef(int theMovie, int dataRef, int dataRefType);
  private static native short SetMovieColorTable(int theMovie, int theColorTable);
  private static native void FlattenMovie(int theMovie, int movieFlattenFlags, byte [] fsSpec, int creator, short scriptTag, int createMovieFileFlags, short [] outResID, byte [] resName);
  private static native int FlattenMovieData(int theMovie, int movieFlattenFlags, byte [] theFile, int creator, short scriptTag, int createMovieFileFlags);
  private static native int FlattenMovieDataToDataRef(int theMovie, int movieFlattenFlags, int dataRef, int dataRefType, int creator, short scriptTag, int createMovieFileFlags);
  private static native short CreateMovieFile(byte [] fsSpec, int creator, short scriptTag, int flags, short [] resRefNum, int[] newMovie);
  private static native void SetMovieProgressProc(int theMovie, int proc, int refCon);
  private static native short AddMovieExecuteWiredActionsProc(int theMovie, int proc, int refCon);
  private static native short RemoveMovieExecuteWiredActionsProc(int theMovie, int proc, int refCon);
  private static native short MovieExecuteWiredActions(int movie, int flags, int inActions);
  private static native short MovieSearchText(int theMovie, int text, int size, int searchFlags, int [] foundTrack, int [] foundOffsetStart, int [] foundOffsetEnd);
  private static native void GetPosterBox(int theMovie, byte [] boxRect);
  private static native void SetPosterBox(int theMovie, byte [] r);
  private static native int GetMovieStatus(int theMovie, int [] firstProblemTrack);
  private static native void ShowMovieInformation(int theMovie, int filterProc, int refCon);
  private static native short PutMovieOnScrap(int theMovie, int movieFlattenFlags);
  private static native void SetMoviePlayHints(int theMovie, int flags, int flagsMask);
  private static native void SetMovieMasterTimeBase(int theMovie, int tb, int slaveZero);
  private static native void SetMovieMasterClock(int theMovie, int clockMeister,int slaveZero);
  private static native short ConvertMovieToFile(int theMovie, int onlyTrack,byte [] fsSpec, int fileType, int creator, short scriptTag, short [] resId, int flags, int userComp);
  private static native int QTVRGetQTVRTrack(int theMovie, int theTrackID);
  private static native short GetMaxLoadedTimeInMovie(int theMovie, int [] time);
  private static native short GetMoviesError();
  /* end of native methods */
	public final boolean needsTimeTable() throws StdQTException
	{
		// Any nonzero byte counts as true, unlike getActive, which tests for exactly 1.
		byte [] b = new byte[1];
		StdQTException.checkError(QTMovieNeedsTimeTable(_ID(), b));
		return b[0] != 0;
	}
	public final int maxLoadedTimeInMovie() throws StdQTException
	{
		// The native's error code is checked, and the time comes back through a one-element array.
		int [] time = new int[1];
		StdQTException.checkError(GetMaxLoadedTimeInMovie(_ID(), time));
		return time[0];
	}


  /**
   * This movie is the source. replaceExisting chooses kQTCopyUserDataReplace, and false chooses
   * kQTCopyUserDataMerge.
   */
  public void copyUserDataToMovie(Movie destination, boolean replaceExisting) throws StdQTException {
	StdQTException.checkError(CopyMovieUserData(_ID(), QTObject.ID(destination), replaceExisting ? StdQTConstants6.kQTCopyUserDataReplace : StdQTConstants6.kQTCopyUserDataMerge));
  }

  /**
   * This movie is the destination, and the same replace-or-merge choice is made.
   */
  public void copyUserDataFromMovie(Movie source, boolean replaceExisting) throws StdQTException {
	StdQTException.checkError(CopyMovieUserData(QTObject.ID(source), _ID(), replaceExisting ? StdQTConstants6.kQTCopyUserDataReplace : StdQTConstants6.kQTCopyUserDataMerge));
  }


	private static native short CopyMovieUserData(int src, int dst, int replaceOrMerge);
	
  /**
   * Passes mergeType to the native unchanged, so the caller supplies the replace or merge
   * constant.
   */
  public static void copyUserData(Movie source, Movie destination, int mergeType) throws StdQTException {
	StdQTException.checkError(CopyMovieUserData(QTObject.ID(source), QTObject.ID(destination), mergeType));
  }
	
  /**
   * No error is read after this call.
   */
  public void chooseClock(int flags) {
	ChooseMovieClock(_ID(), flags);
  }
  
	private static native void ChooseMovieClock(int mov, int flags);

	/**
	 * dataRef.getType() is called, so dataRef must not be null.
	 */
	public void putDataRefIntoHandle(DataRef dataRef, QTHandle target) throws StdQTException {
		StdQTException.checkError(PutMovieForDataRefIntoHandle(_ID(), QTObject.ID(dataRef), dataRef.getType(), QTObject.ID(target)));
	}
	
 	private static native short PutMovieForDataRefIntoHandle(int movie, int dataRef, int dataRefType, int handle);

  /**
   * Does not use this movie. It builds a new movie from the handle together with dataRef, using
   * the same save, scratch and restore sequence as the factories. MovieInfo gets resource ID 0 and
   * a null name. The new movie keeps dataRef, not the handle, reachable.
   */
  public Movie forDataRefFromHandle(DataRef dataRef, QTHandle dh, int flags, MovieInfo inf) throws StdQTException {
    int [] movie = new int[1];
    byte [] wasChanged = new byte [1];
    short err;
    synchronized(QTNative.globalsLock) {
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    		GetGWorld(savedPort, savedDevice);
    	}
        SetGWorld(QDGraphics.ID(QDGraphics.scratch), 0);
      	err = NewMovieForDataRefFromHandle(movie, QTObject.ID(dh), (short)flags, wasChanged, QTObject.ID(dataRef), dataRef.getType());
    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        	SetGWorld(savedPort[0], savedDevice[0]);
    	}
    }
    StdQTException.checkError(err);
    if (movie[0] == 0) {
    	throw new StdQTException(invalidMovie);
    }
    if (inf != null) {
	inf.setMovieInfo(0,wasChanged[0] == 1,null);
    }
    Movie m = new Movie(movie[0], null);
    m.init();
    m.dataRef = dataRef; // keep a reference to the data reference
    return m;
  }

	private static native short NewMovieForDataRefFromHandle(int [] theMovie, int hndl, short newMovieFlags, byte [] dataRefWasChanged, int dataRef, int dataRefType);

	/**
	 * Static map from each installed callback to its IdleDispatcher, shared by all movies.
	 * removeNextTaskNeededSoonerCallback uses it to find the dispatcher again.
	 */
	private static Hashtable dispatchers = new Hashtable();
	/**
	 * The time comes back through a one-element array, expressed in the given scale.
	 */
	public static  int getTimeUntilNextTask(int scale) throws StdQTException {
		int [] time = new int[]{0};
		StdQTException.checkError(QTGetTimeUntilNextTask(time, scale));
		return time[0];
	}
	private static native short QTGetTimeUntilNextTask(int [] nextTaskTime, int scale);
	
	/**
	 * A null callback is ignored. The dispatcher is stored in the map before the native install,
	 * so the entry exists even if the install then throws.
	 */
	public static void setNextTaskNeededSoonerCallback(NextTaskNeededSooner nextTaskCallback, int time, int scale) throws StdQTException {
		if (nextTaskCallback != null) {
			IdleDispatcher dispatcher = new IdleDispatcher(nextTaskCallback);
			dispatchers.put(nextTaskCallback, dispatcher);
			StdQTException.checkError(QTInstallNextTaskNeededSoonerCallback(dispatcher.ID(), time, scale, 0));
		}
	}
	private static native short QTInstallNextTaskNeededSoonerCallback(int readCallbackUPP, int duration, int scale, int refCon);
	
	/**
	 * The error from uninstalling is thrown only after the closure is released and the map entry
	 * removed, so the entry is gone even when the native call fails.
	 */
	public static void removeNextTaskNeededSoonerCallback(NextTaskNeededSooner nextTaskCallback) throws StdQTException {
		if (nextTaskCallback != null) {
			// The callback must have been installed through setNextTaskNeededSoonerCallback first.
			// Otherwise the lookup yields null and a NullPointerException is thrown.
			IdleDispatcher dispatcher = (IdleDispatcher)dispatchers.get(nextTaskCallback);
			short err = QTUninstallNextTaskNeededSoonerCallback(dispatcher.ID(), 0);
			dispatcher.cleanupMethodClosure();
			dispatchers.remove(nextTaskCallback);
			StdQTException.checkError(err);
		}
	}
	private static native short QTUninstallNextTaskNeededSoonerCallback(int readCallbackUPP, int refCon);
	
	/**
	 * Uses the movie's own graphics world during the flatten, like flattenData with a file. A zero
	 * result returns null. Otherwise the new movie gets init() and keeps dataRef reachable.
	 */
	public Movie flattenDataToDataRef(DataRef dataRef, int flags, int creator, int scriptTag, int resID) throws QTException {
    	int flat = 0;
    	synchronized(QTNative.globalsLock) {
	    	if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
    			GetGWorld(savedPort, savedDevice);
    		}
    		int [] gwPort  = new int [] {0};
    		int [] gwDev = new int [] {0};
    		GetMovieGWorld(_ID(), gwPort, gwDev);
        	SetGWorld(gwPort[0],gwDev[0]);
			flat = FlattenMovieDataToDataRef(_ID(),flags, QTObject.ID(dataRef), dataRef.getType(), creator, (short)scriptTag, resID);
    		if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        		SetGWorld(savedPort[0], savedDevice[0]);
    		}
    	}
    	StdQTException.checkError(GetMoviesError());
    	Movie result = null;
    	if (flat != 0) {
			result = new Movie(flat, null);
    		result.init();
	    	result.dataRef = dataRef;
		}
   	 	return result;
 	}
	
	/**
	 * dataRef.getType() is called, so dataRef must not be null.
	 */
	public void setMovieAnchorDataRef(DataRef dataRef) throws StdQTException {
		StdQTException.checkError(SetMovieAnchorDataRef(_ID(), QTObject.ID(dataRef), dataRef.getType()));
	}

	private native static short SetMovieAnchorDataRef(int theMovie, int dataRef, int dataRefType);

	/**
	 * Reports whether any progress proc is registered on the native side, testing only that the
	 * returned proc is nonzero.
	 */
	private boolean isMovieProgressProc() {
		int [] proc = new int[1];
		int [] refCon = new int[1];
		GetMovieProgressProc(_ID(), proc, refCon);
		return proc[0] != 0;
	}
	private native static void GetMovieProgressProc(int theMovie, int [] proc, int [] refCon);
	
	/**
	 * The anchor reference and type returned by the native are ignored. Only the third value is
	 * tested, and exactly 1 is true.
	 */
	public boolean isAnchorDefaultDataRef() throws StdQTException {
		int [] dataRef = new int[1];
		int [] dataRefType = new int[1];
		int [] dataRefWasChanged = new int[1];
		StdQTException.checkError(GetMovieAnchorDataRef(_ID(), dataRef, dataRefType, dataRefWasChanged));
		return dataRefWasChanged[0] == 1;
	}
	
	private static native short GetMovieAnchorDataRef(int theMovie, int [] dataRef, int [] dataRefType, int [] dataRefWasChanged);

}
