package quicktime.app;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.CSequence;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.CompressedFrameInfo;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.QTImage;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.QTHandle;
import quicktime.util.RawEncodedImage;

/**
* The class is responsible for creating fullscreen from a specific source and compressing this into 
* a movie. Only a single monitor is supported (which may be all that is supported by the source.
*/
public class RecordMovie
{
	private Movie mov;
	private Track vidTrack;					// attaches to movie for recording;
	private CodecComponent codec;			// settings for this
	private QDGraphics gw;					// source
	private QDRect gwRect;					// qdrect
	private CSequence seq;
	private RawEncodedImage compressedImage;
	private QTHandle imageHandle;
	private VideoMedia vidMedia;
	private ImageDescription recDesc;
	private int scale, spatialQuality, temporalQuality,
				keyFrameRate, codecType;
	private int recordFrames, currentRecordFrame;
	private RecordMovieCallback cb;		// callback for when done
	private Thread cbThread;
	private boolean doAsync;		
	private boolean inPreflightMode = false;
	private boolean recording = false;

	static {
		// Fails class initialisation under this check, as in QTFactory.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}
		
	/**
	* Sets up the class for checking display bandwidth when no movie needs to be 
	* specified and when the gwRect is specified to be the entire screen on which 
	* the source will be set up.
	*/
	public RecordMovie() throws QTException
	{
		this(null, null, null);
	}
	
	/**
	* This constructor allows entire screen recording to be setup.For the cases 
	* where smaller than entire screen is to be setup use RecordMovie(Movie, RecordMovieCallback, QDRect).
	*/
	public RecordMovie(Movie mov, RecordMovieCallback cb) throws QTException
	{
		this(mov, cb, null);
	}
	
	/**
	* @param mov - The movie to which the recording will be added
	* @param cb - a callback object for when recording is finished
	* @param gwRect - the source of the screen to be recorded.
	*/	
	public RecordMovie(Movie mov, RecordMovieCallback cb, QDRect gwRect) throws QTException
	{
		this.gwRect = gwRect;
		setMovie(mov, cb);
	}
	
	/**
	* Sets the movie and the callback. Throws a QTAppException when trying to alter the
	* way the class works on recording
	*/	
	public void setMovie(final Movie mov, final RecordMovieCallback cb) throws QTException
	{
		if (recording) 
			throw new QTAppException("Can't reset movie whilst recording");	
			
		this.mov = mov;
		this.cb = cb;
		
		// The runnable reads cb and mov when it runs, not when built. A Thread starts only once,
		// so call setMovie again before each further recording, or start() throws
		// IllegalThreadStateException.
		if (this.cb != null) 
			cbThread = new Thread(new Runnable() { public void run() {if (RecordMovie.this.cb != null) RecordMovie.this.cb.finish(RecordMovie.this.mov); }});
	}
	
	
	public void setCompressionSettings(int scale, int spatialQuality, int temporalQuality, int keyFrameRate,
											int codecType, CodecComponent codec) throws QTException
	{
		this.scale = scale;
		this.spatialQuality = spatialQuality; this.temporalQuality = temporalQuality;
		this.keyFrameRate = keyFrameRate; this.codecType = codecType;
		this.codec = codec;	
	}
	
	/**
	* The method should be called to hook the class into a visual source. If the source is of
	* the same size as the whole screen and this same source is used for other capture/display
	* specific applications then the preflighting mode should be activated up first.
	*/
	public void addedToSource(QDGraphics gw) throws QTException
	{
		if (recording) 
			throw new QTAppException("Can't reset parameters once recording has begun");
			
		// Preflight needs only compression settings; recording also needs a movie and a callback.
		if ( !inPreflightMode )
			if ( (mov == null) || (cb == null) )
				throw new QTAppException("Must specify a movie and the callback class before recording");
		if (codec == null) 
			throw new QTAppException("Must set compression settings before record or preflight can be done");	
			
		// Kept once set, here or in the constructor. It must be settled before addNewTrack, which
		// sizes the track from it.
		if (gwRect == null) gwRect = gw.getPortRect();
		this.gw = gw;	
		
		// cleanup clears vidTrack, so each recording after a finish or abort gets a fresh track.
		if (vidTrack == null && !inPreflightMode) addNewTrack();
		
		seq = new CSequence(this.gw, gwRect, this.gw.getPixMap().getPixelSize(),
							codecType, codec, spatialQuality, temporalQuality,
							keyFrameRate, null, 0);
							
		recDesc = seq.getDescription();
		int maxSize = QTImage.getMaxCompressionSize(this.gw, gwRect, this.gw.getPixMap().getPixelSize(),
													spatialQuality, codecType, codec);
		// Sized for the largest compressed frame and locked before compressedImage is built over
		// it, since every frame is compressed into this one buffer.
		imageHandle = new QTHandle(maxSize, true);
		imageHandle.lock();
		compressedImage = RawEncodedImage.fromQTHandle(imageHandle);
		
		if (!inPreflightMode) vidMedia.beginEdits();
		
		// Only a non-preflight call starts recording. recordMode never sets it, so addedToSource
		// must follow once preflight is off.
		recording = !inPreflightMode ? true : false;
	}
	
	/**
	* Because the calling object has no idea on whether screen capture needs to be preflighted
	* regardless of frames added to the recording movie being dropped this method allows you
	* to set a bit. You can manually set this bit prior to adding a RecordMovieEntity to
	* ImageUpdateSource basically basing your decision on whether you are doing a recording
	* session or not. 
	*
	* You can recheck this boolean and reset it when entering a preflight mode so that source
	* is never listed.
	*/
	public synchronized void setPreflighting(boolean preflight) throws QTException
	{
		if (recording)
			throw new QTAppException("Can't set preflighting whilst recording");
			
		inPreflightMode = preflight;
	}
	
	/**
	* @return Determines if preflight mode is on
	*/
	public boolean isPreflighting()
	{ return inPreflightMode;}
	
	/**
	* Begin recording for <tt>n</tt> frames of the current mode
	*/
	public synchronized void recordMode(int n) throws QTException
	{
		if (mov == null) 
			throw new QTAppException("Can't go to record mode without first specifying a movie");
		
		// Example n = 3: frames 1 to 3 are added, and the third call returns false and fires the
		// callback. With n <= 0 the first frame records nothing and returns false without the
		// callback.
		currentRecordFrame = 1;
		inPreflightMode = false;
				
		recordFrames = n; 
	}
	
	public void abortRecording() throws QTException
	{
		if (recording)
		{
			// Ends edits without inserting the media into the track, and no callback runs.
			vidMedia.endEdits();
			cleanup();
			recording = false;
		}
	}
	
	public boolean frameReady() throws QTException
	{
		// Takes the QT globals lock before this object's lock. Other code holding both must use
		// the same order or risk deadlock.
		synchronized (QTNative.globalsLock)
		{
			synchronized (this)
			{
				if (inPreflightMode) // don't record just check compression
				{
					// Preflight compresses each frame, as a bandwidth check, but never stores it.
					seq.compressFrame(gw, gwRect, 4,
									compressedImage);
						
					return true;
				} 
				else if (recording && currentRecordFrame++ <= recordFrames)
				{
					CompressedFrameInfo cfi = 
						seq.compressFrame(gw, gwRect, 4,
										compressedImage);
										
					// a similarity of 0 marks a key (sync) frame
					boolean sync = ((cfi.getSimilarity() == 0) ? true : false);
					
					// Frame duration is 600 / scale in the media's 600-unit scale: scale 20 gives
					// 30 units per frame. A scale of 0 throws ArithmeticException.
					vidMedia.addSample(imageHandle, 0, cfi.getDataSize(), 600 / scale,
									recDesc, 1, sync ? 0 : 1);							  																		
				
					if (currentRecordFrame > recordFrames)
					{									
						cleanupMovie();			
						recording = false;						
						cbThread.start(); // calls user's finish()
						return false;
					}		
					
					return true;
				}
			}
		}
		
		// Reached when not preflighting and not within a recording's frame count. State is cleared
		// and false returned.
		if (recording) abortRecording();
		else cleanup();
		return false;
	}
	
	private void cleanupMovie() throws QTException
	{
		vidMedia.endEdits();
		// Places the full recorded media duration at the start of the track before the buffers are
		// dropped.
		vidTrack.insertMedia(0, 0, vidMedia.getDuration(), 1);
			
		cleanup();
	}
	
	private void cleanup()
	{
		// Leaves seq, gwRect and the compression settings in place for a later addedToSource.
		vidTrack = null;
		vidMedia = null;
		compressedImage = null;
		imageHandle = null;
		gw = null;	
	}
	
	// sets up a new track in the movie.
	private void addNewTrack() throws QTException
	{
		if (mov == null)
			throw new QTAppException("Can't add a Track without movie being specified");
			
		if (vidTrack != null)
			throw new QTAppException("Can't alter movie while current movie is being recorded");
		
		vidTrack = mov.addTrack(gwRect.getWidth(), gwRect.getHeight(), 0);
		// The 600 time scale here is the unit for the sample duration 600 / scale in frameReady.
		vidMedia = new VideoMedia(vidTrack, 600); // this is a master movie clock time
	}
}
