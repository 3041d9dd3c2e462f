package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
<p>
MediaHandler specialization for stream media. 
You cannot create a stream media handler directly. Use the 
{@link StreamMedia  StreamMedia} class to create a new stream media object instead.
</p>
*/
public class StreamMediaHandler extends VideoMediaHandler implements QuickTimeLib, AudioMediaHandler {
  /**
   * Cached Class for this type, set on first use by the static initializer.
   */
  static Class class$quicktime$std$movies$media$StreamMediaHandler;
  private static Object linkage;
  
  //
  // <clinit> stuff
  //
  static {
    // Native linking runs under doPrivileged with this class's own permissions.
    linkage = AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        //
        // Do the native linkage
        //
        Class useClass;
        if (class$quicktime$std$movies$media$StreamMediaHandler == null) {
          useClass = class$("quicktime.std.movies.media.StreamMediaHandler");
          class$quicktime$std$movies$media$StreamMediaHandler = useClass;
        } else {
          useClass = class$quicktime$std$movies$media$StreamMediaHandler;
        }
        return QTNative.linkNativeMethods(useClass);
      }
    });
  }
  static Class class$(String s) { try { return Class.forName(s); } catch (ClassNotFoundException c) { throw new NoClassDefFoundError(c.getMessage()); }}

  /**
   * Package-private, so code outside this package cannot construct a handler.
   */
  StreamMediaHandler(int id, Object parent) {
    super(id, parent);
  }

/** 
 Returns the current balance setting.
*/
  public final float getBalance() throws StdQTException {
	// Balance comes back from the native call as a short. ShortFix2X converts it to a float.
	short  balance[] = new short[1];
        StdQTException.checkError(MediaGetSoundBalance(_ID(), balance));        
	return   QTUtils.ShortFix2X(balance[0]);
  }

/**
  Sets the current balance for the sound stream associated with a stream media handler.

  @param balance the balance value. Specifying a balance value of 0.0 gives equal stream to the left and right output channels.
   Values less than 0.0 direct more output to the left channel, and values greater than 0.0 
   direct more output to the right channel. Values less than -1.0 or greater than 1.0 are set to -1.0 or 1.0, respectively.
*/
  public final void setBalance(float balance) throws StdQTException {
        // X2ShortFix is the inverse of the ShortFix2X conversion used in getBalance.
        short b = QTUtils.X2ShortFix(balance);
	StdQTException.checkError(MediaSetSoundBalance(_ID(), b));        
  }

/**
  Determines whether level metering is enabled for the stream associated with a stream media handler .
*/
  public final boolean getSoundLevelMeteringEnabled() throws StdQTException {
	// Any nonzero byte means metering is enabled.
	byte[] enabled = new byte[]{0};
	StdQTException.checkError(MediaGetSoundLevelMeteringEnabled(_ID(), enabled));
	return enabled[0] != 0;
  }

/**
  Enables or disables level metering for the stream associated with a stream media handler.
 @param enabled a boolean value; true enables Level metering, false disables it

*/
  public final void setSoundLevelMeteringEnabled(boolean enabled) throws StdQTException {
	// Sent as a single byte of 0 or 1.
	byte b = (byte)(enabled ? 1 : 0);
	StdQTException.checkError(MediaSetSoundLevelMeteringEnabled(_ID(), b));
  }

/**
  Gets all level meter information for the stream associated with a stream media handler.
*/
  public final LevelMeterInfo getSoundLevelMeterInfo() throws StdQTException {
	// Four bytes are read and handed unparsed to LevelMeterInfo.
	byte data[] = new byte[4];
        StdQTException.checkError(MediaGetSoundLevelMeterInfo(_ID(), data));
	LevelMeterInfo lminfo = new LevelMeterInfo(data);
	return lminfo;
  }

/**
  Gets the current equalizer band settings for the stream associated with a stream media handler.
  @param numBands Specifies the maximum number of equalizer bands you want to get. 
  The media handler uses the bands number to paste equalizer settings into the memory you allocated.
*/
  public final MediaEQSpectrumBands getSoundEqualizerBands(int numBands) throws StdQTException {
	// numBands sizes the buffer that the native call fills.
	MediaEQSpectrumBands eq = new MediaEQSpectrumBands(numBands);
	StdQTException.checkError(MediaGetSoundEqualizerBands(_ID(), eq.getBytes()));
	return eq;
  }

/**
   Sets equalizer band settings.
   @param eqBands The equalizer band settings to set.
 */
  public final void setSoundEqualizerBands(MediaEQSpectrumBands eqBands) throws StdQTException {
	StdQTException.checkError(MediaSetSoundEqualizerBands(_ID(), eqBands.getBytes()));
  }

/**
  Gets the current equalizer band levels for the stream associated with a stream media handler.
 @param numLevels Data allocated to hold the levels you want to get. The media handler uses
 this number to paste band level settings into the block of memory you allocated.
 */
  public final int[] getSoundEqualizerBandLevels(int numLevels) throws StdQTException {
	// numLevels sets the buffer length. A value of 0 gives an empty result. A negative value
	// throws NegativeArraySizeException before any native call.
	byte levels[] = new byte[numLevels];
	StdQTException.checkError(MediaGetSoundEqualizerBandLevels(_ID(), levels));
	int ii[] = new int[levels.length];
	// Bytes are read as unsigned, so 0xFF becomes 255, not -1.
	for (int indx = 0; indx < ii.length; indx++) ii[indx] = QTUtils.UByte2Int(levels[indx]);
	return ii;
   }

/**
  Sets the treble and bass levels.
 @param trebleLevel The treble level
 @param bassLevel The bass level
 */
  public final void setSoundBassAndTreble(int trebleLevel, int bassLevel  ) throws StdQTException {
  	// Treble comes first, as in the native call, and both values are narrowed to short.
  	StdQTException.checkError(MediaSetSoundBassAndTreble(_ID(), (short) trebleLevel, (short) bassLevel));
  }

/**
  Returns the current treble and bass levels.
 */
  public final int[] getSoundBassAndTreble() throws StdQTException {
   	short treb[] = new short[]{0}, bass[] = new short[]{0};
	StdQTException.checkError(MediaGetSoundBassAndTreble(_ID(), treb, bass));
	// The result order is treble, then bass.
	return new int[]{treb[0], bass[0]};
   }

  private static native int MediaGetSoundBalance(int mediaHandler, short[] balance);
  private static native int MediaSetSoundBalance(int mediaHandler, short balance);
  private static native int MediaGetSoundLevelMeteringEnabled(int mediaHandler, byte[] enabled);
  private static native int MediaSetSoundLevelMeteringEnabled(int mediaHandler, byte enabled);
  private static native int MediaGetSoundLevelMeterInfo(int mediaHandler, byte[] levels);
  private static native int MediaGetSoundEqualizerBands(int mediaHandler, byte bands[]);
  private static native int MediaSetSoundEqualizerBands(int mediaHandler, byte bands[]);
  private static native int MediaGetSoundEqualizerBandLevels(int mediaHandler, byte levels[]);
  private static native int MediaSetSoundBassAndTreble(int mediaHandler, short trebleLevel, short bassLevel);
  private static native int MediaGetSoundBassAndTreble(int mediaHandler, short trebleLevel[], short bassLevel[]);
}
