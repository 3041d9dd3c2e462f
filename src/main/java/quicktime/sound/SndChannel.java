package quicktime.sound;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.jdirect.InterfaceLib;
import quicktime.jdirect.SoundLib;
import quicktime.std.clocks.Clock;
import quicktime.std.movies.media.LevelMeterInfo;
import quicktime.std.movies.media.MediaEQSpectrumBands;
import quicktime.util.QTUtils;

/**
 * Wraps one native sound channel; the channel ID returned by allocate becomes this object's native
 * ID.
 */
public final class SndChannel extends QTObject implements InterfaceLib, SoundLib {

	static Class sndChannelClass;

	static Object linkage;

	static {
		new SndChannelLinker().establish();
	}

	/**
	 * Lazily created 24-byte status buffer shared by isFinished and isPaused; each call overwrites
	 * it.
	 */
	private byte[] scratchArray;

	/**
	 * Stored only: nothing in this class reads quietNow or passes it to a native call.
	 */
	private boolean quietNow = false;

	/**
	 * Keeps the callback runner for this channel until _dispose releases it.
	 */
	private SoundRunner sndUPP;

	/**
	 * Static hand-off: allocate runs before super() returns, so it cannot set an instance field.
	 * It parks the runner here and the constructor moves it into sndUPP.
	 */
	private static SoundRunner tempUPP;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the linker can call
	 * this from class initialisation without a throws clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public SndChannel() throws QTException {
		this(5, 192);
	}

	public SndChannel(int synth, int initOptions) throws QTException {
		super(allocate((short) synth, initOptions));
	}

	public SndChannel(SoundCallBack callBack) throws QTException {
		this(5, 192, callBack);
	}

	/**
	 * Once super() returns, the runner parked by allocate is bound to this channel. tempUPP is
	 * then cleared on every path, so a later construction never picks up this runner.
	 */
	public SndChannel(int synth, int initOptions, SoundCallBack callBack) throws QTException {
		super(allocate((short) synth, initOptions, callBack));
		if (callBack != null) {
			sndUPP = tempUPP;
			sndUPP.setSndChannel(this);
		}
		tempUPP = null;
	}

	private static int allocate(short synth, int initOptions, SoundCallBack callBack) throws QTException {
		// One-element out-parameter that the native call fills with the new channel ID.
		int outChan[] = { 0 };
		if (callBack != null) {
			// The runner has to exist before SndNewChannel, because its closure is passed as the
			// channel's user info.
			tempUPP = new SoundRunner(callBack);
			SoundException.checkError(SndNewChannel(outChan, synth, initOptions, tempUPP.getClosure()));
		} else
			SoundException.checkError(SndNewChannel(outChan, synth, initOptions, 0));
		return outChan[0];
	}

	private static int allocate(short synth, int initOptions) throws SoundException {
		int outChan[] = { 0 };
		SoundException.checkError(SndNewChannel(outChan, synth, initOptions, 0));
		return outChan[0];
	}

	/**
	 * Releases only the callback runner. Nulling sndUPP makes a second call do nothing.
	 */
	protected void _dispose() throws QTException {
		if (sndUPP != null) {
			sndUPP.cleanup();
			sndUPP = null;
		}
	}
	
	/**
	 * Returns the 'quietNow' indicator of this channel.
	 * @return the value last set through setQuietNow(boolean).
	 * 
	 * @see #setQuietNow(boolean)
	 */
	public boolean isQuietNow() {
		return quietNow;
	}

	/**
	 * Setter for the 'quietNow' indicator.
	 * @param value the new value of the indicator.
	 */
	public void setQuietNow(boolean value) {
		this.quietNow = value;
	}

	/**
	 * Ask a sound channel to play a sound asynchronously.
	 * 
	 * @see #isQuietNow()
	 * @see #setQuietNow(boolean)
	 */
	public void play(SndHandle sound) throws SoundException {
		// The async flag 1 makes play return without waiting for the sound to end.
		SoundException.checkError(SndPlay(_ID(), QTObject.ID(sound), (byte) 1));
	}

	/**
	 * Check to see if sound complete.
	 */
	public boolean isFinished() throws SoundException {
		// Finished means both status bytes at offsets 12 and 14 are zero; isPaused looks at offset
		// 14 only.
		if (scratchArray == null)
			scratchArray = new byte[24];
		// The length 24 must equal scratchArray's size, or the native call writes past the buffer.
		SoundException.checkError(SndChannelStatus(_ID(), (short) 24, scratchArray));
		return (scratchArray[12] == 0) && (scratchArray[14] == 0);

	}

	/**
	 * Check to see if sound running but paused.
	 */
	public boolean isPaused() throws SoundException {
		if (scratchArray == null)
			scratchArray = new byte[24];
		SoundException.checkError(SndChannelStatus(_ID(), (short) 24, scratchArray));
		return scratchArray[14] != 0;
	}

	/**
	 * Uses a fresh SCStatus, so the result is not overwritten by later isFinished or isPaused
	 * calls.
	 */
	public SCStatus status() throws SoundException {
		SCStatus stat = new SCStatus();
		SoundException.checkError(SndChannelStatus(_ID(), (short) 24, stat.getBytes()));
		return stat;
	}

	/**
	 * Send a command to the specified sound channel with the 'noWait'
	 * flag set to <code>true</code>.
	 *
	 * @param inSndCommand - the command to send. 
	 * 
	 * @see #doCommand(SndCommand, boolean) 
	 */	 
	public void doCommand(SndCommand inSndCommand) throws SoundException {
		doCommand(inSndCommand, true);
	}


	/**
	 * Send a command to the specified sound channel.
	 * 	
	 * @param inSndCommand - the command to send.  
	 * @param noWait - passed on to SndDoCommand as its 'noWait' flag.
	 */
	public void doCommand(SndCommand inSndCommand, boolean noWait) throws SoundException {
		// The boolean travels as a byte: true is 1 and false is 0.
		SoundException.checkError(
			SndDoCommand(_ID(), QTObject.ID(inSndCommand), (byte) (noWait?1:0)));
	}

	/**
	 * Send a command to the sound channel for immediate execution, 
	 * bypassing the channel's command queue.
	 * 
	 * @see #doCommand(SndCommand)
	*/
	public void doImmediate(SndCommand inSndCommand) throws SoundException {
		SoundException.checkError(
			SndDoImmediate(_ID(), QTObject.ID(inSndCommand)));
	}

	public boolean getLevelMeterOnOff() throws SoundException {
		// One-byte buffer. Any nonzero value reads as on.
		byte[] levelMeter = { 0 };
		SoundException.checkError(
			SndGetInfo(_ID(), SoundConstants.siLevelMeterOnOff, levelMeter)); // 'lmet'
		return levelMeter[0] != 0;
	}

	/**
	 * Turns the level meter on or off for this sound channel.
	 *
	 * @param inLevelMeterOn - send <code>true</code> to turn on the level meter, <code>false</code> to turn it off. 
	 */
	public void setLevelMeterOnOff(boolean inLevelMeterOn) throws SoundException {
		SoundException.checkError(
			SndSetInfo(_ID(), SoundConstants.siLevelMeterOnOff, (byte) (inLevelMeterOn?1:0))); // 'lmet'
	}

	/**
	 * Turns the sound channel's clock on or off.
	 *
	 * @param inClockOn - send <code>true</code> to start the clock, <code>false</code> to stop it. 
	 */
	public void enableClock(boolean inClockOn) throws SoundException {
		SoundException.checkError(
			SndSetInfo(_ID(), SoundConstants.siSoundClock, (byte) (inClockOn ? 0x01 : 0x00))); // 'sclk'
	}

	public Clock getClock() throws SoundException {
		return Clock.fromSndChannel(this);
	}

	public LevelMeterInfo getActiveLevels() throws SoundException {
		LevelMeterInfo lmInfo = new LevelMeterInfo();
		SndGetInfo(_ID(), SoundConstants.siActiveLevels, lmInfo.getBytes()); // 'lmac'
		return lmInfo;
	}

	public MediaEQSpectrumBands getEQSpectrumBands(int numBands) throws SoundException {
		// numBands sets the size of the buffer the native call fills in place.
		MediaEQSpectrumBands bands = new MediaEQSpectrumBands(numBands);
		SoundException.checkError(
			SndGetInfo(_ID(), SoundConstants.siEQSpectrumBands, bands.getBytes())); // 'eqsb'
		return bands;
	}

	public void setEQSpectrumBands(MediaEQSpectrumBands theBands) throws SoundException {
		SoundException.checkError(SndSetInfo(_ID(), SoundConstants.siEQSpectrumBands, theBands.getBytes())); // 'eqsb'
	}

	public int[] getEQSpectrumLevels(int numberOfLevels) throws SoundException {
		// The native side writes one unsigned byte per level, and numberOfLevels sets how many.
		byte nativeLevels[] = new byte[numberOfLevels];
		SoundException.checkError(
			SndGetInfo(_ID(), SoundConstants.siEQSpectrumLevels, nativeLevels)); // 'eqlv'

		int levels[] = new int[numberOfLevels];
		// Read as unsigned: a raw byte 0xFF becomes 255, not -1.
		for (int i = 0; i < levels.length; i++)
			levels[i] = QTUtils.UByte2Int(nativeLevels[i]);

		return levels;
	}

	public boolean getEQToneControlOnOff() throws SoundException {
		byte onOff[] = { 0 };
		SoundException.checkError(SndGetInfo(_ID(), SoundConstants.siEQToneControlOnOff, onOff)); // 'eqtc'
		return onOff[0] != 0;
	}

	public void setEQToneControlOnOff(boolean onOff) throws SoundException {
		byte onOffByte[] = { 0 };
		SoundException.checkError(SndSetInfo(_ID(), SoundConstants.siEQToneControlOnOff, (byte) (onOff ? 1 : 0))); // 'eqtc'
	}

	public void setEQToneControlGain(int leftLevel, int rightLevel) throws SoundException {
		// Left goes in the low 16 bits and right in the high 16. Masking stops a negative left
		// value, such as 0xFF80 sign-extended to 0xFFFFFF80, from filling the right half.
		int parameters = ((QTUtils.X2ShortFix(leftLevel) & 0xffff) | (QTUtils.X2ShortFix(rightLevel) << 16));
		SoundException.checkError(SndSetInfo(_ID(), SoundConstants.siEQToneControlGain, parameters)); // 'eqtg'
	}

	public int[] getEQToneControlGain() throws SoundException {
		int gain[] = new int[2];
		SoundException.checkError(SndGetInfo(_ID(), SoundConstants.siEQToneControlGain, gain)); // 'eqtg'
		
		// Same layout as the setter. The raw 16-bit words come back without conversion: a packed
		// 0x01000080 gives left 0x0080 and right 0x0100.
		int tmplevel = gain[0];
	    gain[0]= (tmplevel & 0xffff); // leftLevel
	    gain[1]=(tmplevel >>> 16);  // rightLevel
	    
	    return gain;
	}

	/**
	 * Every native call returns a short status code, which the public methods pass to checkError.
	 */
	private static native short SndNewChannel(int[] chan, short synth, int init, int userInfo);

	private static native short SndPlay(int chan, int sound, byte async);

	private static native short SndChannelStatus(int chan, short theLength, byte[] theStatus);

	private static native short SndDoCommand(int chan, int theCommand, byte noWait);

	private static native short SndDoImmediate(int chan, int theCommand);

	private static native short SndGetInfo(int chan, int inType, int[] outPtr);
	
	private static native short SndGetInfo(int chan, int inType, byte[] outPtr);

	private static native short SndSetInfo(int chan, int inType, byte inPtr[]);
	
	private static native short SndSetInfo(int chan, int inType, byte inPtr);
	
	private static native short SndSetInfo(int chan, int inType, int inPtr);

}
