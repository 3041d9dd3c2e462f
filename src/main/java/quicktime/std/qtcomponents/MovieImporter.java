package quicktime.std.qtcomponents;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.QTException;
import quicktime.QTNullPointerException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.AliasHandle;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieProgress;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.SampleDescription;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.util.StringHandle;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.std.StdQTConstants;

/**
   imports movie data from a file.
   The MovieImporter component converts data from a file, handle, or
   dataref, and adds the data to an existing movie.

*/

public final class MovieImporter extends Component implements QuickTimeLib{

/**
 * Set once by the privileged linking action, which loads the class by name only while this is
 * still null.
 */
static Class movieImporterClass;
/**
 * Holds whatever QTNative.linkNativeMethods returned, stored through setLinkage and kept for the
 * life of the class.
 */
private static Object linkage;
// marker handed to Component for an already allocated component
private static Object dontOpenComponent;

    // this is the static initializer so we only do these tasks once
    static {
        // Links the native methods before anything else in the class runs, once per class load.
        // Any static code that calls a native must come after this line.
        new PrivelegedAction().establish();
        // Created in the static initializer so it exists before any DataRef constructor passes it
        // to Component.
        dontOpenComponent = new Object();
    }
    
    /**
     * Returns its argument so the linking code can store and pass on the result in one expression.
     */
    static Object setLinkage(Object newLinkage) {
        linkage = newLinkage;
        return newLinkage;
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error. The caller runs
     * inside a static initializer and a PrivilegedAction, where a checked exception can't
     * propagate.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Dispatcher for the installed progress proc, or null when none is installed. Each import sets
     * its theCurrentMov, so progress callbacks report the latest import target.
     */
    private QTCompDispatcher progUPP;
    int res = 0;

    /**
     * IsScrapMovie returns an id rather than a status, so failure is read afterwards from
     * GetMoviesError.
     */
    public static MovieImporter fromTrack(Track t) throws StdQTException {
	int iid = IsScrapMovie(QTObject.ID(t));
	StdQTException.checkError(GetMoviesError());
	return new MovieImporter(iid, null);
    }

    /**
     * Wraps a component id that already exists. The second argument goes straight to Component:
     * null from fromTrack, the marker from the DataRef constructors.
     */
    private MovieImporter(int id, Object something) throws StdQTException {
        super(id, something);
    }

    /** Constructor for a generic MovieImporter component */
    public MovieImporter() throws QTException {
        this(0);
    }

    /** Constructor for a generic component that conforms to the given flags */
    public MovieImporter(int flags) throws QTException {
        super(StdQTConstants.movieImportType /* 'eat ' */, flags);
    }

    /** Constructor from a defined ComponentIdentifier */
    public MovieImporter(ComponentIdentifier ci) throws QTException {
	super(ci, StdQTConstants.movieImportType /* 'eat ' */);
    }

    /**
       Construct a MovieImporter from a dataref

       @param ref the dataref from which to open the MovieImporter
       @param flags flags 
       @see Component
       @throws QTException         
    */
    public MovieImporter(DataRef ref, int flags) throws QTException {
        // allocate runs before the object exists and throws on a lookup error, so no importer is
        // built without a component.
        this(allocate(ref, flags), dontOpenComponent);
    }
    
    /**
       Construct a MovieImporter for a file extension
       @param ref a DataRef
       @param flags flags
       @param extension the extension for which to search for a MovieImporter
       @throws QTException
    */
    public MovieImporter(DataRef ref, int flags, String extension) throws QTException {
	// Same as the two-argument form, but the lookup also uses a name built from extension.
	this(allocate(ref, flags, extension), dontOpenComponent);
    }

    /**
     * checkError runs before res[0] is read, so a lookup error surfaces as an exception instead of
     * a returned id.
     */
    private static int allocate(DataRef ref, int flags) throws StdQTException {
        int[] res = new int[]{0};
        StdQTException.checkError(GetMovieImporterForDataRef(ref.getType(), QTObject.ID(ref), flags, res));
        return res[0];
    }
    
    private static int allocate(DataRef ref, int flags, String extension) throws QTException {
        int[] res = new int[]{0};
        // Appends "X." plus extension to ref itself, so the lookup is made with a name ending in
        // that extension. For example, "mov" gives "X.mov". The caller's DataRef keeps the
        // appended name afterwards.
        ref.concatenate(new StringHandle("X."+extension, 2));
        StdQTException.checkError(GetMovieImporterForDataRef(ref.getType(), QTObject.ID(ref), flags, res));
        return res[0];
    }
    
    /**
       Direct a MovieImporter to place movie data directly into a movie
       from a QTFile.
       This method uses the current movie import settings to process the data
       and then stores the data in the destination movie.

       @param f the QTFile containing the data to be imported
       @param destMovie an existing movie in which to place the resulting imported data
       @param targetTrack a target track in the movie
       @param startTime an offset for the media
       @param durationToAdd an end time for the media 	       
       @return a MovieImportInfo object
       @throws QTException
    */
    public MovieImportInfo fromFile(QTFile f, Movie destMovie, Track targetTrack, int startTime, int durationToAdd) throws QTException {
        // Only done when a progress proc is installed. The callback then reports destMovie. A proc
        // installed after this call has no movie until the next import.
        if(progUPP != null) progUPP.theCurrentMov = destMovie;
	return Track.fromMovieImporterFile(this, f, destMovie, targetTrack, startTime, durationToAdd);
    }

    /**
       Direct a MovieImporter to place movie data directly into a movie
       from a QTHandle reference.
       This method uses the current movie import settings to process the data
       and then stores the data in the destination movie.

       @param h a QTHandleRef pointing to the data to be imported
       @param destMovie an existing movie in which to place the resulting imported data
       @param targetTrack a target track in the movie
       @param startTime an offset for the media
       @param durationToAdd an end time for the media 	       
       @return a MovieImportInfo object
       @throws QTException
    */
    public MovieImportInfo fromHandle(QTHandleRef h, Movie destMovie, Track targetTrack, int startTime, int durationToAdd) throws QTException {
        // As in fromFile, progress callbacks are pointed at destMovie before importing.
        if(progUPP != null) progUPP.theCurrentMov = destMovie;
	return Track.fromMovieImporterHandle(this, h, destMovie, targetTrack, startTime, durationToAdd);
    }

    /**
       Direct a MovieImporter to place movie data directly into a movie
       from a QTDataRef object.
       This method uses the current movie import settings to process the data
       and then stores the data in the destination movie.

       @param dataref a DataRef pointing to the data to be imported
       @param destMovie an existing movie in which to place the resulting imported data
       @param targetTrack a target track in the movie
       @param startTime an offset for the media
       @param durationToAdd an end time for the media 	       
       @return a MovieImportInfo object
       @throws QTException
    */
    public MovieImportInfo fromDataRef(DataRef dataref, Movie destMovie, Track targetTrack, int startTime, int durationToAdd) throws QTException {
        // As in fromFile, progress callbacks are pointed at destMovie before importing.
        if(progUPP != null) progUPP.theCurrentMov = destMovie;
	return Track.fromMovieImporterDataRef(this, dataref, destMovie, targetTrack, startTime, durationToAdd);
    }

    /**
       Set the current default duration for samples in imported media
       Generally, the importer is responsible for determining this
       duration. In certain cases when the importer does not do this,
       you may do it yourself.

       @param durationPerSample the sample value to set
       @param sampleDurationScale the time scale of the duration per sample
       @throws StdQTException
    */
    public void setSampleDuration(int durationPerSample, int sampleDurationScale) throws StdQTException {
        StdQTException.checkError(MovieImportSetSampleDuration(this._ID(), durationPerSample, sampleDurationScale));
    }

    /**
       Set the current sample description for the imported media.
       The sample description is generally set automatically by the 
       MovieImporter component, based on the data being imported. 
       In some cases, however, it may be necessary for you to supply
       this description yourself.

       @param desc a previously created QTSampleDescription object
       @param descIndex the media type of the sample description
       @throws StdQTException
    */
    public void setSampleDescription(SampleDescription desc, int descIndex) throws StdQTException {
	StdQTException.checkError(MovieImportSetSampleDescription(this._ID(), QTObject.ID(desc), descIndex));
    }

    /**
       Set the media alias from the movie importer. In some cases,
       the data to be placed in a movie does not reside in the same
       file as the movie. In this case, the media alias may need to be set.

       @param alis a handle representing the path to the data to be referenced
       @throws QTException
    */
    public void setMediaFile(AliasHandle alis) throws QTException {
	StdQTException.checkError( MovieImportSetMediaFile(this._ID(), QTObject.ID(alis) ));
    }

    /**
       Set the media dimensions from the movie importer. In certain
       cases, the MovieImporter may not be able to completely determine
       the media dimensions from the imported data. The method allows
       you to set the dimensions manually.
       
       @param width the width you want
       @param height the height you want
       @throws StdQTException
    */
    public void setDimensions(float width, float height) throws StdQTException {
	// Width and height reach the native as 16.16 Fixed values. For example, 320.5 becomes 21004288
	// (320.5 × 65536).
	StdQTException.checkError( MovieImportSetDimensions(this._ID(), QTUtils.X2Fix(width), QTUtils.X2Fix(height) ));
    }

    /** 
	Set the media chunk size from the movie importer.
	@param chunkSize the size to attempt to reach while making chunks
    */
    public void setChunkSize(int chunkSize) throws StdQTException {
	StdQTException.checkError( MovieImportSetChunkSize(this._ID(), chunkSize));
    }

    /**
       Sets a new or changes an existing progression func in an importer.
       
       @param p a MovieProgress object
       to do the work. You will override the execute method in the
       MovieProgress class to perform your progression tracking
    */
    public void setProgressProc(MovieProgress p) throws StdQTException {
        // A null proc removes the current one. Otherwise any previous dispatcher is removed first,
        // so its closure is released before the new one is installed.
        if(p == null)
            removeProgressProc();
        else {
            if(progUPP != null)
                removeProgressProc();
            
            progUPP = new QTCompDispatcher(p);
            // The closure is registered with a refcon of 0. ID() creates the closure on first use.
            StdQTException.checkError(MovieImportSetProgressProc(this._ID(), progUPP.ID(), 0));
        }
    }

    /**
       Deletes the progression func in an importer.
       <p>
       You do not need to call this method before exiting your program.
       Your proc is automatically removed when you dispose of the importer.
    */
    public void removeProgressProc() throws StdQTException {
	// The native proc is cleared before the closure is dropped. The error is checked only after
	// local state is reset, so progUPP ends up null even when the native call fails. With no proc
	// installed, the null check skips the cleanup.
	final int err = MovieImportSetProgressProc(this._ID(), 0, 0);
	if( progUPP != null )
	    progUPP.cleanupMethodClosure();
	progUPP = null;
	StdQTException.checkError(err);	
    }

    /**
       Specifies a handle to auxiliary data necessary for importing.
       @param h a QTHandle that points to the data
       @param dType the data type that h points to
    */
    public void setAuxiliaryData(QTHandleRef h, int dType) throws StdQTException {
	StdQTException.checkError( MovieImportSetAuxiliaryData(this._ID(), QTObject.ID(h), dType) );  
    }

    /** 
	Specifies that import operates on the QuickTime scrap.
	@param fromScrap true to set the import from scrap
    */
    public void setFromScrap(boolean fromScrap) throws StdQTException {
	// The native takes a byte flag: 1 for true, 0 for false.
	final byte s = (byte)(fromScrap ? 1 : 0);
	StdQTException.checkError( MovieImportSetFromScrap(this._ID(), s) ); 
    }

    /**
       Shows the importer's settings dialog for the given file.

       @param f the file to perform the operation on
       @return true if the user canceled the dialog
       @throws QTException
    */
    public boolean doUserDialog(QTFile f) throws QTException {
	// The native writes the canceled flag into c. Nonzero means the user canceled.
	final byte c[] = new byte[1];
        // Computed before the branch so the callback below can capture it, along with id, as final
        // locals.
        final byte spec[] = f.getFSSpec(true, QTFile.kReadPermission);
        final int id = this._ID();
        int err;
        boolean flag;
        // On this OS the dialog call runs through CarbonAccess.invokeCarbonEventClient. Both paths
        // hold QTNative.globalsLock around the native call. The status is boxed in an Integer
        // because invoke returns Object.
        if(QTSession.isCurrentOS(QTSession.kMacOSX)) {
            err = ((Integer)CarbonAccess.invokeCarbonEventClient(new CarbonEventClient(){
                    public Object invoke(){
                        synchronized(QTNative.globalsLock){
                            return new Integer(MovieImportDoUserDialog(id, spec, 0, c));
                        }
                    }
                })).intValue();
            
            // The flag is read before the error check, but an error still throws and discards it.
            flag = c[0] != 0;
        } else {
            synchronized(QTNative.globalsLock) {
                err = MovieImportDoUserDialog(this._ID(), f.getFSSpec(true, QTFile.kReadPermission), 0, c);
            }
            flag = c[0] != 0;
        }
        
	StdQTException.checkError(err);    	
	return flag;
    }

    /**
       Shows the importer's settings dialog for the given in-memory data.

       @param h a QTHandle pointing to the source of the data to be imported
       @return true if the user canceled the dialog
       @throws QTException
    */
    public boolean doUserDialog(QTHandleRef h) throws QTException {
	final byte c[] = new byte[1];
        int err;
        boolean flag;
        synchronized(QTNative.globalsLock){
            // A null file spec plus the handle id makes the dialog work on in-memory data.
            err = MovieImportDoUserDialog(this._ID(), null, QTObject.ID(h), c);
        }
        flag = c[0] != 0;
        
	StdQTException.checkError(err);    	
	return flag;
    }

    /** 
	Sets the duration that the imported media will take.
	@param d the duration in media units
	@throws StdQTException	
    */
    public void setDuration(int d) throws StdQTException {
	StdQTException.checkError( MovieImportSetDuration(this._ID(), d) );
    }

    /**
       Retrieves the auxiliary data type
       @return the data type
       @throws StdQTException
    */
    public int getAuxiliaryDataType() throws StdQTException {
	int[] type = new int[1];
	StdQTException.checkError( MovieImportGetAuxiliaryDataType(this._ID(), type) );
	return type[0];
    }

    /**
       Validates that the current movie data reference points to 
       valid, importable data in this file.

       @param f the file to validate 
       @return true if the file is valid
       @throws QTException
    */
    public boolean validate(QTFile f) throws QTException {
	final byte[] b = {0};
	// The native sets b[0]. Nonzero means the data can be imported.
	StdQTException.checkError(MovieImportValidate(this._ID(), f.getFSSpec(true, QTFile.kReadPermission), 0, b));
	return b[0] != 0;
    }

    /**
       Validates that the current movie data reference points to 
       valid, importable data in this in-memory reference

       @param h a QTHandleRef representing the handle to validate
       @return true if the file is valid
       @throws QTException
    */
    public boolean validate(QTHandleRef h) throws QTException {
	final byte[] b = {0};
	// A null file spec plus the handle id selects the in-memory form, as in doUserDialog.
	StdQTException.checkError(MovieImportValidate(this._ID(), null, QTObject.ID(h), b ));
	return b[0] != 0;
    }

    /** 
	Gets a code that reflects the current file type.
	@return a constant that identifies the type of file
	@throws StdQTException
    */
    public int getFileType() throws StdQTException {
	int[] type = new int[1];
	StdQTException.checkError( MovieImportGetFileType(this._ID(), type) );
	return type[0];
    }

    /**
       Gets information describing the format of the media data.
       @return the sample description of the imported data
       @throws StdQTException
    */
    public SampleDescription getSampleDescription() throws StdQTException {
	return SampleDescription.fromMovieImporter(this);
    }

    /**
       Gets the type of media contained in the imported data.

       @return the media type of the imported data
       @throws StdQTException
    */
    public int getMediaType() throws StdQTException {
	int[] x = new int[1];
	int[] y = new int[1];
	// x receives the sample description, but only the media type in y is returned.
	StdQTException.checkError(MovieImportGetSampleDescription(this._ID(), x, y));
	return y[0];
    }						   								     

    /**
       Get the MIME types this Component supports

       @return an AtomContainer object that is a deep copy of the MIMEList
       @throws StdQTException
    */
    public AtomContainer getMIMETypeList() throws StdQTException {
	return AtomContainer.fromMovieImporterMIME(this);
    }       

    /** 
	Set the range of bytes without regard to file type, movie
	data, or time.
	Use this method to set the importer to import a specific range of data.
	@param range an offset into data to begin with
	@param size an offset into data to end with	
	@throws StdQTException
    */
    public void setOffsetAndLimit(int range, int size) throws StdQTException {
	// range and size are passed as the native's offset and limit arguments.
	StdQTException.checkError( MovieImportSetOffsetAndLimit(this._ID(), range, size) );
    }



    /**
       Uses an AtomContainer to set the current movie import settings.
       You can use this method, for example, as part of an undo operation.

       @param ac an AtomContainer object with a movie import atom.                    
       @throws StdQTException
    */
    public void setImportSettingsFromAtomContainer(AtomContainer ac) throws StdQTException {
	StdQTException.checkError(MovieImportSetSettingsFromAtomContainer(this._ID(), QTObject.ID(ac)) );
    }

    /** 
	Obtains a deep copy of the current movie import settings.
	@return the import settings for this movie in an AtomContainer object
	@throws StdQTException
    */
    public AtomContainer getImportSettingsFromAtomContainer() throws StdQTException {
	return AtomContainer.fromMovieImporterSettings(this);
    }

    /** 
	Explicitly sets flags for creating tracks in a movie.
	@param f the new movie flags
	@throws StdQTException
	@see quicktime.std.movies.Movie
    */
    public void setNewMovieFlags(int f) throws StdQTException {
	StdQTException.checkError( MovieImportSetNewMovieFlags(this._ID(), f) );
    }


    /**
     * Clears the native proc before releasing the dispatcher. A QTNullPointerException from that
     * call is ignored so the release still happens.
     */
    protected void _dispose() throws QTException {
	try { MovieImportSetProgressProc(this._ID(), 0, 0); }
	catch(QTNullPointerException e) {}
	if(progUPP != null)
	    progUPP.cleanupMethodClosure();
	progUPP = null;
    }



	/**
	 * Returns a short status, unlike most natives here. It is widened for checkError.
	 */
	private static native short  GetMovieImporterForDataRef(int dataRefType,  int  dataRef, int flags, int[] res1);
	private static native int  IsScrapMovie(int  m);
	/**
	 * Callers here pass either a file spec with 0, or null with a handle id.
	 */
	private static native int  MovieImportDoUserDialog(int  ci, byte[] dataRef, int quicktimeImportDataRef, byte[] canceled);
	private static native int  MovieImportGetAuxiliaryDataType(int  ci, int[] dataType);
	private static native int  MovieImportGetFileType(int  ci, int[] fileType);
	private static native int  MovieImportGetSampleDescription(int  ci, int[] theSampleDescription, int[] mediaType);
	private static native int  MovieImportSetAuxiliaryData(int  ci, int  data, int dataType);
	private static native int  MovieImportSetChunkSize(int  ci, int chunkSize);
	private static native int  MovieImportSetDimensions(int  ci, int width, int height);
	private static native int  MovieImportSetDuration(int  ci, int duration);
	private static native int  MovieImportSetFromScrap(int  ci, byte fromScrap);	
	private static native int  MovieImportSetMediaFile(int  ci, int  targetMediaAlias);
	private static native int  MovieImportSetNewMovieFlags(int  ci, int newMovieFlags);
	private static native int  MovieImportSetOffsetAndLimit(int  ci, int offset, int limit);
	private static native int  MovieImportSetProgressProc(int  ci, int  p, int  refcon);
	private static native int  MovieImportSetSampleDescription(int  ci, int  theSampleDescriptionH, int mediaType);
	private static native int  MovieImportSetSampleDuration(int  ci, int duration, int scale);
	private static native int  MovieImportSetSettingsFromAtomContainer(int  ci, int  theContainer);
	private static native int  MovieImportValidate(int  ci, byte[] dataRef, int  quicktimeImportDataRef, byte[] valid);
	private static native short  GetMoviesError();
	

    /**
       Links the native methods of MovieImporter.
    */

    static class PrivelegedAction {
        void establish(){
     // Linking runs inside doPrivileged, so it uses this code's permissions, not those of whichever
     // caller triggered class loading.
     MovieImporter.setLinkage(AccessController.doPrivileged(new PrivilegedAction(){
                public Object run(){
                    if(MovieImporter.movieImporterClass == null) {
                        MovieImporter.movieImporterClass = MovieImporter.loadClass("quicktime.std.qtcomponents.MovieImporter");
                    }

                    return QTNative.linkNativeMethods(MovieImporter.movieImporterClass);
                }
            }));
    }


    }
}
