/*
 * Defines int constants and nothing else: type codes, bit flags, selector numbers and action IDs,
 * with no methods and no state. Some type codes are built by packing four char literals into one
 * int, first char in the top byte; the rest are decimal literals. Flags are distinct powers of
 * two, so they combine with OR and are tested with AND, while selectors and action IDs are plain
 * numbers compared with ==. Action IDs sit in ranges bounded by kFirst…/kLast… pairs. Several
 * names share one value, so a value alone cannot be mapped back to one name.
 */
package quicktime.std;

/**
 * Every field in an interface is implicitly public, static and final, so the repeated modifiers
 * change nothing. Each field is a compile-time constant that javac copies into the classes using
 * it, so changing a value reaches those classes only after they are recompiled. A class that
 * implements this interface can use the names unqualified.
 */
public interface StdQTConstants4 {
 /**
  * Each char widens to int before the shift and lands in its own byte: 'w' 0x77, 'i' 0x69, 'd'
  * 0x64 and 'e' 0x65 give 0x77696465. All four chars are below 0x80, so the top byte never sets
  * the sign bit.
  */
 public final static int wideAtomPlaceholderType = ('w'<<24)|('i'<<16)|('d'<<8)|'e';
 /** movie import creates a movie with idles enabled */
 public final static int movieImportWithIdle = (1 << 4);
 /** import has completed */
 public final static int movieImportResultComplete = (1 << 6);
 /**
  * Same value as movieScrapType, movieResourceType and movieMediaType ('m','o','o','v' packs to
  * 0x6D6F6F76). Java rejects duplicate case labels, so a switch can use only one of these four
  * names.
  */
 public final static int movieResourceAtomType = ('m'<<24)|('o'<<16)|('o'<<8)|'v';
 /** open the progress */
 public final static int movieProgressOpen = 0;
 /**
  * progressOp values are a run of plain numbers from 1 to 12, not bits. OR-ing two of them yields
  * a third: progressOpPaste 4 | progressOpFlatten 1 = 5, which is progressOpAddMovieSelection.
  */
 public final static int progressOpAddMovieSelection = 5;
 /**
  * Differs from movieResourceType only in letter case: 'M' is 0x4D and 'V' is 0x56, giving
  * 0x4D6F6F56 against 0x6D6F6F76. Comparisons are therefore case sensitive.
  */
 public final static int movieFileType = ('M'<<24)|('o'<<16)|('o'<<8)|'V';
 public final static int pdActionFetchPreview = 13;
 /** An idle priority.*/
 public final static int kQTIdlePriority = 10;
 /**
  * newMovie flags use separate bits: 1 << 10 = 1024, newMovieAsyncOK 1 << 8 = 256 and
  * newMovieDontAutoUpdateClock 1 << 5 = 32. OR-ing all three gives 1312, and AND with any one of
  * them recovers that bit.
  */
 public final static int newMovieIdleImportOK = (1 << 10);
 public final static int quickTimeImageFileColorSyncProfileAtom = 1768514403;
 public final static int movieExportUseConfiguredSettings = 1969448551;
 public final static int newMovieAsyncOK = (1 << 8);
 /**
  * The three priorities are 10, 20 and 30, so a numeric comparison ranks kQTRealTimePriority
  * highest and kQTIdlePriority lowest.
  */
 public final static int kQTRealTimePriority = 30;
 /** mac OS*/
 public final static int kPlatformMacintosh = 1;
 /**
  * kMovieControllerQTVRFlag is bit 0 (1) and kMovieControllerDontDisplayToUser is bit 1 (2), so
  * both can be set at once as 3.
  */
 public final static int kMovieControllerQTVRFlag = (1 << 0);
 /**
  * Same bit (32) as movieImportResultNeedIdles. Flag sets reuse bit positions, so a flags word has
  * meaning only within the set its name prefix belongs to.
  */
 public final static int newMovieDontAutoUpdateClock = (1 << 5);
 /**
  * movieProgressOpen 0, movieProgressUpdatePercent 1 and movieProgressClose 2 are sequential
  * codes, not bits. Open is zero, so it can only be matched with ==.
  */
 public final static int movieProgressUpdatePercent = 1;
 /** finalize the progress*/
 public final static int movieProgressClose = 2;
 public final static int mediaHandlerFlagBaseClient = (1 << 0);
 public final static int progressOpPaste = 4;
 /** don't display the movie controller for a movie which otherwise requires it*/
 public final static int kMovieControllerDontDisplayToUser = (1 << 1);
 /** Movie scrap type.*/
 public final static int movieScrapType = ('m'<<24)|('o'<<16)|('o'<<8)|'v';
 public final static int movieExportTimeScale = 1953395555;
 /**
  * Bit 0 (value 1), the only flag defined for wired-action execution here.
  */
 public final static int movieExecuteWiredActionDontExecute = (1 << 0);
 public final static int kQTNonRealTimePriority = 20;
 /**
  * Sits between movieImportWithIdle 16 and movieImportResultComplete 64. A result word of 96 (32 |
  * 64) has both NeedIdles and Complete set.
  */
 public final static int movieImportResultNeedIdles = (1 << 5);
 public final static int movieResourceType = ('m'<<24)|('o'<<16)|('o'<<8)|'v';
 public final static int movieForwardPointerResourceType = 1718579813;
 public final static int movieBackwardPointerResourceType = 1650549611;
 /**
  * Fourth name for the packed 'm','o','o','v' value. See movieResourceAtomType.
  */
 public final static int movieMediaType = ('m'<<24)|('o'<<16)|('o'<<8)|'v';
 public final static int progressOpCut = 7;
 public final static int kScalingCodecType = ('s'<<24)|('c'<<16)|('a'<<8)|'l';
 /**
  * The fourth char is a space (0x20), giving 0x706E6720. A code built from only "png" would leave
  * that byte zero and not match.
  */
 public final static int kPNGCodecType = ('p'<<24)|('n'<<16)|('g'<<8)|' ';
 public final static int kTIFFCodecType = 1952540262;
 public final static int k32AlphaGrayCodecType = 1647522401;
 public final static int k16GrayCodecType = 1647392359;
 /**
  * Zero value. It can be passed but never detected by an AND test, only by ==.
  */
 public final static int doTheRightThing = 0;
 /**
  * Equals kActionDoScript, so the system action range 6144 to 6158 holds 15 IDs and its last
  * member is the script action.
  */
 public final static int kLastSystemAction = 6158;
 /** open a custom action handler*/
 public final static int kActionOpenCustomActionHandler = 6157;
 public final static int kActionDoScript = 6158;
 /** remove a previously subscribed to channel*/
 public final static int kActionRemoveChannelSubscription = 6156;
 /** marks first action in QD3D Named Object Action range*/
 public final static int kFirstQD3DNamedObjectAction = 9216;
 /** add a channel to which one wishes to subscribe*/
 public final static int kActionAddChannelSubscription = 6155;
 /** send a QTEvent to a track object*/
 public final static int kActionSendQTEventToTrackObject = 6154;
 /** set/change status display string*/
 public final static int kActionStatusString = 6153;
 /** doesn't have a duration*/
 public final static int kCharacteristicHasNoDuration = 1852798057;
 /** marks last action in Flash Action range*/
 public final static int kLastFlashTrackAction = 10244;
 /**
  * Equals kLastSpriteTrackAction. The sprite track range 7168 to 7174 has a name for each of its
  * seven IDs.
  */
 public final static int kActionSpriteTrackSetVariableToMovieBaseURL = 7174;
 /**
  * Equals kLastMovieAction, closing the movie action range 1024 to 1038.
  */
 public final static int kActionMovieRestartAtTime = 1038;
 /** set variable's value to passed string*/
 public final static int kActionSpriteTrackSetVariableToString = 7171;
 /**
  * Equals kLastTrackAction, closing the track action range 2048 to 2055.
  */
 public final static int kActionTrackSetGraphicsMode = 2055;
 public final static int kSpriteFloatingPointVariableAtomType = 1718382455;
 /** marks last action in Sprite Track Action range*/
 public final static int kLastSpriteTrackAction = 7174;
 /** concat string to variable's value*/
 public final static int kActionSpriteTrackConcatVariables = 7172;
 /**
  * The QD3D named-object range is 9216 to 9218: TranslateTo, ScaleTo and RotateTo, in that order.
  */
 public final static int kActionQD3DNamedObjectRotateTo = 9218;
 /**
  * kOperand values are plain selectors between 3 and 25, compared with ==.
  */
 public final static int kOperandCustomActionHandlerIDIsOpen = 5;
 /** marks last action in Music Action range*/
 public final static int kLastMusicAction = 5121;
 public final static int kCustomHandlerID = 1768169504;
 /**
  * kText values run without gaps from kTextTextHandle 1 to kTextScroll 14, so they are
  * enumerations, not bits.
  */
 public final static int kTextHilite = 11;
 /**
  * Flash media selectors run from 257 (SetPan) to 265 (FrameLabelToMovieTime). Other media
  * families also start at 257, so a selector number is unique only within its family.
  */
 public final static int kFlashMediaGetDisplayedFrameNumberSelect = 263;
 /** marks last action in QD3D Named Object Action range*/
 public final static int kLastQD3DNamedObjectAction = 9218;
 public final static int kActionQD3DNamedObjectScaleTo = 9217;
 /**
  * Status flags are separate bits: URLLink 2, StreamingStatus 4, HasCodeNumber 8 and IsError 16.
  * An error with a code number, for example, is 8 | 16 = 24.
  */
 public final static int kStatusHasCodeNumber = 8;
 /**
  * Equals kFirstSpriteTrackAction, the first ID of the sprite track range.
  */
 public final static int kActionSpriteTrackSetVariable = 7168;
 public final static int kTextScroll = 14;
 public final static int kTextTEStyle = 3;
 public final static int kOperandPlatformRunningOn = 20;
 /**
  * Equals kFirstApplicationAction and kActionApplicationNumberAndString, so the application range
  * holds exactly one ID.
  */
 public final static int kLastApplicationAction = 8192;
 public final static int kFlashMediaSetZoomSelect = 258;
 public final static int kStatusStringIsStreamingStatus = 4;
 public final static int kSpriteImageDefaultImageIndexAtomType = 1684366953;
 public final static int kMovieMediaTitle = 1953068140;
 /**
  * Script type flags are separate bits: Unknown 1, JavaScript 2, Lingo 4, VB 8 and
  * ProjectorCommand 16.
  */
 public final static int kScriptIsLingoEvent = 4;
 public final static int kTextTextPtr = 2;
 /**
  * 1 << 6 = 64, the same bit as movieImportResultComplete. It belongs to a different flag set.
  */
 public final static int kGetMovieImporterDontConsiderFileOnlyImporters = (1 << 6);
 /**
  * Packs 'f','l','s','h' into 0x666C7368.
  */
 public final static int flashMediaType = ('f'<<24)|('l'<<16)|('s'<<8)|'h';
 /** marks first action in Flash Action range*/
 public final static int kFirstFlashTrackAction = 10240;
 public final static int kFlashMediaIDToRefConSelect = 262;
 public final static int kActionTrackSetCursor = 2054;
 /** marks first action in Movie Action range*/
 public final static int kFirstMovieAction = 1024;
 public final static int kMovieMediaDataReference = 1835885682;
 public final static int kOperandLocalDay = 13;
 public final static int kFlashMediaFrameNumberToMovieTimeSelect = 264;
 public final static int kOperandLocalMonth = 14;
 public final static int kCharacteristicCanStep = 1937007984;
 public final static int kTextDisplayFlags = 13;
 public final static int kTrackModifierAngleAspectCamera = 14;
 /**
  * The last char is the digit character '9' (0x39), not the number 9, giving 0x73797639.
  */
 public final static int kSorensonYUV9CodecType = ('s'<<24)|('y'<<16)|('v'<<8)|'9';
 public final static int kOperandConnectionSpeed = 6;
 /**
  * Sprite media selectors run from 257 to 279, and each number in that span has one name here.
  */
 public final static int kSpriteMediaSetSpritePropertySelect = 266;
 public final static int kEventKey = 1801812256;
 public final static int kCustomActionHandler = 1668641652;
 /** marks first action in Sprite Action range*/
 public final static int kFirstSpriteAction = 3072;
 public final static int kFlashMediaGetRefConBoundsSelect = 260;
 /**
  * Equals kLastAction, kLastAction4 and kActionMovieTrackLoadChildMovie: the highest action ID in
  * this interface.
  */
 public final static int kLastMovieTrackAction = 11265;
 public final static int kOperandMaxLoadedTimeInMovie = 25;
 public final static int kMoviePropertyMatrix = 1836348024;
 public final static int kStatusIsError = 16;
 public final static int kStatusStringIsURLLink = 2;
 public final static int kCustomHandlerDesc = 1684370275;
 /**
  * Each range begins at a multiple of 1024, from 1 × 1024 for movie actions to 11 × 1024 for movie
  * track actions. Dividing an action ID by 1024 therefore gives its range number: 7171 / 1024 = 7,
  * which is the sprite track range. The numbers between the end of one range and the start of the
  * next have no names.
  */
 public final static int kLastAction = 11265;
 /** media type*/
 public final static int kTrackPropertyMediaType = 1836349808;
 /** Match sprite ID to sprite index*/
 public final static int kSpriteMediaSpriteIDToIndexSelect = 271;
 public final static int kTargetMovieID = 1836018020;
 public final static int kMoviePropertyTrackList = 1953264500;
 public final static int kOperandRegisteredForQuickTimePro = 19;
 public final static int kScriptIsJavaScript = 2;
 /**
  * The QTVR range is 4096 to 4100, five IDs.
  */
 public final static int kLastQTVRAction = 4100;
 public final static int kTrackPropertyInstantiation = 1768846196;
 public final static int kOperandOriginalHandlerRefcon = 23;
 public final static int kOperandGMTMinutes = 11;
 public final static int kOperandTicks = 24;
 public final static int kActionSpriteTrackSetVariableToMovieURL = 7173;
 public final static int kOperandGMTYear = 9;
 /** marks last action in Sprite Action range*/
 public final static int kLastSpriteAction = 3083;
 /** Given a flash frame label, return a movie time*/
 public final static int kFlashMediaFrameLabelToMovieTimeSelect = 265;
 public final static int kSpriteMediaGetIndImagePropertySelect = 275;
 public final static int kMoviePropertyTime = 1953066358;
 public final static int kTextAlignment = 10;
 public final static int kOperandSubscribedToChannel = 3;
 public final static int kOperandLocalMinutes = 17;
 public final static int kSpriteMediaGetSpriteNameSelect = 264;
 /**
  * Same value as kEventKey, so the two names can be used in place of each other.
  */
 public final static int kQTEventKey = 1801812256;
 public final static int kSpriteMediaGetActionVariableAsStringSelect = 279;
 /** marks last action in Track Action range*/
 public final static int kLastTrackAction = 2055;
 /**
  * Equals kFirstMovieAction. The overall action space begins with the movie range.
  */
 public final static int kFirstAction = 1024;
 public final static int kQTEventMouseMoved = 1836021605;
 /**
  * Duplicate of kLastAction with the same value, 11265.
  */
 public final static int kLastAction4 = 11265;
 /** background color*/
 public final static int kTextBackColor = 5;
 public final static int kTweenType3dAngleAspectCameraData = 862151009;
 /** retrieve indexed tune player*/
 public final static int kMusicMediaGetIndexedTunePlayerSelect = 257;
 /** marks last action in Movie Action range*/
 public final static int kLastMovieAction = 1038;
 /** for scripts that are actually projector commands */
 public final static int kScriptIsProjectorCommand = 16;
 /**
  * Upper-case chars pack to 0x51444D43. kQDesign2Compression further down is a decimal literal
  * instead.
  */
 public final static int kQDesignCompression = ('Q'<<24)|('D'<<16)|('M'<<8)|'C';
 public final static int kOperandLocalYear = 15;
 public final static int kTextForeColor = 6;
 public final static int kTextSetSelection = 4;
 public final static int kTextTextHandle = 1;
 /** Sprite Behaviors Atom: contains behaviors for a sprite.*/
 public final static int kSpriteBehaviorsAtomType = 1650813025;
 /**
  * Start of the system range, 6 × 1024.
  */
 public final static int kFirstSystemAction = 6144;
 public final static int kTextFace = 7;
 public final static int kFakeRGBCodecType = ('f'<<24)|('r'<<16)|('g'<<8)|'b';
 public final static int kQTSRTSPDataType = ('r'<<24)|('t'<<16)|('s'<<8)|'p';
 public final static int kTargetMovieName = 1836019297;
 public final static int kOperandUniqueCustomActionHandlerID = 4;
 public final static int kSpriteMediaGetDisplayedSampleNumberSelect = 263;
 public final static int kTargetChildMovieTrackName = 1836020846;
 public final static int bandwidthManagementPrefsType = 1651992425;
 /**
  * 2097152 is 1 << 21 and canMovieImportWithIdle 1048576 is 1 << 20, so the two are separate bits.
  */
 public final static int canMovieImportValidateDataReferences = 2097152;
 public final static int canMovieImportWithIdle = 1048576;
 public final static int codecDSequenceSingleField = 64;
 /**
  * Same value (512) as codecFlagOutUpdateOnNextIdle. Which of the two a set bit means depends on
  * which flags word holds it.
  */
 public final static int codecFlagDiffFrame = 512;
 public final static int codecFlagOutUpdateOnNextIdle = 512;
 public final static int connectionSpeedPrefsType = 1668509796;
 public final static int freeAtomType = 1718838629;
 /**
  * Same value as canMovieImportWithIdle, 1 << 20, in a different flag set.
  */
 public final static int hintsSingleField = 1048576;
 public final static int k422YpCbCr10CodecType = 1983000880;
 public final static int k422YpCbCr16CodecType = 1983000886;
 public final static int k422YpCbCr8CodecType = 846624121;
 public final static int k4444YpCbCrA8CodecType = 1983131704;
 public final static int k4444YpCbCrA8RCodecType = 1916022840;
 public final static int k444YpCbCr10CodecType = 1983131952;
 public final static int k444YpCbCr8CodecType = 1983066168;
 public final static int k48RGBCodecType = 1647589490;
 public final static int k64ARGBCodecType = 1647719521;
 public final static int kActionApplicationNumberAndString = 8192;
 public final static int kActionFlashTrackGotoFrameLabel = 10244;
 public final static int kActionFlashTrackGotoFrameNumber = 10243;
 /**
  * The Flash actions SetPan through GotoFrameLabel fill 10240 to 10244 with no gaps.
  */
 public final static int kActionFlashTrackSetPan = 10240;
 public final static int kActionFlashTrackSetZoom = 10241;
 public final static int kActionFlashTrackSetZoomRect = 10242;
 /**
  * The movie track range has two IDs, 11264 and 11265.
  */
 public final static int kActionMovieTrackAddChildMovie = 11264;
 public final static int kActionMovieTrackLoadChildMovie = 11265;
 public final static int kActionQD3DNamedObjectTranslateTo = 9216;
 public final static int kActionSpriteTrackDisposeSprite = 7170;
 public final static int kActionSpriteTrackNewSprite = 7169;
 public final static int kBrightnessContrastImageFilterType = 1651663727;
 public final static int kFirstApplicationAction = 8192;
 public final static int kFirstMovieTrackAction = 11264;
 /**
  * The music range is 5120 to 5121. Only its bounds are named.
  */
 public final static int kFirstMusicAction = 5120;
 public final static int kFirstQTVRAction = 4096;
 public final static int kFirstSpriteTrackAction = 7168;
 public final static int kFirstTrackAction = 2048;
 public final static int kFlashMediaGetRefConIDSelect = 261;
 public final static int kFlashMediaSetPanSelect = 257;
 public final static int kFlashMediaSetZoomRectSelect = 259;
 public final static int kGraphicsImporterDontDoGammaCorrection = 1;
 /**
  * The chain-walk selectors are 0 to 3, with kICMGetChainUltimateParent as 0.
  */
 public final static int kICMGetChainChild = 2;
 public final static int kICMGetChainParent = 1;
 public final static int kICMGetChainUltimateChild = 3;
 public final static int kICMGetChainUltimateParent = 0;
 /**
  * kICMPixelFormatIsPlanarMask 15 covers bits 0 to 3, while IsIndexed 16 and IsSupportedByQD 32
  * are bits 4 and 5, so the fields do not overlap. For 49: 49 & 15 = 1, 49 & 16 = 16 and 49 & 32 =
  * 32.
  */
 public final static int kICMPixelFormatIsIndexed = 16;
 public final static int kICMPixelFormatIsPlanarMask = 15;
 public final static int kICMPixelFormatIsSupportedByQD = 32;
 public final static int kImageDescriptionAlternateCodec = 1937074547;
 public final static int kImageDescriptionClassicAtomFormat = 1635020653;
 public final static int kImageDescriptionColorSpace = 1668508003;
 public final static int kImageDescriptionEffectDataFormat = 1719165812;
 public final static int kImageDescriptionGammaLevel = 1734438241;
 public final static int kImageDescriptionPrivateDataFormat = 1886546294;
 public final static int kImageDescriptionQTAtomFormat = 1903452532;
 public final static int kImageDescriptionSampleFormat = 1768187501;
 public final static int kIndeo4CodecType = 1230386225;
 public final static int kLensFlareImageFilterType = 1818586739;
 /**
  * Movie controller selectors are plain numbers between 2 and 50, compared with ==.
  */
 public final static int kMCActivateSelect = 25;
 public final static int kMCAdjustCursorSelect = 48;
 public final static int kMCClearSelect = 34;
 public final static int kMCClickSelect = 28;
 public final static int kMCCopySelect = 31;
 public final static int kMCCutSelect = 32;
 public final static int kMCDoActionSelect = 9;
 public final static int kMCDrawBadgeSelect = 42;
 public final static int kMCDrawSelect = 24;
 public final static int kMCEnableEditingSelect = 29;
 public final static int kMCGetClipSelect = 41;
 public final static int kMCGetControllerBoundsRectSelect = 16;
 public final static int kMCGetControllerBoundsRgnSelect = 18;
 public final static int kMCGetControllerInfoSelect = 37;
 public final static int kMCGetControllerPortSelect = 13;
 public final static int kMCGetCurrentTimeSelect = 22;
 public final static int kMCGetDoActionsProcSelect = 50;
 public final static int kMCGetIndMovieSelect = 5;
 public final static int kMCGetInterfaceElementSelect = 49;
 public final static int kMCGetMenuStringSelect = 44;
 public final static int kMCGetVisibleSelect = 15;
 public final static int kMCGetWindowRgnSelect = 19;
 public final static int kMCIdleSelect = 26;
 public final static int kMCInvalidateSelect = 47;
 public final static int kMCIsControllerAttachedSelect = 11;
 public final static int kMCIsEditingEnabledSelect = 30;
 public final static int kMCIsPlayerEventSelect = 7;
 public final static int kMCKeySelect = 27;
 public final static int kMCMovieChangedSelect = 20;
 public final static int kMCNewAttachedControllerSelect = 23;
 public final static int kMCPasteSelect = 33;
 public final static int kMCPositionControllerSelect = 36;
 public final static int kMCPtInControllerSelect = 46;
 public final static int kMCRemoveAMovieSelect = 3;
 public final static int kMCRemoveAllMoviesSelect = 6;
 /**
  * Same value (6) as kMCRemoveAllMoviesSelect, so the two names select the same thing.
  */
 public final static int kMCRemoveMovieSelect = 6;
 public final static int kMCSetActionFilterSelect = 8;
 public final static int kMCSetActionFilterWithRefConSelect = 45;
 public final static int kMCSetClipSelect = 40;
 public final static int kMCSetControllerAttachedSelect = 10;
 public final static int kMCSetControllerBoundsRectSelect = 17;
 public final static int kMCSetControllerPortSelect = 12;
 public final static int kMCSetDurationSelect = 21;
 public final static int kMCSetMovieSelect = 2;
 public final static int kMCSetUpEditMenuSelect = 43;
 public final static int kMCSetVisibleSelect = 14;
 public final static int kMCUndoSelect = 35;
 /**
  * The 3D media selectors cover 257 to 271. No name here uses 267 or 268.
  */
 public final static int kMedia3DGetCameraAngleAspectSelect = 266;
 public final static int kMedia3DGetCameraDataSelect = 264;
 public final static int kMedia3DGetCameraRangeSelect = 270;
 public final static int kMedia3DGetCurrentGroupSelect = 259;
 public final static int kMedia3DGetNamedObjectListSelect = 257;
 public final static int kMedia3DGetRendererListSelect = 258;
 public final static int kMedia3DGetViewObjectSelect = 271;
 public final static int kMedia3DRotateNamedObjectToSelect = 262;
 public final static int kMedia3DScaleNamedObjectToSelect = 261;
 public final static int kMedia3DSetCameraAngleAspectSelect = 265;
 public final static int kMedia3DSetCameraDataSelect = 263;
 public final static int kMedia3DSetCameraRangeSelect = 269;
 public final static int kMedia3DTranslateNamedObjectToSelect = 260;
 public final static int kMovieMediaAltText = 1634497652;
 public final static int kMovieMediaAutoPlay = 1886151033;
 public final static int kMovieMediaBackgroundColor = 1651204972;
 public final static int kMovieMediaClipBegin = 1668051042;
 public final static int kMovieMediaClipDuration = 1668051044;
 public final static int kMovieMediaDefaultDataReferenceID = 1684304489;
 public final static int kMovieMediaEnableFrameStepping = 1701734003;
 public final static int kMovieMediaFitClipIfNecessary = 1751737444;
 public final static int kMovieMediaFitFill = 1718185068;
 public final static int kMovieMediaFitMeet = 1835361652;
 /**
  * The only zero fit value among otherwise nonzero codes, so an unset field reads as FitNone.
  */
 public final static int kMovieMediaFitNone = 0;
 public final static int kMovieMediaFitScroll = 1935897199;
 public final static int kMovieMediaFitSlice = 1936484707;
 /**
  * Movie media selectors here run from 258 to 264. None uses 257.
  */
 public final static int kMovieMediaGetChildDoMCActionCallbackSelect = 258;
 public final static int kMovieMediaGetChildMovieDataReferenceSelect = 262;
 public final static int kMovieMediaGetCurrentMoviePropertySelect = 260;
 public final static int kMovieMediaGetCurrentTrackPropertySelect = 261;
 public final static int kMovieMediaGetDoMCActionCallbackSelect = 259;
 public final static int kMovieMediaHeight = 1752440864;
 public final static int kMovieMediaLeft = 1818584692;
 public final static int kMovieMediaLoadChildMovieFromDataReferenceSelect = 264;
 public final static int kMovieMediaLoop = 1819242352;
 public final static int kMovieMediaRectangleAtom = 1919247220;
 public final static int kMovieMediaRegionAtom = 1919248233;
 public final static int kMovieMediaSetChildMovieDataReferenceSelect = 263;
 public final static int kMovieMediaSlaveAudio = 1936482677;
 public final static int kMovieMediaSlaveGraphicsMode = 1936484210;
 public final static int kMovieMediaSlaveTime = 1936487529;
 public final static int kMovieMediaSlaveTrackDuration = 1936487538;
 public final static int kMovieMediaSpatialAdjustment = 1718187040;
 public final static int kMovieMediaTop = 1953460256;
 public final static int kMovieMediaUseMIMEType = 1835625829;
 public final static int kMovieMediaWidth = 2003050528;
 /**
  * Same value as kQTSettingsTimeDuration.
  */
 public final static int kMoviePropertyDuration = 1685418593;
 public final static int kMoviePropertyNaturalBounds = 1851880546;
 public final static int kMoviePropertyTimeScale = 1953066355;
 public final static int kMpegYUV420CodecType = 1836676470;
 public final static int kMusicFlagDontPlay2Soft = 1;
 public final static int kMusicFlagDontSlaveToMovie = 2;
 /**
  * For each field, the local operand is its GMT counterpart plus 6: GMT Day 7 to Seconds 12, local
  * Day 13 to Seconds 18. For example, kOperandGMTHours 10 + 6 = kOperandLocalHours 16.
  */
 public final static int kOperandComponentVersion = 22;
 public final static int kOperandGMTDay = 7;
 public final static int kOperandGMTHours = 10;
 public final static int kOperandGMTMonth = 8;
 public final static int kOperandGMTSeconds = 12;
 public final static int kOperandLocalHours = 16;
 public final static int kOperandLocalSeconds = 18;
 public final static int kOperandQuickTimeVersion = 21;
 /**
  * Platform codes are kPlatformMacintosh 1 and kPlatformWindows 2, compared with ==.
  */
 public final static int kPlatformWindows = 2;
 public final static int kQDesign2Compression = 1363430706;
 public final static int kQTEventMovieLoaded = 1819238756;
 public final static int kQTEventRecordAtomType = 1701995875;
 public final static int kQTFileTypeFLC = 1179402528;
 public final static int kQTFileTypeFlash = 1398228556;
 public final static int kQTFileTypeFlashPix = 1179675000;
 public final static int kQTFileTypePNG = 1347307366;
 public final static int kQTFileTypeTIFF = 1414088262;
 /**
  * The registration dialog flags are bits 0, 1 and 2 (1, 2 and 4).
  */
 public final static int kQTRegistrationDialogForceDialog = 4;
 public final static int kQTRegistrationDialogShowDialog = 2;
 public final static int kQTRegistrationDialogTimeOutFlag = 1;
 public final static int kQTSSDPDataType = 1935962144;
 public final static int kQTSStreamMediaType = 1937011309;
 public final static int kQTSettingsComponentVersion = 1986359923;
 public final static int kQTSettingsDVExportLockedAudio = 1819239275;
 public final static int kQTSettingsDVExportNTSC = 1685480310;
 public final static int kQTSettingsGraphicsFileImportSequence = 1936617845;
 public final static int kQTSettingsGraphicsFileImportSequenceEnabled = 1701732706;
 public final static int kQTSettingsMovieExportEnableSound = 1701737327;
 public final static int kQTSettingsMovieExportEnableVideo = 1701738089;
 public final static int kQTSettingsMovieExportSaveCompressedMovie = 1668116589;
 public final static int kQTSettingsMovieExportSaveForInternet = 1717662580;
 public final static int kQTSettingsMovieExportSaveOptions = 1935767141;
 public final static int kQTSettingsTimeDuration = 1685418593;
 /**
  * 32773 is above Short.MAX_VALUE (32767). A cast to short wraps it to 32773 - 65536 = -32763.
  */
 public final static int kQTTIFFCompression_PackBits = 32773;
 public final static int kQUALCOMMCompression = 1365470320;
 public final static int kScriptIsUnknownType = 1;
 public final static int kScriptIsVBEvent = 8;
 public final static int kSpriteCursorBehaviorAtomType = 1668445042;
 public final static int kSpriteImageBehaviorAtomType = 1768776039;
 public final static int kSpriteImageDataRefAtomType = 1768780389;
 public final static int kSpriteImageDataRefTypeAtomType = 1768780404;
 public final static int kSpriteMediaCountImagesSelect = 261;
 public final static int kSpriteMediaCountSpritesSelect = 260;
 public final static int kSpriteMediaDisposeSpriteSelect = 277;
 public final static int kSpriteMediaGetActionVariableSelect = 274;
 public final static int kSpriteMediaGetImageNameSelect = 265;
 public final static int kSpriteMediaGetIndImageDescriptionSelect = 262;
 public final static int kSpriteMediaGetPropertySelect = 258;
 public final static int kSpriteMediaGetSpriteActionsForQTEventSelect = 272;
 public final static int kSpriteMediaGetSpritePropertySelect = 267;
 public final static int kSpriteMediaHitTestAllSpritesSelect = 268;
 public final static int kSpriteMediaHitTestOneSpriteSelect = 269;
 public final static int kSpriteMediaHitTestSpritesSelect = 259;
 public final static int kSpriteMediaNewSpriteSelect = 276;
 public final static int kSpriteMediaSetActionVariableSelect = 273;
 public final static int kSpriteMediaSetActionVariableToStringSelect = 278;
 public final static int kSpriteMediaSetPropertySelect = 257;
 public final static int kSpriteMediaSpriteIndexToIDSelect = 270;
 public final static int kSpritePropertyActionHandlingSpriteID = 8;
 public final static int kSpriteStatusStringsBehaviorAtomType = 1936946290;
 public final static int kSpriteStringVariableAtomType = 1937011319;
 public final static int kSpriteVariablesContainerAtomType = 2002874995;
 /**
  * kSystemIsWindows9x is 1 << 16 and kSystemIsWindowsNT is 1 << 17: separate bits, both above the
  * small platform codes.
  */
 public final static int kSystemIsWindows9x = 65536;
 public final static int kSystemIsWindowsNT = 131072;
 public final static int kTargetChildMovieMovieID = 1836019049;
 public final static int kTargetChildMovieMovieName = 1836019054;
 public final static int kTargetChildMovieTrackID = 1836020841;
 public final static int kTargetChildMovieTrackIndex = 1836020856;
 public final static int kTargetParentMovie = 1836019809;
 public final static int kTargetQD3DNamedObjectName = 1851879009;
 public final static int kTargetRootMovie = 1836020335;
 public final static int kTextDropShadow = 12;
 public final static int kTextFont = 8;
 /**
  * Text media selectors run from 257 to 268. No name here uses 264.
  */
 public final static int kTextMediaAddHiliteSampleSelect = 260;
 public final static int kTextMediaAddTESampleSelect = 259;
 public final static int kTextMediaAddTextSampleSelect = 258;
 public final static int kTextMediaDrawRawSelect = 265;
 public final static int kTextMediaFindNextTextSelect = 261;
 public final static int kTextMediaHiliteTextSampleSelect = 262;
 public final static int kTextMediaRawIdleSelect = 268;
 public final static int kTextMediaRawSetupSelect = 267;
 public final static int kTextMediaSetTextProcSelect = 257;
 public final static int kTextMediaSetTextPropertySelect = 266;
 public final static int kTextMediaSetTextSampleDataSelect = 263;
 public final static int kTextSize = 9;
 /**
  * These literals are negative because the top bit of the 32-bit int is set. Use == rather than <
  * or >. Widening to long needs & 0xFFFFFFFFL to keep the unsigned value, and Integer.toHexString
  * shows the unsigned hex.
  */
 public final static int kUserDataTextAuthor = -1453230732;
 public final static int kUserDataTextChapter = -1453102992;
 public final static int kUserDataTextComment = -1453101708;
 public final static int kUserDataTextCreationDate = -1453039239;
 public final static int kUserDataTextDescription = -1453038221;
 public final static int kUserDataTextDirector = -1453037198;
 public final static int kUserDataTextDisclaimer = -1453037197;
 public final static int kUserDataTextEditDate1 = -1452973007;
 public final static int kUserDataTextHostComputer = -1452772492;
 public final static int kUserDataTextKeywords = -1452579463;
 public final static int kUserDataTextMake = -1452449429;
 public final static int kUserDataTextModel = -1452445852;
 public final static int kUserDataTextOriginalFormat = -1452905100;
 public final static int kUserDataTextOriginalSource = -1452051869;
 public final static int kUserDataTextPerformers = -1452248474;
 public final static int kUserDataTextProducer = -1452248476;
 public final static int kUserDataTextProduct = -1454353852;
 public final static int kUserDataTextSoftware = -1452050574;
 public final static int kUserDataTextSpecialPlaybackRequirements = -1452120719;
 public final static int kUserDataTextWarning = -1451789714;
 public final static int kUserDataTextWriter = -1451789708;
 /**
  * 128 is 1 << 7, a single bit.
  */
 public final static int kUserDataUnicodeBit = 128;
 /**
  * Video media selectors use 261, 262 and 270 to 272.
  */
 public final static int kVideoMediaGetCodecParameterSelect = 272;
 public final static int kVideoMediaGetStallCountSelect = 270;
 public final static int kVideoMediaGetStatisticsSelect = 262;
 public final static int kVideoMediaResetStatisticsSelect = 261;
 public final static int kVideoMediaSetCodecParameterSelect = 271;
 public final static int kYUV420CodecType = 2033463856;
 public final static int kZoomTransitionType = 2054123373;
 /**
  * The mcAction values 77 to 81 follow each other without gaps.
  */
 public final static int mcActionDoScript = 78;
 public final static int mcActionGetIndChapter = 80;
 public final static int mcActionLinkToURLExtended = 81;
 public final static int mcActionMovieChanged = 77;
 public final static int mcActionRestartAtTime = 79;
 /**
  * Quality levels are n × 64 for n = 0 to 3 and fit under the mask 192. Best (192) contains the
  * bits of both Better (128) and Normal (64), so (q & 128) != 0 is also true for Best. Compare (q
  * & 192) == mediaQualityBetter instead. Draft is 0.
  */
 public final static int mediaQualityBest = 192;
 public final static int mediaQualityBetter = 128;
 public final static int mediaQualityDraft = 0;
 public final static int mediaQualityNormal = 64;
 public final static int movieDataAtomType = 1835295092;
 public final static int progressOpCopy = 6;
 public final static int progressOpExportMovie = 12;
 public final static int progressOpFlatten = 1;
 public final static int progressOpImportMovie = 11;
 public final static int progressOpInsertMovieSegment = 3;
 public final static int progressOpInsertTrackSegment = 2;
 public final static int progressOpLoadMediaIntoRam = 10;
 /**
  * The three load-into-RAM operations are consecutive: movie 8, track 9, media 10.
  */
 public final static int progressOpLoadMovieIntoRam = 8;
 public final static int progressOpLoadTrackIntoRam = 9;
 public final static int skipAtomType = 1936419184;
 /**
  * Java accepts a new field whose value repeats an existing one without any warning, so check for
  * a clash by value before adding a constant.
  */
 public final static int wiredActionHandlerType = 2003399269;
}
