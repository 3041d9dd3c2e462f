package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
 *	SoundMediaHandler
 *	===========================================================
 *	The <tt>SoundMediaHandler</tt> class used for reading and writing 
 *	sound track playback specific parameters, like levels and 
 *	setting equalizer bands
 */
public class SoundMediaHandler extends MediaHandler
	implements QuickTimeLib, AudioMediaHandler, PrimitivesLib
{
	static Class soundMediaHandlerClass;
	/**
	 * Links this class's native methods during class initialisation.
	 */
	private static Object linkage = AccessController.doPrivileged( new PrivilegedAction()
	{
		public Object run()
		{
			// link the native methods of this class
			if(soundMediaHandlerClass == null)
				soundMediaHandlerClass = classForName("quicktime.std.movies.media.SoundMediaHandler");
			return QTNative.linkNativeMethods(soundMediaHandlerClass);
		}
	});
	
	// resolves a class by its name
	static Class classForName(String str)
	{
		try { return Class.forName(str); }
		catch(ClassNotFoundException exc)
		{ throw new NoClassDefFoundError(exc.getMessage()); }
	}
	
	SoundMediaHandler(int ci, Object cookie)
	{
		super(ci, cookie);
	}
	
	/**
	 *	Gets the current sound balance of a sound media
	 *	@return float The balance, a float value of -1.0f (max left), 1.0f (max right)
	 *	and 0.0f (middle position)
	 **/		
	public final float getBalance()
		throws StdQTException
	{
		short[] b = new short[1];
		StdQTException.checkError(MediaGetSoundBalance(_ID(), b));
		// Balance is a short in units of 1/128: 128 gives 1.0, -128 gives -1.0, and 64 gives 0.5.
		return b[0]/128.0f;
	}
	
	/**
	 *	Sets the current sound balance of a sound media
	 *	@param balance The balance, a float value of -1.0f (max left), 1.0f (max right)
	 *	and 0.0f (middle position)
	 **/		
	public final void setBalance(float balance)
		throws StdQTException
	{
		// The cast truncates toward zero, e.g. 0.999f gives 127 rather than 128. The range is not
		// checked here.
		StdQTException.checkError(MediaSetSoundBalance(_ID(), (short)(128*balance)));
	}
	
	/**
	 *	Gets the state whether sound level metering is or isn't enabled of a sound media. This
	 *	is set by {@link SoundMediaHandler#setSoundLevelMeteringEnabled}
	 *	@return boolean
	 **/		
	public final boolean getSoundLevelMeteringEnabled()
		throws StdQTException
	{
		// Any nonzero byte from the native call reads as true.
		byte[] b = new byte[] { 0 };
		StdQTException.checkError(MediaGetSoundLevelMeteringEnabled(_ID(), b));
		return b[0] != 0;
	}

	/**
	 *	Set whether sound level metering is or isn't enabled
	 *	@param enabled <tt>true</tt> if metering is enabled, <tt>false</tt> if not
	 **/		
	public final void setSoundLevelMeteringEnabled(boolean enabled)
		throws StdQTException
	{
		StdQTException.checkError(MediaSetSoundLevelMeteringEnabled(_ID(), (byte)(enabled ?  1:0)));
	}

	/**
	 *	Gets an instance of the most current sound level data. You must enable
	 *	sound level metering by {@link SoundMediaHandler#setSoundLevelMeteringEnabled}
	 *	@return LevelMeterInfo
	 **/		
	public final LevelMeterInfo getSoundLevelMeterInfo()
		throws StdQTException
	{
		// Four-byte buffer filled by the native call, then wrapped by LevelMeterInfo.
		byte[] intern = new byte[4];
		StdQTException.checkError(MediaGetSoundLevelMeterInfo(_ID(), intern));
		return new LevelMeterInfo(intern);
	}
	
	/**
	 *	Gets sound equalizer bands values
	 *	@param numBands The number of bands to allocate.
	 *	@return MediaEQSpectrumBands
	 **/		
	public final MediaEQSpectrumBands getSoundEqualizerBands(int numBands)
		throws StdQTException
	{
		MediaEQSpectrumBands eqs = new MediaEQSpectrumBands(numBands);
		// The native call writes into the bytes backing eqs, whose size is set by numBands.
		StdQTException.checkError(MediaGetSoundEqualizerBands(_ID(), eqs.getBytes()));
		return eqs;
	}
	
	/**
	 *	Set sound equalizer bands values
	 *	@param bands the bands to set.
	 **/		
	public final void setSoundEqualizerBands(MediaEQSpectrumBands bands)
		throws StdQTException
	{
		StdQTException.checkError(MediaSetSoundEqualizerBands(_ID(), bands.getBytes()));
	}
	/**
	 *	Sets sound bass and treble values
	 *	@param bass Defines the bass amount, -256 <= bass <= 256
	 *	@param treble Defines the treble amount, -256 <= treble <= 256
	 **/		
	public final void setSoundBassAndTreble(int bass, int treble)
		throws StdQTException
	{
		// Both values are truncated to 16 bits. The documented -256..256 range is not checked
		// here.
		StdQTException.checkError(MediaSetSoundBassAndTreble(_ID(), (short)bass, (short)treble));
	}
	
	/**
	 *	Gets the sound bass and treble values
	 *	@return An array holding the bass amount at index 0 and the treble amount at index 1
	 **/		
	public final int[] getSoundBassAndTreble()
		throws StdQTException
	{
		short[] bass = new short[] { 0 }, treble = new short[] { 0 };
		StdQTException.checkError(MediaGetSoundBassAndTreble(_ID(), bass, treble));
		// The shorts are sign-extended, so negative bass or treble survive.
		return new int[] { bass[0], treble[0] };
	}

	/**
	 *	Gets the sound equalizer band levels. The values range
	 *	from 0 <= 255
	 *	@param numBandLevels The number of bands to allocate
	 *	@return int[] Int array of length <tt>numBandLevels</tt>
	 *	containing equalizer band levels in [0..255] range. 
	 **/		
	public final int[] getSoundEqualizerBandLevels(int numBandLevels)
		throws StdQTException
	{
		byte[] levels;
		// Allocation and the native call run under the global lock; conversion happens after it is
		// released. A negative numBandLevels throws NegativeArraySizeException, and zero returns
		// an empty array.
		synchronized(QTNative.globalsLock)
		{
			levels = new byte[numBandLevels];
			StdQTException.checkError(MediaGetSoundEqualizerBandLevels(_ID(), levels));
		}
		int[] ints = new int[numBandLevels];
		// Signed bytes become 0..255, e.g. byte -1 gives 255.
		for(int i = 0; i < ints.length; i++) ints[i] = QTUtils.UByte2Int(levels[i]);
		return ints;
	}

	
	/// MISC NATIVE CALLS
	private static native int MediaGetSoundBalance(int p1, short[] p2);
	private static native int MediaGetSoundBassAndTreble(int p1, short[] p2, short[] p3);
	private static native int MediaGetSoundEqualizerBandLevels(int p1, byte[] p2);
	private static native int MediaGetSoundEqualizerBands(int p1, byte[] p2);
	private static native int MediaGetSoundLevelMeterInfo(int p1, byte[] p2);
	private static native int MediaGetSoundLevelMeteringEnabled(int p1, byte[] p2);
	private static native int MediaSetSoundBalance(int p1, short p2);
	private static native int MediaSetSoundBassAndTreble(int p1, short p2, short p3);
	private static native int MediaSetSoundEqualizerBands(int p1, byte[] p2);
	private static native int MediaSetSoundLevelMeteringEnabled(int p1, byte p2);
}
