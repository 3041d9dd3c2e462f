package quicktime.streaming;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QTStreamingLib;
import quicktime.qd.GDevice;
import quicktime.qd.Pict;
import quicktime.qd.QDColor;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.Region;
import quicktime.std.clocks.TimeBase;
import quicktime.std.comp.Component;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
* A presentation manages a collection of related streams: video, audio, text, etc.
* <blockquote><pre>
* On Win32 the presentation class is not available. Note also on Win32 the broadcaster API is not supported by the native QTML.
* </pre></blockquote>
*
*/
public final class Presentation extends QTObject implements QTStreamingLib
{
	/**
	 * Holds the class object used for native linking; it is filled on first use inside the
	 * privileged block below.
	 */
	static Class presentationClass;

	//register all native methods
	private static Object linkage = null;

	static {
		// An exception thrown in a static initializer aborts class loading, so the first use fails
		// with ExceptionInInitializerError and later uses with NoClassDefFoundError.
		if(QTSession.hasSecurityRestrictions()){
			throw(new SecurityException("Only able to broadcast with security settings when class is signed"));
		}

		// Loading also stops on the OS this check matches, because the broadcaster API is
		// unavailable there.
		if(QTSession.isCurrentOS(QTSession.kWin32)){
			throw new RuntimeException("The broadcaster API is not supported on windows");
		}

		// The native methods are linked inside doPrivileged, so linking runs with this class's own
		// permissions rather than those of whichever caller first triggers loading.
		linkage = AccessController.doPrivileged(new PrivilegedAction(){
							public Object run(){
									// The class is looked up only if it has not been set yet.
									if(presentationClass == null){
									presentationClass = classForName("quicktime.streaming.Presentation");
								}
								return QTNative.linkNativeMethods(presentationClass); 
							}
		});
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so it can be thrown from run(),
	 * which declares no checked exceptions.
	 */
	static Class classForName(String name){
		try{
			return Class.forName(name);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * Package-private constructor that wraps an existing native ID together with an owner object.
	 */
	Presentation(int ID, Object owner) { super(ID, owner); }

	/**
	 * Used by the static factories; the wrapped presentation has no owner.
	 */
	private Presentation(int ID) { super(ID,null); }

	/**
	* Create a new presentation.
	*/
	public Presentation(NewPresentationParams newPresentationParams) throws QTException {
		super(allocate( newPresentationParams) );}

	/**
	 * A static helper is needed because the constructor must pass the ID straight to super().
	 */
	private static int allocate(NewPresentationParams newPresentationParams) throws QTException {
		// The native call writes the new ID into element 0; checkError turns a failing status into
		// QTException before that ID is used.
		int[] ids = {0};
		QTException.checkError( QTSNewPresentation(ID(newPresentationParams), ids) );
		return ids[0];
	}

	/**
	* Creates a presentation from data.
	* @param theFlags
	* @param data
	* @param presentationParams
	*/
	public static Presentation fromData(int theFlags, QTPointerRef data, PresParams presentationParams) throws QTException {
		// The size goes to the native call inside a one-element long array.
		long dataSize[] = {data.getSize()};
		int[] ids = {0};
		QTException.checkError( QTSNewPresentationFromData(theFlags, ID(data), dataSize, ID(presentationParams), ids) );
		return new Presentation(ids[0]);
	}

	/**
	* Creates a presentation from a file.
	* @param file
	* @param presentationParams
	*/
	public static Presentation fromFile(QTFile file, PresParams presentationParams) throws QTException {
		int[] ids = {0};
		QTException.checkError( QTSNewPresentationFromFile( file.getFSSpec(true, QTFile.kReadPermission), ID(presentationParams), ids) );
		return new Presentation(ids[0]);
	}

	/**
	* Creates a presentation from a data reference
	* @param dataRef
	* @param presentationParams
	*/
	public static Presentation fromDataRef(DataRef dataRef, PresParams presentationParams) throws QTException {
		int[] ids = {0};
		QTException.checkError( QTSNewPresentationFromDataRef( ID(dataRef), dataRef.getType(), ID(presentationParams), ids) );
		return new Presentation(ids[0]);
	}

	/**
	* Export all streams.
	* @param streamExportParams
	*/
	public void export(ExportParams streamExportParams) throws QTException {
		// A stream ID of 0 means the whole presentation rather than one stream; every per-stream
		// call in this class follows the same rule.
		QTException.checkError( QTSPresExport(_ID(), 0, streamExportParams.getBytes()) );
	}

	/**
	* Export the given stream.
	* @param streamExportParams
	* @param stream
	*/
	public void export(ExportParams streamExportParams, Stream stream) throws QTException {
		QTException.checkError( QTSPresExport(_ID(), ID(stream), streamExportParams.getBytes()) );
	}

	/**
	* Set flags.
	* @param theFlags
	* @param theFlagsMask
	*/
	public void setFlags(int theFlags, int theFlagsMask) throws QTException {
		QTException.checkError( QTSPresSetFlags(_ID(), theFlags, theFlagsMask) );
	}

	/**
	* Get flags.
	*/
	public int getFlags() throws QTException {
		int[] theFlags = {0};
		QTException.checkError( QTSPresGetFlags(_ID(), theFlags) );
		return theFlags[0];
	}

	/**
	* Get the presentation's timebase
	*/
	public TimeBase getTimeBase() throws QTException {
		return TimeBase.fromPresentation(this);
		}

	/**
	* Get a presentation's timescale
	*/
	public int getTimeScale() throws QTException {
		int timeScale[] = {0};
		QTException.checkError( QTSPresGetTimeScale(_ID(), timeScale) );
		return timeScale[0];
	}

	private void setInfo(int infoType, byte[] data) throws QTException {
		QTException.checkError( QTSPresSetInfo(_ID(), 0, infoType, data) );
	}

	private void setInfo(Stream stream, int infoType, byte[] data) throws QTException {
		QTException.checkError( QTSPresSetInfo(_ID(), ID(stream), infoType, data) );
		}

	private byte[] getInfo(int infoType) throws QTException {
		byte[] data = {0};
		QTException.checkError( QTSPresGetInfo(_ID(), 0, infoType, data) );
		return data;
	}

	private byte[] getInfo(Stream stream, int infoType) throws QTException {
		byte[] data = {0};
		QTException.checkError( QTSPresGetInfo(_ID(), ID(stream), infoType, data) );
		return data;
	}

	/**
	* Returns the total data rate of the presentation.
	*/
	public int getTotalDataRate() throws QTException {
		int dataRate[] = {0};
		// This goes through the int[] overload of QTSPresGetInfo, so the rate comes back as an int
		// in element 0.
		QTException.checkError( QTSPresGetInfo(_ID(), 0, QTSConstants.kQTSTotalDataRateInfo, dataRate) );
		return dataRate[0];
	}

	/**
	* Check for a stream's characteristic
	* @param stream
	* @param whichCharacteristic
	*/
	public boolean hasCharacteristic(Stream stream, int whichCharacteristic) throws QTException {
		byte[] hasStreamingCharacteristic = {0};
		QTException.checkError( QTSPresHasCharacteristic(_ID(), ID(stream), whichCharacteristic, hasStreamingCharacteristic) );
		return (hasStreamingCharacteristic[0] != 0);
	}

	/**
	* Start the preview of the presentation.
	*/
	public void preview() throws QTException {
		preview(0, 1.0F, 0);
	}

	/**
	* Start the preview of the presentation.
	*/
	public void preview(long previewTime, float playRate, int playFlags) throws QTException {
		long time[] = {previewTime};
		// The float rate is converted with X2Fix to 16.16 fixed point, for example 1.0 becomes
		// 65536 and 1.5 becomes 98304.
		QTException.checkError( QTSPresPreview(_ID(), 0, time, quicktime.util.QTUtils.X2Fix(playRate), playFlags) );
	}

	/**
	* Start the preview of the given stream inside the presentation.
	* @param stream
	*/
	public void preview(Stream stream, long previewTime, float playRate, int playFlags) throws QTException {
		long time[] = {previewTime};
		QTException.checkError( QTSPresPreview(_ID(), ID(stream), time, quicktime.util.QTUtils.X2Fix(playRate), playFlags) );
	}

	/**
	* Makes sure a presentation has enough data so that when started it will play smoothly without waiting for more data.
	*/
	public void preroll() throws QTException {
		// Passes a preroll time of 0 and no flags.
		preroll(0, 1.0F, 0);
	}

	/**
	* Makes sure a presentation has enough data so that when started it will play smoothly without waiting for more data.
	*/
	public void preroll(int prerollTime, float playRate, int playFlags) throws QTException {
		// This int overload calls the 32-bit native, which takes the time by value.
		QTException.checkError( QTSPresPreroll(_ID(), 0, prerollTime, quicktime.util.QTUtils.X2Fix(playRate), playFlags) );
	}

	/**
	* Makes sure that Stream stream inside this presentaiton has enough data so that when started it will play smoothly without waiting for more data.
	* @param stream
	*/
	public void preroll(Stream stream, int prerollTime, float playRate, int playFlags) throws QTException {
		QTException.checkError( QTSPresPreroll(_ID(), ID(stream), prerollTime, quicktime.util.QTUtils.X2Fix(playRate), playFlags) );
	}

	/**
	* Makes sure that Stream stream inside this presentaiton has enough data so that when started it will play smoothly without waiting for more data.
	* @param stream
	*/
	public void preroll(Stream stream, long prerollTime, float playRate, int playFlags) throws QTException {
		long time[] = {prerollTime};
		// This long overload calls the 64-bit native, which takes the time in a one-element array.
		QTException.checkError( QTSPresPreroll64(_ID(), ID(stream), time, quicktime.util.QTUtils.X2Fix(playRate), playFlags) );
	}

	/**
	* Start the presentation.
	*/
	public void start() throws QTException {
		start(0);
	}

	/**
	* Start the presentation. The native result is not checked.
	* @param startFlags
	*/
	public void start(int startFlags) throws QTException {
		QTSPresStart(_ID(), 0, startFlags);
	}

	/**
	* Start the given stream of the presentation.
	* @param stream
	* @param startFlags
	*/
	public void start(Stream stream, int startFlags) throws QTException {
		QTException.checkError( QTSPresStart(_ID(), ID(stream), startFlags) );
	}

	/**
	* Ask presentation to pull data from streams and draw.
	* @param pIdleParams
	*/
	public void idle(PresIdleParams pIdleParams) {
		// The native returns no status, so a failed idle call raises nothing.
		QTSPresIdle(_ID(), ID(pIdleParams));
	}

	/**
	* Notifies a presentation that the region in which the presentation draws, has changed.
	* @param region
	*/
	public void invalidateRegion(Region region) throws QTException {
		QTException.checkError( QTSPresInvalidateRegion(_ID(), ID(region)) );
		}

	/**
	* Move the play head to the given position
	* @param time
	*/
	public void skipTo(int time) throws QTException {
		// The int time goes to the 32-bit skip call.
		QTException.checkError( QTSPresSkipTo(_ID(), time) );
	}

	/**
	* Move the play head to the given position
	* @param time
	*/
	public void skipTo(long time) throws QTException {
		long theTime[] = {time};
		// The long time goes to the 64-bit skip call, wrapped in a one-element array.
		QTException.checkError( QTSPresSkipTo64(_ID(), theTime) );
	}

	/**
	* Stop a presentation
	*/
	public void stop() throws QTException {
		QTException.checkError( QTSPresStop(_ID(), 0, 0) );
	}

	/**
	* Stop the given stream of the presentation.
	* @param stream
	* @param stopFlags
	*/
	public void stop(Stream stream, int stopFlags) throws QTException {
		QTException.checkError( QTSPresStop(_ID(), ID(stream), stopFlags) );
	}

	/**
	* Return the number of streams the given presentation contains.
	*/
	public int getNumStreams() {
		// The count is returned directly, with no status to check.
		return( QTSPresGetNumStreams(_ID()) );
	}

	/**
	* Provides access to the streams in a presentation.
	* @param index
	*/
	public Stream getIndStream(int index) throws QTException {
		// The native returns the stream ID directly and it is not checked; the new Stream gets
		// this presentation as its owner.
		int streamID = QTSPresGetIndStream(_ID(), index);
		return new Stream(streamID, this);
	}

	//  Preferred play rate support
	public void setPreferredRate(float rate, int flags) throws QTException {
		QTException.checkError( QTSPresSetPreferredRate( _ID(), quicktime.util.QTUtils.X2Fix(rate), flags) );
	}

	/**
	* Get presentation's preferred rate.
	*/
	public float getPreferredRate() throws QTException {
		int[] rate = { 0 };
		QTException.checkError( QTSPresGetPreferredRate(_ID(), rate) );
		// Fix2X converts back from 16.16 fixed point, for example 65536 becomes 1.0.
		return quicktime.util.QTUtils.Fix2X(rate[0]);
	}

	/**
	* Enables or disables a stream in a presentation.
	* @param stream
	* @param isStreamEnable
	*/
	public void setEnable(Stream stream, boolean isStreamEnable) throws QTException {
		// The boolean is sent to the native call as the byte 1 or 0.
		QTException.checkError( QTSPresSetEnable(_ID(), ID(stream), isStreamEnable ? (byte)1 : (byte)0) );
	}

	/**
	* Returns true if stream is enabled.
	* @param stream
	*/
	public boolean getEnable(Stream stream) throws QTException {
		byte[] isStreamEnabled = { 0 };
		QTException.checkError( QTSPresGetEnable(_ID(), ID(stream), isStreamEnabled) );
		// Any nonzero byte counts as enabled.
		return (isStreamEnabled[0] != 0);
	}

	/**
	* Start or stop a stream of a presentation from receiving or sending presentation data.
	* @param stream
	* @param isStreamPresenting true if stream is to be started, false otherwise
	*/
	public void setPresenting(Stream stream, boolean isStreamPresenting) throws QTException {
		QTException.checkError( QTSPresSetPresenting(_ID(), ID(stream), isStreamPresenting ? (byte)1 : (byte)0) );
	}

	/**
	* Returns true if stream is presenting.
	* @param stream
	*/
	public boolean getPresenting(Stream stream) throws QTException {
		byte[] isStreamPresenting = { 0 };
		QTException.checkError( QTSPresGetPresenting(_ID(), ID(stream), isStreamPresenting) );
		return (isStreamPresenting[0] != 0);
	}

	/**
	* Lets a client specify which segment of a live broadcast is to be seen.
	* @param stream
	* @param startTime start time of the segment.
	* @param duration duration of the segment.
	*/
	public void setActiveSegment(Stream stream, long startTime, long duration) throws QTException {
		// Both values go to the native call in one-element long arrays.
		long start[] = {startTime}, dur[] = {duration};
		QTException.checkError( QTSPresSetActiveSegment(_ID(), ID(stream), start, dur) );
	}

	public long getActiveSegmentStart(Stream stream) throws QTException {
		// Each segment getter makes its own native call, so reading the start and the duration
		// takes two calls.
		long start[] = {0}, dur[] = {0};
		QTException.checkError( QTSPresGetActiveSegment(_ID(), ID(stream), start, dur) );
		return start[0];
	}

	public long getActiveSegmentDuration(Stream stream) throws QTException {
		long start[] = {0}, dur[] = {0};
		QTException.checkError( QTSPresGetActiveSegment(_ID(), ID(stream), start, dur) );
		return dur[0];
	}


	public void setPlayHints(Stream stream, int inPlayHints, int inPlayHintsMask) throws QTException {
		QTException.checkError( QTSPresSetPlayHints(_ID(), ID(stream), inPlayHints, inPlayHintsMask) );
	}
	public int getPlayHints(Stream stream) throws QTException {
		int inPlayHints[] = {0};
		QTException.checkError( QTSPresGetPlayHints(_ID(), ID(stream), inPlayHints) );
		return inPlayHints[0];
	}
	public void setGWorld(Stream stream, QDGraphics gWorld, GDevice gDevice) throws QTException {
		QTException.checkError(QTSPresSetGWorld (_ID(), ID(stream), ID(gWorld), ID(gDevice)) );
	}
	public void setGWorld(Stream stream, QDGraphics gWorld) throws QTException {
		// Uses the main graphics device.
		setGWorld(stream, gWorld, GDevice.getMain());
	}

	/**
	* Set the presentations GWorld
	*/
	public void setGWorld(QDGraphics gWorld) throws QTException {
		// Stream 0 targets the presentation itself, drawing on the main graphics device.
		QTException.checkError (QTSPresSetGWorld(_ID(), 0, ID(gWorld), ID(GDevice.getMain())));
	}

	/**
	* Retrieve the GWorld of a stream
	* @param stream
	*/
	public QDGraphics getGWorld(Stream stream) throws QTException {
		return QDGraphics.fromPresentation( this, stream);
	}

	/**
	* Retrieve the presentations GWorld.
	*/
	public QDGraphics getGWorld() throws QTException{
		// A null stream asks for the presentation's own GWorld.
		return QDGraphics.fromPresentation( this, null);
	}

	/**
	* Use QTSPresSetClip to set the clip region for the given stream.
	*/
	public void setClip(Stream stream, Region regionTheClip) throws QTException{
		QTException.checkError( QTSPresSetClip( _ID(), ID(stream), ID(regionTheClip)) );
	}

	/**
	* Retrieve the stream's clip region.
	*/
	public Region getClip(Stream stream) throws QTException {
		return Region.fromPresentationClip(this, stream);
	}

	/**
	* Use QTSPresSetMatrix to set the matrix for the given stream.
	*/
	public void setMatrix(Stream stream, Matrix matrix) throws QTException {
		// The matrix is passed to the native call in its byte form.
		QTException.checkError( QTSPresSetMatrix(_ID(), ID(stream), matrix.getBytes()) );
	}

	/**
	* Use QTSPresGetMatrix to get the matrix for the given stream.
	*/
	public Matrix getMatrix(Stream stream) throws QTException {
		Matrix theMatrix = new Matrix();
		QTException.checkError( QTSPresGetMatrix(_ID(), ID(stream), theMatrix.getBytes()) );
		return theMatrix;
	}

	/**
	 * Set the dimensions of the given stream.
	 * @param width dimensions to set to.
	 * @param height
	 */
	public void setDimensions(Stream stream, float width, float height) throws QTException {
		// Width and height are sent as 16.16 fixed point, for example 320.0 becomes 20971520.
		QTException.checkError( QTSPresSetDimensions(_ID(), ID(stream), QTUtils.X2Fix(width), QTUtils.X2Fix(height)));
	}

	public void setDimensions(Stream stream, QDDimension dimension) throws QTException {
		setDimensions(stream, dimension.getWidthF(), dimension.getHeightF());
	}

	/**
	* Get the dimensions of the given stream.
	*/
	public QDDimension getDimensions(Stream stream) throws QTException {
		int width[] = {0}, height[] = {0};
		QTException.checkError( QTSPresGetDimensions(_ID(), ID(stream), width, height) );
		// Both fixed-point values are converted back to floats, for example 20971520 becomes
		// 320.0.
		return new QDDimension(quicktime.util.QTUtils.Fix2X(width[0]), quicktime.util.QTUtils.Fix2X(height[0]));
	}

	public void setGraphicsMode(Stream stream, int mode, QDColor opColor) throws QTException {
		// The mode is narrowed to short, so only its low 16 bits reach the native call.
		QTException.checkError( QTSPresSetGraphicsMode(_ID(), ID(stream), (short)mode, opColor.getRGBColor()) );
	}

	/**
	* Use QTSPresGetGraphicsMode to query the stream's graphics mode.
	*/
	public GraphicsMode getGraphicsMode(Stream stream) throws QTException {
		byte[] opColor = new byte[6];
		short mode[] = {0};
		QTException.checkError( QTSPresGetGraphicsMode(_ID(), ID(stream), mode, opColor) );
		return new GraphicsMode(mode[0], QDColor.fromArray(opColor, 6));
	}

	/**
	* Fetch an image of the given stream.
	*/
	public Pict getPicture(Stream stream) throws QTException {
		return Pict.fromPresentation(this, stream);
	}

	public void setVolumes(Stream stream, int leftVolume, int rightVolume) throws QTException {
		// Both volumes are narrowed to short, so values outside -32768 to 32767 wrap; for example
		// 65536 is sent as 0.
		QTException.checkError( QTSPresSetVolumes(_ID(), ID(stream), (short)leftVolume, (short)rightVolume) );
	}

	/**
	* Use QTSPresGetVolumes to get the right volume setting for a given stream in a presentation.
	*/
	public int getRightVolume(Stream stream) throws QTException {
		// The native fills both channels, but only the right one is returned; each volume getter
		// makes its own native call.
		short leftVolume[] = {0}, rightVolume[] = {0};
		QTException.checkError(QTSPresGetVolumes(_ID(), ID(stream), leftVolume, rightVolume));
		return rightVolume[0];
	}

	/**
	* Use QTSPresGetVolumes to get the left volume setting for a given stream in a presentation.
	*/
	public int getLeftVolume(Stream stream) throws QTException {
		short leftVolume[] = {0}, rightVolume[] = {0};
		QTException.checkError(QTSPresGetVolumes(_ID(), ID(stream), leftVolume, rightVolume));
		return leftVolume[0];
	}

/**
* Add a new data source to a stream
*/
	public void addSource(Stream stream, Component component, int addSourcerFlags) throws QTException {
		// The cast throws ClassCastException when the component is not a Sourcer.
		addSourcer(stream, (Sourcer)component,  addSourcerFlags);
	}

	/**
	* Remove a source from a presentation.
	*/
	public void removeSource(Stream stream, Component component, int removeSourcerFlags) throws QTException {
		// The cast throws ClassCastException when the component is not a Sourcer.
		removeSourcer( stream, (Sourcer)component, removeSourcerFlags);
	}

	/**
	* Add a new data source to a stream
	* @param sourcer
	* @param addSourcerFlags
	*/
	public void addSourcer(Stream stream, Sourcer sourcer, int addSourcerFlags) throws QTException {
		QTException.checkError( QTSPresAddSourcer(_ID(), ID(stream), ID(sourcer), addSourcerFlags) );
	}

	public void removeSourcer(Stream stream, Sourcer sourcer, int removeSourcerFlags) throws QTException {
		QTException.checkError( QTSPresRemoveSourcer(_ID(), ID(stream), ID(sourcer), removeSourcerFlags) );
	}

	/**
	* Same as getNumSourcers.
	*/
	public int getNumSources(Stream stream){
		return getNumSourcers(stream);
	}

	public int getNumSourcers(Stream stream) {
		// The native's short result is widened to int and returned without a status check.
		return QTSPresGetNumSourcers(_ID(), ID(stream));
	}

	public Sourcer getIndSourcer(Stream stream, int index) throws QTException {
		int out[] = {0};
		QTException.checkError( QTSPresGetIndSourcer(_ID(), ID(stream), index, out) );
		// Wraps the ID written by the native call; it is used only after checkError has passed.
		return new Sourcer(out[0]);
	}

	/**
	 * Each native returns a short status, except where another return type is declared; the
	 * callers above pass it to QTException.checkError.
	 */
	private static native short QTSNewPresentation(int newPresentationParams, int[] out);
	private static native short QTSNewPresentationFromData(int theFlags, int data,
																	 long[] dataSize, int presentationParams, int[] out);
	private static native short QTSNewPresentationFromFile(byte[] file, int presentationParams, int[] out);
	private static native short QTSNewPresentationFromDataRef(int dataRef, int dataRefType, int presentationParams, int[] out);

	private static native short QTSPresAddSourcer(int p, int s, int sourcer, int addSourcerFlags);
	private static native short QTSPresExport(int p, int s, byte[] streamExportParams);

	private static native short QTSPresGetActiveSegment(int p, int s, long[] startTime, long[] duration);
	private static native short QTSPresGetClip(int p, int s, int[] region);
	private static native short QTSPresGetDimensions(int p, int s, int[] dim1, int[] dim2);
	private static native short QTSPresGetEnable(int p, int s, byte[] out);
	private static native short QTSPresGetFlags(int p, int[] out);
	private static native short QTSPresGetGWorld(int p, int s, int[] grWorld, int[] graphicsDevice);
	private static native short QTSPresGetGraphicsMode(int p, int s, short[] modeOut, byte[] opColorOut);
	private static native short QTSPresGetIndSourcer(int p, int s, int index, int[] sourcer);
	private static native int QTSPresGetIndStream(int p, int index);

	private static native short QTSPresGetInfo(int p, int s, int infoType, byte[] presInfoOut1);
	private static native short QTSPresGetInfo(int p, int s, int infoType, int[] presInfoOut1);
	private static native short QTSPresGetMatrix(int p, int s, byte[] matrixOut);

	private static native short QTSPresGetNotificationProc(int p, int s, int[] npUPP);
	private static native short QTSPresGetNumSourcers(int p, int s);
	private static native int QTSPresGetNumStreams(int p);
	private static native short QTSPresGetPlayHints(int p, int s, int[] playHints);
	private static native short QTSPresGetPreferredRate(int p, int[] rate);
	private static native short QTSPresGetPresenting(int p, int s, byte[] out);
	private static native short QTSPresGetTimeScale(int p, int[] timeScale);
	private static native short QTSPresGetVolumes(int p, int s, short[] left, short[] right);
	private static native short QTSPresHasCharacteristic(int p, int s, int streamCharID, byte[] out);
	private static native void QTSPresIdle(int p, int idleParamsID);
	private static native short QTSPresInvalidateRegion(int p, int invalidRegionQDRegion);
	private static native short QTSPresPreroll(int p, int s, int prerollTime, int playRate, int playFlags);
	private static native short QTSPresPreroll64(int p, int s, long[] prerollTime, int playRate, int playFlags);
	private static native short QTSPresPreview(int p, int s, long[] previewTime,
																															int playRate, int playFlags);
	private static native short QTSPresRemoveSourcer(int p, int s, int sourcer, int removeSourcerFlags);
	private static native short QTSPresSetActiveSegment(int p, int s, long[] startTime, long[] duration);

	private static native short QTSPresSetClip(int p, int s, int regionID);
	private static native short QTSPresSetDimensions(int p, int s, int width, int height);
	private static native short QTSPresSetEnable(int p, int s, byte enable);
	private static native short QTSPresSetFlags(int p, int flags, int flagsMask);
	private static native short QTSPresSetGWorld(int p, int s, int grWorld, int grDevice);
	private static native short QTSPresSetGraphicsMode(int p, int s, short mode, byte[] opColor);
	private static native short QTSPresSetInfo(int p, int s, int infoType, byte[] data);

	private static native short QTSPresSetMatrix(int p, int s, byte[] matrix);
	private static native short QTSPresSetNotificationProc(int p, int s, int[] npUPP);
	private static native short QTSPresSetPlayHints(int p, int s, int playHints, int playHintsMask);
	private static native short QTSPresSetPreferredRate(int p, int rate, int rateFlags);
	private static native short QTSPresSetPresenting(int p, int s, byte presenting);
	private static native short QTSPresSetVolumes(int p, int s, short leftVolume, short rightVolume);
	private static native short QTSPresSkipTo(int p, int timePoint);
	private static native short QTSPresSkipTo64(int p, long[] timePoint);
	private static native short QTSPresStart(int p, int s, int prStart);
	private static native short QTSPresStop(int p, int s, int startFlags);


}
