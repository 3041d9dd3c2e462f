/*
 * Declares named numeric codes for a QuickTime Java binding, grouped under section banners: action
 * and operand identifiers, selector numbers, bit flags and packed type codes. The interface has no
 * methods and no state; classes use its values by implementing it or by naming it directly. Every
 * field is a compile-time constant, so javac copies the value into each class that uses it, and
 * changing a number here means recompiling those classes too. Several value families continue in
 * StdQTConstants6, which picks up the movie, QTVR and sprite operand and action series where this
 * file leaves off. Some families share raw numbers, so a value can only be read correctly inside
 * its own family.
 */
package quicktime.std;

public interface StdQTConstants5 {



	/**
	 * These QTVR actions are 4101–4103 (0x1005–0x1007), declared out of order. 0x1005 and 0x1006
	 * are also kOperandQTVRViewCenterH and kOperandQTVRViewCenterV below, so actions and operands
	 * must not share one lookup keyed only by value.
	 */
	public static final int kActionQTVRShowHotSpots			= 4102;
	public static final int kActionQTVREnableHotSpot		= 4101;
	public static final int kActionQTVRTranslateObject		= 4103;


	public static final int kMovieAnchorDataRefIsDefault = 0x00000001;

	// String User data atom types
	/** Artist */
	public static final int kUserDataTextArtist				= 0xa9415254;
	/**
	 * Each hex literal in this group has its top bit set, so it is a negative Java int; for
	 * example 0xa974726b is below zero. Signed sorting or range checks place these codes under
	 * every positive code, and widening to long sign-extends unless masked with 0xFFFFFFFFL.
	 */
	public static final int kUserDataTextTrack				= 0xa974726b;
	public static final int kUserDataTextComposer				= 0xa9636f6d;
	public static final int kUserDataTextAlbum				= 0xa9616c62;
	public static final int kUserDataTextURLLink			= 0xa975726c;
	public static final int kUserDataTextGenre				= 0xa967656e;
	public static final int kUserDataTextEncodedBy 		= 0xa9656e63;
	public static final int kUserDataTextOriginalArtist	= 0xa96f7065;



/////////////////////////
// XML Constants
/////////////////////////

/** The identifier is invalid */
public static final int xmlIdentifierInvalid = 0;
/** The element used an unrecognized name */
public static final int xmlIdentifierUnrecognized = -1;


// Values that GetXMLContentType can return
/** The node points to nothing */
public static final int xmlContentTypeInvalid = 0;

/** The node is an XML element */
public static final int xmlContentTypeElement = 1;

/** The node is character data */
public static final int xmlContentTypeCharData = 2;

/** Allows uppercase element and attribute names. */
public static final int xmlParseFlagAllowUppercase = 0x00000001;

/**
	Allows attribute values to occur without quotes.
*/
public static final int xmlParseFlagAllowUnquotedAttributeValues = 0x00000002;

/**
	Instructs QuickTime to only generate XMLEvents and never build an XML parse
	tree for the source.
*/
public static final int xmlParseFlagEventParseOnly = 0x00000004;

/**
	Parser and dump components will always have the type xmlParseComponentType.
	If you are interested in finding all XML parsers that are installed,
	simply iterate through components using this type.
*/
public static final int xmlParseComponentType = 0x70617273;	/* 'pars' */

/**
	This subtype creates XML data trees using the standard QuickTime XML
	parse tree structure (ie: XMLObjectHandles).
*/
public static final int xmlParseComponentSubType = 0x786d6c20;	/* 'xml ' */

// Element flags
public static final int elementFlagAlwaysSelfContained = 1;
/**
 * The two element flags are separate bits, so both can be set at once as 1 | 2 = 3.
 */
public static final int elementFlagPreserveWhiteSpace = 2;

public static final int nameSpaceIDNone = 0;

// Attribute value kinds
public static final int attributeValueKindCharString = 0;
/**
 * From Integer up, the kinds are distinct single bits; for example Boolean | OnOff = 12.
 * CharString is 0, so a mask test such as (kind & x) != 0 can never detect it, and only an
 * equality test finds it.
 */
public static final int attributeValueKindInteger = 1;
public static final int attributeValueKindPercent = 2;
public static final int attributeValueKindBoolean = 4;
public static final int attributeValueKindOnOff = 8;
public static final int attributeValueKindColor = 16;
public static final int attributeValueKindEnum = 32;
public static final int attributeValueKindCaseSensEnum = 64;


//////////////////
// Control Constants
//////////////////

public final int mWantIdleActions = 0x20;

// movie controller actions
 public final short  mcActionAutoPlay              = 83;
 /**
  * Like mWantIdleActions above, these are declared without static, yet interface fields are
  * implicitly public static final. They are shorts and widen silently to int wherever an int is
  * expected.
  */
 public final short  mcActionPauseToBuffer         = 84;
 public final short  mcActionSetVolumeStep         = 82;
 public final short  mcActionMovieFinished         = 86;
 public final short  mcActionAppMessageReceived    = 85;
 public final short  mcActionEvaluateExpressionWithType = 89;
 public final short  mcActionGetMovieName          = 90;
 public final short  mcActionGetMovieID            = 91;
 public final short  mcActionGetMovieActive        = 92;

 /**
  * Plain selector numbers 51 and 52, compared by equality.
  */
 public static final int kMCAddMovieSegmentSelect = 51;
 public static final int kMCTrimMovieSegmentSelect = 52;


// Data Handler Constants

	/** the pointer data handler */
	public static final int pointerDataHandlerSubType = 0x70747220;  /* 'ptr ' */
	/** the null data handler */
	public static final int nullDataHandlerSubType = 0x6e756c6c;	/* 'null' */

	/**
	 * 8192 is 1 << 13, a single bit that can be ORed with other handler bits.
	 */
	public static final int handlerCanPicSave = 8192;


	/////////////////////////////////////////////////////////////////////
	// cloning constants
	/////////////////////////////////////////////////////////////////////

	public static final int kQTCloneShareSamples = 1;
	/**
	 * The clone options are separate bits; kQTCloneShareSamples | kQTCloneDontCopyEdits = 3 sets
	 * both.
	 */
	public static final int kQTCloneDontCopyEdits = 2;



	//////////////
	// System actions
	//////////////
	public static final int kActionSendAppMessage					= 0x1810;
	/**
	 * The five system actions fill 0x180f–0x1813 with no gap, declared out of order, so a check
	 * 0x180f <= a <= 0x1813 matches exactly these five.
	 */
	public static final int kActionLoadComponent					= 0x1811;
	public static final int kActionDontPassKeyEvent				= 0x1813;
	public static final int kActionSetFocus						= 0x1812;
	public static final int kActionDoCompressedActions			= 0x180f;

	/**
	 * Written in decimal; 10245 and 10246 are 0x2805 and 0x2806, just past the string operands at
	 * 0x2800–0x2803.
	 */
	public static final int kActionFlashTrackSetFlashVariable		= 10245;
	public static final int kActionFlashTrackDoButtonActions		= 10246;




//////////////////
// RealTime constants
/////////////////

public static final int kQTRealTimeSharedPriority				= 25;


/* math operands */
public static final int kOperandSin							= 0x2000;
/**
 * The ten math operands run from 0x2000 to 0x2009 with no gap.
 */
public static final int kOperandCos							= 0x2001;
public static final int kOperandTan							= 0x2002;
public static final int kOperandATan						= 0x2003;
public static final int kOperandATan2						= 0x2004;
public static final int kOperandDegreesToRadians			= 0x2005;
public static final int kOperandRadiansToDegrees			= 0x2006;
public static final int kOperandSquareRoot					= 0x2007;
public static final int kOperandExponent					= 0x2008;
public static final int kOperandLog						= 0x2009;
/* string operands */
public static final int kOperandStringLength			= 0x2800;
/**
 * String operands continue at 0x2801–0x2803 after kOperandStringLength at 0x2800.
 */
public static final int kOperandStringCompare			= 0x2801;
public static final int kOperandStringSubString			= 0x2802;
public static final int kOperandStringConcat			= 0x2803;
/* track operands start at 0x0800 */
public static final int kOperandTrackDuration				= 0x0806;
/**
 * Track operands here run 0x0806–0x0809, and the series continues at 0x080a and 0x080b further
 * down. 0x0808 and 0x0809 are also kActionTrackSetIdleFrequency and kActionTrackSetBassTreble.
 */
public static final int kOperandTrackName					= 0x0807;
public static final int kOperandTrackID						= 0x0808;
public static final int kOperandTrackIdleFrequency			= 0x0809;


/* system operands */
public static final int kOperandFreeMemory					= 27;
/**
 * System operands use small decimals, 27–30; kOperandEventParameter, declared with the event
 * constants, takes 26 just below them.
 */
public static final int kOperandNetworkStatus				= 28;
public static final int kOperandQuickTimeVersionRegistered	= 29;
public static final int kOperandSystemVersion				= 30;



/**
 * Continues the track operand series after kOperandTrackIdleFrequency, 0x0809.
 */
public static final int kOperandTrackBass					= 0x080a;
public static final int kOperandTrackTreble					= 0x080b;

/* movie operands start at 0x0400 */
public static final int kOperandMovieDuration				= 0x0405;
/**
 * Movie operands 0x0405–0x040D are 1029–1037 in decimal. StdQTConstants6 continues this series
 * with its chapter operands at 1038–1042.
 */
public static final int kOperandMovieTimeScale				= 0x0406;
public static final int kOperandMovieWidth					= 0x0407;
public static final int kOperandMovieHeight					= 0x0408;
public static final int kOperandMovieLoadState				= 0x0409;
public static final int kOperandMovieTrackCount				= 0x040A;
public static final int kOperandMovieIsActive				= 0x040B;
public static final int kOperandMovieName					= 0x040C;
public static final int kOperandMovieID						= 0x040D;

/* QTVR ops */
public static final int kOperandQTVRHotSpotsVisible			= 0x1004;
/**
 * 0x1004–0x1006 are 4100–4102. StdQTConstants6 continues at 4103 and 4104, and 0x1005 and 0x1006
 * equal two of the QTVR actions at the top of this file.
 */
public static final int kOperandQTVRViewCenterH				= 0x1005;
public static final int kOperandQTVRViewCenterV				= 0x1006;

/* sprite operands */
public static final int kOperandSpriteTrackSpriteIDAtPoint	= 3094;
/**
 * 3094 is also used in StdQTConstants6 for kActionSpriteSetCanBeHitTested and
 * kLastSpriteAction5_1, so sprite operands and sprite actions overlap by value.
 */
public static final int kOperandSpriteName					= 3095;

/* focus operands */
public static final int kOperandCanHaveFocus				= 5124;
/**
 * 5124 and 5125 are 0x1404 and 0x1405.
 */
public static final int kOperandHasFocus					= 5125;

/* text track operands */
public static final int kOperandTextTrackEditable			= 6144;
/**
 * Text track operands 6144–6152 are 0x1800–0x1808, nine values with no gap.
 */
public static final int kOperandTextTrackCopyText			= 6145;
public static final int kOperandTextTrackStartSelection		= 6146;
public static final int kOperandTextTrackEndSelection		= 6147;
public static final int kOperandTextTrackTextBoxLeft		= 6148;
public static final int kOperandTextTrackTextBoxTop			= 6149;
public static final int kOperandTextTrackTextBoxRight		= 6150;
public static final int kOperandTextTrackTextBoxBottom		= 6151;
public static final int kOperandTextTrackTextLength			= 6152;

/* list operands */
public static final int kOperandListCountElements			= 7168;
/**
 * List operands 7168–7171 are 0x1C00–0x1C03.
 */
public static final int kOperandListGetElementPathByIndex	= 7169;
public static final int kOperandListGetElementValue			= 7170;
public static final int kOperandListCopyToXML				= 7171;

/* flash track operands */
public static final int kOperandFlashTrackVariable			= 9216;

/* parameter handling */
public static final int kFetchAsBooleanPtr					= 0x0001;
/**
 * The fetch kinds are an enumeration, not bit flags: 0x0003 equals 0x0001 | 0x0002, so ORing two
 * kinds yields a third kind. Compare by equality only.
 */
public static final int kFetchAsShortPtr					= 0x0002;
public static final int kFetchAsLongPtr						= 0x0003;
public static final int kFetchAsMatrixRecordPtr				= 0x0004;
public static final int kFetchAsModifierTrackGraphicsModeRecord = 0x0005;
public static final int kFetchAsHandle						= 0x0006;
public static final int kFetchAsStr255						= 0x0007;
public static final int kFetchAsFloatPtr					= 0x0008;
public static final int kFetchAsPointPtr					= 0x0009;
public static final int kFetchAsNewAtomContainer			= 0x000A;
public static final int kFetchAsQTEventRecordPtr			= 0x000B;
public static final int kFetchAsFixedPtr					= 0x000C;
public static final int kFetchAsSetControllerValuePtr		= 0x000D;
public static final int kFetchAsRgnHandle					= 0x000E;
public static final int kFetchAsComponentDescriptionPtr		= 0x000F;
public static final int kFetchAsCString						= 0x0010;

/* parameter usages */
public static final int kParameterUsageCircularDegrees		= 1684367203;
public static final int kParameterUsageCircularRadians		= 1918985315;



/////////////
// MediaHandler constants
/////////////
public static final int kMHInfoEncodedFrameRate = 0x6f726174; /* orat */

public static final int kMediaQTIdleFrequencySelector = 1768187505;

public static final int kMovieMediaPrerollTime = 1886545266;

public static final int kICMSequenceTaskName = 1953390957;
public static final int kICMSequenceTaskWeight = 1953981801;




/**
 * Together with mWantIdleActions (0x20), these are distinct single bits from 0x200 to 0x2000, so
 * any mix can be ORed; for example mSoundOnly | mIgnorePortOrigin = 0x2400.
 */
public static final int mSoundOnly  = 0x400;
public static final int mIgnorePortOrigin = 0x2000;
public static final int mDoIdleActionsBeforeDraws = 0x0800;
public static final int mDisableIdleActions = 0x1000;
public static final int mPrecompositeOnly = 0x200;



/**
 * 1 << 10 is 0x400, the same number as mSoundOnly, but it belongs to the importer lookup flags and
 * has no meaning in that other family.
 */
public final static int kGetMovieImporterAutoImportOnly = 1 << 10; /* only get importers that can be auto-invoked by QuickTime */


public static final int codecUsesOverlaySurface 					= 1;
/**
 * The codec surface flags are single bits (1, 2, 4, 16, 32) and can be ORed, for example 1 | 16 =
 * 17.
 */
public static final int codecImageBufferIsOverlaySurface 			= 2;
public static final int codecSrcMustBeImageBuffer					= 4;
public static final int codecImageBufferIsInAGPMemory				= 16;
public static final int codecImageBufferIsInPCIMemory				= 32;

// Importer lookup flags
public static final int kQTDontUseDataToFindImporter				= 1;
/**
 * The five importer lookup flags are bits 1–16; setting all of them gives 31.
 */
public static final int kQTDontLookForMovieImporterIfGraphicsImporterFound = 2;
public static final int kQTAllowOpeningStillImagesAsMovies			= 4;
public static final int kQTAllowImportersThatWouldCreateNewFile		= 8;
public static final int kQTAllowAggressiveImporters					= 16;

/**
 * 2097152 is 1 << 21, one bit.
 */
public static final int hintsNoRenderingTimeOut 				= 2097152; // 0x200000


	/////////////////////////////////////////////////////////////////////
	// MIME type info constants
	/////////////////////////////////////////////////////////////////////

	/** the mime type is a QuickTime movie type */
	public static final int kQTGetMIMETypeInfoIsQuickTimeMovieType		=	0x6d6f6f76 ; 	/* 'moov' */
	/** the mime type is not helpful */
	public static final int kQTGetMIMETypeInfoIsUnhelpfulType			=	0x64756d62 ; /* 'dumb' */



	public static final int kScriptIsAppleScript  = 0x00000020;


	/////////////////////////////////////////////////////////////////////
	// QT List EVENT constants
	/////////////////////////////////////////////////////////////////////

	/** The event is a list */
	public static final int kQTEventListReceived						= 0x6c697374;	/* 'list' */
	public static final int kQTEventPayloadIsQTList				= 1;

	/////////////////////////////////////////////////////////////////////
	// HREF parsing constants
	/////////////////////////////////////////////////////////////////////
	public static final int kQTParseTextHREFBaseURL					=	0x6275726c; /* burl */




	/////////////////////////////////////////////////////////////////////
	// EVENT constants
	/////////////////////////////////////////////////////////////////////

	/** Accesses the parameters for a QuickTime event. */
	public static final int kTargetCurrentQTEventParams				= 0x65767061;  /* evpa */
	/**
	 * 26 sits directly below the system operands 27–30 declared earlier.
	 */
	public static final int kOperandEventParameter					= 26;



	/**
	 * 0x3406 and 0x3407 are the top of the list action range bounded by kFirstMultiTargetAction
	 * and kLastMultiTargetAction below.
	 */
	public static final int kActionListServerQuery					= 0x3407;
	public static final int kActionListExchangeLists				= 0x3406;
	public static final int kActionMovieTrackLoadChildMovieWithQTListParams = 0x2c02;

	/////////////////////////////////////////////////////////////////////
	// QT ACTION LIST
	/////////////////////////////////////////////////////////////////////

	/** List Actions 	 */
	public static final int kActionListAddElement				= 0x3400;
	/**
	 * The six list actions here run from 0x3400 to 0x3405 with no gap.
	 */
	public static final int kActionListRemoveElements			= 0x3401;
	public static final int kActionListSetElementValue			= 0x3402;
	public static final int kActionListPasteFromXML				= 0x3403;
	public static final int kActionListSetMatchingFromXML		= 0x3404;
	public static final int kActionListSetFromURL				= 0x3405;

	/**
	 * The bounds are inclusive: first <= a && a <= last accepts 0x3400–0x3407, eight values, each
	 * matching one list action in this file. kLastAction5 shares the same top value.
	 */
	public static final int kFirstMultiTargetAction				= 0x3400;
	public static final int kLastMultiTargetAction				= 0x3407;
	public static final int kLastAction5						= 0x3407;

	/**
	 * 0x0C0C is 3084 in decimal.
	 */
	public static final int kActionSpriteExchangeLists			= 0x0C0C;


	/**
	 * These display modes are an enumeration with 0 as the default, so test them by equality and
	 * not by mask.
	 */
	public static final int txtProcDefaultDisplay							= 0;
	public static final int txtProcDontDisplay								= 1;
	public static final int txtProcDoDisplay								= 2;

	/**
	 * 0x010D is 269, the same number as kFlashMediaGetSupportedSwfVersionSelect, so selectors only
	 * make sense within their own media type.
	 */
	public static final int kTextMediaGetTextPropertySelect					= 0x010D;


	/////////////////////////////////////////////////////////////////////
	// TEXT
	/////////////////////////////////////////////////////////////////////

	public static final int kTextSelection							= 4;

	public static final int kTextRelativeScroll						= 15;
	public static final int kTextHyperTextFace						= 16;
	public static final int kTextHyperTextColor						= 17;
	public static final int kTextKeyEntry							= 18;
	public static final int kTextMouseDown							= 19;
	public static final int kTextTextBox							= 20;
	public static final int kTextEditState							= 21;
	public static final int kTextLength								= 22;
	public static final int kTextStartSelection						= 22;
	public static final int kTextEndSelection						= 23;
	public static final int kTextTextBoxLeft						= 24;
	public static final int kTextTextBoxTop							= 25;
	public static final int kTextTextBoxRight						= 26;
	public static final int kTextTextBoxBottom						= 27;



	/////////////////////////////////////////////////////////////////////
	// Bandwidth Manager constants
	/////////////////////////////////////////////////////////////////////

	public static final int kQTBandwidthNotifyNeedToStop			= 1;
	/**
	 * The six bandwidth flags are bits 1–32; ORing all of them gives 63.
	 */
	public static final int kQTBandwidthNotifyGoodToGo			= 2;
	public static final int kQTBandwidthChangeRequest			= 4;
	public static final int kQTBandwidthQueueRequest				= 8;
	public static final int kQTBandwidthScheduledRequest			= 16;
	public static final int kQTBandwidthVoluntaryRelease			= 32;

	/**
	 * The message codes are compared by equality; 5 equals 1 | 4, so they cannot be treated as
	 * bits.
	 */
	public static final int kQTAppMessageSoftwareChanged			= 1;
	public static final int kQTAppMessageWindowCloseRequested		= 3;	/* the window would like to close */
	public static final int kQTAppMessageExitFullScreenRequested	= 4;	/* the user wants to exit full-screen mode */
	public static final int kQTAppMessageDisplayChannels			= 5;
	public static final int kQTAppMessageEnterFullScreenRequested	= 6;	/* the user wants to enter full-screen mode */

	public static final int kQTParseTextHREFRecomposeHREF			= 0x72687266;	/* rhrf	regenerate href tag */

	/* types of photoshop layer data */
	public static final int kQTPhotoshopLayerName			= 0xa96c6e6d;
	/**
	 * Only kQTPhotoshopLayerName above has its top bit set and is negative as an int; the other
	 * layer codes are positive.
	 */
	public static final int kQTPhotoshopLayerMode			= 0x6c6d6f64;	/* 'lmod' */
	public static final int kQTPhotoshopLayerOpacity		= 0x6c6f7061;	/* 'lopa' */
	public static final int kQTPhotoshopLayerClipping		= 0x6c636c70;	/* 'lclp' */
	public static final int kQTPhotoshopLayerFlags			= 0x6c666c67;	/* 'lflg' */
	public static final int kQTPhotoshopLayerUnicodeName	= 0x6c756e69;	/* 'luni' */


	/////////////////////////////////////////////////////////////////////
	// QT LIST CONSTANTS
	/////////////////////////////////////////////////////////////////////
	public static final int kQTListElementTypeEmpty				= 0x656d7074; /* 'empt'*/
	/**
	 * kQTListElementTypeList has the same value as kQTEventListReceived, so the number alone does
	 * not tell the two uses apart.
	 */
	public static final int kQTListElementTypeString			= 0x73747220; /* 'str '*/
	public static final int kQTListElementTypeList				= 0x6c697374; /* 'list'*/
	public static final int kQTListElementTypeFloat				= 0x666c6f61; /* 'floa'*/


	public static final int videoFlagDontLeanAhead							= 1;


	/////////////////////////////////////////////////////////////////////
	// FLASH MEDIA
	/////////////////////////////////////////////////////////////////////
	public static final int kFlashMediaGetFlashVariableSelect = 266;
	/**
	 * The four Flash selectors are contiguous, 266–269 (0x10A–0x10D).
	 */
	public static final int kFlashMediaSetFlashVariableSelect = 267;
	public static final int kFlashMediaDoButtonActionsSelect = 268;
	public static final int kFlashMediaGetSupportedSwfVersionSelect = 269;

	/////////////////////////////////////////////////////////////////////
	//  Network status
	/////////////////////////////////////////////////////////////////////
	public static final int kQTNetworkStatusNoNetwork			= -2;
	/**
	 * The statuses are ordered -2 < -1 < 0 < 1, so a test status > kQTNetworkStatusNotConnected is
	 * true only for Connected.
	 */
	public static final int kQTNetworkStatusUncertain			= -1;
	public static final int kQTNetworkStatusNotConnected		= 0;
	public static final int kQTNetworkStatusConnected			= 1;

	/////////////////////////////////////////////////////////////////////
	//  Movie load states
	/////////////////////////////////////////////////////////////////////
	public static final int kMovieLoadStateLoading              = 1000;
	/**
	 * The load states rise in value, so a threshold compare works: state >=
	 * kMovieLoadStatePlayable holds for 10000, 20000 and 100000 and fails for 1000.
	 */
	public static final int kMovieLoadStatePlayable             = 10000;
	public static final int kMovieLoadStatePlaythroughOK         = 20000;
	public static final int kMovieLoadStateComplete             = 100000;


	public static final int kActionTrackSetIdleFrequency 			= 0x00000808;
	public static final int kActionTrackSetBassTreble 				= 0x00000809;

	/**
	 * The bounds are inclusive, 0x3000–0x3016; for example kActionTextTrackSetEditable (0x3016)
	 * passes first <= a <= last. The range does not overlap the list actions at 0x3400–0x3407.
	 */
	public static final int kFirstTextTrackAction 					= 0x00003000;
	public static final int kLastTextTrackAction 					= 0x00003016;

	public static final int kActionTextTrackSetSelection 			= 0x00003005;
	/**
	 * 0x3000 is also kFirstTextTrackAction, the lower bound of the text track range.
	 */
	public static final int kActionTextTrackPasteText 				= 0x00003000;
	public static final int kActionTextTrackSetTextBox 				= 0x00003003;
	public static final int kActionTextTrackSetTextStyle 			= 0x00003004;
	public static final int kActionTextTrackSetBackgroundColor 		= 0x00003006;
	public static final int kActionTextTrackSetForegroundColor 		= 0x00003007;
	public static final int kActionTextTrackSetFace 				= 0x00003008;
	public static final int kActionTextTrackSetFont 				= 0x00003009;
	public static final int kActionTextTrackSetSize 				= 0x0000300a;
	public static final int kActionTextTrackSetAlignment 			= 0x0000300b;
	public static final int kActionTextTrackSetHilite 				= 0x0000300c;
	public static final int kActionTextTrackSetDropShadow 			= 0x0000300d;

	/**
	 * From here the actions continue one by one up to 0x3016, the upper bound
	 * kLastTextTrackAction.
	 */
	public static final int kActionTextTrackSetDisplayFlags 			= 0x0000300e;
	public static final int kActionTextTrackSetScroll 				= 0x0000300f;
	public static final int kActionTextTrackRelativeScroll 			= 0x00003010;
	public static final int kActionTextTrackFindText 				= 0x00003011;
	public static final int kActionTextTrackSetHyperTextFace 		= 0x00003012;
	public static final int kActionTextTrackSetHyperTextColor 		= 0x00003013;
	public static final int kActionTextTrackKeyEntry 				= 0x00003014;
	public static final int kActionTextTrackMouseDown 				= 0x00003015;
	public static final int kActionTextTrackSetEditable 			= 0x00003016;

	/////////////////////////////////////////////////////////////////////
	// HREF parsing keys
	/////////////////////////////////////////////////////////////////////
	public static final int kQTParseTextHREFTarget					=	0x74617267; /* targ */
	public static final int kQTParseTextHREFURL						=	0x75726c20; /* url */
	public static final int kQTParseTextHREFHREF						=	0x68726566; /* href */
	public static final int kQTParseTextHREFDelimiter					=	0x64656c6d; /* delm */
	public static final int kQTParseTextHREFIsServerMap				=	0x736d6170; /* smap */
	public static final int kQTParseTextHREFText						=	0x74657874; /* text */
	public static final int kQTParseTextHREFChapter					=	0x63686170; /* chap */
	public static final int kQTParseTextHREFUseAltDelim				=	0x616c7464; /* altd */
	/**
	 * This value equals kFlashTrackPropertyAcceptAllClicks in StdQTConstants6, so each must be
	 * read only within its own family.
	 */
	public static final int kQTParseTextHREFClickPoint				=	0x636c696b; /* clik */
	public static final int kQTParseTextHREFEMBEDArgs					=	0x6d626564; /* mbed */
	public static final int kQTParseTextHREFIsAutoHREF				=	0x6175746f; /* auto */

}
