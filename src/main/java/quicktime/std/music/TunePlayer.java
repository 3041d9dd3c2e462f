package quicktime.std.music;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.comp.Component;
import quicktime.std.movies.media.MusicMediaHandler;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

/**
 * A tune player plays a sequence of notes from music data.
 * You can create a tune player directly, or you can obtain 
 * one associated with a music media handler.
 *
 * @see MusicMediaHandler 
 */

public final class TunePlayer extends Component implements QuickTimeLib {

  static Class tunePlayerClass;
  private static Object linkage;
  Object noteChannels;
  
  static {
    // Native methods are linked once, when the class loads, inside a privileged block so that
    // linking does not depend on the permissions of the code that first touches the class.
    linkage = AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          Class c;
          if (tunePlayerClass == null) {
            c = classForName("quicktime.std.music.TunePlayer");
            tunePlayerClass = c;
          } else 
            c = tunePlayerClass;
          
          return QTNative.linkNativeMethods(c);
        }
      });
  }
  /**
   * Rethrows as NoClassDefFoundError because a checked exception cannot escape the static
   * initializer's privileged run method.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }
/**
 * return a TunePlayer associated with this MusicMediaHandler.
 * @param mmh a musicMediaHandler
 */  
  public static TunePlayer fromMusicMediaHandler(MusicMediaHandler mmh, int numchan) throws StdQTException {
    // The native call writes the player id into the one-element array; the error is checked before
    // that id is used.
    int playerId[] = {0};StdQTException.checkError(MusicMediaGetIndexedTunePlayer(QTObject.ID(mmh), numchan, playerId));
    return new TunePlayer(playerId[0], mmh);
  }
  
  private TunePlayer(int i, Object obj) {
    super(i, obj);
  }
  
  /**
   * create a new TunePlayer
   */
  public TunePlayer() throws QTException {
    super(StdQTConstants.kTunePlayerComponentType, 0);
  }
  /**
   * set the header of a tune
   */
  public void setHeader(MusicData md) throws StdQTException {
    // md is locked before the int at offset 0 of its pointer is read. That int, not md's id, is
    // what TuneSetHeader receives.
    md.lock();
    int i = getIntFromPointer(QTObject.ID(md), 0);
    StdQTException.checkError(TuneSetHeader(_ID(), i));
  }
  /**
   * retrieve this TunePlayer's TimeBase 
   */
  public TimeBase getTimeBase() throws StdQTException {
    return TimeBase.fromTunePlayer(this);
  }
  /**
   * set the time scale
   */
  public void setTimeScale(int i) throws StdQTException {
    StdQTException.checkError(TuneSetTimeScale(_ID(), i));
  }
  /**
   * Get the timescale
   */
  public int getTimeScale() throws StdQTException {
    int scale[] = {0};StdQTException.checkError(TuneGetTimeScale(_ID(), scale));
    return scale[0];
  }
   /**
  * return the number of note channels associated with this TunePlayer 
  */
  public int getNumberOfNoteChannels() throws StdQTException {
    // Index 0 with a null result array asks for the channel count. A negative return is an error
    // code, not a count.
    int i = TuneGetIndexedNoteChannel(_ID(), 0, null);
    if (i < 0) throw new StdQTException(i);
    else return i;
  }
   /**
  * return the note channel at the given index 
  */
  public NoteChannel getIndexedNoteChannel(int i) throws StdQTException {
    // Channel indices start at 1; zero or a negative index throws before any native call.
    if (i <= 0) throw new StdQTException(-2075);
    int channelId[] = {0};
    // Each successful call wraps the id in a new NoteChannel, and also in a new NoteAllocator from
    // getNoteAllocator.
    int j = TuneGetIndexedNoteChannel(_ID(), i, channelId);
    if (j < 0)
      throw new StdQTException(j);
    else
      return new NoteChannel(getNoteAllocator(), channelId[0], this);
  }
      /**
     * queue music data for playing
     */
  public void queue(MusicData md, float f, int i, int j, int k) throws StdQTException {
    md.lock();
    int l = getIntFromPointer(QTObject.ID(md), 0);
    // f is passed as fixed point, and the last two native arguments are always 0. md is locked
    // first for the same reason as in setHeader.
    StdQTException.checkError(TuneQueue(_ID(), l, QTUtils.X2Fix(f), i, j, k, 0, 0));
  }
    /**
     * play the tune data of the given status at once
     */
  public void instant(TuneStatus ts, int i) throws StdQTException {
    StdQTException.checkError(TuneInstant(_ID(), ts.getTuneDataPtr(), i));
  }
    /**
     * return the current status of the TunePlayer
     */
  public TuneStatus getStatus() throws StdQTException {
    TuneStatus ts = new TuneStatus();
    // The native call fills the status object's 32-byte buffer in place.
    StdQTException.checkError(TuneGetStatus(_ID(), ts.getBytes()));
    return ts;
  }
     /**
     * stop playing the TunePlayer
     */
  public void stop() throws StdQTException {
    StdQTException.checkError(TuneStop(_ID(), 0));
  }
    /**
    * set the Volume of the TunePlayer as a float
    */
  public void setVolume(float f) throws StdQTException {
    StdQTException.checkError(TuneSetVolume(_ID(), QTUtils.X2Fix(f)));
  }
    /**
    * get the current volume of the TunePlayer
    */
  public float getVolume() throws StdQTException {
    // The return value carries either the fixed-point volume or a negative error code, so a
    // negative volume is always reported as an error.
    int i = TuneGetVolume(_ID());
    if (i < 0)
      throw new StdQTException(i);
    else
      return QTUtils.Fix2X(i);
  }
      /**
     * prerolls the tune queue
     */
  public void preroll() throws StdQTException {
    StdQTException.checkError(TunePreroll(_ID()));
  }
      /**
     * unrolls the queue
     */
  public void unroll() throws StdQTException {
    StdQTException.checkError(TuneUnroll(_ID()));
  }
      /**
     * set NoteChannels
     */
  public void setNoteChannels(NoteChannel channels[]) throws StdQTException {
    // A null array throws NullPointerException, while an empty array passes a count of 0. Ids are
    // sent in array order.
    int i = channels.length;
    int ids[] = new int[i];
    for (int j = 0; j < i; j++) ids[j] = QTObject.ID(channels[j]);
      StdQTException.checkError(TuneSetNoteChannels(_ID(), i, ids, 0, 0));
      // The field is set only after the native call succeeds, and it holds the caller's array
      // itself. Later changes to that array are seen here but are not passed to native code.
      noteChannels = channels;
  }
     /**
     * set the Transpose of a particular Part
     */
  public void setPartTranspose(int part, float transposeval, int i1) throws StdQTException {
    StdQTException.checkError(TuneSetPartTranspose(_ID(), part, QTUtils.X2Fix(transposeval), i1));
  }
   /**
   * get a handle to the noteallocator
   */
  public NoteAllocator getNoteAllocator() {
    // The native result is not error-checked, and a new wrapper is made on every call.
    return new NoteAllocator(TuneGetNoteAllocator(_ID()), this);
  }
     /**
     * set whether the tune plays softer
     */
  public void setSofter(boolean flag) throws StdQTException {
    // The flag is sent as 1 for true and 0 for false.
    StdQTException.checkError(TuneSetSofter(_ID(), flag ? 1 : 0));
  }
     /**
     * perform the tune player's task
     */
  public void task() throws StdQTException {
    StdQTException.checkError(TuneTask(_ID()));
  }
     /**
     * set balance
     */
  public void setBalance(int i) throws StdQTException {
    StdQTException.checkError(TuneSetBalance(_ID(), i));
  }
    /**
     * set Sound Localization structure
     */
  public void setSoundLocalization(SoundLocalization localization) throws StdQTException {
    StdQTException.checkError(TuneSetSoundLocalization(_ID(), QTObject.ID(localization)));
  }
      /**
     * set the header with its size
     */
  public void setHeaderWithSize(MusicData md, int k) throws StdQTException {
    md.lock();
    int i = getIntFromPointer(QTObject.ID(md), 0);
    StdQTException.checkError(TuneSetHeaderWithSize(_ID(), i, k));
  }
      /**
     * set the Part mix 
     * the float values are converted to fixed point
     */
  public void setPartMix(int part, float volume, float transpose, int i1) throws StdQTException {
    StdQTException.checkError(TuneSetPartMix(_ID(), part, QTUtils.X2Fix(volume), QTUtils.X2Fix(transpose), i1));
  }
      /**
     * get the current mix
     * returns volume, transpose, and flags 
     */
  public MixStateInfo getPartMix(int i) throws StdQTException {
    int volume[] = {0};
    int transpose[] = {0};
    int flags[] = {0};
    StdQTException.checkError(TuneGetPartMix(_ID(), i, volume, transpose, flags));
    // Fixed-point values are converted back to float; for example, 0x8000 becomes 0.5.
    return new MixStateInfo(i, QTUtils.Fix2X(volume[0]), QTUtils.Fix2X(transpose[0]), flags[0]);
  }
  private static native int getIntFromPointer(int id, int i);
  private static native int MusicMediaGetIndexedTunePlayer(int id, int i, int result[]);
  private static native int TuneGetIndexedNoteChannel(int id, int i, int result[]);
  private static native int TuneSetHeader(int id, int i);
  private static native int TuneSetTimeScale(int id, int i);
  private static native int TuneGetTimeScale(int id, int result[]);
  private static native int TuneQueue(int id, int i, int j, int k, int l, int i1, int j1, int k1);
  private static native int TuneInstant(int id, int i, int j);
  private static native int TuneGetStatus(int id, byte status[]);
  private static native int TuneStop(int id, int i);
  private static native int TuneSetVolume(int id, int i);
  private static native int TuneGetVolume(int id);
  private static native int TunePreroll(int id);
  private static native int TuneUnroll(int id);
  private static native int TuneSetNoteChannels(int id, int i, int ids[], int j, int k);
  private static native int TuneSetPartTranspose(int id, int i, int j, int k);
  private static native int TuneGetNoteAllocator(int id);
  private static native int TuneSetSofter(int id, int i);
  private static native int TuneTask(int id);
  private static native int TuneSetBalance(int id, int i);
  private static native int TuneSetSoundLocalization(int id, int i);
  private static native int TuneSetHeaderWithSize(int id, int i, int j);
  private static native int TuneSetPartMix(int id, int i, int j, int k, int l);
  private static native int TuneGetPartMix(int id, int i, int volume[], int transpose[], int flags[]);
}
