package quicktime.std.movies.media;

import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/** This class is a general purpose MPEG media handler for
* <code>MPEGMedia</code>
* media.
*/
public class MPEGMediaHandler extends VideoMediaHandler implements QuickTimeLib, AudioMediaHandler
{
	/**
	 * Holds the object returned when the native methods were linked; set by the establisher run
	 * from the static initializer.
	 */
	private static Object linkage;
	// links the native methods of this class
	static
	{
		(new MPEGMediaHandlerEstablisher()).establish();
	}

	static Object setLinkage(Object linkage)
	{
		MPEGMediaHandler.linkage = linkage;
		return linkage;
	}

	MPEGMediaHandler(int id, Object owner)
	{
		super (id, owner);
	}

	/**
	* Retrieves the setting for left/right sound balance.
	* <p>
	* The return value is a float the describes the left/right balance setting.
	* This is a Fixed type in the C implementation.
	* Ranges from -1 to +1 with 0 being center which is the default value.
	* -1 means left speaker fully on, right speaker off.
	* +1 means right speaker fully on left off.
	* In between settings mix the two signals.
	* @return float
	* <p>
	* @exception StdQTException
	*/
	public final float getBalance() throws StdQTException
	{
		// One-element array as an out parameter for the native short balance.
		short []res = new short[1];
		StdQTException.checkError(MediaGetSoundBalance(_ID(), res));
		// Converted from the fixed-point short into a float from -1 to +1.
		return QTUtils.ShortFix2X(res[0]);
	}

	/**
	* Sets the left/right sound balance. 
	* @param balance is a two byte fixed point value ranging from -1 to +1
	* <p>
	* @exception StdQTException
	*/
	public final void setBalance(float balance) throws StdQTException
	{
		StdQTException.checkError(MediaSetSoundBalance(_ID(), QTUtils.X2ShortFix(balance)));
	}
	
	// media sound level metering
	/**
	* Determines whether sound level metering is enabled for a media.
	* <p>
	* @exception StdQTException
	*/
	public final boolean getSoundLevelMeteringEnabled() throws StdQTException
	{
		byte [] res = new byte[1];
		StdQTException.checkError(MediaGetSoundLevelMeteringEnabled(_ID(), res));
		// Any nonzero byte counts as enabled.
		return (res[0] != 0);
	}

	/**
	* Enables or disables sound level metering for a media.
	* @param enabled a boolean; <code>true</code> to enable sound level metering, 
	*  <code>false</code> to disable it.
	* <p>
	* @exception StdQTException
	* <p>
	* @see #getSoundLevelMeterInfo()      
	*/
	public final void setSoundLevelMeteringEnabled(boolean enabled) throws StdQTException
	{
		// The flag is sent as 1 or 0.
		StdQTException.checkError(MediaSetSoundLevelMeteringEnabled(_ID(), (byte)(enabled ? 1 : 0)));
	}
	

	/**
	* Retrieves sound level metering information about a media sample.
	* <p>
	* This method allows you to retrieve sound level metering information that 
	* has been saved with a media during idle time.
	* Sound level metering can be enabled by using the method setSoundLevelMeteringEnabled
	* <p>
	* @exception StdQTException
	* <p>
	* @see #setSoundLevelMeteringEnabled 
	*/
	public final LevelMeterInfo getSoundLevelMeterInfo() throws StdQTException
	{
		// Sized to kNativeSize (4 bytes) to match the layout LevelMeterInfo reads.
		byte []res = new byte[LevelMeterInfo.kNativeSize];
		StdQTException.checkError(MediaGetSoundLevelMeterInfo(_ID(), res));
		return new LevelMeterInfo(res);
	}
	
	// Equalizer
	
	/**
	* Fetches the parmaeters for a given equalizer.
	* <p>
	* @exception StdQTException
	*/
	public final MediaEQSpectrumBands getSoundEqualizerBands(int numFreqBands) throws StdQTException
	{
		// numFreqBands sets the size of the buffer the native call fills.
		MediaEQSpectrumBands eqBands = new MediaEQSpectrumBands(numFreqBands);
		StdQTException.checkError(MediaGetSoundEqualizerBands(_ID(), eqBands.getBytes()));
		return eqBands;
	}

	/**
	* Selects a backlined equalizer for a media.
	* <p>
	* @exception StdQTException
	*/
	public final void setSoundEqualizerBands(MediaEQSpectrumBands eqSpectrumBands) throws StdQTException
	{
		StdQTException.checkError(MediaSetSoundEqualizerBands(_ID(), eqSpectrumBands.getBytes()));
	}
	
	public final void setSoundBassAndTreble(int bass, int treble) throws StdQTException
	{
		// Both values are narrowed to short, so anything outside -32768..32767 wraps.
		StdQTException.checkError(MediaSetSoundBassAndTreble(_ID(), (short)bass, (short)treble));
	}
	
	public final int[] getSoundBassAndTreble() throws StdQTException
	{
		short []bass = new short[1];
		short []treble = new short[1];
		StdQTException.checkError(MediaGetSoundBassAndTreble(_ID(), bass, treble));
		// Returned as {bass, treble} with the sign kept.
		return new int[] {bass[0], treble[0]};
	}
	
	public final int[] getSoundEqualizerBandLevels(int numBands) throws StdQTException
	{
		// One byte per band; a negative numBands throws NegativeArraySizeException here.
		byte [] bytes = new byte[numBands];
		StdQTException.checkError(MediaGetSoundEqualizerBandLevels(_ID(), bytes));
		int [] values = new int[bytes.length];
		for (int i = 0; i < values.length; ++i)
			values[i] = QTUtils.UByte2Int(bytes[i]);
		return values;
	}
	private static native int MediaGetSoundBalance(int mhandler, short [] result);
	private static native int MediaSetSoundBalance(int mhandler, short balance);
	private static native int MediaGetSoundLevelMeteringEnabled(int mhandler, byte [] result);
	private static native int MediaSetSoundLevelMeteringEnabled(int mhandler, byte enable);
	private static native int MediaGetSoundEqualizerBands(int mhandler, byte [] eqSpectrumBands);
	private static native int MediaSetSoundEqualizerBands(int mhandler, byte [] eqSpectrumBands);
	private static native int MediaGetSoundLevelMeterInfo(int mhandler, byte [] levelInfo);
	private static native int MediaSetSoundBassAndTreble(int mhandler, short bass, short treble);
	private static native int MediaGetSoundBassAndTreble(int mhandler, short []bass, short []treble);
	private static native int MediaGetSoundEqualizerBandLevels(int mhandler, byte [] levels);
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the linker can call this inside
	 * an expression.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}


	/**
	 * Filled on first link by MPEGMediaHandlerLinker and reused afterwards.
	 */
	static Class mpegMediaHandlerClass;
}
