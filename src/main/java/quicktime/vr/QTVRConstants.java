/*
 * Declares int codes as interface fields, so each one is implicitly public static final and a
 * compile-time constant. A class that implements the interface can use them unqualified. Their
 * values are inlined into compiled callers, so changing one needs those callers recompiled.
 */
package quicktime.vr;

public interface QTVRConstants {
	/**
	 * 0x80000000 is Integer.MIN_VALUE, a negative int. The same bit pattern recurs below, so
	 * compare these with == or as bits, never with < or >.
	 */
	int kImagingDefaultValue = 0x80000000;
	int kQTVRInteractionDefaultValue = 0x80000000;
	int kQTVRAllHotSpots = 2;
	int kQTVRAllModes = 100;
	int kQTVRAngleRangeAtomType = 0x61726E67;
	int kQTVRCanZoom = 3;
	/**
	 * The cant-pan values 1, 2, 4 and 8, cant-zoom 16 and 32, and cant-translate 64 through 512
	 * are distinct single bits, so they can be OR-ed together in one mask.
	 */
	int kQTVRCantPanDown = 8;
	int kQTVRCantPanLeft = 1;
	int kQTVRCantPanRight = 2;
	int kQTVRCantPanUp = 4;
	int kQTVRCantTranslateDown = 512;
	int kQTVRCantTranslateLeft = 64;
	int kQTVRCantTranslateRight = 128;
	int kQTVRCantTranslateUp = 256;
	int kQTVRCantZoomIn = 16;
	int kQTVRCantZoomOut = 32;
	int kQTVRColorCursorAtomType = 0x63727372;
	int kQTVRColorCursorType = 2;
	int kQTVRCubicFaceDataAtomType = 0x63756661;
	int kQTVRCubicViewAtomType = 0x63757677;
	int kQTVRCurrent = 2;
	int kQTVRCurrentNode = 0;
	int kQTVRCurrentMode = 0;
	int kQTVRCursorAtomType = 0x43555253;
	int kQTVRCursorParentAtomType = 0x76726370;
	int kQTVRDefault = 0;
	/**
	 * Equals 0x80000001, one above Integer.MIN_VALUE, which keeps it apart from kQTVRPreviousNode.
	 */
	int kQTVRDefaultNode = -2147483647; //0x80000001;
	int kQTVRDegrees = 0;
	int kQTVRDontLoopViewFrames = 3;
	/**
	 * The direction values step by 45 from kQTVRRight at 0 through kQTVRUpRight 45, kQTVRUp 90,
	 * kQTVRLeft 180 and kQTVRDown 270 to kQTVRDownRight 315.
	 */
	int kQTVRDown = 270;
	int kQTVRDownLeft = 225;
	int kQTVRDownRight = 315;
	int kQTVRFOVConstraintAtomType = 0x66636F6E;
	int kQTVRFieldOfView = 2;
	int kQTVRFieldOfViewAngle = 0x103;
	int kQTVRFullCorrection = 2;
	int kQTVRHotSpotAtomType = 0x686F7473;
	int kQTVRHotSpotEnter = 0;
	int kQTVRHotSpotID = 0;
	int kQTVRHotSpotInfoAtomType = 0x6873696E;
	int kQTVRHotSpotLeave = 2;
	int kQTVRHotSpotLinkType = 0x6C696E6B;
	int kQTVRHotSpotNavigableType = 0x6E617667;
	int kQTVRHotSpotParentAtomType = 0x68737061;
	int kQTVRHotSpotTrackRefAtomType = 0x68737472;
	int kQTVRHotSpotTrackRefType = 0x686F7474;
	int kQTVRHotSpotType = 1;
	int kQTVRHotSpotURLType = 0x75726C20;
	int kQTVRHotSpotUndefinedType = 0x756E6466;
	int kQTVRHotSpotWithin = 1;
	/**
	 * Shares the value 512 with kQTVRCantTranslateDown, so the two can't be told apart by value
	 * alone.
	 */
	int kQTVRHotSpotsVisible = 512;
	int kQTVRImageTrackRefAtomType = 0x696D7472;
	int kQTVRImageTrackRefType = 0x696D6774;
	int kQTVRImagingCorrection = 1;
	int kQTVRImagingCurrentMode = 100;
	int kQTVRImagingDirectDraw = 3;
	int kQTVRImagingParentAtomType = 0x696D6770;
	int kQTVRImagingQuality = 2;
	int kQTVRInteractionMouseClickHysteresis = 1;
	int kQTVRInteractionMouseClickTimeout = 2;
	int kQTVRInteractionMouseMotionScale = 102;
	int kQTVRInteractionNudgeMode = 103;
	int kQTVRInteractionPanTiltSpeed = 3;
	int kQTVRInteractionTranslateOnMouseDown = 101;
	int kQTVRInteractionZoomSpeed = 4;
	int kQTVRLeft = 180;
	/**
	 * Has the same value as kQTVRHotSpotLinkType, so a switch can't list both as separate case
	 * labels.
	 */
	int kQTVRLinkInfoAtomType = 0x6C696E6B;
	int kQTVRMotion = 2;
	int kQTVRMouseDown = 3;
	int kQTVRMouseEnterSelector = 0x2004;
	int kQTVRMouseLeaveSelector = 0x2006;
	int kQTVRMouseStillDownSelector = 0x2008;
	int kQTVRMouseUpSelector = 0x2009;
	int kQTVRMouseWithinSelector = 0x2005;
	int kQTVRMouseDownSelector = 0x2007;
	int kQTVRNoCorrection = 0;
	int kQTVRNodeHeaderAtomType = 0x6E646864;
	int kQTVRNodeIDAtomType = 0x76726E69;
	int kQTVRNodeLocationAtomType = 0x6E6C6F63;
	int kQTVRNodeParentAtomType = 0x76726E70;
	int kQTVRNudgeRotate = 0;
	int kQTVRNudgeSameAsMouse = 2;
	int kQTVRNudgeTranslate = 1;
	int kQTVRObjectType = 0x6F626A65;
	int kQTVRObjectHotSpotTrackRefAtomID = 1;
	int kQTVRObjectImageTrackRefAtomID = 1;
	int kQTVRObjectImagingAtomType = 0x696D6F62;
	int kQTVRObjectInfoAtomID = 1;
	int kQTVRObjectInfoAtomType = 0x6F626A69;
	int kQTVROldObjectType = 0x73746E61;
	int kQTVROldPanoType = 0x5354706E;
	int kQTVRPalindromeViewFrames = 1;
	int kQTVRPalindromeViews = 17;
	int kQTVRPan = 0;
	/**
	 * The view parameter codes run 0x100, 0x101 and 0x103, and kQTVRViewCenter's 260 is 0x104 in
	 * the same run.
	 */
	int kQTVRPanAngle = 0x100;
	int kQTVRPanConstraintAtomType = 0x70636F6E;
	int kQTVRPanning = 1;
	int kQTVRPanoFlagHorizontal = 1;
	/**
	 * Sits in the top bit, apart from kQTVRPanoFlagHorizontal in bit 0, so both can be set in one
	 * flags word.
	 */
	int kQTVRPanoFlagLast = 0x80000000;
	int kQTVRPanoImagingAtomType = 0x696D706E;
	int kQTVRPanoSampleDataAtomType = 0x70646174;
	int kQTVRPanoramaType = 0x70616E6F;
	int kQTVRPartialCorrection = 1;
	int kQTVRPlayEveryViewFrame = 4;
	int kQTVRPlayStreamingViews = 18;
	int kQTVRPreScreenEveryIdle = 1;
	int kQTVRPreviousNode = 0x80000000;
	int kQTVRQTVRType = 0x71747672;
	int kQTVRRadians = 1;
	int kQTVRReverseHControl = 4;
	int kQTVRReverseVControl = 5;
	int kQTVRRight = 0;
	int kQTVRSameFile = 0;
	/**
	 * kQTVRPanning 1, kQTVRTranslating 2, kQTVRZooming 4, kQTVRScrolling 8 and kQTVRSelecting 16
	 * are separate bits and can be combined.
	 */
	int kQTVRScrolling = 8;
	int kQTVRSelecting = 16;
	int kQTVRStartFirstViewFrame = 2;
	int kQTVRStatic = 1;
	int kQTVRStdCursorType = 1;
	int kQTVRStringAtomType = 0x76727367;
	int kQTVRStringEncodingAtomType = 0x76727365;
	int kQTVRSwapHVControl = 6;
	int kQTVRSyncViewToFrameRate = 16;
	int kQTVRTilt = 1;
	int kQTVRTiltAngle = 0x101;
	int kQTVRTiltConstraintAtomType = 0x74636F6E;
	int kQTVRTrackRefArrayAtomType = 0x74726566;
	int kQTVRTransitionDirection = 2;
	int kQTVRTransitionSpeed = 1;
	int kQTVRTransitionSwing = 1;
	int kQTVRTranslating = 2;
	int kQTVRTranslation = 7;
	int kQTVRUnconstrained = 0;
	int kQTVRUp = 90;
	int kQTVRUpLeft = 135;
	int kQTVRUpRight = 45;
	int kQTVRUseDefaultCursor = 0;
	int kQTVRValidFOV = 4;
	/**
	 * kQTVRValidPan 1, kQTVRValidTilt 2, kQTVRValidFOV 4 and kQTVRValidViewCenter 8 are separate
	 * bits, so one mask can mark any mix of the four as valid.
	 */
	int kQTVRValidPan = 1;
	int kQTVRValidTilt = 2;
	int kQTVRValidViewCenter = 8;
	int kQTVRValueIsRate = 2;
	/**
	 * kQTVRValueIsRelative 1, kQTVRValueIsRate 2 and kQTVRValueIsUserPrefRelative 4 are separate
	 * bits that can be OR-ed.
	 */
	int kQTVRValueIsRelative = 1;
	int kQTVRValueIsUserPrefRelative = 4;
	int kQTVRViewCenter = 260;
	int kQTVRViewCenterH = 4;
	int kQTVRViewCenterV = 5;
	int kQTVRWorldHeaderAtomType = 0x76727363;
	int kQTVRWrapPan = 1;
	int kQTVRWrapTilt = 2;
	int kQTVRZooming = 4;

	int kQTControllerID = 1;
	int kQTControllerType = 0x63747970;
	int kQTVRControllerSubType = 0x63747970;
	/**
	 * These selectors fill 0x2000 through 0x200D together with the mouse selectors 0x2004 to
	 * 0x2009 declared above, with no gaps or repeats in the range.
	 */
	int kQTVRSetPanAngleSelector = 0x2000;
	int kQTVRSetTiltAngleSelector = 0x2001;
	int kQTVRSetFieldOfViewSelector = 0x2002;
	int kQTVRSetViewCenterSelector = 0x2003;
	int kQTVRTriggerHotSpotSelector = 0x200A;
	int kQTVRGetHotSpotTypeSelector = 0x200B;
	int kQTVRSetViewParameterSelector = 0x200C;
	int kQTVRGetViewParameterSelector = 0x200D;
	/**
	 * Each mcFlag value is one bit: 0x00010000 through 0x00200000 in the third byte, plus the top
	 * bit for the explicit-set flag. Any combination can be held in one int.
	 */
	int mcFlagQTVRExplicitFlagSet = 0x80000000;
	int mcFlagQTVRSuppressBackBtn = 0x00010000;
	int mcFlagQTVRSuppressHelpText = 0x00100000;
	int mcFlagQTVRSuppressZoomBtns = 0x00020000;
	int mcFlagQTVRSuppressTranslateBtn = 0x00080000;
	int mcFlagQTVRSuppressHotSpotBtn = 0x00040000;
	int mcFlagQTVRSuppressHotSpotNames = 0x00200000;

}
