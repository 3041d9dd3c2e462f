package quicktime.sound;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.sg.SGSoundChannel;
import quicktime.util.QTUtils;

/**
 * This class represents an SPBDevice from the QuickTime API.
 * 
 */
public final class SPBDevice extends QTObject implements QuickTimeLib{
	private static Class linkedClass; 
	
	private static Object linkage = null; 
	static Class loadClass(String name){ try{ return Class.forName(name); }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); } }
	static{ 
		// Linking runs inside doPrivileged, as in SPB, and the loaded class is cached in
		// linkedClass.
		linkage = AccessController.doPrivileged((PrivilegedAction) new PrivilegedAction() {
		      public Object run() {
		      	Class linkTo;
		      	if(linkedClass == null) {
	      			linkTo = loadClass("quicktime.sound.SPBDevice");
	      			linkedClass = linkTo;
		      	} else
		      		linkTo = linkedClass;
		      	return QTNative.linkNativeMethods(linkTo);
		      }
		}); 
	}
	
	/**
	 * get the name of the device at an index. 
	 */
	public static String getIndexedDevice(int deviceNum) throws SoundException{
		// 256 bytes hold a Pascal string: one length byte plus up to 255 characters.
		byte deviceName[] = new byte[256];
		int deviceIconHandle[] = {0};
		short result = SPBGetIndexedDevice((short)deviceNum, deviceName, deviceIconHandle);
		String deviceNameString = null;
		// -221: no device at this index
		if(result == siBadSoundInDevice) return deviceNameString;
		else{
			// The icon handle is disposed before the error check, so it is freed even when
			// checkError throws. The -221 path returns null without touching it.
			DisposeHandle(deviceIconHandle[0]);
			SoundException.checkError(result);
			deviceNameString = QTUtils.PString2String(deviceName, 0);
		}
		return deviceNameString;
	}

	public static SPBDevice fromSoundChannel(SGSoundChannel sc) throws StdQTException{
		int soundInputDriver = SGGetSoundInputDriver(QTObject.ID(sc));
		// The sound channel is kept as this object's data alongside the driver ID.
		return new SPBDevice(soundInputDriver, sc);
	}

	private static int allocate(String deviceName, int inQuality) throws SoundException{
		int id[] = {0};
		// quality 1 requests write permission
		if(inQuality == 1 && QTSession.hasSecurityRestrictions()) throw new java.lang.SecurityException("Only able to record sound with security settings when class is signed");
		// A null name is passed through as null. Otherwise it is converted to a Pascal string
		// limited to 255 characters.
		SoundException.checkError(SPBOpenDevice(deviceName == null ? null : QTUtils.String2PString(deviceName, 255), (short)inQuality, id));
		return id[0];
	}

// ------------------------ Java code ------------------------ //
	
	private SPBDevice(int id, Object data) { super(id, data); }

	/**
	 * open a SPBDevice described by the argument inDeviceName for either recording or playing a sound. 
	 */
	public SPBDevice(String deviceName, int inQuality) throws SoundException{ super(allocate(deviceName, inQuality), null); }
	
	// ------------------------ SPB GetFunctions ------------------------ //

	private void getDeviceInfo(int deviceInfoType, byte[] ioBuffer) throws SoundException{ SoundException.checkError(SPBGetDeviceInfo(_ID(), deviceInfoType, ioBuffer)); }
	/**
	 * This overload passes a plain int. getActiveLevels uses it to hand over the address of a
	 * native block instead of a Java array.
	 */
	private void getDeviceInfo(int deviceInfoType, int value) throws SoundException{ SoundException.checkError(SPBGetDeviceInfo(_ID(), deviceInfoType, value)); }
	private void getDeviceInfo(int deviceInfoType, short []ioBuffer) throws SoundException{ SoundException.checkError(SPBGetDeviceInfo(_ID(), deviceInfoType, ioBuffer)); }
	private void getDeviceInfo(int deviceInfoType, int []ioBuffer) throws SoundException{ SoundException.checkError(SPBGetDeviceInfo(_ID(), deviceInfoType, ioBuffer)); }

	// ------------------------ SPB SetFunctions ------------------------ //
	
	private void setDeviceInfo(int deviceInfoType, short[] ioBuffer) throws SoundException{ SoundException.checkError(SPBSetDeviceInfo(_ID(), deviceInfoType, ioBuffer)); }
	private void setDeviceInfo(int deviceInfoType, int[] ioBuffer) throws SoundException{ SoundException.checkError(SPBSetDeviceInfo(_ID(), deviceInfoType, ioBuffer)); }

	// ------------------------ SPB other functions ------------------------ //

	/**
	 * convert milliseconds to a byte count. 
	 */
	public int millisecondsToBytes(int milliseconds) throws SoundException{
		// The array is in-out: milliseconds go in and the byte count comes back in the same slot.
		int ret[] = {milliseconds};
		SoundException.checkError(SPBMillisecondsToBytes(_ID(), ret));
		return ret[0];
	}

	/**
	 * convert a byte count to milliseconds. 
	 */
	public int bytesToMilliseconds(int numBytes) throws SoundException{
		int ret[] = {numBytes};
		SoundException.checkError(SPBBytesToMilliseconds(_ID(), ret));
		return ret[0];
	}

	/**
	 * turn the level meter on or off. 
	 */
	public void setLevelMeterOnOff(boolean onOff) throws SoundException{ setDeviceInfo(SoundConstants.siLevelMeterOnOff /* 'lmet' */, new short[] { (short)(onOff ? 1 : 0) }); }
	/**
	 * Determine whether the level meter is on or off. 
	 */
	public boolean getLevelMeterOnOff() throws SoundException{ 
		boolean ret = false;
		// The 'lmet' reply holds two shorts: [0] is the on/off state and [1] the current level.
		// Both getters fetch the pair.
		short levels[] = {0, 0};
		getDeviceInfo(SoundConstants.siLevelMeterOnOff /* 'lmet' */, levels);
		ret = levels[0] != 0;
		return ret;
	}
	/**
	 * get the level of the level meter. 
	 */
	public int getLevelMeterLevel() throws SoundException{
		int ret = 0;
		short levels[] = {0, 0};
		getDeviceInfo(SoundConstants.siLevelMeterOnOff /* 'lmet' */, levels);
		ret = levels[1];
		return ret;
	}

	/**
	 * enable or disable the automatic gain control.
	 */
	public void setAutomaticGainControl(boolean gainControl) throws SoundException{ setDeviceInfo(SoundConstants.siAGCOnOff /* 'agc ' */, new short[] { (short)(gainControl ? 1 : 0) }); }
	
	/**
	 * determine whether the automatic gain control is on. 
	 */
	public boolean getAutomaticGainControl() throws SoundException{ 
		boolean ret = false;
		short value[] = {0};
		getDeviceInfo(SoundConstants.siAGCOnOff /* 'agc ' */, value);
		ret = value[0] != 0;
		return ret;
	}
	
	/**
	 * set the gain of the currently selected sound input source. 
	 */
	public void setInputGain(float decibels) throws SoundException{ 
		// Gain is sent as 16.16 fixed. For example, 1.5 becomes 0x00018000 (98304).
		setDeviceInfo(SoundConstants.siInputGain /* 'gain' */, new int[]{QTUtils.X2Fix(decibels)}); 
	}
	
	/**
	 * the gain of the currently selected sound input source. 
	 */
	public float getInputGain() throws SoundException{ 
		float ret = 0;
		int value[] = {0};
		getDeviceInfo(SoundConstants.siInputGain /* 'gain' */, value);
		ret = QTUtils.Fix2X(value[0]);
		return ret;
	}

	/**
	 * get the current sound recording source. 
	 */
	public int getInputSource() throws SoundException{
		int ret = 0;
		short value[] = {0};
		getDeviceInfo(SoundConstants.siInputSource /* 'sour' */, value);
		ret = value[0];
		return ret;
	}
	
	/**
	 * set the current sound recording source. 
	 */
	public void setInputSource(int sourceID) throws SoundException{ setDeviceInfo(SoundConstants.siInputSource /* 'sour' */, new short[] { (short)sourceID }); }
	
	/**
	 * get a listing of the available sound recording sources. 
	 */
	public String[] getInputSourceNames() throws SoundException{
		// the handle holds a count followed by packed Pascal strings
		String ret[] = null;
		// These four bytes receive a handle, not the names themselves.
		byte devInfo[] = new byte[4];
		getDeviceInfo(SoundConstants.siInputSourceNames /* 'snam' */, devInfo);
		int pBytesToFollowPasStrH = getIntFromArray(devInfo, 0);
		// The count is the first short of the handle, and the strings begin at handle byte 2.
		short bytesToFollow = getShortFromHandle(pBytesToFollowPasStrH, 0);
		ret = new String[bytesToFollow];
		int offset = 0;
		for(int n = 0;n < ret.length;n++){
			// offset is measured from the end of the count. After a 3-character name (length byte
			// 3), the next name starts 4 bytes later, at handle byte 6.
			byte stringSize = getByteFromHandle(pBytesToFollowPasStrH, offset + 2);
			byte pasString[] = new byte[stringSize + 1];
			// The copy reads through the handle's master pointer, obtained by getIntFromPointer on
			// the handle.
			copyPointerToArray(getIntFromPointer(pBytesToFollowPasStrH, 0), offset + 2, pasString, 0, stringSize + 1);
			ret[n] = QTUtils.PString2String(pasString, 0);
			offset += stringSize + 1;
		}
		// The handle is disposed once all names have been copied into Java strings.
		DisposeHandle(pBytesToFollowPasStrH);
		return ret;
	}
	
	/**
	 * returns the number of channels of sound data available from the sound input device. 
	 */
	public int getChannelAvailable() throws SoundException{
		int ret = 0;
		short channels[] = {0};
		getDeviceInfo(SoundConstants.siChannelAvailable /* 'chav' */, channels);
		ret = channels[0];
		return ret;
	}
		
	/**
	 * get the number of channels currently described by the sound description. 
	 */
	public int getNumberChannels() throws SoundException{
		int ret = 0;
		short channels[] = {0};
		getDeviceInfo(SoundConstants.siNumberChannels /* 'chan' */, channels);
		ret = channels[0];
		return ret;
	}
	
	/**
	 * set the number of channels described by the sound description. 
	 */
	public void setNumberChannels(int numberOfChannels) throws SoundException{ setDeviceInfo(SoundConstants.siNumberChannels /* 'chan' */, new short[] { (short)numberOfChannels }); }

	/**
	 * returns play-thru state for the Sound Input Device. 
	 */
	public int getPlayThruOnOff()throws SoundException{
		int ret = 0;
		short state[] = {0};
		getDeviceInfo(SoundConstants.siPlayThruOnOff /* 'plth' */, state);
		ret = state[0];
		return ret;
	}
	
	/**
	 * indicate to the sound device whether to turn the play-thru option on or off. 
	 */
	public void setPlayThruOnOff(int playThru) throws SoundException{ setDeviceInfo(SoundConstants.siPlayThruOnOff /* 'plth' */, new short[] { (short)playThru }); }

	/**
	 * set the sample rate for the sound input device. 
	 */
	public void setSampleRate(float kilohertz) throws SoundException{ setDeviceInfo(SoundConstants.siSampleRate /* 'srat' */, new int[]{QTUtils.X2UFix(kilohertz)}); }
	/**
	 * the current sample rate for the digitizer. 
	 */
	public float getSampleRate() throws SoundException{ 
	float ret = 0;
		int value[] = {0};
		getDeviceInfo(SoundConstants.siSampleRate /* 'srat' */, value);
		// The rate is held as unsigned 16.16 fixed. setSampleRate encodes it with X2UFix to match.
		ret = QTUtils.UFix2X(value[0]);
		return ret;
	}
	
	/**
	 * returns an array of sampling rates that the device can make available. 
	 */
	public float[] getSampleRateAvailable()throws SoundException{
		float ret[] = null;
		// Six bytes: a short count at 0 and a handle at 2.
		byte devInfo[] = new byte[6];
		getDeviceInfo(SoundConstants.siSampleRateAvailable /* 'srav' */, devInfo);
		short size = getShortFromArray(devInfo,0);
		// a count of zero still reads two entries
		if (size == 0) ret = new float[2];
		else ret = new float[size];
		int handleOffset;
		for(int n = 0;n < ret.length;n++){
			// Each rate is a 4-byte unsigned fixed value at n * 4 in the handle.
			handleOffset = getIntFromHandle(getIntFromArray(devInfo, 2), n * 4);
			ret[n] = QTUtils.UFix2X(handleOffset);
		}
		// The handle is freed only after every entry has been read from it.
		DisposeHandle(getIntFromArray(devInfo, 2));
		return ret;
	}

	/**
	 * set the number of bits per sample. 
	 */
	public void setSampleSize(int numberOfBits) throws SoundException{ setDeviceInfo(SoundConstants.siSampleSize /* 'ssiz' */, new short[] { (short)numberOfBits }); }
	
	/**
	 * the current sample size for the sound channels. 
	 */
	public int getSampleSize() throws SoundException{
		int ret = 0;
		short size[] = {0};
		getDeviceInfo(SoundConstants.siSampleSize /* 'ssiz' */, size);
		ret = size[0];
		return ret;
	}
	
	/**
	 * returns an array of sample sizes that your computer can select. 
	 */
	public int[] getSampleSizeAvailable()throws SoundException{
		int ret[] = null;
		byte devInfo[] = new byte[6];
		getDeviceInfo(SoundConstants.siSampleSizeAvailable /* 'ssav' */, devInfo);
		short size = getShortFromArray(devInfo, 0);
		ret = new int[size];
		// Entries here are read as shorts at n * 2 in the handle.
		for(int n = 0;n < ret.length;n++) ret[n] = getShortFromHandle(getIntFromArray(devInfo, 2), n * 2);
		DisposeHandle(getIntFromArray(devInfo, 2));
		return ret;
	}

	/**
	 * set the stereo input gain for the left and right channels.
	 */
	public void setStereoInputGain(float left, float right) throws SoundException{ setDeviceInfo(SoundConstants.siStereoInputGain /* 'sgai' */, new int[]{QTUtils.X2Fix(left), QTUtils.X2Fix(right)}); }

	public float getStereoInputGainLeft() throws SoundException{ 
		float ret = 0;
		// 'sgai' returns left and right as two 16.16 values. Each getter fetches both and keeps
		// one.
		int value[] = {0, 0};
		getDeviceInfo(SoundConstants.siStereoInputGain /* 'sgai' */, value);
		ret = QTUtils.Fix2X(value[0]);
		return ret;
	}
	
	public float getStereoInputGainRight() throws SoundException{ 
		float ret = 0;
		int value[] = {0, 0};
		getDeviceInfo(SoundConstants.siStereoInputGain /* 'sgai' */, value);
		ret = QTUtils.Fix2X(value[1]);
		return ret;
	}

	/**
	 * true if the sound device is in continuous recording mode.
	 */
	public boolean getContinuousRecording()throws SoundException{ 
		boolean ret = false;
		short state[] = {0};
		getDeviceInfo(SoundConstants.siContinuous /* 'cont' */, state);
		// Only the exact value 1 counts as on. Any other nonzero state reads as false.
		ret = state[0] == 1;
		return ret;
	}

	/**
	 * if true then set continuous recording mode
	 * if false then do not set continuous recording mode.
	 */
	public void setContinuousRecording(boolean cont) throws SoundException{ setDeviceInfo(SoundConstants.siContinuous /* 'cont' */, new short[] { (short) (cont ? 1 : 0 ) }); }	

	/**
	 * specify the compression type to use in recording. 
	 */
	public void setCompressionType(int compressionType) throws SoundException{ 
		setDeviceInfo(SoundConstants.siCompressionType /* 'comp' */, new int[] { compressionType }); 
	}
	
	/**
	 * the compression type selected for recording. 
	 */
	public int getCompressionType() throws SoundException{ 
		int ret = 0;
		int value[] = {0};
		getDeviceInfo(SoundConstants.siCompressionType /* 'comp' */, value);
		ret = value[0];
		return ret;
	}
	
	/**
	 * information about the compression types available for recording. 
	 */
	public int[] getCompressionAvailable()throws SoundException{
		int ret[] = null;
		byte devInfo[] = new byte[6];
		getDeviceInfo(SoundConstants.siCompressionAvailable /* 'cmav' */, devInfo);
		short  size = getShortFromArray(devInfo, 0);
		// Each compression type is a 4-byte code at n * 4 in the handle.
		ret = new int[size];
		for(int n = 0;n < ret.length;n++) ret[n] = getIntFromHandle(getIntFromArray(devInfo, 2), n * 4);
		DisposeHandle(getIntFromArray(devInfo, 2));
		return ret;
	}

	/**
	 * whether the recording device has an options dialog box. 
	 */
	public boolean hasOptionsDialog()throws SoundException{ 
		boolean ret = false;
		short value[] = {0};
		// The same 'optd' selector is read here as a flag and written with a zero int by
		// showOptionsDialog.
		getDeviceInfo(SoundConstants.siOptionsDialog /* 'optd' */, value);
		ret = value[0] != 0;
		return ret;
	}
	
	/**
	 * display the options dialog box for a device. 
	 */
	public void showOptionsDialog()throws SoundException{ setDeviceInfo(SoundConstants.siOptionsDialog /* 'optd' */, new int[] { 0 }); }
	
	/**
	 * returns the name of the sound input device. 
	 */ 
	public String getName()throws SoundException{ 
		String ret = null;
		// Name buffer: one length byte plus up to 255 characters.
		byte deviceName[] = new byte[256];
		getDeviceInfo(1851878757 /* 'name' */, deviceName);
		ret = QTUtils.PString2String(deviceName, 0);
		return ret;
	}
	
	/**
	 * get the device levels for each channel. 
	 */
	public int[] getActiveLevels()throws SoundException{
		int ret[] = null;
		Integer numChannels = new Integer(getNumberChannels());
		// The native block gets two bytes per channel, one short level each. With zero channels
		// the returned array is empty.
		int levels = NewPtr(numChannels.intValue() * 2);
		try{
			getDeviceInfo(SoundConstants.siActiveLevels /* 'lmac' */, levels);
			ret = new int[numChannels.intValue()];
			for(int n = 0;n < ret.length;n++){
				ret[n] = getShortFromPointer(levels, n * 2);
			}
		}finally{
			// The block is owned here and freed after the levels are copied out.
			DisposePtr(levels);
		}
		return ret;
	}

	public String toString(){
		String ret;
		// If reading the name fails with a QTException, the default toString is used, so toString
		// does not propagate it.
		try{ ret = getClass().getName() + "[name=" + getName() + "]"; }catch(QTException e){ ret = super.toString(); }
		return ret;
	}
	
// ------------------------ internal native methods ------------------------ //

	private native static int getIntFromPointer(int ptr, int offset);
	private native static short getShortFromPointer(int ptr, int offset);
	private native static byte getByteFromHandle(int handle, int offset);
	private native static int getIntFromHandle(int handle, int offset);
	private native static short getShortFromHandle(int handle, int offset);
	private native static int getIntFromArray(byte array[], int offset);
	private native static short getShortFromArray(byte array[], int offset);
	private native static void copyPointerToArray(int src, int srcOffset, byte[] dest, int destOffset, int size);

	private native static short SPBGetIndexedDevice(short count, byte outName[], int outDeviceIcon[]);
	private native static short SPBOpenDevice(byte inDeviceName[], short quality, int ioDeviceID[]);
	
	private native static short SPBSetDeviceInfo(int inRefNum, int infoType, short []inInfo);
	private native static short SPBSetDeviceInfo(int inRefNum, int infoType, int[] inInfo);
	
	private native static short SPBGetDeviceInfo(int inRefNum, int infoType, byte[] outInfo);
	private native static short SPBGetDeviceInfo(int inRefNum, int infoType, int outInfo);
	private native static short SPBGetDeviceInfo(int inRefNum, int infoType, short[] outInfo);
	private native static short SPBGetDeviceInfo(int inRefNum, int infoType, int[] outInfo);

	private native static short SPBMillisecondsToBytes(int inRefNum, int ioMilliseconds[]);
	private native static short SPBBytesToMilliseconds(int inRefNum, int ioBytes[]);

// ------------------------ other native methods ------------------------ //

	private native static void DisposePtr(int ptr);
	private native static int NewPtr(int size);
	private native static void DisposeHandle(int handle);
	private native static int SGGetSoundInputDriver(int channel);
}
