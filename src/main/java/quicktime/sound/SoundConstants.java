/*
 * Collects named int constants for the sound layer; it holds values only, with no behaviour. The
 * groups are synthesizer and compression numbers, synth command numbers, channel-initialization
 * bits with their masks, fixed-point sample rates, selector, format and source codes, and flag
 * words whose single bits are meant to be OR-ed together. Several names share one value, so a
 * value alone does not tell which name produced it.
 */
package quicktime.sound;

/**
 * Interface fields are implicitly public, static and final, so every constant here is public even
 * though the modifier is not written.
 */
public interface SoundConstants
{
  static final int squareWaveSynth = 1;
  static final int notCompressed = 0;
  static final int firstSoundFormat = 1;
  static final int secondSoundFormat = 2;
  static final int waveTableSynth = 3;
  /* Synthesizer numbers for SndNewChannel */
  static final int sampledSynth = 5;
  static final int MACE3snthID = 11;
  static final int MACE6snthID = 13;
  /**
   * threeToOne 3 and sixToOne 4 continue the ratio codes that twoToOne 1 and eightToThree 2 start
   * below. variableCompression -2 and fixedCompression -1 are negative, so they never collide with
   * a ratio code.
   */
  static final int threeToOne = 3;
  static final int sixToOne = 4;
  static final int stdQLength = 128;
  /**
   * 65535 is 0xFFFF, the largest unsigned 16-bit value, and it is kept apart from unitTypeSeconds
   * 0.
   */
  static final int unitTypeNoSelection = 65535;
  static final int unitTypeSeconds = 0;
  /**
   * kMiddleC and waveTableCmd both equal 60, so compare a value only against the constants of the
   * group it came from.
   */
  static final int kMiddleC = 60;
  static final int waveTableCmd = 60;
  static final int phaseCmd = 61;
  static final int stdSH = 0;
  static final int cmpSH = 254;
  static final int extSH = 255;
  /* Resource types  */
  static final int soundListRsrc = 1936614432;
  /* Gestalt selector and attribute bits for sound */
  static final int gestaltSoundAttr = 1936614432;
  /**
   * gestaltSoundAttr, just above, has the same value as soundListRsrc. The attribute constants
   * from here on are bit numbers, not masks: a bit is tested with the mask 1 << value, so
   * gestalt16BitAudioSupport 12 gives 4096. Bit 2 has no name.
   */
  static final int gestaltStereoCapability = 0;
  static final int gestaltStereoMixing = 1;
  static final int gestaltSoundIOMgrPresent = 3;
  static final int gestaltBuiltInSoundInput = 4;
  static final int gestaltHasSoundInputDevice = 5;
  static final int gestaltPlayAndRecord = 6;
  static final int gestalt16BitSoundIO = 7;
  static final int gestaltStereoInput = 8;
  static final int gestaltLineLevelInput = 9;
  static final int gestaltSndPlayDoubleBuffer = 10;
  static final int gestaltMultiChannels = 11;
  static final int gestalt16BitAudioSupport = 12;
  static final int variableCompression = -2;
  static final int fixedCompression = -1;
  static final int twoToOne = 1;
  static final int eightToThree = 2;
  static final int threeToOnePacketSize = 16;
  static final int sixToOnePacketSize = 8;
  static final int stateBlockSize = 64;
  static final int leftOverBlockSize = 32;
  /* command numbers for synths */
  static final int nullCmd = 0;
  /**
   * Command numbers fall in the ranges 0–5, 10–14, 24–27, 40–47, 50–53 and 80–87, and values in
   * the gaps match no name here. dataOffsetFlag 32768 is bit 15, above the highest command 87, so
   * OR-ing it with a command leaves the low bits intact: bufferCmd 81 | 32768 = 32849.
   */
  static final int initCmd = 1;
  static final int freeCmd = 2;
  static final int quietCmd = 3;
  static final int flushCmd = 4;
  static final int reInitCmd = 5;
  static final int waitCmd = 10;
  static final int pauseCmd = 11;
  static final int resumeCmd = 12;
  static final int callBackCmd = 13;
  static final int syncCmd = 14;
  static final int availableCmd = 24;
  static final int versionCmd = 25;
  static final int totalLoadCmd = 26;
  static final int loadCmd = 27;
  static final int freqDurationCmd = 40;
  static final int restCmd = 41;
  static final int freqCmd = 42;
  static final int ampCmd = 43;
  static final int timbreCmd = 44;
  static final int getAmpCmd = 45;
  static final int volumeCmd = 46;
  static final int getVolumeCmd = 47;
  static final int clockComponentCmd = 50;
  static final int getClockComponentCmd = 51;
  static final int scheduledSoundCmd = 52;
  static final int linkSoundComponentsCmd = 53;
  static final int soundCmd = 80;
  static final int bufferCmd = 81;
  static final int rateCmd = 82;
  static final int continueCmd = 83;
  static final int doubleBufferCmd = 84;
  static final int getRateCmd = 85;
  static final int rateMultiplierCmd = 86;
  static final int getRateMultiplierCmd = 87;
  /* Other data structure-related constants */
  static final int dataOffsetFlag = 32768;
  static final int kSimpleBeepID = 1;
  static final int sysBeepDisable = 0;
  static final int sysBeepEnable = 1;
  static final int sysBeepSynchronous = 2;
  /* Double Buffer constant definitions */
  static final int dbBufferReady = 1;
  static final int dbLastBuffer = 4;
  /* Channel initialization options */
  static final int initChanLeft = 2;
  /**
   * initChanLeft 2 and initChanRight 3 both lie inside initPanMask 3, so compare the masked field
   * with ==. initNoInterp 4 and initNoDrop 8 are single bits outside every mask.
   */
  static final int initChanRight = 3;
  static final int initNoInterp = 4;
  static final int initNoDrop = 8;
  /**
   * initStereo 192 includes initMono's bit 128, so test with (options & initStereoMask) ==
   * initStereo; a plain AND with 128 is true for both.
   */
  static final int initMono = 128;
  static final int initStereo = 192;
  /**
   * initMACE3 768 (0x300) and initMACE6 1024 (0x400) lie in initCompMask 65280 (0xFF00).
   * initSRateMask 48 (0x30) covers bits 4 and 5, which no constant here sets.
   */
  static final int initMACE3 = 768;
  static final int initMACE6 = 1024;
  static final int initPanMask = 3;
  static final int initSRateMask = 48;
  static final int initStereoMask = 192;
  static final int initCompMask = 65280;
  /* 32-bit fixed-point constants for rate parameter */
  static final int rate48khz = -1149239296;
  /**
   * Each value is the rate times 65536, stored in a signed int: 8000 × 65536 = 524288000. For
   * 44100 and 48000 the product passes Integer.MAX_VALUE and wraps: 44100 × 65536 = 2890137600,
   * minus 2^32 = -1404829696. This value and rate48khz must therefore be read as unsigned.
   */
  static final int rate44khz = -1404829696;
  /**
   * rate22khz and rate11khz are not whole multiples of 65536, so they carry a fraction: 1458473891
   * / 65536 is about 22254.55, and rate11khz is close to half of that.
   */
  static final int rate22khz = 1458473891;
  static final int rate22050hz = 1445068800;
  static final int rate16khz = 1048576000;
  static final int rate11khz = 729236945;
  static final int rate11025hz = 722534400;
  static final int rate8khz = 524288000;
  static final int rate32khz = 2097152000;
  static final int siInputAvailable = 1768841590;
  static final int siOSTypeInputAvailable = 1768841590;
  static final int siDeviceBufferInfo = 1684171118;
  static final int siMonitorAvailable = 1835950454;
  static final int siVolume = 1987013749;
  static final int siCompressionParams = 1702257015;
  static final int siDecompressionParams = 2002876005;
  static final int siCompressionFactor = 1668114017;
  static final int siCompressionHeader = 1668114532;
  static final int siContinuous = 1668247156;
  static final int siDeviceConnected = 1684238190;
  /**
   * Connection answers take three values, including -1, so treating any non-zero value as
   * connected would misread siDontKnowIfConnected.
   */
  static final int siDeviceNotConnected = 0;
  static final int siDeviceIsConnected = 1;
  static final int siDontKnowIfConnected = -1;
  static final int siInputSource = 1936684402;
  static final int siOSTypeInputSource = 1768845428;
  static final int siInputSourceNames = 1936613741;
  static final int siOptionsDialog = 1869640804;
  static final int siCompressionChannels = 1668309876;
  static final int siCompressionSampleRate = 1668313716;
  static final int siCompressionType = 1668246896;
  static final int siCompressionNames = 1668178285;
  static final int siHardwareFormat = 1752655469;
  static final int siRateMultiplier = 1919776108;
  static final int siRecordingQuality = 1903518060;
  static final int siPlayThruOnOff = 1886155880;
  static final int siCDQuality = 1667506208;
  static final int siHardwareBalance = 1751277932;
  static final int siHardwareBalanceSteps = 1751280755;
  static final int siHardwareBass = 1751277939;
  static final int siHardwareBassSteps = 1751282548;
  static final int siHardwareBusy = 1752654451;
  static final int siHardwareMute = 1752003956;
  static final int siHardwareTreble = 1752461922;
  static final int siHardwareTrebleSteps = 1752659059;
  static final int siHardwareVolume = 1752592236;
  static final int siHardwareVolumeSteps = 1752396912;
  static final int siHeadphoneMute = 1886221684;
  static final int siHeadphoneVolume = 1886809964;
  static final int siHeadphoneVolumeSteps = 1751413620;
  static final int siSampleRate = 1936875892;
  static final int siSampleRateAvailable = 1936875894;
  static final int siSampleSize = 1936943482;
  static final int siSampleSizeAvailable = 1936941430;
  static final int siSpeakerMute = 1936553332;
  static final int siSpeakerVolume = 1937141612;
  static final int siSSpCPULoadLimit = 862219372;
  static final int siSSpLocalization = 862218598;
  static final int siSSpSpeakerSetup = 862221172;
  static final int siTerminalType = 1953790320;
  static final int siChannelAvailable = 1667785078;
  static final int siInputGain = 1734437230;
  static final int siSetupCDAudio = 1937072996;
  static final int siSetupModemAudio = 1937075556;
  static final int siVoxStopInfo = 1987016819;
  static final int siPostMixerSoundComponent = 1886612856;
  static final int siPreMixerSoundComponent = 1886547320;
  static final int siSlopeAndIntercept = 1718378864;
  static final int siVoxRecordInfo = 1987016818;
  /* Scheduled sound flags */
  static final int kScheduledSoundDoScheduled = 1;
  /**
   * The scheduled-sound flags are the single bits 1, 2 and 4, so they combine freely; DoScheduled
   * | DoCallBack = 3.
   */
  static final int kScheduledSoundDoCallBack = 2;
  static final int kScheduledSoundExtendedHdr = 4;
  static final int kSoundConverterDidntFillBuffer = 1;
  static final int kSoundConverterHasLeftOverData = 2;
  /* Format ID constants */
  static final int k8BitOffsetBinaryFormat = 1918990112;
  /**
   * k8BitOffsetBinaryFormat (above) equals kOffsetBinary. This value equals kTwosComplement and
   * siTwosComplementOnOff, and k16BitLittleEndianFormat equals kLittleEndianFormat.
   */
  static final int k16BitBigEndianFormat = 1953984371;
  static final int k16BitLittleEndianFormat = 1936684916;
  static final int k24BitFormat = 1768829492;
  static final int k32BitFormat = 1768829746;
  static final int k32BitLittleEndianFormat = 842231401;
  static final int kMicrosoftADPCMFormat = 1836253186;
  static final int kDVIIntelIMAFormat = 1836253201;
  static final int kDVAudioFormat = 1685480289;
  static final int kMPEGLayer3Format = 1836253269;
  static final int kFullMPEGLay3Format = 778924083;
  static final int kFloat32Format = 1718367026;
  static final int kFloat64Format = 1718367796;
  static final int kSoundNotCompressed = 1313820229;
  /**
   * 16777215 is 0xFFFFFF, a mask for the low 24 bits that clears the top byte.
   */
  static final int kSoundComponentBits = 16777215;
  static final int kNoSource = 1852796517;
  static final int kCDSource = 1667506208;
  /* Apple format id's */
  static final int kMACE3Compression = 1296122675;
  static final int kMACE6Compression = 1296122678;
  static final int kCDXA4Compression = 1667528756;
  static final int kCDXA2Compression = 1667528754;
  static final int kIMACompression = 1768775988;
  static final int kALawCompression = 1634492791;
  static final int kULawCompression = 1970037111;
  static final int kExtendedSoundData = 16384;
  static final int kExtendedSoundBufferSizeValid = 2;
  static final int kExtendedSoundSampleCountNotValid = 1;
  static final int kUseOptionalOutputDevice = -1;
  static final int siAVDisplayBehavior = 1635148898;
  static final int siAGCOnOff = 1634165536;
  static final int siOutputDeviceName = 1869504877;
  static final int siOutputLatency = 1869378661;
  static final int siActiveChannels = 1667785059;
  static final int siActiveLevels = 1819107683;
  static final int siAsync = 1634957678;
  static final int siCompressionAvailable = 1668112758;
  static final int siDeviceName = 1851878757;
  static final int siDeviceIcon = 1768124270;
  static final int siNumberChannels = 1667785070;
  static final int siSoundClock = 1935895659;
  static final int siUseThisSoundClock = 1935895651;
  static final int siRateConverterRollOffSlope = 1919116386;
  static final int siGoodQuality = 1735356260;
  static final int siBetterQuality = 1650816114;
  static final int siBestQuality = 1650815860;
  static final int siQuality = 1903518060;
  static final int siTwosComplementOnOff = 1953984371;
  static final int siEQSpectrumBands = 1701933922;
  static final int siEQSpectrumLevels = 1701932150;
  static final int siEQSpectrumOnOff = 1701932143;
  /* equalizer */
  static final int siEQToneControlGain = 1701934183;
  static final int siEQToneControlOnOff = 1701934179;
  static final int siHardwareMuteNoPrefs = 1752002160;
  static final int siLevelMeterOnOff = 1819108724;
  static final int siMonitorSource = 1836019315;
  static final int siModemGain = 1835491689;
  static final int siNoneQuality = 1852796517;
  static final int siReadPermission = 0;
  static final int siStereoInputGain = 1936154985;
  static final int siSubwooferMute = 1651340660;
  static final int siSupportedExtendedFlags = 1702389356;
  static final int siVendorProduct = 1987080815;
  static final int siWideStereo = 2003395685;
  static final int siWritePermission = 1;
  /**
   * kInvalidSource is negative, unlike every other source code.
   */
  static final int kInvalidSource = -1;
  static final int kOffsetBinary = 1918990112;
  static final int kTwosComplement = 1953984371;
  static final int kSoundInSource = 1936289386;
  /* Sound input sources */
  static final int kIntMicSource = 1768778083;
  static final int kExtMicSource = 1701669219;
  static final int kPCCardSource = 1885564192;
  static final int kDVDSource = 1685480545;
  static final int kModemSource = 1836016749;
  static final int kDAVInSource = 1768186230;
  static final int kRCAInSource = 1769104225;
  static final int kTVFMTunerSource = 1953916525;
  static final int kZoomVideoSource = 2054582371;
  static final int kMicrophoneArray = 1835623265;
  static final int kMediaBaySource = 1835164025;
  /**
   * Each Out flag is its In flag shifted left by kOutputShift: k16BitIn 4 << 8 = 1024 = k16BitOut,
   * and kStereoIn 8 << 8 = 2048 = kStereoOut.
   */
  static final int kStereoOut = 2048;
  static final int k16BitOut = 1024;
  static final int k8BitTwosOut = 512;
  static final int k8BitRawOut = 256;
  static final int kStereoIn = 8;
  static final int k16BitIn = 4;
  static final int k8BitTwosIn = 2;
  static final int k8BitRawIn = 1;
  static final int kOutputShift = 8;
  /* audio atom types */
  static final int kAudioFormatAtomType = 1718775137;
  static final int kAudioVBRAtomType = 1986163297;
  static final int kAudioEndianAtomType = 1701733473;
  static final int kAudioTerminatorAtomType = 0;
  static final int kLittleEndianFormat = 1936684916;
  /* quality levels */
  static final int kBestQuality = 1;
  /**
   * 16711680 is 0xFF0000, the third byte; kPassThrough 0x10000, kRateConvert 0x20000 and
   * kCreateSoundSource 0x40000 are bits inside it. kReverse equals kPassThrough and
   * kNoSoundComponentChain equals kRateConvert, so one flags word cannot tell either pair apart.
   */
  static final int kActionMask = 16711680;
  static final int kReverse = 65536;
  static final int kPassThrough = 65536;
  static final int kRateConvert = 131072;
  static final int kCreateSoundSource = 262144;
  static final int kNoSoundComponentChain = 131072;
  /**
   * kNoMixing through kNonPagingMixer are the bits 1 to 1024, doubling at each step, and
   * kSoundConverterMixer, kPagingMixer and kVMAwareMixer continue the run. For example, kNoMixing
   * | kNoDecompression = 33.
   */
  static final int kNoMixing = 1;
  static final int kNoSampleRateConversion = 2;
  static final int kNoSampleSizeConversion = 4;
  static final int kNoSampleFormatConversion = 8;
  static final int kNoChannelConversion = 16;
  static final int kNoDecompression = 32;
  static final int kNoVolumeConversion = 64;
  static final int kNoRealtimeProcessing = 128;
  static final int kScheduledSource = 256;
  static final int kNonInterleavedBuffer = 512;
  static final int kNonPagingMixer = 1024;
  static final int kPagingMixer = 4096;
  /**
   * kVMAwareness, kHighQuality and kNonRealTime are bits 21, 22 and 23, which also lie inside
   * kActionMask.
   */
  static final int kHighQuality = 4194304;
  static final int kNonRealTime = 8388608;
  static final int kNoVolume = 0;
  static final int kFullVolume = 256;
  static final int kSoundConverterMixer = 2048;
  static final int kVMAwareMixer = 8192;
  static final int kVMAwareness = 2097152;
  static final int kSourcePaused = 1;
  /**
   * kInputMask keeps the low byte (In flags) and kOutputMask the second byte (Out flags); shift
   * the masked Out byte right by kOutputShift to compare it with the In flags.
   */
  static final int kInputMask = 255;
  static final int kOutputMask = 65280;
}
