/*
 * Holds the integer codes shared by the streaming classes: notification types, sourcer types, info
 * selectors for Sourcer.setInfo and getInfo, statistics formats, units and atom types, and bit
 * flags. The class computes nothing and only keeps values. Several names share one value, so a
 * code alone cannot always tell which name a caller meant. Members without public are visible only
 * inside quicktime.streaming. Sourcer passes kQTSInfo_SourcerCallbackProc, kQTSInfo_Loop and
 * kQTSInfo_Track to its native calls, and SourcerCallbackParams writes
 * kQTSSourcerCallbackProcParamsVersion1 at offset 0 of its block.
 */
package quicktime.streaming;

/**
 * Final with a private constructor, so the class can be neither subclassed nor instantiated, and
 * every member is read as QTSConstants.name.
 */
public final class QTSConstants {
	private QTSConstants() {}
	
	/**
	 * kQTSAllStreams and kQTSInvalidStream are both 0, as are kQTSAllPresentations and
	 * kQTSInvalidPresentation, so an argument of 0 carries the same bits under either name.
	 */
	public static final int kQTSAllStreams                                   = 0;
	public static final int kQTSAllPresentations                             = 0;
	public static final int kQTSInvalidStream                                = 0;
	public static final int kQTSInvalidPresentation                          = 0;

	// stream flags
	public static final int kQTSSendMediaFlag                                = 1<<16;
	/**
	 * The two media flags are bits 16 and 17, 65536 and 131072; OR-ed together they give 0x30000.
	 */
	public static final int kQTSReceiveMediaFlag                             = 1<<17;

	// stream status flags
	static final int kQTSAtEnd                                               = 1<<4;

	/**
	 * Notification codes are whole 32-bit ints written in hex, and none of them is 0, unlike the
	 * sentinels above.
	 */
	public static final int kQTSNullNotification                             = 0x6E756C6C;

	// stream notifications
	public static final int kQTSStreamChangedNotification                    = 0x73746368;
	/**
	 * The begin and done changing codes differ only in their low byte, 0x62 against 0x64; the
	 * presentation pair below follows the same pattern.
	 */
	public static final int kQTSStreamBeginChangingNotification              = 0x73746362;
	public static final int kQTSStreamDoneChangingNotification               = 0x73746364;
	public static final int kQTSStreamGoneNotification                       = 0x7374676E;

	// presentation notifications
	public static final int kQTSPresentationChangedNotification              = 0x70726368;
	public static final int kQTSPresBeginChangingNotification                = 0x70726362;
	public static final int kQTSPresDoneChangingNotification                 = 0x70726364;
	public static final int kQTSPresentationGoneNotification                 = 0x78707273;
	public static final int kQTSPresentationDoneNotification                 = 0x70646F6E;

	public static final int kQTSNewPresDetectedNotification                  = 0x6E657770;
	public static final int kQTSNewStreamNotification                        = 0x73746E77;

	public static final int kQTSURLNotification                              = 0x75726C20;
	/**
	 * kQTSDurationNotification has the same value as kQTSDurationInfo and kQTSAtomType_Duration,
	 * so one int serves as notification, info selector and atom type.
	 */
	public static final int kQTSDurationNotification                         = 0x64757261;
	public static final int kQTSBandwidthAlertNotification                   = 0x6277616C;
	public static final int kQTSErrorNotification                            = 0x65727220;

	public static final int kQTSPreviewAckNotification                       = 0x7076616B;
	public static final int kQTSStartAckNotification                         = 0x7361636B;
	public static final int kQTSPrerollAckNotification                       = 0x7061636B;
	public static final int kQTSStopAckNotification                          = 0x7861636B;

	// SGChannel sourcer
	public static final int kQTSSGChannelSourcerType                         = 0x73676368;

	// movie track sourcer
	public static final int kQTSMovieTrackSourcerType                        = 0x7472616B;

	// push data sourcer
	public static final int kQTSPushDataSourcerType                          = 0x70757368;

	// sourcer
	public static final int kQTSSourcerType                                  = 0x73726372;

	// sourcer callback params
	public static final int kQTSSourcerCallback_Done                         = 0x646F6E65;
	/**
	 * SourcerCallbackParams writes this version tag into its first int when it is built with only
	 * flags and a proc; the other Version1 tags further down are also 1.
	 */
	public static final int kQTSSourcerCallbackProcParamsVersion1            = 1;

	// sourcer init params
	public static final int kQTSSourcerInitParamsVersion1                    = 1;

	// sourcer timing params
	public static final int kQTSSourcerTimingParamsVersion1                  = 1;

	// sourcer loop params
	public static final int kQTSLoopParamsVersion1                           = 1;
	/**
	 * Bit 0 of the loop parameter flags, value 1.
	 */
	public static final int kQTSLoopFlag_Loop                                = 1<<0;

	// sourcer track params
	public static final int kQTSTrackParamsVersion1                          = 1;

	// push data params
	public static final int kQTSPushDataParamsVersion1                       = 1;
	/**
	 * The push data flags are separate bits, so 3 marks both the sample time and the duration as
	 * valid and 0 marks neither.
	 */
	public static final int kQTSPushDataFlag_SampleTimeIsValid               = 1<<0;
	public static final int kQTSPushDataFlag_DurationIsValid                 = 1<<1;

	// PushDataSourcerCallback
	public static final int kQTSPushDataSourcerCallback_SetInfo             = 0x0507;
	/**
	 * These callback codes, 0x0507 and 0x0508, equal kQTSSourcerSetInfoSelect and
	 * kQTSSourcerGetInfoSelect, so the push data callbacks reuse the sourcer's set and get info
	 * selector numbers.
	 */
	public static final int kQTSPushDataSourcerCallback_GetInfo             = 0x0508;
	public static final int kQTSPushDataSourcerCallback_HasCharacteristic   = 0x050D;

	/**
	 * Same value as kQTSPushDataSourcerType.
	 */
	public static final int kQTSInfo_PushData = 0x70757368; //'push'

	// sourcer component selectors
	public static final int kQTSSourcerInitializeSelect                      = 0x0500;
	/**
	 * The selectors all fall in the 0x05xx range; numbers between them, such as 0x0501 or 0x0505,
	 * have no name here.
	 */
	public static final int kQTSSourcerSetEnableSelect                       = 0x0503;
	public static final int kQTSSourcerGetEnableSelect                       = 0x0504;
	public static final int kQTSSourcerSetInfoSelect                         = 0x0507;
	public static final int kQTSSourcerGetInfoSelect                         = 0x0508;
	public static final int kQTSSourcerSetTimeScaleSelect                    = 0x050E;
	public static final int kQTSSourcerGetTimeScaleSelect                    = 0x050F;
	public static final int kQTSSourcerIdleSelect                            = 0x0516;

	// sourcer info types
	public static final int kQTSInfo_SourcerTiming                           = 0x7374696D;
	/**
	 * Sourcer.setCallbackParams and getCallbackParams pass this selector with a 16-byte
	 * SourcerCallbackParams block.
	 */
	public static final int kQTSInfo_SourcerCallbackProc                     = 0x73636270;
	public static final int kQTSInfo_TimeScale                               = 0x7363616C;
	/**
	 * The next four info types have no public modifier and can be used only inside
	 * quicktime.streaming.
	 */
	static final int kQTSInfo_DataProc                                       = 0x64617470;
	static final int kQTSInfo_SendDataExtras                                 = 0x64657874;
	static final int kQTSInfo_HintTrackID                                    = 0x68746964;
	static final int kQTSInfo_SettingsText                                   = 0x73747478;

	public static final int kQTSInfo_TargetDataRate                          = 0x74647274;
	public static final int kQTSInfo_TargetFrameRate                         = 0x74667073;
	public static final int kQTSInfo_CompressionList                         = 0x6374796C;
	public static final int kQTSInfo_CroppedInputRect                        = 0x63727072;
	public static final int kQTSInfo_SoundCompression                        = 0x73736374;
	public static final int kQTSInfo_SoundChannelCount                       = 0x73736363;
	public static final int kQTSInfo_SoundSampleSize                         = 0x73737373;
	public static final int kQTSInfo_SoundSampleRate                         = 0x73737274;
	/**
	 * kQTSInfo_SGChannel has the same value as kQTSSGChannelSourcerType.
	 */
	public static final int kQTSInfo_SGChannel                               = 0x73676368;
	public static final int kQTSInfo_DataRateSettings                        = 0x64726174;
	public static final int kQTSInfo_CodecSettings                           = 0x63646563;
	public static final int kQTSInfo_CodecFlags                              = 0x63666C67;
	public static final int kQTSInfo_FullInputRect                           = 0x66756C72;
	public static final int kQTSInfo_ForceKeyValue                           = 0x6B73696D;
	/**
	 * Selector passed by Sourcer.setLoopParams and getLoopParams.
	 */
	public static final int kQTSInfo_Loop                                    = 0x6C6F6F70;
	/**
	 * Selector passed by Sourcer.setSourcerTrackParams and getSourcerTrackParams; it has the same
	 * value as kQTSMovieTrackSourcerType.
	 */
	public static final int kQTSInfo_Track                                   = 0x7472616B;
	public static final int kQTSInfo_SpatialSettings                         = 0x7370746C;
	public static final int kQTSInfo_TemporalSettings                        = 0x7470726C;
	public static final int kQTSInfo_InputSourceName                         = 0x73726E6D;
	public static final int kQTSInfo_AudioGain                               = 0x6761696E;
	public static final int kQTSInfo_AudioAutoGainOnOff                      = 0x61676320;
	public static final int kQTSInfo_VideoBrightness                         = 0x62726974;
	public static final int kQTSInfo_VideoSharpness                          = 0x73687270;
	public static final int kQTSInfo_VideoContrast                           = 0x74727374;
	public static final int kQTSInfo_VideoHue                                = 0x68756520;
	public static final int kQTSInfo_VideoSaturation                         = 0x73617472;
	public static final int kQTSInfo_InputDeviceName                         = 0x696E6E6D;

	// sourcer idle flags
	public static final int kQTSSourcerDataFlag_SyncSample                   = 1<<0;

	//	Stream info/stat types
	public static final int kQTSShortStatisticsType                          = 0x73687274;
	/**
	 * The three statistics types are distinct values, so any one of them identifies a single
	 * request kind.
	 */
	public static final int kQTSAllStatisticsType                            = 0x616C6C20;
	public static final int kQTSSummaryStatisticsType                        = 0x73756D6D;

	static final int kQTSSoundLevelMeterInfo                                 = 0x6C65766D;
	static final int kQTSSoundLevelMeteringEnabledInfo                       = 0x6D74726E;
	/**
	 * kQTSStatusNotification and kQTSStatisticsInfo hold the same value, so a Java switch on this
	 * int cannot have a case label for each, because duplicate labels do not compile.
	 */
	public static final int kQTSStatusNotification                           = 0x73746174;
	static final int kQTSStatisticsInfo                              = 0x73746174;
	static final int kQTSDurationInfo                                = 0x64757261;
	static final int kQTSMediaTypeInfo                               = 0x6D747970;
	static final int kQTSNameInfo                                    = 0x6E616D65;
	static final int kQTSRemainingBufferTimeInfo                     = 0x62746D73;
	static final int kQTSMinStatusDimensionsInfo                     = 0x6D737464;
	static final int kQTSNormalStatusDimensionsInfo                  = 0x6E737464;
	/**
	 * Each public Stat constant equals the package-private Info constant with the same middle
	 * name, for example kQTSNetworkIDStringInfo or kQTSTotalDataRateInInfo, so one value serves
	 * both roles.
	 */
	public static final int kQTSNetworkIDStringStat                          = 0x6E696473;
	static final int kQTSNetworkIDStringInfo                         = 0x6E696473;
	public static final int kQTSTotalDataRateInStat                          = 0x64727469;
	public static final int kQTSTotalDataRateOutStat                         = 0x6472746F;
	public static final int kQTSTotalDataRateStat                            = 0x64727474;

	static final int kQTSNumViewersInfo                              = 0x6E766977;
	static final int kQTSTotalDataRateInInfo                         = 0x64727469;
	static final int kQTSTotalDataRateOutInfo                        = 0x6472746F;
	static final int kQTSTotalDataRateInfo                           = 0x64727474;
	static final int kQTSLostPercentInfo                             = 0x6C706374;

	/**
	 * The notification and the package-private kQTSAnnotationsInfo share a value, in the same way
	 * as the Stat and Info pairs.
	 */
	public static final int kQTSAnnotationsChangedNotification               = 0x6D657461;
	static final int kQTSAnnotationsInfo                             = 0x6D657461;

	/**
	 * Units type 0 stands for no units, and each of the other unit types is nonzero.
	 */
	public static final int kQTSStatisticsNoUnitsType                        = 0;
	public static final int kQTSStatisticsBitsPerSecUnitsType                = 0x62707320;
	public static final int kQTSStatisticsPercentUnitsType                   = 0x70636E74;
	public static final int kQTSStatisticsFramesPerSecUnitsType              = 0x66707320;

	/**
	 * The ten data formats are all distinct, so a switch over them can give each one its own case.
	 */
	public static final int kQTSStatisticsUInt16DataFormat                   = 0x75693136;
	public static final int kQTSStatisticsSInt16DataFormat                   = 0x73693136;
	public static final int kQTSStatisticsUInt32DataFormat                   = 0x75693332;
	public static final int kQTSStatisticsSInt32DataFormat                   = 0x73693332;
	public static final int kQTSStatisticsUnsignedFixedDataFormat            = 0x75666978;
	public static final int kQTSStatisticsFixedDataFormat                    = 0x66697864;
	public static final int kQTSStatisticsStringDataFormat                   = 0x73747267;
	public static final int kQTSStatisticsPointDataFormat                    = 0x706F6E74;
	public static final int kQTSStatisticsRectDataFormat                     = 0x72656374;
	public static final int kQTSStatisticsOSTypeDataFormat                   = 0x6F737470;

	public static final int kQTSStatisticsStreamAtomType                     = 0x7374726D;
	public static final int kQTSStatisticsDataAtomType                       = 0x64617461;
	public static final int kQTSStatisticsDataFormatAtomType                 = 0x66726D74;
	/**
	 * kQTSStatisticsNameAtomType has the same value as the package-private kQTSNameInfo.
	 */
	public static final int kQTSStatisticsNameAtomType                       = 0x6E616D65;
	public static final int kQTSStatisticsUnitsAtomType                      = 0x756E6974;
	public static final int kQTSStatisticsUnitsNameAtomType                  = 0x756E696E;

	/**
	 * The source info types that follow are package-private, and each has its own distinct value.
	 */
	static final int kQTSSourceTrackFlagsInfo                                = 0x6F74666C;
	static final int kQTSSourceVolumesInfo                                   = 0x6F766F6C;
	static final int kQTSSourceLanguageInfo                                  = 0x6F6C6E67;
	static final int kQTSSourceLayerInfo                                     = 0x6F6C7972;
	static final int kQTSSourceUserDataInfo                                  = 0x6F756474;
	static final int kQTSSourceScaleInfo                                     = 0x6F73636C;
	static final int kQTSSourceMatrixInfo                                    = 0x6F6D6174;
	static final int kQTSSourceClipRectInfo                                  = 0x6F636C70;
	static final int kQTSSourceBoundingRectInfo                              = 0x6F726374;
	static final int kQTSSourceDimensionsInfo                                = 0x6F64696D;
	static final int kQTSSourceInputMapInfo                                  = 0x6F696D70;
	static final int kQTSSourceGraphicsModeInfo                              = 0x6F67726D;
	static final int kQTSSourceTrackIDInfo                                   = 0x6F746964;

	static final int kQTSMustDraw                                    = 1<<3;
	/**
	 * The draw flags are single bits: kQTSDidDraw is 1, kQTSNeedsToDraw 4, kQTSPartialDraw 16,
	 * kQTSPreflightDraw 32 and kQTSSyncDrawing 64.
	 */
	static final int kQTSDidDraw                                     = 1<<0;
	static final int kQTSNeedsToDraw                                 = 1<<2;
	static final int kQTSDrawAgain                                   = 1<<3;
	static final int kQTSPartialDraw                                 = 1<<4;
	static final int kQTSPreflightDraw                               = 1<<5;
	static final int kQTSSyncDrawing                                 = 1<<6;

	/**
	 * These characteristic types are package-private and are used only within this package.
	 */
	static final int kQTSSupportsPerStreamControlCharacteristic      = 0x70736374;
	static final int kQTSCanHandleSendDataType                       = 0x63687364;

	static final int kQTSUnknownDuration                             = 0;
	/**
	 * 0x7fffffff is Integer.MAX_VALUE, 2147483647. Adding even 1 to it in int arithmetic wraps to
	 * Integer.MIN_VALUE, so a sum of durations must not start from this value. kQTSUnknownDuration
	 * is 0.
	 */
	static final int kQTSInfiniteDuration                           = 0x7fffffff;

	// kQTSStatisticsInfo flags
	public static final int kQTSDontShowStatusFlag                           = 1<<3;
	public static final int kQTSDontGetDataStatisticsFlag                    = 1<<1;
	public static final int kQTSUpdateAtomsStatisticsFlag                    = 1<<2;
	/**
	 * GetName is 1, DontGetData 2 and UpdateAtoms 4; they are separate bits, so OR-ing all three
	 * gives 7. UpdateAllIfNecessary is bit 16, value 65536.
	 */
	public static final int kQTSGetNameStatisticsFlag                        = 1<<0;
	public static final int kQTSUpdateAllIfNecessaryStatisticsFlag           = 1<<16;
	public static final int kQTSGetUnitsStatisticsFlag                       = 1<<3;

	// play rates
	static final int kQTSStoppedRate                                 = 0;
	/**
	 * Read as a 16.16 fixed-point number, 65536 is 1.0 and kQTSStoppedRate, 0, is 0.0; half speed
	 * in the same form would be 32768.
	 */
	static final int kQTSNormalForwardRate                           = 1<<16;

	// Target Buffer duration
	static final int kQTSTargetBufferDurationInfo                    = 0x62756672;
	/**
	 * kQTSTargetBufferDurationInfo has the same value as kQTSAtomType_BufferTime. With a time
	 * scale of 1000, a buffer duration of 3000 units is 3 seconds.
	 */
	static final int kQTSTargetBufferDurationTimeScale               = 1000;

	static final int kQTSSampleDataProcParamsVersion1                = 1;

	static final int kQTSPresParamsVersion1                          = 1;

	// export params
	static final int kQTSExportParamsVersion1                        = 1;
	/**
	 * Export flag bit 0, value 1.
	 */
	static final int kQTSExportFlag_ShowDialog                       = 1<<0;

	// presentation atom types
	public static final int kQTSAtomType_Duration                            = 0x64757261;
	public static final int kQTSAtomType_Presentation                        = 0x70726573;
	public static final int kQTSAtomType_PresentationHeader                  = 0x70686472;
	public static final int kQTSAtomType_Attribute                           = 0x61747472;
	public static final int kQTSAtomType_AttributeName                       = 0x6174726E;
	public static final int kQTSAtomType_AttributeValue                      = 0x61747276;
	public static final int kQTSAtomType_MediaStream                         = 0x6D737472;
	public static final int kQTSAtomType_Bandwidth                           = 0x62776474;
	public static final int kQTSAtomType_BufferTime                          = 0x62756672;
	public static final int kQTSAtomType_MediaDescriptionText                = 0x6D646573;
	public static final int kQTSAtomType_MediaStreamHeader                   = 0x6D736864;
	public static final int kQTSAtomType_ClipRect                            = 0x636C6970;
	public static final int kQTSAtomType_Settings                            = 0x73657474;
	/**
	 * Same value as kQTSSourcerType, so one int names both the sourcer type and its atom.
	 */
	public static final int kQTSAtomType_Sourcer                             = 0x73726372;
	public static final int kQTSAtomType_SourcerType                         = 0x73726374;
	public static final int kQTSAtomType_TransportSettings                   = 0x7472616E;

	// PresenTation play flags
	public static final int kQTSAutoModeFlag                                 = 1<<0;
	public static final int kQTSFatalErrorFlag                               = 1;

	public static final int kQTSNewPresentationNotification                  = 0x6E707273;
}
