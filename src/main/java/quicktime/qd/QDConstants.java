package quicktime.qd;

/**
 * This interface holds constant values used by the QDGraphics family of classes
 */

public interface QDConstants {

	public static final int pHiliteBit = 0;

	/**
	 * Bit numbers are only unique within their own flag set; pHiliteBit and pixPurgeBit are both
	 * 0. The matching mask is 1 << bit, as with pixPurge = 1.
	 */
	public static final int pixPurgeBit = 0; /* requested pixels be purgeable */

	public static final int noNewDeviceBit = 1;

	/**
	 * pmBlack below is 1 << blackBit = 32.
	 */
	public static final int blackBit = 5; /* pmBlack bit */

	public static final int inverseBit = 1;

	public static final int redBit = 4;

	public static final int greenBit = 3;

	public static final int blueBit = 2;

	public static final int cyanBit = 8;

	public static final int yellowBit = 6;

	public static final int magentaBit = 7;

	public static final int ulineBit = 2; /* font style bit for underline */

	public static final int outlineBit = 3; /* font style bit for quickdraw */

	public static final int shadowBit = 4; /* font style bit for quickdraw */

	public static final int condenseBit = 5; /* font style bit for quickdraw */

	public static final int extendBit = 6; /* font style bit for quickdraw */

	public static final int hiliteBit = 7; /* hiliting for QuickDraw */

	public static final int normalBit = 0;

	public static final int italicBit = 1; /* font style bit for italic */

	/**
	 * The masks that follow are 1 << bit: useTempMem is 1 << 2 = 4 and keepLocal is 1 << 3 = 8.
	 */
	public static final int useTempMemBit = 2; /*
												 * to allocate pixels in
												 * temporary memory
												 */

	public static final int useTempMem = 4;

	public static final int keepLocalBit = 3; /*
											   * keep this pixmap in local
											   * memory
											   */

	public static final int keepLocal = 8;

	/**
	 * The mask gwFlagErr is 1 << 31 = -2147483648, so any flags word with this bit set is
	 * negative.
	 */
	public static final int gwFlagErrBit = 31; /*
												 * if this bit is set after a
												 * GWorld call, there was an
												 * error
												 */

	public static final int gwFlagErr = -2147483648;

	public static final int pixelsLockedBit = 7;

	public static final int pixelsPurgeableBit = 6;

	/**
	 * Masks for these bit numbers are listed further down: mapPix = 1 << 16 = 65536 through
	 * reallocPix = 1 << 20, and clipPix, stretchPix, ditherPix at 1 << 28, 29 and 30.
	 */
	public static final int mapPixBit = 16; /*
											 * requested pixels be mapped to
											 * screen
											 */

	public static final int newDepthBit = 17; /*
											 * allocate new graphics device in
											 * specified depth
											 */

	public static final int alignPixBit = 18; /*
											   * requested pixels be aligned to
											   * device
											   */

	public static final int newRowBytesBit = 19; /*
												 * allocate pixels for a new
												 * rowbytes
												 */

	public static final int reallocPixBit = 20; /*
												 * always reallocate pixels from
												 * NewGWorld call
												 */

	public static final int clipPixBit = 28; /*
											 * requested pixels be clipped to
											 * current port
											 */

	public static final int stretchPixBit = 29; /*
												 * requested pixels be freed and
												 * re-allocated whenever the port
												 * is stretched
												 */

	public static final int ditherPixBit = 30; /*
											 * requested pixels be dithered to
											 * current device if necessary
											 */

	public static final int kAllocDirectDrawSurface = 0x4000;

	// PenMode(pnMode) / CopyBits(mode) Constants
	public static final int srcCopy = 0; /* the 16 transfer modes */

	public static final int srcOr = 1;

	public static final int srcXor = 2;

	public static final int srcBic = 3;

	public static final int notSrcCopy = 4;

	public static final int notSrcOr = 5;

	public static final int notSrcXor = 6;

	public static final int notSrcBic = 7;

	/**
	 * Pattern modes are the source modes plus 8, and each "not" mode is its plain mode plus 4;
	 * e.g. srcXor 2, notSrcXor 6, patXor 10, notPatXor 14.
	 */
	public static final int patCopy = 8; /* the 8 pattern modes */

	public static final int patOr = 9;

	public static final int patXor = 10;

	public static final int patBic = 11;

	public static final int notPatCopy = 12;

	public static final int notPatOr = 13;

	public static final int notPatXor = 14;

	public static final int notPatBic = 15;

	public static final int grayishTextOr = 49;

	public static final int hilite = 50;

	/**
	 * Same value as hilite; both names select the same mode.
	 */
	public static final int hilitetransfermode = 50;

	public static final int ditherCopy = 64;

	public static final int transparent = 36;

	public static final int addOver = 34;

	public static final int addPin = 33;

	public static final int adMax = 37;

	public static final int subOver = 38;

	public static final int adMin = 39;

	public static final int subPin = 35;

	/**
	 * Same value as adMax; either name selects the same mode.
	 */
	public static final int addMax = 37;

	public static final int blend = 32;

	// Others
	public static final int normal = 0;

	/**
	 * Style masks combine with |, e.g. italic | underlined = 6, matching 1 << italicBit and 1 <<
	 * ulineBit; normal, 0, sets no style.
	 */
	public static final int bold = 1;

	public static final int italic = 2;

	public static final int underlined = 4;

	// QDColor
	public static final int whiteColor = 30;

	public static final int blackColor = 33;

	public static final int redColor = 205;

	public static final int greenColor = 341;

	public static final int blueColor = 409;

	public static final int cyanColor = 273;

	public static final int magentaColor = 137;

	public static final int yellowColor = 69;

	// Cursors
	public static final int iBeamCursor = 1;

	public static final int crossCursor = 2;

	public static final int plusCursor = 3;

	public static final int watchCursor = 4;

	// Graphics devices
	public static final int singleDevicesBit = 0;

	/**
	 * Each device mask is 1 << its bit number: singleDevices 1 << 0, dontMatchSeeds 1 << 1,
	 * allDevices 1 << 2 = 4.
	 */
	public static final int singleDevices = 1;

	public static final int dontMatchSeedsBit = 1;

	public static final int dontMatchSeeds = 2;

	public static final int allInit = 12;

	public static final int noDriver = 14;

	public static final int screenDevice = 13;

	public static final int mainScreen = 11;

	public static final int allDevicesBit = 2;

	public static final int ramInit = 10;

	public static final int ext32Device = 8;

	public static final int burstDevice = 7;

	public static final int noNewDevice = 2;

	public static final int interlacedDevice = 2;

	public static final int roundedDevice = 5;

	public static final int hasAuxMenuBar = 6;

	public static final int screenActive = 15;

	public static final int allDevices = 4;

	/**
	 * These masks combine with |; e.g. clipPix | ditherPix = 0x50000000 (1342177280).
	 */
	public static final int ditherPix = 1073741824;

	public static final int stretchPix = 536870912;

	public static final int clipPix = 268435456;

	public static final int defQDColors = 127;

	/**
	 * pixelsPurgeable = 1 << pixelsPurgeableBit (64) and pixelsLocked = 1 << pixelsLockedBit
	 * (128).
	 */
	public static final int pixelsPurgeable = 64;

	public static final int pixelsLocked = 128;

	public static final int mapPix = 65536;

	public static final int newDepth = 131072; /*
												 * allocate new graphics device
												 * in specified depth
												 */

	public static final int alignPix = 262144; /*
												 * requested pixels be aligned
												 * to device
												 */

	public static final int newRowBytes = 524288; /*
													 * allocate pixels for a new
													 * rowbytes
													 */
	public static final int reallocPix = 1048576; /*
													 * always reallocate pixels
													 * from NewGWorld call
													 */

	public static final int pixPurge = 1; /*
											 * requested pixels in an offscreen
											 * GWorld be purgeable
											 */

	public static final int directType = 2;

	public static final int fixedType = 1;

	public static final int chunkyPlanar = 1;

	public static final int chunky = 0;

	public static final int gdDevType = 0;

	public static final int planar = 2;

	public static final int pmTolerant = 2;

	/**
	 * pmCourteous is 0 and sets no bit; pmTolerant, pmAnimated, pmExplicit, pmWhite and pmBlack
	 * are the single bits 2, 4, 8, 16 and 32.
	 */
	public static final int pmCourteous = 0;

	public static final int pmExplicit = 8;

	public static final int pmAnimated = 4;

	public static final int pmWhite = 16;

	public static final int pmBlack = 32;

	/**
	 * Each inhibit flag is a single bit: G2 0x100, C2 0x200, G4 0x400, C4 0x800, G8 0x1000, C8
	 * 0x2000; they combine with |.
	 */
	public static final int pmInhibitG8 = 4096;

	public static final int pmInhibitG4 = 1024;

	public static final int pmInhibitG2 = 256;

	public static final int pmInhibitC8 = 8192;

	public static final int pmInhibitC4 = 2048;

	public static final int pmInhibitC2 = 512;

	/**
	 * The update modes share the top bit 0x8000: pmBkUpdates adds 0x2000 (0xA000), pmFgUpdates
	 * adds 0x4000 (0xC000), and pmAllUpdates = pmBkUpdates | pmFgUpdates = 0xE000.
	 */
	public static final int pmNoUpdates = 32768; /* none */

	public static final int pmBkUpdates = 40960; /* background only */

	public static final int pmFgUpdates = 49152; /* foreground only */

	public static final int pmAllUpdates = 57344; /* background and foreground */

	public static final int sysPatListID = 0; /* system's pattern list */

	// TextEdit(TE)
	public static final int teJustLeft = 0; /*
											 * the 4 justification constants
											 */

	public static final int teJustCenter = 1;

	public static final int teJustRight = -1;

	public static final int teForceLeft = -2;

	/**
	 * Second names for the justification values above: teFlushDefault = teJustLeft = 0, teCenter =
	 * teJustCenter = 1, teFlushRight = teJustRight = -1, teFlushLeft = teForceLeft = -2.
	 */
	public static final int teFlushDefault = 0;

	public static final int teCenter = 1;

	public static final int teFlushRight = -1;

	public static final int teFlushLeft = -2;

	public static final int picLParen = 0;

	public static final int picRParen = 1;

	public static final int clutType = 0;

	public static final int kCursorImageMajorVersion = 0x0001;

	public static final int kCursorImageMinorVersion = 0x0000;

	public static final int kQDGrafVerbFrame = 0;

	public static final int kQDGrafVerbPaint = 1;

	public static final int kQDGrafVerbErase = 2;

	public static final int kQDGrafVerbInvert = 3;

	public static final int kQDGrafVerbFill = 4;

	/**
	 * Do not constrain cursor motion
	 */

	public static final int kNoConstraint = 0;
	/**
	 * constrain cursor motion to vertical dimension
	 */
	public static final int kVerticalConstraint = 0x1;
	/**
	 * constrain cursor motion to horizontal dimension
	 */
	public static final int kHorizontalConstraint = 0x2;
	/**
	 * allocate in temp then app mem, then attempt to purge
	 */
	public static final int kICMTempThenAppMemory = 0x00001000;
	/**
	 * allocate in app then temp mem, then attempt to purge
	 */
	public static final int kICMAppThenTempMemory = 0x00002000;
	/**
	 * Standard black and white, pixel data is 1 bit per pixel ( 0 == white, 1 ==
	 * black )
	 */
	public static final int k1MonochromePixelFormat = 0x00000001;
	/**
	 * Indexed color, pixel data is 2 bits per pixel
	 */
	public static final int k2IndexedPixelFormat = 0x00000002;
	/**
	 * Indexed color, pixel data is 4 bits per pixel
	 */
	public static final int k4IndexedPixelFormat = 0x00000004;
	/**
	 * Indexed color, a CTable is appended to ImageDescription pixel data is 8
	 * bits per pixel
	 */
	public static final int k8IndexedPixelFormat = 0x00000008;
	/**
	 * 16-bit big endian pixels, 5 red bits, 5 green bits, 5 blue bits
	 * (1-bit/pixel is unused)
	 */
	public static final int k16BE555PixelFormat = 0x00000010;
	/**
	 * 16-bit little endian pixels, 5 red bits, 5 green bits, 5 blue bits
	 * (1-bit/pixel is unused)
	 */
	public static final int k16LE555PixelFormat =   0x4c353535; //'L555';
	/**
	 * 16-bit little endian pixels, 5 red bits, 6 green bits, 5 blue bits
	 */
	public static final int k16LE565PixelFormat =   0x4c353635; // 'L565';
	/**
	 * 16-bit big endian pixels, 5 red bits, 6 green bits, 5 blue bits
	 */
	public static final int  k16BE565PixelFormat =  0x42353635; //'B565';
	/**
	 * 24-bit RGB pixels, 8 bits per component, big endian
	 */
	public static final int k24RGBPixelFormat =            24;
	/**
		24-bit BGR pixels, 8 bits per component, big endian
	*/
	public static final int k24BGRPixelFormat =            0x32344247; //'24BG',
	/**
	 * 32-bit ARGB pixels, 8 bits per component, host-endian
	 */
	public static final int k32ARGBPixelFormat =           32;
	/**
	 *  32-bit BGRA pixels, 8 bits per component, host-endian
	 */
	public static final int k32BGRAPixelFormat =    0x42475241; // 'BGRA',
	/**
	 * 32-bit ABGR pixels, 8 bits per component, host-endian
	 */
	public static final int k32ABGRPixelFormat =    0x41424752; //'ABGR',
	/**
	 *	32-bit RGBA pixels, 8 bits per component, host-endian
	 */
	public static final int k32RGBAPixelFormat =    0x52474241; //'RGBA',
	/**
	*	Grayscale or indexed grayscale with one bit per sample, big endian
	*/
 	public static final int k1IndexedGrayPixelFormat = 0x00000021;
	/**
	*	Grayscale or indexed grayscale with two bits per sample, big endian
	*/
 	public static final int k2IndexedGrayPixelFormat = 0x00000022;
	/**
	*	Grayscale or indexed grayscale with four bits per sample, big endian
	*/
 	public static final int k4IndexedGrayPixelFormat = 0x00000024;
	/**
	*	Grayscale or indexed grayscale with eight bits per sample, big endian
	*/
 	public static final int k8IndexedGrayPixelFormat = 0x00000028;
	/**
	*	yuvu 4:2:2 byte ordered, 8-bit per component
	*/
 	public static final int kYUVUPixelFormat = 0x79757675; //'yuvu',
	/**
	*	UYVY (Cb0 Y0 Cr0 Y1) 4:2:2 byte ordered, 8-bit per component
	*/
 	public static final int kUYVY422PixelFormat = 0x55595659; //'UYVY',
	/**
	*	YVYU 4:2:2 byte ordered, 8-bit per component
	*/
 	public static final int kYVYU422PixelFormat = 0x59565955; //'YVYU',
	/**
	*	yuvs 4:2:2 byte ordered, 8-bit per component
	*/
 	public static final int kYUVSPixelFormat = 0x79757673; //'yuvs',
	/**
	*	Y211 (YUV 2:1:1) pixels
	*/
 	public static final int kYUV211PixelFormat = 0x59323131; //'Y211',
	/**
	* yvu9 (YUV 9  8-bit Y samples, one 8-bit Cr and Cb sample per 16x16 pixel area)
	*/
	public static final int kYVU9PixelFormat = 0x59565539; //'YVU9',
	/**
	* Y411 (YUV 4:1:1) pixels
	*/
	public static final int kYUV411PixelFormat = 0x59343131; //'Y411',
		public static final int baseAddr32 = 4; /*
												 * pixmap base address is 32-bit
												 * clean address
												 */
		public static final int RGBDirect = 16; /*
												 * 16 & 32 bits/pixel pixelType
												 */

	public static final int deviceIsIndirect = 1; /*(1L << 0)  Device is an indirect device*/
	/**
	 * Each device flag is a distinct power of two, so they combine with | and are tested with &;
	 * e.g. deviceIsIndirect | deviceNeedsLock = 3.
	 */
	public static final int deviceNeedsLock = 2; /* (1L << 1)  needs sync access*/
	public static final int deviceIsStatic = 4; /*(1L << 2)  static device (i.e. ramDAC)*/
	public static final int deviceIsExternalBuffer = 8; /*(1L << 3)  device has an external buffer*/
	public static final int deviceIsDDSurface = 16; /*(1L << 4)  device is a DirectDraw surface*/
	public static final int deviceIsDCISurface = 32; /*(1L << 5)  device is DCI surface*/
	public static final int deviceIsGDISurface = 64; /*(1L << 6)  device is GDI surface*/
	public static final int deviceIsAScreen = 128; /*(1L << 7)  device is an active display screen*/
	public static final int deviceIsOverlaySurface = 256; /* (1L << 8)  device is an overlay surface*/
					

}
