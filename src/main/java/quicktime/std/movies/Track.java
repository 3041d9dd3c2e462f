/*
 * Wraps one QuickTime track, kept by the QTObject base as an int handle, and routes most calls to
 * a private static native function that takes that handle from _ID() or ID(...). Two error
 * patterns recur: native calls that return void or a value are followed by GetMoviesError, while
 * calls that return a short status pass it straight to StdQTException.checkError, so either way a
 * failure surfaces as a StdQTException. Values cross the boundary as QTUtils fixed-point
 * conversions, byte arrays for matrices and file specs, and one-element int arrays used as
 * out-parameters. The static initializer links the native methods when the class is first
 * initialized, and tracks derived from this one reuse its owner object.
 */
package quicktime.std.movies;

import java.awt.Dimension;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.GDevice;
import quicktime.qd.Pict;
import quicktime.qd.PixMap;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.Media;
import quicktime.std.movies.media.UserData;
import quicktime.std.qtcomponents.MovieImportInfo;
import quicktime.std.qtcomponents.MovieImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants6;

public final class Track extends QTObject implements QuickTimeLib{
    /**
     * Class object handed to QTNative.linkNativeMethods; it is filled lazily inside the static
     * initializer through classForName.
     */
    static Class trackClass;
    /**
     * Object passed to the QTObject constructor, kept here so that tracks obtained from this one
     * (alternate, reference) are built with the same owner.
     */
    Object owner;

    /**
     * Creates a new track inside movie m; width and height go through X2Fix and volume through
     * X2ShortFix before the native call, and the movie becomes the owner.
     */
    Track(Movie m, float width, float height, float volume) throws QTException {
	this(NewMovieTrack(ID(m), QTUtils.X2Fix(width), QTUtils.X2Fix(height), 
			   QTUtils.X2ShortFix(volume)),m);
	// Runs only after the delegated constructor has accepted the id, so a zero id from
	// NewMovieTrack is reported as invalidTrack before this movies error is read.
	StdQTException.checkError(GetMoviesError());
    }
    
    /**
     * Rejects a zero handle before the object can be used, which is why every factory and getter
     * that builds a Track from a native result fails with invalidTrack when the native side
     * returns 0.
     */
    Track(int id, Object owner) throws QTException {
	super(id, owner);
	// -2009: invalid track
	if(id == 0) throw new StdQTException(invalidTrack);
	this.owner = owner;
    }
    
    /**
     * Gives package code access to the inherited setNR without widening it on QTObject.
     */
    void _setNR(int id) {setNR(id);}

    /**
     * Imports from a data reference into movie m; the reference's type is passed alongside its
     * handle, and the native call fills the added track, output flags and data length
     * out-parameters.
     */
    public static MovieImportInfo fromMovieImporterDataRef(MovieImporter mi, DataRef ref, Movie m,
						 Track targetTrack, 
						 int targetIndex, int flags) throws QTException 
    {
	// The added-track slot is always allocated.
	int[] trackID = new int[1];
	// The output flags and imported duration both go into the returned MovieImportInfo.
	int[] outFlags = new int[1];
	int[] durOut = new int[1];
	StdQTException.checkError(MovieImportDataRef(ID(mi), ID(ref), ref.getType(), 
						     ID(m), ID(targetTrack), trackID, 
						     targetIndex, outFlags, 
						     flags, durOut));
	// A track is reported only when bit value 4 is set in flags, preferring the caller's target
	// track over the added one; for example flags 5 with no target and trackID[0] 7 gives Track 7,
	// while flags 1 gives id 0.
	int id = ((flags & 4) != 0) ? 
	    targetTrack != null ? ID(targetTrack) : trackID[0] : 0; 
	// Id 0 becomes a null track instead of going to the constructor, which would throw
	// invalidTrack.
	Track t = id == 0 ? null : new Track(id, m);
	return new MovieImportInfo(t, outFlags[0], durOut[0]);
    }

    /**
     * Same import and track-selection rules as fromMovieImporterDataRef, but the source data is a
     * handle and no data reference type is passed.
     */
    public static MovieImportInfo fromMovieImporterHandle(MovieImporter mi, QTHandleRef ref, 
						Movie m, Track targetTrack, 
						int targetIndex, int flags) 
	throws QTException 
    {
	int[] trackID = new int[1];
	int[] outFlags = new int[1];
	int[] durOut = new int[1];
	StdQTException.checkError(MovieImportHandle(ID(mi), ID(ref), ID(m), ID(targetTrack),
						    trackID, targetIndex, outFlags, flags, 
						    durOut));
	int id = ((flags & 4) != 0) ? 
	    targetTrack != null ? ID(targetTrack) : trackID[0] : 0; 
	Track t = id == 0 ? null : new Track(id, m);
	return new MovieImportInfo(t, outFlags[0], durOut[0]);
    }
    
    /**
     * Same import and track-selection rules as fromMovieImporterDataRef, reading from a file whose
     * spec is requested with read permission.
     */
    public static MovieImportInfo fromMovieImporterFile(MovieImporter mi, QTFile f, Movie m, 
					      Track targetTrack, 
					      int targetIndex, int flags) 
	throws QTException 
    {
	int[] trackID = new int[1];
	int[] outFlags = new int[1];
	int[] durOut = new int[1];
	StdQTException.checkError(MovieImportFile(ID(mi), f.getFSSpec(true, QTFile.kReadPermission), 
						  ID(m), ID(targetTrack),trackID, targetIndex, 
						  outFlags, flags, durOut));
	int id = ((flags & 4) != 0) ? 
	    targetTrack != null ? ID(targetTrack) : trackID[0] : 0; 
	Track t = id == 0 ? null : new Track(id, m);
	return new MovieImportInfo(t, outFlags[0], durOut[0]);
    }
    
    /**
     * Looks up the track that owns a media; the media object becomes the new track's owner.
     */
    public static Track fromMedia(Media m) throws QTException {
	int trackID = GetMediaTrack(ID(m));
	StdQTException.checkError(GetMoviesError());
	return new Track(trackID, m);
    }

    public Media getMedia() throws QTException {return Media.getTrackMedia(this);}
    
    /**
     * Two native steps, each checked: fetch the media handle for this track, then dispose that
     * media, so a failed lookup stops before anything is disposed.
     */
    public void removeMedia() throws StdQTException {
	int mediaID = GetTrackMedia(_ID());
	StdQTException.checkError(GetMoviesError());
	DisposeTrackMedia(mediaID);
	StdQTException.checkError(GetMoviesError());
    }

    public void setGWorld(QDGraphics w,
			  GDevice g) throws StdQTException {
	// The two trailing zeros are passed as the proc and flags arguments of the native call.
	SetTrackGWorld(_ID(), ID(w), ID(g), 0, 0);
	StdQTException.checkError(GetMoviesError());
    }

    public Pict getPict(int flags) throws QTException {
	return Pict.fromTrack(this, flags);
    }

    public Region getClipRgn() throws QTException {return Region.fromTrackClip(this);}

    public void setClipRgn(Region r) throws StdQTException {
	SetTrackClipRgn(_ID(), ID(r));
	StdQTException.checkError(GetMoviesError());
    }
    
    public Region getDisplayBoundsRgn() throws QTException {
	return Region.fromTrackDisplay(this);
    }

    public Region getMovieBoundsRgn() throws QTException {
	return Region.fromTrackMovieBounds(this);
    }

    public Region getBoundsRgn() throws QTException {
	return Region.fromTrackBounds(this);
    }
    
    /**
     * Returns the track's ID inside its movie, not the native handle kept by QTObject.
     */
    public int getID() throws StdQTException {
	int id = GetTrackID(_ID());
	StdQTException.checkError(GetMoviesError());
	return id;
    }

    public int getCreationTime() throws StdQTException {
	int id = GetTrackCreationTime(_ID());
	StdQTException.checkError(GetMoviesError());
	return id;
    }

    public int getModificationTime() throws StdQTException {
	int id = GetTrackModificationTime(_ID());
	StdQTException.checkError(GetMoviesError());
	return id;
    }
    
    /**
     * Only a native byte of exactly 1 counts as enabled; any other value gives false.
     */
    public boolean getEnabled() throws StdQTException {
	byte enabled = GetTrackEnabled(_ID());
	StdQTException.checkError(GetMoviesError());
	return enabled == 1;
    }
    
    public void setEnabled(boolean e) throws StdQTException {
	// Encodes the flag as the byte 1 or 0 that getEnabled compares against.
	byte b = (byte)(e ? 1 : 0);
	SetTrackEnabled(_ID(), b);
	StdQTException.checkError(GetMoviesError());
    }
    
    public int getUsage() throws StdQTException {
	int usage = GetTrackUsage(_ID());
	StdQTException.checkError(GetMoviesError());
	return usage;
    }
    
    public void setUsage(int usage) throws StdQTException {
	SetTrackUsage(_ID(), usage);
	StdQTException.checkError(GetMoviesError());
    }
    
    public int getDuration() throws StdQTException {
	int duration = GetTrackDuration(_ID());
	StdQTException.checkError(GetMoviesError());
	return duration;
    }
    
    public int getOffset() throws StdQTException {
	int offset = GetTrackOffset(_ID());
	StdQTException.checkError(GetMoviesError());
	return offset;
    }
    
    public void setOffset(int offset) throws StdQTException {
	SetTrackOffset(_ID(), offset);
	StdQTException.checkError(GetMoviesError());
    }
    
    /**
     * The native layer is a short, widened here to int.
     */
    public int getLayer() throws StdQTException {
	short layer = GetTrackLayer(_ID());
	StdQTException.checkError(GetMoviesError());
	return layer;
    }

    /**
     * The cast keeps the low 16 bits, so values outside -32768 to 32767 wrap; for example 40000 is
     * stored as -25536.
     */
    public void setLayer(int layer) throws StdQTException {
	SetTrackLayer(_ID(), (short)layer);
	StdQTException.checkError(GetMoviesError());
    }

    /**
     * A zero result from the native lookup reaches the Track constructor and is thrown as
     * invalidTrack.
     */
    public Track getAlternate() throws QTException {
	int t = GetTrackAlternate(_ID());
	StdQTException.checkError(GetMoviesError());
	return new Track(t, owner);
    }
    
    public void setAlternate(Track t) throws StdQTException {
	SetTrackAlternate(_ID(), ID(t));
	StdQTException.checkError(GetMoviesError());
    }
    
    /**
     * Volume travels as a short fixed value, converted to float with ShortFix2X; setVolume uses
     * the inverse X2ShortFix.
     */
    public float getVolume() throws StdQTException {
	short vol = GetTrackVolume(_ID());
	StdQTException.checkError(GetMoviesError());
	return QTUtils.ShortFix2X(vol);
    }

    public void setVolume(float vol) throws StdQTException {
	SetTrackVolume(_ID(), QTUtils.X2ShortFix(vol));
	StdQTException.checkError(GetMoviesError());
    }
    
    public Matrix getMatrix() throws StdQTException {
	// The native call writes the matrix into the byte array returned by getBytes, which getMatrix
	// then returns.
	Matrix m = new Matrix();
	GetTrackMatrix(_ID(), m.getBytes());
	StdQTException.checkError(GetMoviesError());
	return m;
    }
    
    public void setMatrix(Matrix m) throws StdQTException {
	SetTrackMatrix(_ID(), m.getBytes());
	StdQTException.checkError(GetMoviesError());
    }
    
    /**
     * Both out-values go through Fix2X and are then cast to int, which drops the fraction; a width
     * of 320.75 becomes 320.
     */
    public Dimension getDimensions() throws StdQTException {
	int[] w = new int[1], h = new int[1];
	GetTrackDimensions(_ID(), w, h);
	StdQTException.checkError(GetMoviesError());
	return new Dimension((int)QTUtils.Fix2X(w[0]), (int)QTUtils.Fix2X(h[0]));
    }

    public void setDimensions(Dimension len) throws StdQTException {
	SetTrackDimensions(_ID(), QTUtils.X2Fix(len.width), QTUtils.X2Fix(len.height));
	StdQTException.checkError(GetMoviesError());
    }
  
    /**
     * Reads the same native dimensions as getDimensions but keeps the fractional float values in a
     * QDDimension.
     */
    public QDDimension getSize() throws StdQTException {
	int[] w = new int[1], h = new int[1];
	GetTrackDimensions(_ID(), w, h);
	StdQTException.checkError(GetMoviesError());
	return new QDDimension(QTUtils.Fix2X(w[0]), QTUtils.Fix2X(h[0]));
    }
    
    public void setSize(QDDimension dim) throws StdQTException {
	SetTrackDimensions(_ID(), QTUtils.X2Fix(dim.getWidthF()), QTUtils.X2Fix(dim.getHeightF()));
	StdQTException.checkError(GetMoviesError());
    }
    
    public UserData getUserData() throws StdQTException {
	return UserData.fromTrack(this);
    }
  
    /**
     * Reads the first item of the name user data type and builds the string from its bytes with
     * the platform default charset.
     */
    public String getName() throws StdQTException {
	String ret;
	UserData u = UserData.fromTrack(this);
	try {
	    // 1851878757 is the 'name' user data type
	    QTHandle h = u.getData(1851878757,
				   1);
	    byte[] b = new byte[h.getSize()];
	    h.copyToArray(0, b, 0, b.length);
	    ret = new String(b);
	}catch(QTException e) {
	    int errno = e.errorCode();
	    // -2026: user data item not found
	    if(errno == userDataItemNotFound) 
		ret = new String();
	    else throw new StdQTException(errno);
	}
	return ret;
    }
    
    /**
     * A null or empty name removes the name item; any other name is stored as its default-charset
     * bytes, the same encoding getName decodes.
     */
    public void setName(String name) throws QTException {
	UserData u = UserData.fromTrack(this);
	int size = name != null ? name.length() : 0;
	if(size == 0) {
	    try {
		u.removeData(1851878757, 1);
	    }catch(StdQTException e) {
		int errno = e.errorCode();
		if(errno != userDataItemNotFound) throw new StdQTException(errno);
	    }
	}else{
	    byte[] bytes = name.getBytes();
	    // The bytes are copied into a new handle, whose pointer form is what setDataItem accepts.
	    QTHandle q = new QTHandle(bytes.length, false);
	    q.copyFromArray(0, bytes, 0, bytes.length);
	    u.setDataItem(q.toQTPointer(), 1851878757,
			  1);
	}
    }
    
    /**
     * The native call returns its status directly, so the movies error is not consulted here.
     */
    public Matrix getDisplayMatrix() throws StdQTException {
	Matrix m = new Matrix();
	StdQTException.checkError(GetTrackDisplayMatrix(_ID(), m.getBytes()));
	return m;
    }
    
    public QTHandle getSoundLocalizationSettings() throws QTException {
	return QTHandle.fromTrack(this);
    }

    public void setSoundLocalizationSettings(QTHandle h) throws StdQTException {
	StdQTException.checkError(SetTrackSoundLocalizationSettings(_ID(), ID(h)));
    }

    /**
     * A zero movie handle gives null; otherwise the new Movie has this track as its owner.
     */
    public Movie getMovie() throws StdQTException {
	int m = GetTrackMovie(_ID());
	StdQTException.checkError(GetMoviesError());
	return m == 0 ? null : new Movie(m, this);
    }
    
    public TimeInfo getNextInterestingTime(int interestingTime, int flags, float rate) 
	throws StdQTException 
    {
	int[] timeOut = new int[1], durOut = new int[1];
	// The flags are narrowed to short, so only their low 16 bits reach the native call, and the
	// rate is converted with X2Fix; time and duration come back through out-arrays.
	GetTrackNextInterestingTime(_ID(), (short)interestingTime, flags, QTUtils.X2Fix(rate), timeOut, 
				    durOut);
	StdQTException.checkError(GetMoviesError());
	return new TimeInfo(timeOut[0], durOut[0]);
    }
    
    public void insertMedia(int trackStart, int mediaTime, int duration, float rate) 
	throws StdQTException 
    {
	// Rate goes through X2Fix; the native status is checked directly, as with the other segment
	// edits below.
	StdQTException.checkError(InsertMediaIntoTrack(_ID(), trackStart, mediaTime, duration, QTUtils.X2Fix(rate)));
    }
    
    public void insertEmptySegment(int startTime, int duration) throws StdQTException {
	StdQTException.checkError(InsertEmptyTrackSegment(_ID(), startTime, duration));
    }
    
    public void deleteSegment(int start, int duration) throws StdQTException {
	StdQTException.checkError(DeleteTrackSegment(_ID(), start, duration));
    }

    public void scaleSegment(int startTime, int cut, int newDuration) throws StdQTException {
	StdQTException.checkError(ScaleTrackSegment(_ID(), startTime, cut, newDuration));
    }

    /**
     * The returned state pairs this track with the native edit-state handle; useEditState later
     * passes that handle back.
     */
    public TrackEditState newEditState() throws QTException {
	int otherID = NewTrackEditState(_ID());
	StdQTException.checkError(GetMoviesError());
	return new TrackEditState(this, otherID);
    }
    
    public void useEditState(TrackEditState state) throws StdQTException {
	StdQTException.checkError(UseTrackEditState(_ID(), ID(state)));
    }

    /**
     * Returns the index that the native call writes into its out-array for the new reference.
     */
    public int addReference(Track ref, int refType) throws StdQTException {
	int[] referenceID = new int[1];
	StdQTException.checkError(AddTrackReference(_ID(), ID(ref), refType, referenceID));
	return referenceID[0];
    }
    
    public void deleteReference(int refType, int refIndex) throws StdQTException {
	StdQTException.checkError(DeleteTrackReference(_ID(), refType, refIndex));
    }
    
    public void setReference(Track second, int referenceType, int referenceIndex)
	throws StdQTException 
    {
	StdQTException.checkError(SetTrackReference(_ID(), ID(second), referenceType, referenceIndex));
    }
    
    /**
     * A zero native result (no such reference) is thrown as invalidTrack by the constructor; the
     * new track gets this track's owner.
     */
    public Track getReference(int refType, int refIndex) throws QTException {
	int i = GetTrackReference(_ID(), refType, refIndex);
	StdQTException.checkError(GetMoviesError());
	return new Track(i, owner);
    }

    public int getNextReferenceType(int refType) throws StdQTException {
	int ret = GetNextTrackReferenceType(_ID(), refType);
	StdQTException.checkError(GetMoviesError());
	return ret;
    }

    public int getReferenceCount(int refType) throws StdQTException {
	int refCount = GetTrackReferenceCount(_ID(), refType);
	StdQTException.checkError(GetMoviesError());
	return refCount;
    }

    /**
     * Note the native argument order: the time comes first and the track handle second.
     */
    public int trackTimeToMediaTime(int trackTime) throws StdQTException {
	int ret = TrackTimeToMediaTime(trackTime, _ID());
	StdQTException.checkError(GetMoviesError());
	return ret;
    }

    /**
     * The native rate is converted to float with Fix2X.
     */
    public float getEditRate(int trackTime) throws StdQTException {
	int ret = GetTrackEditRate(_ID(), trackTime);
	StdQTException.checkError(GetMoviesError());
	return QTUtils.Fix2X(ret);
    }

    public int getDataSize(int atTime, int dataType) throws StdQTException {
	int ret = GetTrackDataSize(_ID(), atTime, dataType);
	StdQTException.checkError(GetMoviesError());
	return ret;
    }

    /**
     * Only a native byte of 1 means the point lies in the track.
     */
    public boolean pointInMovie(QDPoint p) throws StdQTException {
	byte ret = PtInTrack(_ID(), p.getPoint());
	StdQTException.checkError(GetMoviesError());
	return ret == 1;
    }

    public Region getSegmentDisplayBoundsRgn(int startTime, int duration) throws QTException {
	return Region.fromTrackSegment(this, startTime, duration);
    }

    /**
     * Returns the native status value as is, with no movies-error check.
     */
    public int getStatus() {return GetTrackStatus(_ID());}

     /**
      * Passes the four LoadSettings fields straight through to the native call.
      */
     public void setLoadSettings(LoadSettings l) throws StdQTException {
	SetTrackLoadSettings(_ID(), l.time, l.duration, l.preloadFlags, 
			     l.defaultHints);
	StdQTException.checkError(GetMoviesError());
    }

    /**
     * The four native out-values become a new LoadSettings in the same order the setter sends
     * them.
     */
    public LoadSettings getLoadSettings() throws StdQTException {
	int[] time = new int[1];
	int[] duration = new int[1];
	int[] preloadFlags = new int[1];
	int[] defaultHints = new int[1];
	GetTrackLoadSettings(_ID(), time, duration, preloadFlags, defaultHints);
	StdQTException.checkError(GetMoviesError());
	return new LoadSettings(time[0], duration[0], preloadFlags[0], defaultHints[0]);
    }

    public void insertSegment(Track b, int inTime, int duration, int outTime) 
	throws StdQTException 
    {
	// This track is the first native argument and b the second, followed by inTime, duration and
	// outTime in that order.
	StdQTException.checkError(InsertTrackSegment(_ID(), ID(b), inTime, duration, outTime));
    }

    public void copySettings(Track dstTrack) throws StdQTException {
	StdQTException.checkError(CopyTrackSettings(_ID(), ID(dstTrack)));
    }

    public void loadIntoRam(int time, int duration, int flags) 
	throws StdQTException 
    {
	StdQTException.checkError(LoadTrackIntoRam(_ID(), time, duration, flags));
    }

    public MovieImporter isScrapMovie() throws StdQTException {
	return MovieImporter.fromTrack(this);
    }
    
    public PixMap getMatte() throws StdQTException  {return PixMap.fromTrack(this);}

    public void setMatte(PixMap p) throws StdQTException {
	// Holding the shared QTNative lock means no other code synchronized on it can run between
	// setting the matte and reading the movies error.
	synchronized(QTNative.globalsLock) {
	    SetTrackMatte(_ID(), ID(p));
	    StdQTException.checkError(GetMoviesError());
	}
    }

    public void copyUserDataToTrack(Track t, boolean replace) 
	throws StdQTException 
    {
	// Copies from this track to t; replace selects the replace constant, otherwise the merge
	// constant.
	StdQTException.checkError(CopyTrackUserData(_ID(), ID(t), 
						    replace ? StdQTConstants6.kQTCopyUserDataReplace : 
						    StdQTConstants6.kQTCopyUserDataMerge));
    }
    
    public void copyUserDataFromTrack(Track t, boolean replace) 
	throws StdQTException 
    {
	// Same as copyUserDataToTrack with source and destination swapped, so t is the source.
	StdQTException.checkError(CopyTrackUserData(ID(t), _ID(), 
						    replace ? StdQTConstants6.kQTCopyUserDataReplace : 
						    StdQTConstants6.kQTCopyUserDataMerge));
    }

    public static void copyUserData(Track srcTrack, Track dstTrack, int dataTag) throws StdQTException {
	// The dataTag value is passed unchanged as the native copy code.
	StdQTException.checkError(CopyTrackUserData(ID(srcTrack), ID(dstTrack), dataTag));
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it
     * can be called from the static initializer.
     */
    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	}catch (ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

    private static Object linkage;
    static {
	// Runs once when the class is initialized and links the native methods inside a privileged
	// action; the result is kept in linkage.
	linkage =  
	    AccessController.doPrivileged(new PrivilegedAction() {
		    public Object run() {
			if(trackClass == null) trackClass = classForName("quicktime.std.movies.Track");
			return QTNative.linkNativeMethods(trackClass);
		    }});
    }

    /**
     * Falls back to a fixed message when the track ID cannot be read, so toString does not throw
     * StdQTException.
     */
    public String toString() {
	String ret;
	try {
	    ret = super.toString()+"[ID="+getID()+"]";
	}catch(StdQTException e) {
	    ret = super.toString()+"[ID=unable to obtain track ID]";
	}
	return ret;
    }
	

    // native method declarations...
    private static native void SetTrackGWorld(int theTrack, int port, int gdh, int proc, int flags);
    private static native void SetTrackClipRgn(int theTrack, int clipRgn);
    private static native byte GetTrackEnabled(int theTrack);
    private static native void SetTrackEnabled(int theTrack, byte isEnabled);
    private static native int GetTrackUsage(int theTrack);
    private static native void SetTrackUsage(int theTrack, int usage);
    private static native int GetTrackMovie(int theTrack);
    private static native int GetTrackCreationTime(int theTrack);
    private static native int GetTrackModificationTime(int theTrack);
    private static native int GetTrackID(int theTrack);
    private static native int GetTrackDuration(int theTrack);
    private static native int GetTrackOffset(int theTrack);
    private static native void SetTrackOffset(int theTrack, int movieOffsetTime);
    private static native short GetTrackLayer(int theTrack);
    private static native void SetTrackLayer(int theTrack, short layer);
    private static native int GetTrackAlternate(int theTrack);
    private static native void SetTrackAlternate(int theTrack, int alternateT);
    private static native short GetTrackVolume(int theTrack);
    private static native void SetTrackVolume(int theTrack, short volume);
    private static native void GetTrackMatrix(int theTrack, byte[] matrix);
    private static native void SetTrackMatrix(int theTrack, byte[] matrix);
    private static native void GetTrackDimensions(int theTrack, int[] width, int[] height);
    private static native void SetTrackDimensions(int theTrack, int width, int height);
    private static native short SetTrackSoundLocalizationSettings(int theTrack, int h);
    private static native short GetTrackDisplayMatrix(int theTrack, byte[] matrix);
    private static native int TrackTimeToMediaTime(int value, int theTrack);
    
    private static native int NewTrackEditState(int theTrack);
    private static native short UseTrackEditState(int theTrack, int state);
    private static native short CopyTrackSettings(int srcTrack, int dstTrack);
    /**
     * Reads the last movies error; callers invoke it right after native calls that return no
     * status of their own.
     */
    private static native short GetMoviesError();
    private static native short InsertTrackSegment(int theTrack, int  srcTrack, int srcIn, int srcDuration, 
						   int dstIn);
    private static native short InsertMediaIntoTrack(int theTrack, int trackStart, int mediaTime, int mediaDuration,
						     int mediaRate);
    private static native short InsertEmptyTrackSegment(int theTrack, int startTime, int duration);
    private static native short DeleteTrackSegment(int theTrack, int startTime, int duration);
    private static native short ScaleTrackSegment(int theTrack, int startTime, int duration, int newDuration);
    private static native void GetTrackNextInterestingTime(int theTrack, short interestingTimeFlags, int time, 
							   int rate, int[] trackTimeOut, int[] durationOut);
    private static native short AddTrackReference(int theTrack, int referenceTrack, int referenceType, int[] addedIndex);
    /**
     * Takes a media handle, not a track handle, as obtained by GetTrackMedia in removeMedia.
     */
    private static native void DisposeTrackMedia(int theMedia);

    /**
     * The three import functions return an int status checked by the caller, with results written
     * to their one-element out-arrays.
     */
    private static native int MovieImportHandle(int mi, int dataH, int theMovie, int targetTrack,  
						int[] addedTrack, int dataOffsetTime, int[] outFlags,
						int inFlags, int[] dataLength);
    private static native int MovieImportDataRef(int mi, int dataRef, int dataRefType, int theMovie,  
						 int targetTrack, int[] addedTrack, int dataOffsetTime, 
						 int[] outFlags, int inFlags, int[] dataLength);
    private static native int MovieImportFile(int mi, byte[] fileSpec, int theMovie, int targetTrack,  
					      int[] addedTrack, int dataOffsetTime, int[] outFlags,
					      int inFlags, int[] dataLength);
    /**
     * Zero from either lookup reaches the Track constructor in fromMedia and is thrown as
     * invalidTrack.
     */
    private static native int GetMediaTrack(int theMedia);
    private static native int GetTrackMedia(int theTrack);
    private static native int NewMovieTrack(int theMovie, int width, int height, short volume);
    private static native int GetTrackReferenceCount(int theTrack, int referenceType);
    private static native short SetTrackReference(int theTrack, int referenceTrack, int referenceType, int referenceIndex);
    private static native short DeleteTrackReference(int theTrack, int referenceType, int referenceIndex);
    private static native int GetTrackReference(int theTrack, int referenceType, int referenceIndex);
    private static native short CopyTrackUserData(int srcTrack, int dstTrack, int copyCode);
    private static native int GetTrackDataSize(int theTrack, int atTime, int dataType);
    private static native byte PtInTrack(int theTrack, int thePt);
    private static native void SetTrackMatte(int theTrack, int theMatte);
    private static native void GetTrackLoadSettings(int theTrack, int[] time, 
						    int[] duration, int[] preloadFlags, 
						    int[] defaultHints);
    private static native void SetTrackLoadSettings(int theTrack, int time, int duration, 
						    int preloadFlags, int defaultHints);
    private static native short LoadTrackIntoRam(int theTrack, int time, int duration, int flags);
    private static native int GetTrackStatus(int curTrack);
    private static native int GetNextTrackReferenceType(int theTrack, int referenceType);
    private static native int GetTrackEditRate(int theTrack, int atTime);
}
