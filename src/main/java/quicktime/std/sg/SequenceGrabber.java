package quicktime.std.sg;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.GDevice;
import quicktime.qd.Pict;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.comp.Component;
import quicktime.std.movies.Movie;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.UserData;
import quicktime.std.StdQTConstants;

/**
 * SequenceGrabber is the top level wrapper for the Sequence Grabber. Any sequence grabber
 * specific task is performed through this wrapper. The individual streams (audio, video,
 * etc.) are handled by SGChannel subclasses (e.g. SGVideoChannel).
 *
 * <p>The sequence grabber must be <b>prepared</b>, <b>started</b> and <b>idled</b>
 * (usually inside a loop) to grab video or any other type of stream to disk using
 * QTFile or DataRef.</p>
 */
public final class SequenceGrabber extends Component implements QuickTimeLib {


  /**
   * Cached Class for this type, filled in by SequenceGrabberLinkage the first time native methods
   * are linked.
   */
  static Class sequenceGrabberClass;
  static Object linkage;

  static {
    (new SequenceGrabberLinkage()).establish();
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the linkage code can
   * call it without a throws clause.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Same as SequenceGrabber(0): the default sub type or id for the fixed component type below.
   */
  public SequenceGrabber() throws quicktime.QTException {
    this(0);
  }

  /**
   * Opens the component with the fixed sequence grabber type constant and i as sub type or id,
   * then runs initialize() before the object is usable.
   */
  public SequenceGrabber(int i) throws quicktime.QTException {
    super(StdQTConstants.seqGrabComponentType, i);
    this.initialize();
  }

  /**
   * Creates a sequence grabber for the given component type.
   *
   * @param type  a 4-byte component type
   * @param value the component sub type or id passed to the component.
   */
  public SequenceGrabber(int type, int value) throws quicktime.QTException {
    // Lets callers pick both the component type and the value, then initializes in the same way as
    // the other constructors.
    super(type, value);
    this.initialize();
  }

  /**
   * Refuses to run under security restrictions. Otherwise it initializes the native grabber
   * against the scratch graphics port while holding the global lock, because the current port is
   * process-wide state.
   */
  private void initialize() throws quicktime.QTException {
    if (QTSession.hasSecurityRestrictions()) {
      throw new SecurityException(
        "Only able to capture media with security settings when class is signed");
    }
    else {
      int[] theGWorld = new int[]{0};
      int[] theDevice = new int[]{0};
      int error;
      synchronized (QTNative.globalsLock) {
        // On OS 1 and 4 only, the caller's current port and device are saved here and restored
        // after SGInitialize, because the scratch port is made current just below.
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          GetGWorld(theGWorld, theDevice);
        }
        // The scratch port is made current and also given to the grabber as its gworld before
        // SGInitialize, so initialization has a port to draw into.
        SetGWorld(QTObject.ID(QDGraphics.scratch), 0);
        setGWorld(QDGraphics.scratch, (GDevice) null);

        error = SGInitialize(this._ID());
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          SetGWorld(theGWorld[0], theDevice[0]);
        }
        // A new grabber is not started, so idle() and idleMore() do nothing until startPreview()
        // or startRecord() is called.
        this.hasStarted = false;
      }

      // Only negative codes count as failure here. The native object is disposed first, ignoring
      // anything it throws, and then checkError raises the exception for the original code.
      if (error < 0) {
        try {
          this.finalize();
        } catch (Throwable throwable) {}

        StdQTException.checkError(error);
      }
    }
  }

  /**
   * Sets a gworld for displaying time remaining and storage space remaining values.
   *
   * @param gWorld the gworld.
   * @param device the graphics device, may be null.
   * @throws StdQTException if gWorld is null or the native call returns an error.
   */
  public void setGWorld(QDGraphics gWorld, GDevice device) throws StdQTException {
    // A null gWorld is rejected with -50 without calling native code. The device may be null and
    // is passed as its ID.
    if (gWorld != null) {
      int error;
      synchronized (QTNative.globalsLock) {
        error = SGSetGWorld(this._ID(), QTObject.ID(gWorld), QTObject.ID(device));
      }

      StdQTException.checkError(error);
    }
    else {
      throw new StdQTException(paramErr);
    }
  }

  /**
   * Returns the current gworld used.
   *
   * @return a QDGraphics for the current gworld.
   * @throws StdQTException - can be thrown from underlying native call.
   */
  public QDGraphics getGWorld() throws StdQTException {
    return QDGraphics.fromSequenceGrabber(this);
  }

  /**
   * Returns the current graphics device.
   *
   * @return the current graphics device.
   * @throws StdQTException if thrown from native code.
   */
  public GDevice getGWorldDevice() throws StdQTException {
    return GDevice.fromSequenceGrabber(this);
  }

  /**
   * Releases resources relating to the channel.
   *
   * @param channel the channel to release.
   * @throws StdQTException disposing channel may throw this exception.
   */
  public void disposeChannel(SGChannel channel) throws StdQTException {
    channel.disposeChannel(this);
  }

  /**
   * Creates and returns a new SGOutput object to be passed to sequence grabber.
   *
   * @param ref   the data ref to store captured stream.
   * @param flags the output flags.
   * @return SGOutput a new SGOutput.
   * @throws StdQTException if creating the output fails.
   */
  public SGOutput newOutput(DataRef ref, int flags) throws StdQTException {
    // ref must not be null, because its type is read here.
    return new SGOutput(this, QTObject.ID(ref), ref.getType(), flags);
  }

  /**
   * Disposes the SGOutput object passed.
   *
   * @param output the SGOutput object to dispose.
   * @throws QTException will throw this exception from native method.
   */
  public void disposeOutput(SGOutput output) throws quicktime.QTException {
    output.disposeQTObject();
  }

  /**
   * Checks validity of sequence grabber.
   *
   * @return true if the sequence grabber is still valid, false otherwise.
   */
  boolean isValid() {
    return this.stillValid();
  }

  /**
   * Writes extended movie data for the given channel and output. The 64-bit time is packed into an
   * 8-byte array by the native helper before the call.
   */
  public void writeExtendedMovieData(SGChannel scgChannel, int c4CharCode, int flags,
                                     long time, SGOutput sgOutput)
    throws StdQTException {
    byte[] theTimeBytes = new byte[8];
    setLongInArray(theTimeBytes, 0, time);
    int error = SGWriteExtendedMovieData(this._ID(), QTObject.ID(scgChannel), c4CharCode,
      flags, theTimeBytes, QTObject.ID(sgOutput));

    StdQTException.checkError(error);
  }

  /**
   * Starts the preview process.
   *
   * @throws StdQTException any error encountered while starting the <b>preview</b>
   *                        process.
   */
  public void startPreview() throws StdQTException {
    int error;
    synchronized (QTNative.globalsLock) {
      error = SGStartPreview(this._ID());
      // hasStarted is set whatever error SGStartPreview returned, so later idle() calls reach
      // SGIdle even after a failed start.
      this.hasStarted = true;
    }

    StdQTException.checkError(error);
  }

  /**
   * Starts recording process.
   *
   * @throws StdQTException on error starting record.
   */
  public void startRecord() throws StdQTException {
    synchronized (QTNative.globalsLock) {
      int error = SGStartRecord(this._ID());
      // Checked before hasStarted is set, so a failed start leaves idle() doing nothing.
      StdQTException.checkError(error);
      this.hasStarted = true;
    }
  }

  /**
   * True between a start call and stop() or initialize(). idle() and idleMore() call SGIdle only
   * while it is set.
   */
  private boolean hasStarted;

  /**
   * Gives the sequence grabber time to perform its work, such as recording or displaying
   * the video, after preview or recording has been started. Does nothing before that.
   *
   * @throws StdQTException if the idling process yields an error.
   */
  public void idle() throws StdQTException {
    // Stays 0 when not started, so checkError passes and the call does nothing.
    int error = 0;
    int[] theGWorld = new int[]{0};
    int[] theDevice = new int[]{0};
    if (this.hasStarted) {
      synchronized (QTNative.globalsLock) {
        // Same port save and restore as in initialize(), on OS 1 and 4 only, because SGIdle may
        // change the current port.
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          GetGWorld(theGWorld, theDevice);
        }
        error = SGIdle(this._ID());
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          SetGWorld(theGWorld[0], theDevice[0]);
        }
      }
    }

    StdQTException.checkError(error);
  }

  /**
   * Like idle(), but returns false instead of throwing for -9401. It returns true after a clean
   * idle, and also when not started, since error stays 0 then.
   */
  public boolean idleMore() throws StdQTException {
    boolean idleSuccessful = false;
    int error = 0;
    int[] theGWorld = new int[]{0};
    int[] theDevice = new int[]{0};
    if (this.hasStarted) {
      synchronized (QTNative.globalsLock) {
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          GetGWorld(theGWorld, theDevice);
        }
        error = SGIdle(this._ID());
        if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
          SetGWorld(theGWorld[0], theDevice[0]);
        }
      }
    }

    // error -9401 is not thrown; it just makes this return false
    if (error != grabTimeComplete) {
      StdQTException.checkError(error);
      idleSuccessful = true;
    }

    return idleSuccessful;
  }

  /**
   * Updates the given region of the sequence grabber's display.
   *
   * @param theRegion the region to update.
   * @throws StdQTException if the native call returns an error.
   */
  public void update(Region theRegion) throws StdQTException {
    int[] theGWorld = new int[]{0};
    int[] theDevice = new int[]{0};
    int error;
    synchronized (QTNative.globalsLock) {
      // The current port is saved around SGUpdate on OS 1 and 4, as in idle().
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(theGWorld, theDevice);
      }
      int theRegionID = QTObject.ID(theRegion);
      error = SGUpdate(this._ID(), theRegionID);
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(theGWorld[0], theDevice[0]);
      }
    }

    StdQTException.checkError(error);
  }

  /**
   * Stops whatever process is set 'preview' or 'record'.
   *
   * @throws StdQTException if the native call returns an error.
   */
  public void stop() throws StdQTException {
    int[] theGWorld = new int[]{0};
    int[] theDevice = new int[]{0};
    this.getGWorld();
    // Cleared before SGStop runs, so idle() does nothing from here on even if SGStop reports an
    // error.
    this.hasStarted = false;
    int error;
    synchronized (QTNative.globalsLock) {
      error = SGStop(this._ID());
    }

    StdQTException.checkError(error);
  }

  /**
   * Pauses the recording if non-zero. Zero unpauses.
   *
   * @param pause non-zero to pause the recording, zero otherwise.
   * @throws StdQTException this exception is thrown for any errors.
   */
  public void pause(int pause) throws StdQTException {
    int error;
    synchronized (QTNative.globalsLock) {
      // Only the low 8 bits reach native code: for example 256 casts to 0 and so unpauses.
      error = SGPause(this._ID(), (byte) pause);
    }

    StdQTException.checkError(error);
  }

  /**
   * Returns whether the sequence grabber is paused or not.
   *
   * @return non-zero if paused, zero otherwise.
   * @throws StdQTException only when native function returns an error.
   */
  public int getPause() throws StdQTException {
    byte[] thePause = new byte[1];
    int error = SGGetPause(this._ID(), thePause);

    StdQTException.checkError(error);
    // The byte is sign-extended, so a stored 0xFF comes back as -1, which is still non-zero,
    // meaning paused.
    return thePause[0];
  }

  /**
   * Prepares the sequence grabber for either preview or recording.
   *
   * @param prepareForPreview  true if to be prepared for preview, false otherwise.
   * @param prepareForRecording true if to be prepared for recording, false otherwise.
   * @throws StdQTException if native function returns an error.
   */
  public void prepare(boolean prepareForPreview, boolean prepareForRecording)
    throws StdQTException {
    // The booleans are passed as 1 or 0 bytes.
    byte pForPreview = (byte) (prepareForPreview ? 1 : 0);
    byte pForRecording = (byte) (prepareForRecording ? 1 : 0);
    int error;
    synchronized (QTNative.globalsLock) {
      error = SGPrepare(this._ID(), pForPreview, pForRecording);
    }

    StdQTException.checkError(error);
  }

  /**
   * Releases resources after preparation stage.
   *
   * @throws StdQTException - thrown only when sgRelease returns an error,
   */
  public void release() throws StdQTException {
    int error;
    synchronized (QTNative.globalsLock) {
      error = SGRelease(this._ID());
    }

    StdQTException.checkError(error);
  }

  /**
   * Returns the movie attached to the sequence grabber.
   *
   * @return the movie attached to the sequence grabber.
   */
  public Movie getMovie() {
    return Movie.fromSequenceGrabber(this);
  }

  /**
   * Sets the settings of sequence grabber.
   *
   * @param theSettings - the settings for this grabber.
   * @throws StdQTException if an error is returned from sgSetSettings call
   */
  public void setSettings(UserData theSettings) throws StdQTException {
    int theSettingsID = QTObject.ID(theSettings);
    // The flags argument to the native call is always 0.
    int error = SGSetSettings(this._ID(), theSettingsID, 0);
    StdQTException.checkError(error);
  }

  /**
   * Gets the settings of the sequence grabber.
   *
   * @return UserData the informations about settings for channels.
   * @throws StdQTException only if there were an error calling sgGetSettings.
   */
  public UserData getSettings() throws StdQTException {
    return UserData.fromSequenceGrabber(this);
  }

  /**
   * Returns a Pict object for the current frame with the given depth and flags.
   *
   * @param theRect - the rectangle to display in.
   * @param depth - the depth of the picture.
   * @param flags - the grab flags.
   * @throws QTException on an error from the underlying call.
   */
  public Pict grabPict(QDRect theRect, int depth, int flags) throws quicktime.QTException {
    return Pict.fromSequenceGrabber(this, theRect, depth, flags);
  }

  /**
   * Sets the data ouput for recording.
   *
   * @param output the QTFile output to write, may be null only when flags is 32.
   * @param flags  the writing flags.
   * @throws QTException - ~NoError of native method.
   */
  public void setDataOutput(QTFile output, int flags) throws quicktime.QTException {
    int error;
    if (flags != 32 || output != null) {
      synchronized (QTNative.globalsLock) {
        error = SGSetDataOutput(this._ID(), output.getFSSpec(false, QTFile.kReadPermission), flags);
      }
    }
    else {
      synchronized (QTNative.globalsLock) {
        error = SGSetDataOutput(this._ID(), null, flags);
      }
    }

    StdQTException.checkError(error);
  }

  /**
   * Gets the file attached to the sequence grabber. This is set by setDataOuput
   * method call.
   *
   * @return a QTFile to write the output of captured Audio or Video.
   * @throws QTException on ~NoError from native method call.
   */
  public QTFile getDataOutputFile() throws quicktime.QTException {
    return QTFile.fromSequenceGrabber(this);
  }

  /**
   * Returns the flags for data output when recording using a file.
   *
   * @return the data output flags.
   * @throws QTException on ~NoError from native method call.
   */
  public int getDataOutputFlags() throws quicktime.QTException {
    // the file spec buffer size depends on the current OS
    byte[] theFileSpecBytes = new byte[!QTSession.isCurrentOS(QTSession.kMacOS) && !QTSession
      .isCurrentOS(QTSession.kMacOSX) ? 262 : 70];
    int[] theFlagsHandle = new int[]{0};
    // Only the flags are returned. The file spec written into the buffer is discarded.
    int error = SGGetDataOutput(this._ID(), theFileSpecBytes, theFlagsHandle);

    StdQTException.checkError(error);
    return theFlagsHandle[0];
  }

  /**
   * Sets the data ref to be used when the data is captured.
   *
   * @param dataRef - the data ref, or null to clear it.
   * @param flags - flags to determine how the data should be handled.
   * @throws StdQTException - any error returned from the native call.
   */
  public void setDataRef(DataRef dataRef, int flags) throws StdQTException {
    int error;
    // A null dataRef is passed as ID 0 and type 0.
    if (dataRef != null) {
      int theDataRefID = QTObject.ID(dataRef);
      synchronized (QTNative.globalsLock) {
        error = SGSetDataRef(this._ID(), theDataRefID, dataRef.getType(), flags);
      }
    }
    else {
      synchronized (QTNative.globalsLock) {
        error = SGSetDataRef(this._ID(), 0, 0, flags);
      }
    }

    StdQTException.checkError(error);
  }

  /**
   * Returns the data ref attached to the sequence grabber.
   *
   * @return DataRef the data ref that has been specified.
   * @throws StdQTException - any error returned from the native call.
   */
  public DataRef getDataRef() throws StdQTException {
    return DataRef.fromSequenceGrabber(this);
  }

  /**
   * Returns the flags for the dataRef (set earlier by using setDataRef).
   *
   * @return the flags for the dataRef.
   * @throws StdQTException - any error returned from the native call.
   */
  public int getDataRefFlags() throws StdQTException {
    int[] theDataRef = new int[1];
    int[] theDataRefType = new int[1];
    int[] theFlags = new int[1];
    // Only the flags are returned. The data ref and its type are read and discarded.
    int error = SGGetDataRef(this._ID(), theDataRef, theDataRefType, theFlags);

    StdQTException.checkError(error);
    return theFlags[0];
  }

  /**
   * Used for setting permissable time to be recorded.
   *
   * @param recordTime the time permissable for recording.
   * @throws StdQTException any error encountered on setting record time throws this
   *                        exception.
   */
  public void setMaximumRecordTime(int recordTime) throws StdQTException {
    int error = SGSetMaximumRecordTime(this._ID(), recordTime);
    StdQTException.checkError(error);
  }

  /**
   * Returns permissable record time.
   *
   * @return permissable record time set by setMaximumRecordTime method call.
   * @throws StdQTException any error for getting recording time throws this exception.
   */
  public int getMaximumRecordTime() throws StdQTException {
    int[] recordTime = new int[]{0};
    int error = SGGetMaximumRecordTime(this._ID(), recordTime);
    StdQTException.checkError(error);
    return recordTime[0];
  }

  /**
   * Returns the storage remaining for recording.
   *
   * @return the amount of storage space remaining.
   * @throws StdQTException any error relating to gettin storage space remaining throws
   *                        this exception.
   */
  public int getStorageSpaceRemaining() throws StdQTException {
    int[] space = new int[]{0};
    int error = SGGetStorageSpaceRemaining(this._ID(), space);
    StdQTException.checkError(error);
    return space[0];
  }

  /**
   * Returns the time remaining for recording.
   *
   * @return the amount of time remaining.
   * @throws StdQTException any error relating to obtaing time remaining throws this
   *                        exception.
   */
  public int getTimeRemaining() throws StdQTException {
    int[] timeRemaining = new int[]{0};
    int error = SGGetTimeRemaining(this._ID(), timeRemaining);
    StdQTException.checkError(error);

    return timeRemaining[0];
  }

  /**
   * Returns true if preview mode is in progress or false otherwise.
   *
   * @return true if preview enabled, false otherwise.
   * @throws StdQTException any error relating to obtaing preview mode throws this
   *                        exception.
   */
  public boolean isPreviewMode() throws StdQTException {
    byte[] thePreview = new byte[1];
    byte[] theRecord = new byte[1];
    int error = SGGetMode(this._ID(), thePreview, theRecord);

    StdQTException.checkError(error);
    return thePreview[0] != 0;
  }

  /**
   * Returns true if recording mode is in progress or false otherwise.
   *
   * @return true if recording enabled, false otherwise.
   * @throws StdQTException any error relating to obtaining record mode throws this
   *                        exception.
   */
  public boolean isRecordMode() throws StdQTException {
    byte[] thePreview = new byte[1];
    byte[] theRecord = new byte[1];
    int error = SGGetMode(this._ID(), thePreview, theRecord);

    StdQTException.checkError(error);
    return theRecord[0] != 0;
  }

  /**
   * Returns the TimeBase of the sequence grabber.
   */
  public TimeBase getTimeBase() throws StdQTException {
    return TimeBase.fromSequenceGrabber(this);
  }

  /**
   * Returns the type of the channel at the given index.
   *
   * @param channelType the index of the channel.
   * @see #getIndChannel
   */
  public int getIndChannelType(int channelType) throws StdQTException {
    int[] type = new int[]{0};
    // Uses the overload that takes a plain int 0 for the channel, so only the type is fetched. The
    // index is cast to short, so for example 65536 becomes 0.
    int error = SGGetIndChannel(this._ID(), (short) channelType, 0, type);

    StdQTException.checkError(error);
    return type[0];
  }

  /**
   * A utility for getting back the component of the SGChannel.
   *
   * @param index the index of the channel.
   * @return the desired channel.
   * @throws QTException on a native error or an unknown channel type.
   */
  public SGChannel getIndChannel(int index) throws quicktime.QTException {
    int[] theChanID = new int[]{0};
    int[] theChannelType = new int[]{0};
    // The index is cast to short as in getIndChannelType.
    int error = SGGetIndChannel(this._ID(), (short) index, theChanID, theChannelType);
    StdQTException.checkError(error);
    SGChannel sgChannel;
    // Each known channel type constant maps to one SGChannel subclass, and a new wrapper is
    // created on every call. Any other type throws, even though the native call succeeded.
    switch (theChannelType[0]) {
      case StdQTConstants.musicMediaType:
        sgChannel = new SGMusicChannel(theChanID[0], this);
        break;
      case StdQTConstants.soundMediaType:
        sgChannel = new SGSoundChannel(theChanID[0], this);
        break;
      case StdQTConstants.textMediaType:
        sgChannel = new SGTextChannel(theChanID[0], this);
        break;
      case StdQTConstants.videoMediaType:
        sgChannel = new SGVideoChannel(theChanID[0], this);
        break;
      default:
        throw new QTException("Unknown SGChannel - please report bug");
    }

    return sgChannel;
  }

  /**
   * Set by setDataProc and released by removeDataProc. It holds the callback object whose ID was
   * handed to native code.
   */
  private SGDispatcher dispatcher;

  /**
   * Sets a data proc used for recording the data. A null proc removes the current one.
   *
   * @throws StdQTException any error encountered while setting the data proc.
   */
  public void setDataProc(SGDataProc proc) throws StdQTException {
    // A null proc behaves exactly like removeDataProc().
    if (proc == null) {
      this.removeDataProc();
    }
    else {
      // Any previous dispatcher is removed and cleaned up before the new one replaces it.
      if (this.dispatcher != null) {
        this.removeDataProc();
      }

      this.dispatcher = new SGDispatcher(this, proc);
      int error;
      synchronized (QTNative.globalsLock) {
        error = SGSetDataProc(this._ID(), this.dispatcher.ID(), 0);
      }

      StdQTException.checkError(error);
    }
  }

  /**
   * Removes the data proc.
   *
   * @throws StdQTException any error encountered while removing the data proc.
   */
  public void removeDataProc() throws StdQTException {
    int error;
    synchronized (QTNative.globalsLock) {
      // Native code is detached from the proc first. The dispatcher is cleaned up only if that
      // call succeeded; on error it stays assigned.
      error = SGSetDataProc(this._ID(), 0, 0);
    }

    StdQTException.checkError(error);
    if (this.dispatcher != null) {
      this.dispatcher.cleanup();
      this.dispatcher = null;
    }
  }

  private static native void GetGWorld(int[] port, int[] device);

  private static native int SGGetDataOutput(int sg, byte[] fileSpec, int[] flags);

  private static native int SGGetDataRef(int sg, int[] dataRef, int[] dataRefType, int[] flags);

  private static native int SGGetGWorld(int sg, int[] gWorld, int[] device);

  /**
   * This overload takes a plain int for the channel so that callers can pass 0 when they only want
   * the type.
   */
  private static native int SGGetIndChannel(int sg, short index, int channel, int[] channelType);

  private static native int SGGetIndChannel(int sg, short index, int[] channel, int[] channelType);

  private static native int SGGetMaximumRecordTime(int sg, int[] recordTime);

  private static native int SGGetMode(int sg, byte[] previewMode, byte[] recordMode);

  private static native int SGGetPause(int sg, byte[] paused);

  private static native int SGGetStorageSpaceRemaining(int sg, int[] space);

  private static native int SGGetTimeRemaining(int sg, int[] timeRemaining);

  private static native int SGGrabPict(int sg, int[] pict, byte[] bounds, short depth,
                                       int flags);

  private static native int SGIdle(int sg);

  private static native int SGInitialize(int sg);

  private static native int SGPause(int sg, byte pause);

  private static native int SGPrepare(int sg, byte prepareForPreview, byte prepareForRecord);

  private static native int SGRelease(int sg);

  private static native int SGSetDataOutput(int sg, byte[] fileSpec, int flags);

  private static native int SGSetDataProc(int sg, int proc, int refCon);

  private static native int SGSetDataRef(int sg, int dataRef, int dataRefType, int flags);

  private static native int SGSetGWorld(int sg, int gWorld, int device);

  private static native int SGSetMaximumRecordTime(int sg, int recordTime);

  private static native int SGSetSettings(int sg, int settings, int flags);

  private static native int SGStartPreview(int sg);

  private static native int SGStartRecord(int sg);

  private static native int SGStop(int sg);

  private static native int SGUpdate(int sg, int region);

  private static native int SGWriteExtendedMovieData(int sg, int channel, int type,
                                                     int flags, byte[] time, int output);

  private static native void SetGWorld(int port, int device);

  private static native void setLongInArray(byte[] array, int offset, long value);
}
