/*
 * Wraps a native movie media handler and reads properties of the child movie playing inside movie
 * media, covering duration, time scale, current time, natural bounds, matrix, track list and a
 * track's media type. Each getter allocates an output buffer, passes it with the handler's native
 * ID and a four-character property selector to one overload of a native call, throws through
 * StdQTException.checkError on a nonzero result, and then returns the buffer. Further calls read,
 * replace or load the data reference of a child movie that is named by its QT IDs. Native methods
 * are linked when the class loads.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.image.Matrix;
import quicktime.util.QTHandle;

public class MovieMediaHandler extends VisualMediaHandler
	implements QuickTimeLib
{
	static Class   movieMediaHandlerClass;
	/**
	 * Result of linking the native methods; kept but not read.
	 */
	private static Object linkage;

	/**
	 * Property selectors, each packing four ASCII characters into one int, sent as the propertyID
	 * of the native calls.
	 */
	private static final int kQTMediaMoviePropertyID_Duration = 1685418593;		// 'dura'
	private static final int kQTMediaMoviePropertyID_TimeScale = 1953066355;	// 'tims'
	private static final int kQTMediaMoviePropertyID_Time = 1953066358;			// 'timv'
	private static final int kQTMediaMoviePropertyID_NaturalBounds = 1851880546;	// 'natb'
	private static final int kQTMediaMoviePropertyID_Matrix = 1836348024;		// 'mtrx'
	private static final int kQTMediaMoviePropertyID_TrackList = 1953264500;	// 'tlst'
	private static final int kQTMediaTrackPropertyID_MediaType = 1836349808;	// 'mtyp'

    // link the native methods of this class inside a privileged block
    static {
        // Runs the native linking under doPrivileged so that it does not depend on the permissions
        // of the caller.
        class PrivelegedAction {
            void establish() { 
                linkage = AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        // The class object is looked up by name only once; later loads reuse the
                        // cached reference.
                        if(movieMediaHandlerClass == null) {
                            movieMediaHandlerClass = loadClass("quicktime.std.movies.media.MovieMediaHandler");
                        }
                        return QTNative.linkNativeMethods(movieMediaHandlerClass);
                    }
                });
            }
        }
        new PrivelegedAction().establish();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Package-private; instances come from MovieMedia, which passes the native handler ID and its
	 * owning object.
	 */
	MovieMediaHandler (int n, Object dataRef) {
		super(n, dataRef);
	}

	public
	int getCurrentMoviePropertyDuration() throws StdQTException
	{
	    // A one-element array acts as an output parameter, since a Java int cannot be passed by
	    // reference; the native call writes index 0.
	    int[] duration = new int[1];
	    // checkError throws on a nonzero status, so the value is returned only when the call
	    // succeeds.
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_Duration, duration)
		);
	    return duration[0];
	}

	public
	int getCurrentMoviePropertyTimeScale() throws StdQTException
	{
	    int[] timeScale = new int[1];
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_TimeScale, timeScale)
		);
	    return timeScale[0];
	}

	public
	TimeRecord getCurrentMoviePropertyTime() throws QTException
	{
	    TimeRecord time = new TimeRecord();
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_Time, QTObject.ID(time))
		);
	    return time;
	}

	public
	QDRect getCurrentMoviePropertyNaturalBounds() throws StdQTException
	{
	    QDRect bounds = new QDRect();
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_NaturalBounds, bounds.getRect())
		);
	    return bounds;
	}

	public
	Matrix getCurrentMoviePropertyMatrix() throws StdQTException
	{
	    Matrix matrix = new Matrix();
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_Matrix, matrix.getBytes())
		);
	    return matrix;
	}

	public
	int[] getCurrentMoviePropertyTrackList() throws StdQTException
	{
	    // Sized for one entry, set to 0 before the call, so whatever the native side writes into
	    // index 0 is returned.
	    int[] trackList = new int[1];
		trackList[0] = 0;
	    StdQTException.checkError(
	        MovieMediaGetCurrentMovieProperty(_ID(), kQTMediaMoviePropertyID_TrackList, trackList)
		);
		
	    return trackList;
	}

	public
	int getCurrentTrackPropertyMediaType(int track) throws StdQTException
	{
	    // A one-element array initialised to 0; track is the track index that the native call
	    // expects.
	    int[] mediaType = {0};
	    StdQTException.checkError(
	        MovieMediaGetCurrentTrackProperty(_ID(), kQTMediaTrackPropertyID_MediaType, track, mediaType)
		);
	    return mediaType[0];
	}

	public
	DataRef getChildMovieDataReference(int qtidChildMovie, int qtidDataRef) throws QTException
	{
	    // A single byte buffer takes the output, and its contents are then wrapped in a new
	    // QTHandle and DataRef.
	    byte[] dataRef = {0};
	    StdQTException.checkError(
	        MovieMediaGetChildMovieDataReference(_ID(), qtidChildMovie, qtidDataRef, 0, dataRef, qtidChildMovie, qtidDataRef)
		);
	    return new DataRef(new QTHandle(dataRef));
	}

	public
	void setChildMovieDataReference(int qtidChildMovie, int qtidDataRef, DataRef dataRef) throws StdQTException
	{
	    // dataRef must not be null, since its bytes are read before the native call.
	    StdQTException.checkError(
	        MovieMediaSetChildMovieDataReference(_ID(), qtidChildMovie, qtidDataRef, dataRef.getBytes())
		);
	}

	public
	void loadChildMovieFromDataReference(int qtidChildMovie) throws StdQTException
	{
	    StdQTException.checkError(
	        MovieMediaLoadChildMovieFromDataReference(_ID(), qtidChildMovie)
		);
	}

	// -------------------------------------------------------------------
	// native methods
	//

    // Some native methods	        
    private static native int getIntFromArray(byte[] a, int offset);

	/**
	 * Three overloads chosen by the third argument: an int native object ID, a byte[] struct
	 * buffer, or an int[] for scalar results.
	 */
	private static native int MovieMediaGetCurrentMovieProperty(int dh, int propertyID, int p1);
	private static native int MovieMediaGetCurrentMovieProperty(int dh, int propertyID, byte[] p1);
	private static native int MovieMediaGetCurrentMovieProperty(int dh, int propertyID, int[] p1);

	private static native int MovieMediaGetCurrentTrackProperty(int dh, int propertyID, int trackIndex, int[] p1);

	private static native int MovieMediaGetChildMovieDataReference(int dh, 
	    int qtidChildMovie, int qtidDataRef, int unused1, byte[] p1, int unused2, int unused3
	);

	private static native int MovieMediaSetChildMovieDataReference(int dh, 
	    int qtidChildMovie, int qtidDataRef, byte[] p1
	);

	private static native int MovieMediaLoadChildMovieFromDataReference(int dh, int qtidChildMovie); 

    private static native void copyArrayToPointer(int[] a, int srcOffset, int p, int dstOffset, int size);
}
