/*
 * Wraps a native QuickTime media, passed to QTObject as an int id, and exposes its properties,
 * samples, data references and user data through thin calls to static native functions. Factory
 * methods turn a track or a media type into the right subclass. A fixed switch covers the built-in
 * types. Any other type becomes a GenericMedia, or a class registered through addMediaType and
 * built by reflection. Nearly every call forwards _ID() to a native function and then turns a
 * failure into a StdQTException. The failure comes either from the short result the native returns
 * or from GetMoviesError read right after the call. Subclasses supply their concrete
 * SampleDescription and MediaHandler types through the two abstract factories.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.util.Hashtable;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.TimeInfo;
import quicktime.std.movies.Track;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTConstants4;
import quicktime.std.StdQTConstants6;

public abstract class Media extends QTObject implements QuickTimeLib
{
 /**
  * Cached Class object for Media, filled by NativeLinkAction on its first run and reused by later
  * runs.
  */
 static Class mediaClass;
 /**
  * Holds the result of QTNative.linkNativeMethods, assigned once during class initialization.
  */
 private static Object linkage;

 /**
  * Runs native linking inside AccessController.doPrivileged, so the linking step executes with
  * this class's own permissions rather than those of every caller on the stack.
  */
 static class NativeLinker
 {
   void establish()
   {
     linkage = AccessController.doPrivileged(new NativeLinkAction(this));
   }
 }

 /**
  * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, which lets
  * NativeLinkAction.run call it directly even though run declares no checked exceptions.
  */
 static Class
 classForName(String name)
 {
    try
   {
      return Class.forName(name);
    }
  catch (ClassNotFoundException e)
   {
      throw new NoClassDefFoundError(e.getMessage());
    }
 }


 /**
  * Static initializers run in textual order, so the natives are linked here before mediaObjects is
  * created and before any factory or instance method can reach a native call.
  */
 static
 {
   new NativeLinker().establish();
 }

  /**
   * Registry from media type, boxed as Integer, to a fully qualified class name. addMediaType
   * fills it and only makeGenericMedia reads it; a second registration for the same type replaces
   * the first.
   */
  private static Hashtable mediaObjects = new Hashtable();

  /**
   * Track given at construction; getTrack does not return this field but asks Track.fromMedia each
   * time.
   */
  Track track;

  /**
   * Builds a media object for a type outside the built-in switch. An unregistered type yields a
   * plain GenericMedia. A registered one is loaded by the system class loader and built through
   * its constructor taking a single Integer, so the class must declare that constructor and extend
   * GenericMedia or the cast fails. Any failure, including reflection errors and
   * ClassCastException, is rethrown as a QTException carrying the original exception's toString
   * text.
   */
  private static Media
  makeGenericMedia(int mediaType, int id, Track t) throws QTException
  {
      GenericMedia retmedia;
      String mediaClassName = (String) mediaObjects.get(new Integer(mediaType));
      try
      {
          if (mediaClassName == null)   // not a known media type, make a GenericMedia
              retmedia = new GenericMedia(id);
          else
          {
              Class mediaClass =
                  ClassLoader.getSystemClassLoader().loadClass(mediaClassName);
              Object objArray[] = new Object[] { new Integer(id) };
              retmedia = (GenericMedia) mediaClass.getDeclaredConstructor(new Class[] { Class.forName("java.lang.Integer") }).newInstance(objArray);
          }
          // Records the media type and owning track on the new object, since the id-only
          // constructors above do not receive them.
          retmedia.setIDs(mediaType, t);
          return retmedia;
      }
      catch (Exception e)
      {
          throw new QTException(e.toString());
      }
  }

  /**
   * Creates native media for a type that newFromType's switch does not list. The id parameter
   * actually receives the caller's time scale, and it lands in the same NewTrackMedia slot that
   * allocate uses for timeScale. The native id that comes back is then handed to makeGenericMedia
   * as the id, with trackType as the media type.
   */
  private static Media fromGenericType(int trackType, Track t, int id, DataRef dataRef) throws QTException
  {
    // A null dataRef sends 0 as the reference type.
    int mediaType = NewTrackMedia(QTObject.ID(t), trackType, id, QTObject.ID(dataRef),dataRef != null ? dataRef.getType():0);
    // Checked before wrapping, so that a failed creation throws instead of producing a wrapper
    // around an invalid id.
    StdQTException.checkError(GetMoviesError());
    return makeGenericMedia(trackType, mediaType, t);
  }

  /**
   * Wraps an existing native media id in the subclass that matches its handler type. An id of 0
   * gives null rather than an exception.
   */
  private static Media makeMedia(int id, Track t) throws QTException
  {
    if (0 == id)
       return null;
    int[] handlerType = new int[1];
    // Only the handler type is requested; the name and manufacturer outputs are passed as null.
    GetMediaHandlerDescription(id, handlerType, null, null);
    StdQTException.checkError(GetMoviesError());
    Media m = null;
    switch (handlerType[0]) {
        case StdQTConstants.baseMediaType: m = new BaseMedia(id, t); break;     // 'gnrc'
        case 1718383464: m = new FlashMedia(id, t); break;    // 'flsh'
        case StdQTConstants.MPEGMediaType: m = new MPEGMedia(id, t); break;     // 'MPEG'
        case 1836019574: m = new MovieMedia(id, t); break;    // 'moov'
        case StdQTConstants.musicMediaType: m = new MusicMedia(id, t); break;    // 'musi'
        case StdQTConstants.threeDMediaType: m = new ThreeDMedia(id, t); break;   // 'qd3d'
        case StdQTConstants.soundMediaType: m = new SoundMedia(id, t); break;    // 'soun'
        case StdQTConstants.spriteMediaType: m = new SpriteMedia(id, t); break;   // 'sprt'
        case StdQTConstants4.kQTSStreamMediaType: m = new StreamMedia(id, t); break;   // 'strm'
        case StdQTConstants.textMediaType: m = new TextMedia(id, t); break;     // 'text'
        case StdQTConstants.timeCodeMediaType: m = new TimeCodeMedia(id, t); break; // 'tmcd'
        case StdQTConstants.tweenMediaType: m = new TweenMedia(id, t); break;    // 'twen'
        case StdQTConstants.videoMediaType: m = new VideoMedia(id, t); break;    // 'vide'
        // Types not listed above, including any registered through addMediaType, take the
        // reflective path. A registration made for one of the listed types is never consulted
        // here.
        default: m = makeGenericMedia(handlerType[0], id, t); break;
    }
    return m;
  }

/** Method to add a new Media type */
  protected static void
  addMediaType(int mediaType, String className)
  {
      // Keys are boxed so that makeGenericMedia can find them with an equal Integer. className
      // must name a GenericMedia subclass that has a constructor taking Integer.
      mediaObjects.put(new Integer(mediaType), className);
  }


/** Method that opens a new Media of specified mediaType. The mediaType value must 
 * be one of the QuickTime media types, otherwise a generic media will be
 * opened. */
  public static Media
  newFromType(int mediaType, Track aTrack, int timeScale, DataRef dataRef) throws QTException
  {
    // Rejects a zero type or a missing track with paramErr before any native call is made.
    if (0 == mediaType || null == aTrack)
      throw new QTException(paramErr);

    Media m = null;
    switch (mediaType) {
        case StdQTConstants.baseMediaType: // 'gnrc'
            m = new BaseMedia(aTrack, timeScale, dataRef);
            break;
        case 1718383464: // 'flsh'
            m = new FlashMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.MPEGMediaType: // 'MPEG'
            m = new MPEGMedia(aTrack, timeScale, dataRef);
            break;
        case 1836019574: // 'moov'
            m = new MovieMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.musicMediaType: // 'musi'
            m = new MusicMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.threeDMediaType: // 'qd3d'
            m = new ThreeDMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.soundMediaType: // 'soun'
            m = new SoundMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.spriteMediaType: // 'sprt'
            m = new SpriteMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants4.kQTSStreamMediaType: // 'strm'
            m = new StreamMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.textMediaType: // 'text'
            m = new TextMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.timeCodeMediaType: // 'tmcd'
            m = new TimeCodeMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.tweenMediaType: // 'twen'
            m = new TweenMedia(aTrack, timeScale, dataRef);
            break;
        case StdQTConstants.videoMediaType: // 'vide'
            m = new VideoMedia(aTrack, timeScale, dataRef);
            break;
        // The time scale goes into fromGenericType's id position, which forwards it to
        // NewTrackMedia as the time scale.
        default: m = fromGenericType(mediaType, aTrack, timeScale, dataRef);
            break;
    }
    return m;
  }

/** Method that returns Media object associated with the specified track */
  public static Media fromTrack(Track aTrack) throws QTException
  {
      // Performs the same lookup as getTrackMedia.
      return getTrackMedia(aTrack);
  }


/** Method that returns the media object associated with the specified track. */
  public static Media getTrackMedia(Track aTrack) throws QTException
  {
      // A returned id of 0 reaches makeMedia and yields null; other ids are wrapped by handler
      // type.
      int mediaID = GetTrackMedia(QTObject.ID(aTrack));
      StdQTException.checkError(GetMoviesError());
      return makeMedia(mediaID, aTrack);
    }
 
/** Method that creates a new media structure */
  protected Media(Track aTrack, int mediaType, int timeScale, DataRef dataRef) throws QTException
  {
      // The native media must exist before QTObject receives its id, and super must be the first
      // statement. So creation and its error check happen inside the static allocate.
      super(allocate(aTrack, mediaType, timeScale, dataRef));
      track = aTrack;
  }

  /**
   * Creates media on the native side for aTrack and returns its id, throwing if GetMoviesError
   * reports a failure. A null dataRef is sent with type 0.
   */
  private static int allocate(Track aTrack, int mediaType, int timeScale, DataRef dataRef)
    throws StdQTException
  {
      int id = NewTrackMedia(QTObject.ID(aTrack), mediaType, timeScale, QTObject.ID(dataRef), dataRef != null ? dataRef.getType():0);
    StdQTException.checkError(GetMoviesError());
    return id;
  }

  /**
   * Wraps an id that already exists natively, without creating anything.
   */
  Media(Track aTrack, int id) throws QTException
  {
      super(id);
      track = aTrack;
  }

/** Method that returns the native ID of the media handler associated with the media. */
  protected final
  int getNativeMediaHandler() throws StdQTException
  {
    // Raw native handler id, later turned into a typed MediaHandler by makeHandler.
    int id = GetMediaHandler(_ID());
    StdQTException.checkError(GetMoviesError());
    return id;
  }
  
  /**
   * Fills desc in place from the description stored at index.
   */
  protected final void getNativeSampleDescription(int index, SampleDescription desc) throws StdQTException
  {
    GetMediaSampleDescription(_ID(), index, QTObject.ID(desc));
    StdQTException.checkError(GetMoviesError());
  }

  public
  SampleDescription getSampleDescription(int index) throws QTException
  {
    // makeDescription supplies the subclass's own description type, which the native call then
    // fills.
    SampleDescription desc = makeDescription();
    getNativeSampleDescription(index, desc);
    return desc;
  }

  public final void
  setSampleDescription(int index, SampleDescription sampleDescription) throws StdQTException
  {
      SetMediaSampleDescription(_ID(), index, QTObject.ID(sampleDescription));
      StdQTException.checkError(GetMoviesError());
  }

  public final DataHandler getDataHandler(int index) throws StdQTException
  {
    // The index is narrowed to short, so values outside -32768..32767 wrap; for example, 65537
    // becomes 1.
    int id = GetMediaDataHandler(_ID(), (short)index);
    StdQTException.checkError(GetMoviesError());
    // Passes this media along with the native id to the wrapper.
    return new DataHandler(id, this);
  }
  
  public final void setDataHandler(int index, DataHandler aDataHandler) throws StdQTException
  {
    // This native returns its own error code, so GetMoviesError is not consulted.
    StdQTException.checkError(SetMediaDataHandler(_ID(), (short)index, QTObject.ID(aDataHandler)));
  }
  
  public MediaHandler getHandler() throws StdQTException
  {
    // The subclass's makeHandler wraps the raw handler id, with this media passed as owner.
    return makeHandler(getNativeMediaHandler(), this);
  }

  public final void setHandler(MediaHandler newHandler) throws StdQTException
  {
    StdQTException.checkError(SetMediaHandler(_ID(), QTObject.ID(newHandler)));
  }

  public final Track getTrack() throws QTException
  {
    return Track.fromMedia(this);
  }

  public final int getCreationTime() throws StdQTException
  {
    int time = GetMediaCreationTime(_ID());
    StdQTException.checkError(GetMoviesError());
    return time;
  }

  public final int getModificationTime() throws StdQTException
  {
    int time = GetMediaModificationTime(_ID());
    StdQTException.checkError(GetMoviesError());
    return time;
  }

  public final int getTimeScale() throws StdQTException
  {
    int timeScale = GetMediaTimeScale(_ID());
    StdQTException.checkError(GetMoviesError());
    return timeScale;
  }

  public final void setTimeScale(int timeScale) throws StdQTException
  {
    SetMediaTimeScale(_ID(), timeScale);
    StdQTException.checkError(GetMoviesError());
  }

/** Returns the media's duration. */
  public final int getDuration() throws StdQTException
  {
    int duration = GetMediaDuration(_ID());
    StdQTException.checkError(GetMoviesError());
    return duration;
  }

/** Returns the macintosh language code associated with this media */
  public final int getLanguage() throws StdQTException
  {
    // The native short is widened with sign extension, so a negative code stays negative as an
    // int.
    short lang = GetMediaLanguage(_ID());
    StdQTException.checkError(GetMoviesError());
    return lang;
  }

  public final void setLanguage(int mac_lang) throws StdQTException
  {
    // Narrowed to short, so a code above 32767 wraps negative; for example, 32768 is stored as
    // -32768.
    SetMediaLanguage(_ID(), (short)mac_lang);
    StdQTException.checkError(GetMoviesError());
  }

/** Returns the relative quality associated with this media */
  public final int getQuality() throws StdQTException
  {
    short quality = GetMediaQuality(_ID());
    StdQTException.checkError(GetMoviesError());
    return quality;
  }

  public final void setQuality(int relativeQuality) throws StdQTException
  {
    // Narrowed to short in the same way as the language code.
    SetMediaQuality(_ID(), (short)relativeQuality);
    StdQTException.checkError(GetMoviesError());
  }

  public final HandlerInfo getHandlerDescription() throws StdQTException 
  {
    int[] componentType = new int[1];
    // Receives a length-prefixed name: byte 0 holds the length and the text follows, so 256 bytes
    // fit any length from 0 to 255.
    byte[] componentName = new byte[256];
    int[] componentManufacturer = new int[1];
    GetMediaHandlerDescription(_ID(), componentType, componentName,
			       componentManufacturer);
    StdQTException.checkError(GetMoviesError());
    // The length byte is masked with 0xFF because Java bytes are signed; a stored 0xC8 reads as
    // -56 and masks to 200. The text is decoded with the platform default charset.
    return new HandlerInfo(componentType[0], new String(componentName, 1, componentName[0] & 0xFF),
			   componentManufacturer[0]);
  }
  
  public final UserData getUserData() throws StdQTException
  {
    return UserData.fromMedia(this);
  }

  public final AtomContainer getInputMap() throws StdQTException
  {
    return AtomContainer.fromMediaInput(this);
  }

  public final void setInputMap(AtomContainer map) throws StdQTException
  {
    StdQTException.checkError(SetMediaInputMap(_ID(), QTObject.ID(map)));
  }

  public final void beginEdits() throws StdQTException
  {
    // beginEdits and endEdits each return a native error code that is checked directly, unlike the
    // getters that read GetMoviesError afterwards.
    StdQTException.checkError(BeginMediaEdits(_ID()));
  }

  public final void endEdits() throws StdQTException
  {
    StdQTException.checkError(EndMediaEdits(_ID()));
  }

  public final void setDefaultDataRefIndex(int index) throws StdQTException
  {
    // Index narrowed to short, like the data handler index.
    StdQTException.checkError(SetMediaDefaultDataRefIndex(_ID(), (short)index));
  }

  public final HandlerInfo getDataHandlerDescription(int index) throws StdQTException 
  {
    // Uses the same length-prefixed name decoding as getHandlerDescription, applied to the data
    // handler at index.
    int[] componentType = new int[1];
    byte[] componentName = new byte[256];
    int[] componentManufacturer = new int[1];
    GetMediaDataHandlerDescription(_ID(), (short)index, componentType, componentName,
			       componentManufacturer);
    StdQTException.checkError(GetMoviesError());
    return new HandlerInfo(componentType[0], new String(componentName, 1, componentName[0] & 0xFF), 
			   componentManufacturer[0]);
  }

  public final int getSampleDescriptionCount() throws StdQTException 
  {
    int count = GetMediaSampleDescriptionCount(_ID());
    StdQTException.checkError(GetMoviesError());
    return count;
  }

  public final int getSampleCount() throws StdQTException
  {
    int count = GetMediaSampleCount(_ID());
    StdQTException.checkError(GetMoviesError());
    return count;
  }

  public final int getSyncSampleCount() throws StdQTException
  {
    int count = GetMediaSyncSampleCount(_ID());
    StdQTException.checkError(GetMoviesError());
    return count;
  }

  public final TimeInfo sampleNumToMediaTime(int sampleNum) throws StdQTException
  {
      // Single-element arrays act as out-parameters that the native call fills.
      int[] sampleTime = new int[1];
      int[] sampleDuration = new int[1];
      SampleNumToMediaTime(_ID(), sampleNum, sampleTime, sampleDuration);
      StdQTException.checkError(GetMoviesError());
      return new TimeInfo(sampleTime[0], sampleDuration[0]);
  }

  public final SampleTimeInfo timeToSampleNum(int mediaTime) throws StdQTException
  {
    int[] sampleNum = new int[1];
    int[] sampleTime = new int[1];
    int[] sampleDuration = new int[1];
    MediaTimeToSampleNum(_ID(), mediaTime, sampleNum, sampleTime, sampleDuration);
    StdQTException.checkError(GetMoviesError());
    // Arguments are reordered for the constructor: time, then duration, then sample number.
    return new SampleTimeInfo(sampleTime[0], sampleDuration[0], sampleNum[0]);
  }

  public final int addSample(QTHandleRef data, int inOffset, int size, int durationPerSample,
			     SampleDescription sampleDescription, int numberOfSamples,
			     int flags) throws StdQTException
  {
    int[] outMediaSampleNum = new int[1];
    // Takes size bytes of data starting at inOffset, with flags narrowed to short.
    StdQTException.checkError(AddMediaSample(_ID(), QTObject.ID(data), inOffset,
					 size, durationPerSample, QTObject.ID(sampleDescription),
					 numberOfSamples, (short)flags,
					 outMediaSampleNum));
    // The sample number written by the native call; it is reached only when checkError did not
    // throw.
    return outMediaSampleNum[0];
  }

  public final MediaSample getSample(int dataSize, int inTime,
				     int maxNumberOfSamples) throws QTException
  {
    // Fresh containers for the native call to fill: the handle receives the sample bytes and the
    // description receives the sample's description.
    QTHandle outData = new QTHandle();
    SampleDescription outSampleDescription = makeDescription();
    int[] outSize = new int[1];
    int[] outSampleTime = new int[1];
    int[] outDurationPerSample = new int[1];
    int[] outSampleDescriptionIndex = new int[1];
    int[] outNumberOfSamples = new int[1];
    short[] outSampleFlags = new short[1];
    StdQTException.checkError(GetMediaSample(_ID(), QTObject.ID(outData),
					 dataSize, outSize, inTime, outSampleTime,
					 outDurationPerSample,
					 QTObject.ID(outSampleDescription),
					 outSampleDescriptionIndex,
					 maxNumberOfSamples,
					 outNumberOfSamples, outSampleFlags));
    // The sample data starts at offset 0 of the handle and spans the size the native call
    // reported.
    return new MediaSample(outSampleTime[0], outDurationPerSample[0], outData, 0, outSize[0],
			   outNumberOfSamples[0], outSampleDescription,
			   outSampleDescriptionIndex[0],
			   outSampleFlags[0]);
  }

  public final int addSampleReference(int dataOffset, int size, int durationPerSample,
				      SampleDescription sampleDescription, int numberOfSamples,
				      int flags) throws StdQTException
  {
    int[] outMediaSampleNum = new int[1];
    // Passes no data buffer, only an offset and a size, and returns the sample number the native
    // call assigns.
    StdQTException.checkError(AddMediaSampleReference(_ID(), dataOffset,
						  size, durationPerSample,
						  QTObject.ID(sampleDescription), numberOfSamples,
						  (short)flags, outMediaSampleNum));
    return outMediaSampleNum[0];
  }

  public final SampleInfo getSampleReference(int inTime,
					     int maxNumberOfSamples) throws QTException
  {
    int[] outDataOffset = new int[1];
    int[] outSize = new int[1];
    int[] time = new int[1];
    int[] durationPerSample = new int[1];
    // makeDescription gives the subclass-specific description that the native call fills.
    SampleDescription outSampleDescription = makeDescription();
    int[] outSampleDescriptionIndex = new int[1];
    int[] outDecodeDuration = new int[1];
    short[] outSampleFlags = new short[1];
    StdQTException.checkError(GetMediaSampleReference(_ID(), outDataOffset, outSize,
						  inTime, time, durationPerSample,
						  QTObject.ID(outSampleDescription), outSampleDescriptionIndex,
						  maxNumberOfSamples, outDecodeDuration,
						  outSampleFlags));
    return new SampleInfo(time[0], durationPerSample[0], outDataOffset[0], outSize[0],
			  outDecodeDuration[0], outSampleDescription,
			  outSampleDescriptionIndex[0], outSampleFlags[0]);
  }

  public final int addSampleReference(SampleDescription sampleDescription,
				      int numberOfSamples,
				      SampleReferenceVector sampleRefs) throws StdQTException
  {
    int[] outFirstSampleNum = new int[1];
    // Adds numberOfSamples entries described by sampleRefs and returns the first new sample
    // number.
    StdQTException.checkError(AddMediaSampleReferences(_ID(), QTObject.ID(sampleDescription),
						   numberOfSamples, QTObject.ID(sampleRefs),
						   outFirstSampleNum));
    return outFirstSampleNum[0];
  }

  public final SampleReferenceInfo getSampleReferences(int inTime,
						       int maxNumberOfSamples)
    throws QTException
  {
    int[] outSampleDescriptionIndex      = new int[1];
    int[] outStartDecodeTime             = new int[1];
    int[] outNumberOfSamples             = new int[1];
    SampleDescription outSampleDescription = makeDescription();
    // The vector is sized for the largest result allowed.
    SampleReferenceVector sampleRefs = new SampleReferenceVector(maxNumberOfSamples);
    StdQTException.checkError(GetMediaSampleReferences(_ID(), inTime,
						    outSampleDescriptionIndex, QTObject.ID(outSampleDescription),
						    outStartDecodeTime, maxNumberOfSamples, outNumberOfSamples,
						    QTObject.ID(sampleRefs)));
    // Records how many entries the native call actually filled; with a maximum of 10 and 3
    // returned, the count becomes 3.
    sampleRefs._setNumSamples(outNumberOfSamples[0]);
    return new SampleReferenceInfo(outSampleDescriptionIndex[0], outSampleDescription,
				   outStartDecodeTime[0], sampleRefs);
  }

  public final void setPreferredChunkSize(int maxChunkSize) throws StdQTException
  {
    StdQTException.checkError(SetMediaPreferredChunkSize(_ID(), maxChunkSize));
  }

  public final int getPreferredChunkSize() throws StdQTException
  {
    int[] maxChunkSize = new int[1];
    // The size comes back through an out-array because the native return value is the error code.
    StdQTException.checkError(GetMediaPreferredChunkSize(_ID(), maxChunkSize));
    return maxChunkSize[0];
  }

  public final void setShadowSync(int frameDiffSampleNum, int syncSampleNum)
    throws StdQTException
  {
    StdQTException.checkError(SetMediaShadowSync(_ID(), frameDiffSampleNum, syncSampleNum));
  }

  public final int getShadowSync(int frameDiffSampleNum) throws StdQTException
  {
    int[] ret = new int[1];
    // The sync sample number for frameDiffSampleNum comes back through an out-array, since the
    // return value is the error code.
    StdQTException.checkError(GetMediaShadowSync(_ID(), frameDiffSampleNum, ret));
    return ret[0];
  }

  public final TimeInfo getNextInterestingTime(int interestingTimeFlags,
				       int mediaTime, float rate) throws StdQTException
  {
    int[] outMediaTime = new int[1];
    int[] outMediaDuration = new int[1];
    // The rate is converted with QTUtils.X2Fix before the native call, and the flags are narrowed
    // to short.
    GetMediaNextInterestingTime(_ID(), (short)interestingTimeFlags,
				mediaTime, QTUtils.X2Fix(rate), outMediaTime,
				outMediaDuration);
    StdQTException.checkError(GetMoviesError());
    return new TimeInfo(outMediaTime[0], outMediaDuration[0]);
  }

  public final int getDataSize(int startTime, int endTime) throws StdQTException
  {
    // The size comes back as the return value, so GetMoviesError decides whether it is valid.
    int size = GetMediaDataSize(_ID(), startTime, endTime);
    StdQTException.checkError(GetMoviesError());
    return size;
  }

  public final DataRef getDataRef(int index) throws QTException
  {
    return DataRef.fromMedia(this, index);
  }

  public final void setDataRef(int index, DataRef ref) throws StdQTException
  {
    // ref is dereferenced for getType, so a null ref throws NullPointerException before native
    // code is reached.
    StdQTException.checkError(SetMediaDataRef(_ID(), (short)index,
							   QTObject.ID(ref), ref.getType()));
  }

  public final void setDataRefAttributes(int index, int attributes) throws StdQTException
  {
    // Index narrowed to short; attributes are passed through unchanged.
    StdQTException.checkError(SetMediaDataRefAttributes(_ID(), (short)index, attributes));
  }

  public final int addDataRef(DataRef ref) throws StdQTException
  {
    short[] index = new short[1];
    // The index assigned to the new reference comes back in a short array and is widened to int.
    StdQTException.checkError(AddMediaDataRef(_ID(), index, QTObject.ID(ref), ref.getType()));
    return index[0];
  }

  public final int getDataRefCount() throws StdQTException
  {
    short[] count = new short[1];
    StdQTException.checkError(GetMediaDataRefCount(_ID(), count));
    // The count is a short from the native side, widened on return.
    return count[0];
  }

  public final void setPlayHints(int hints, int hintsMask) throws StdQTException
  {
    // hints and hintsMask are passed straight through; the error is then read from GetMoviesError.
    SetMediaPlayHints(_ID(), hints, hintsMask);
    StdQTException.checkError(GetMoviesError());
  }

  public final int getPlayHints(int hints, int hintsMask) throws StdQTException
  {
    int[] old_hints = { 0 };
    GetMediaPlayHints(_ID(), old_hints);
    StdQTException.checkError(GetMoviesError());
    return old_hints[0];
  }

  public final int getPlayHints() throws StdQTException
  {
    // Reads the current hints into an out-array seeded with 0.
    int[] old_hints = { 0 };
    GetMediaPlayHints(_ID(), old_hints);
    StdQTException.checkError(GetMoviesError());
    return old_hints[0];
  }

  public final void setPropertyAtom(AtomContainer propertyAtom) throws StdQTException
  {
    StdQTException.checkError(SetMediaPropertyAtom(_ID(), QTObject.ID(propertyAtom)));
  }

  public final AtomContainer getPropertyAtom() throws StdQTException
  {
    return AtomContainer.fromMediaProperty(this);
  }

  public final void loadIntoRam(int offset, int size, int flags) throws StdQTException
  {
    // offset, size and flags go to the native call unchanged; its result is the error code.
    StdQTException.checkError(LoadMediaIntoRam(_ID(), offset, size, flags));
  }

/** Method that copies user data from this media to another */
  public void
  copyUserDataToMedia(Media dst, boolean duplicate) throws StdQTException
  {
    // duplicate selects kQTCopyUserDataReplace when true and kQTCopyUserDataMerge when false; this
    // media is the source.
    StdQTException.checkError(CopyMediaUserData(_ID(), QTObject.ID(dst),
					    (duplicate?StdQTConstants6.kQTCopyUserDataReplace:StdQTConstants6.kQTCopyUserDataMerge)));
  }

/** Method that copies user data to this media from another */
  public void
  copyUserDataFromMedia(Media src, boolean duplicate) throws StdQTException
  {
    // Uses the same flag choice as copyUserDataToMedia, with this media as the destination.
    StdQTException.checkError(CopyMediaUserData(QTObject.ID(src), _ID(),
					    (duplicate?StdQTConstants6.kQTCopyUserDataReplace:StdQTConstants6.kQTCopyUserDataMerge)));
  }

/** Method that copies user data from one media to other */
  public static void
  copyUserData(Media src, Media dst, int flags)
    throws StdQTException
  {
    // flags go to the native call unchanged, so callers pick replace, merge or any other value.
    StdQTException.checkError(CopyMediaUserData(QTObject.ID(src), QTObject.ID(dst), flags));
  }

  /**
   * Bound by the static initializer. Short results from the setters, sample calls and data-ref
   * calls are error codes fed to checkError, while GetMediaLanguage and GetMediaQuality return
   * data.
   */
  private static native int    GetTrackMedia(int p1);
  private static native int    NewTrackMedia(int p1, int p2, int p3, int p4, int p5);
  private static native int    GetMediaHandler(int p1);
  private static native short  SetMediaHandler(int p1, int p2);
  private static native int    GetMediaDataHandler(int p1, short p3);
  private static native short  SetMediaDataHandler(int p1, short p3, int p4);
  private static native int    GetMediaCreationTime(int p1);
  private static native int    GetMediaModificationTime(int p1);
  private static native int    GetMediaTimeScale(int p1);
  private static native void   SetMediaTimeScale(int p1, int p3);
  private static native int    GetMediaDuration(int p1);
  private static native short  GetMediaLanguage(int p1);
  private static native void   SetMediaLanguage(int p1, short p3);
  private static native short  GetMediaQuality(int p1);
  private static native void   SetMediaQuality(int p1, short p3);
  private static native void   GetMediaHandlerDescription(
      int p1, int[] p3, byte[] p4, int[] p5);
  private static native short  BeginMediaEdits(int p1);
  private static native short  EndMediaEdits(int p1);
  private static native short  SetMediaDefaultDataRefIndex(int p1, short p3);
  private static native void    GetMediaDataHandlerDescription(
      int                  p1,
      short                p7,
      int[]                p4,
      byte[]               p9,
      int[]                p6);
  private static native int    GetMediaSampleDescriptionCount(int mediaSet);
  private static native void   GetMediaSampleDescription(int mediaSet, int index, int
							 descH);
  private static native int    GetMediaSampleCount(int mediaSet);
  private static native int    GetMediaSyncSampleCount(int mediaSet);
  private static native short  SetMediaSampleDescription(int mediaSet, int index,
							 int descH);
  private static native short  GetMediaPreferredChunkSize(int mediaSet, int[] maxChunkSize);
  private static native short  SetMediaPreferredChunkSize(int mediaSet, int maxChunkSize);
  private static native short  GetMediaShadowSync(int mediaSet, int frameDiffSampleNum, int[] 
						  syncSampleNum);
  private static native short  SetMediaShadowSync(int mediaSet, int frameDiffSampleNum,
						  int syncSampleNum);
  private static native short  GetMediaSample(
      int                  p1,
      int                  p2,
      int                  p3,
      int[]                p4,
      int                  p5,
      int[]                p6,
      int[]                p7,
      int                  p8,
      int[]                p9,
      int                  p10,
      int[]                p11,
      short[]              p12);
  private static native short  GetMediaSampleReference(
      int                  p1,
      int[]                p2,
      int[]                p3,
      int                  p4,
      int[]                p5,
      int[]                p6,
      int                  p7,
      int[]                p8,
      int                  p9,
      int[]                p10,
      short[]              p11);
  private static native short  GetMediaSampleReferences(
      int                  p1,
      int                  p2,
      int[]                p3,
      int                  p4,
      int[]                p5,
      int                  p6,
      int[]                p7,
      int                  p8);
  private static native void    GetMediaNextInterestingTime(
      int                  p1,
      short                p2,
      int                  p3,
      int                  p4,
      int[]                p5,
      int[]                p6);
  private static native short  AddMediaSampleReference(
      int                  p1,
      int                  p2,
      int                  p3,
      int                  p4,
      int                  p5,
      int                  p6,
      short                p7,
      int[]                p8);
  private static native short  AddMediaSampleReferences(
      int                  p1,
      int                  p2,
      int                  p3,
      int                  p4,
      int[]                p5);
  private static native short  AddMediaSample(
      int                  p1,
      int                  p2,
      int                  p3,
      int                  p4,
      int                  p5,
      int                  p6,
      int                  p7,
      short                p8,
      int[]                p9);
  private static native int    GetMediaDataSize(int p1, int p2, int p3);
  private static native short   CopyMediaUserData(int p1, int p2, int p3);
  private static native void    SampleNumToMediaTime(
      int                  p1,
      int                  p2,
      int[]                p3,
      int[]                p4);
  private static native void    MediaTimeToSampleNum(
      int                  p1,
      int                  p2,
      int[]                p3,
      int[]                p4,
      int[]                p5);
  private static native void     SetMediaPlayHints(int p1, int p3, int p4);
  private static native void     GetMediaPlayHints(int p1, int[] p2);
  private static native short   AddMediaDataRef(
      int                  p1,
      short[]              p2,
      int                  p3,
      int                  p4);
  private static native short    SetMediaDataRef(int p1, short p3, int p4, int p5);
  private static native short    GetMediaDataRefCount(int p1, short[] p3);
  private static native short    LoadMediaIntoRam(int p1, int p3, int p4, int p5);
  private static native short    SetMediaInputMap(int p1, int p2);
  private static native short    SetMediaDataRefAttributes(
      int                  p1,
      short                p3,
      int                  p4);
  /**
   * Reports the error of the preceding native call, which is why callers read it right after the
   * call being checked.
   */
  private static native short    GetMoviesError();
  private static native short    SetMediaPropertyAtom(int p1, int p2);

  /**
   * Each subclass returns an empty description of its own type for native calls to fill.
   */
  abstract SampleDescription makeDescription() throws QTException;
  /**
   * Each subclass wraps a raw handler id in its own MediaHandler type; owner is the media passing
   * itself.
   */
  abstract MediaHandler makeHandler(int id, Object owner) throws StdQTException;
}
