package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.io.OpenFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.ColorTable;
import quicktime.qd.Pict;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.QTImage;
import quicktime.util.QTHandle;
import java.security.AccessController;
import java.security.PrivilegedAction;
import quicktime.std.StdQTConstants;

/**
 * The class ImageCompressionDialog represents the standard Image
 * Compression Dialog. It provides access to a number of useful services
 * which ease the task of retrieving compression settings from one or more
 * sources. In addition, you need to use the image compression dialog if
 * you want to display the standard dialog to provide a user
 * interface to compression settings.
 */
public final class ImageCompressionDialog extends CompressionDialog implements QuickTimeLib {

	/**
	 * Cached Class of this dialog; the privileged linking action fills it on first use so it is
	 * not looked up again.
	 */
	static Class dialogClass;
	/**
	 * Holds the result of QTNative.linkNativeMethods; it is set once when the class is loaded.
	 */
	static Object linkage;
	static {
		// Runs at class load, so the native methods below are linked before any instance or static
		// call can reach them.
		new PrivelegedAction().establish();
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can escape PrivilegedAction.run
	 * and the static initializer, which cannot throw checked exceptions. Only the message is kept,
	 * not the original exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	public ImageCompressionDialog() throws QTException {
		super(StdQTConstants.standardCompressionSubType);	// 'imag'
	}


	// ***********************************************************
	// Interface

	/**
	 * Uses the compressor's default image compression settings to
	 * initialize the settings within the image compression dialog
	 * component (cType, cSpatialQuality, cTemporalQuality, and so on). For
	 * this function to work, your application must identify a source of
	 * preference settings to the image compression dialog component. If the
	 * dialog uses no default preference settings and no value is passed in
	 * the src parameter, the dialog fields are set to 0.
	 *
	 * @param src			The PixMap representing your upcoming grabbing
	 *						session or null if no appropriate PixMap is available.
	 * @param setAllFields	Whether all fields in the image compression
	 *						dialog should be reset by this method or only those
	 *						fields that belong to the currently selected codec.
	 */
	public void defaultPixMapSettings(PixMap src, boolean setAllFields) throws StdQTException {
		// The boolean reaches the native call as a short, 1 for true and 0 for false; the other
		// default-settings methods use the same mapping.
		StdQTException.checkError(SCDefaultPixMapSettings(_ID(), QTObject.ID(src), (short) (setAllFields ? 1:0)));
	}

	/**
	 * Sets all values and settings in the image compression dialog to
	 * the default settings for the compressor you select. For this function
	 * to work, your application must identify a source of preference
	 * settings to the image compression dialog component. If the dialog
	 * uses no default preference settings and no value is passed in the
	 * srcPicture parameter, the dialog fields are set to zero. If your
	 * application passes an instance of the Pict class to this method
	 * containing a preview image, the image compression dialog component
	 * uses this image in the preview image drawing area.
	 *
	 * @param srcPicture The Pict structure containing the information
	 *                   necessary to display the preview image.
	 */
	public void defaultPictSettings(Pict srcPicture, boolean setAllFields) throws StdQTException {
		StdQTException.checkError(SCDefaultPictHandleSettings(_ID(), QTObject.ID(srcPicture), (short) (setAllFields ? 1:0)));
	}

	/**
	 * By using this function, your application can identify the imported
	 * picture file as the source of preference settings used to establish
	 * the compression settings.
	 *
	 * @param srcPictureFile	an instance of OpenFile, which contains the picture.
	 * @param setAllFields		whether all fields of the dialog are reset.
	 */
	public void defaultPictFileSettings(OpenFile srcPictureFile, boolean setAllFields) throws StdQTException {
		// The native call takes the file reference as a short, so the OpenFile ID is narrowed to
		// its low 16 bits.
		StdQTException.checkError(SCDefaultPictFileSettings(_ID(), (short) QTObject.ID(srcPictureFile), (short) (setAllFields ? 1:0)));
	}

	/**
	 * Displays the image compression dialog, in which users can change
	 * the settings for compressing a single image.
	 */
	public void requestImageSettings() throws StdQTException {
		// Single-image settings use the inherited requestSettings, while requestSequenceSettings
		// below handles a cancel itself.
		requestSettings();
	}

	/**
	 * Displays the image compression dialog with the settings for
	 * compressing a sequence of images. If the user cancels the dialog
	 * a StdQTException with the error code userCanceledErr is thrown.
	 */
	public void requestSequenceSettings() throws StdQTException {
		// The lock is held for the whole modal dialog, so any other call that synchronizes on
		// QTNative.globalsLock waits until the user closes it.
		synchronized(QTNative.globalsLock) {
			int ret =  SCRequestSequenceSettings(_ID());
			// Cancel comes back as the positive value 1 rather than as an error code, so it is
			// turned into an exception here and every other result goes through checkError.
			// Callers can only tell a cancel apart by that exception's code.
			if (ret == 1)	// the user canceled the dialog
				throw new StdQTException(userCanceledErr);
			else							
				StdQTException.checkError(ret);
		}
	}

	/**
	 * Compresses an image and returns an image description and compressed
	 * data information to your application. If you have previously called
	 * setTestImagePict to identify a preview image, this function
	 * displays the picture in the preview image drawing area. This method
	 * returns an instance of QTImage that can be stored as a file, for
	 * example.
	 *
	 * @param src			The QDGraphics with the data to be compressed.
	 * @param sourceRect	The portion of the image that will be compressed.
	 */
	public QTImage compressImage(QDGraphics src, QDRect sourceRect) throws QTException {
		return ImageDescription.fromImageCompressionDialog(this, src, sourceRect);
	}

	/**
	 * Compresses a picture and returns it in its Pictures resource form
	 * to your application. If you have previously called
	 * setTestImagePict or setTestImagePictFile to identify a preview
	 * image, this function displays the picture in the preview image
	 * drawing area.
	 *
	 * @param uncompressedPicture	The picture to be compressed. The picture must be
	 *								a handle to a QuickDraw picture (resource type 'PICT').
	 */
	public Pict compressPicture(Pict uncompressedPicture) throws QTException {
		return Pict.fromImageCompressionDialog(this, uncompressedPicture);
	}

	/**
	 * Compresses a PICT file and returns the new file to the specified
	 * location.
	 *
	 * @param uncompressedPictFile 	the fileRefNum of the file with the picture
	 *								to be compressed (opened with f = new OpenFile(...)).
	 * @param compressedPictFile 	the fileRefNum of the file where the
	 *								compressed picture is to be stored (opened as f = new OpenFile(...)).
	 */
	public void compressPictureFile(OpenFile uncompressedPictFile, OpenFile compressedPictFile) throws QTException {
		// Both file references are narrowed to short for the native call, as in
		// defaultPictFileSettings.
		StdQTException.checkError(SCCompressPictureFile(_ID(), (short) QTObject.ID(uncompressedPictFile), (short) QTObject.ID(compressedPictFile)));
	}

	/**
	 * Begins a series of sequenced image compression operations and
	 * returns the SCSequence that performs them.
     *
	 * @param SrcPixMap the QDGraphics holding the images to be compressed.
     *
	 * @param printOut the portion of the image to be compressed.
	 */
	public SCSequence compressSequenceBegin(QDGraphics SrcPixMap, QDRect printOut) throws QTException {
		return new SCSequence(this, SrcPixMap, printOut);
	}

	/**
	 * Allows a preset set of spatial compression settings to be
	 * specified.
	 */
	public void setInfoSpatialSettings(SpatialSettings set) throws StdQTException {
		// The selector tells SCSetInfo which settings record the bytes describe;
		// getInfoSpatialSettings reads with the same selector, so the two must stay matched.
		StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scSpatialSettingsType, set.getBytes()));	// 'sptl'
	}

	/**
	 * Returns the current spatial compression settings.
	 */
	public SpatialSettings getInfoSpatialSettings() throws StdQTException {
		// A fresh record is allocated and SCGetInfo writes the current values into its byte array
		// before it is returned.
		SpatialSettings set = new SpatialSettings();
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scSpatialSettingsType, set.getBytes()));	// 'sptl'
		return set;
	}

	/**
	 * Allows a preset set of temporal compression settings to be
	 * specified.
	 */
	public void setInfoTemporalSettings(TemporalSettings set) throws StdQTException {
		StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scTemporalSettingsType,  set.getBytes()));	// 'tprl'
	}

	/**
	 * Returns the current temporal compression settings.
	 */
	public TemporalSettings getInfoTemporalSettings() throws StdQTException {
		// Same pattern as getInfoSpatialSettings, with the temporal selector.
		TemporalSettings set = new TemporalSettings();
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scTemporalSettingsType, set.getBytes()));	// 'tprl'
		return set;
	}

	/**
	 * Allows a preset set of data rate compression settings to be
	 * specified.
	 */
	public void setInfoDataRateSettings(DataRateSettings set) throws StdQTException {
		StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scDataRateSettingsType, set.getBytes()));	// 'drat'
	}

	/**
	 * Returns the current data rate compression settings.
	 */
	public DataRateSettings getInfoDataRateSettings() throws StdQTException {
		// Same pattern as getInfoSpatialSettings, with the data rate selector.
		DataRateSettings set = new DataRateSettings();
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scDataRateSettingsType, set.getBytes()));	// 'drat'
		return set;
	}

	/**
	 * Allows a user-custom color table to be passed to the image
	 * compression dialog.
	 */
	public void setInfoColorTable(ColorTable ct) throws StdQTException {
		// The color table ID goes in a one-element array so the int[] overload of SCSetInfo is
		// chosen instead of the plain int one.
		int[] ctID = new int[1];
		ctID[0] = QTObject.ID(ct);
		StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scColorTableType, ctID));	// 'clut'
	}

	/**
	 * Gets the current color table for the image compression dialog.
	 */
	public ColorTable getInfoColorTable() throws QTException {
		return ColorTable.fromCompressionDialog(this);
	}

	/**
	 * Allows you to set a QuickDraw picture handle to use as a preview
	 * image within the image compression dialog. This preview image can
	 * be used as a compression target or as an interactive compression
	 * test area, depending on your use of the preview feature in the popup
	 * menu. Any preview picture previously set is disposed of when you set
	 * a new preview picture, or when you call another function to set a
	 * new preview image (setTestImagePixMap() or setTestImagePictFile()).
	 *
	 * @param previewPicture	the picture to be used as the preview image.
	 * @param previewRect		the rectangle within the picture to
	 * 							be used as the preview image.
	 * @param flags				the preview flags passed to the dialog.
	 */
	public void setTestImagePict(Pict previewPicture, QDRect previewRect, int flags) throws StdQTException {
		// A null previewRect is passed to the native call as null. Flags are narrowed to short, so
		// only their low 16 bits reach the dialog.
		StdQTException.checkError(SCSetTestImagePictHandle(_ID(), QTObject.ID(previewPicture), previewRect == null ? null : previewRect.getRect(), (short) flags));
	}

	/**
	 * Lets you specify an existing PICT file to use as a preview image
	 * within the image compression dialog. This preview image can be used
	 * as a compression target or as an interactive compression test area,
	 * depending on your use of the preview feature in the popup menu. Any
	 * preview picture previously set is disposed of when you set a new
	 * preview picture, or when you call another function to set a new
	 * preview image (setTestImagePixMap() or setTestImagePict()).
	 *
	 * @param previewPictFile	the fileRefNum of the file to be used as the
	 *							preview image (opened using f = new OpenFile...).
	 * @param previewRect		the rectangle within the picture file
	 *							to use as the preview image, or null.
	 * @param flags				see setTestImagePict() for details.
	 */
	public void setTestImagePictFile(OpenFile previewPictFile, QDRect previewRect, int flags) throws StdQTException {
		// Same null handling and narrowing as setTestImagePict; the file reference is also
		// narrowed to short.
		StdQTException.checkError(SCSetTestImagePictFile(_ID(), (short) QTObject.ID(previewPictFile), previewRect == null ? null : previewRect.getRect(), (short) flags));
	}

	/**
	 * Lets you specify an existing PixMap to use as a
	 * preview image within the image compression dialog. This preview
	 * image can be used as a compression target or as an interactive
	 * compression test area, depending on your use of the preview feature
	 * in the popup menu. Any preview picture previously set is disposed of
	 * when you set a new preview picture, or when you call another
	 * function to set a new preview image (setTestImagePixMap(),
	 * setTestImagePict(), or setTestImagePictFile()).
	 *
	 * @param previewPixMap	the PixMap to be used as the preview image.
	 * @param previewRect   the rectangle within the pixmap to
	 *						be used as the preview image.
	 * @param flags 		see	setTestImagePict() for details.
	 */
	public void setTestImagePixMap(PixMap previewPixMap, QDRect previewRect, int flags) throws StdQTException {
		// Same null handling and flag narrowing as setTestImagePict.
		StdQTException.checkError(SCSetTestImagePixMap(_ID(), QTObject.ID(previewPixMap), previewRect == null ? null : previewRect.getRect(), (short) flags));
	}

	/**
	 * Get a new QDGraphics to be used by calling setTestImagePixMap().
	 *
	 * @param previewRect the bounds of the new QDGraphics.
	 * @param pixDepth the pixel depth of the test image you plan on using.
	 */
	public QDGraphics newGWorld(QDRect previewRect, int pixDepth) throws QTException {
		return new QDGraphics(this, previewRect, pixDepth);
	}

	/**
	 * Sets the compression flags of the image compression dialog.
	 */
	public void setCompressFlags(int flags) throws StdQTException {
		StdQTException.checkError(SCSetCompressFlags(_ID(), flags));
	}

	/**
	 * Reports the current state of compression settings.
	 */
	public int getCompressFlags() throws StdQTException {
		// SCGetCompressFlags writes the flags into the single slot of this array.
		int[] cf = new int[1];
		StdQTException.checkError(SCGetCompressFlags(_ID(), cf));
		return cf[0];
	}

	/**
	 * Returns the type of compression sequence ID desired by the
	 * application.
	 */
	public int getSequenceIDType() throws StdQTException {
		int[] id = new int[1];
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scSequenceIDType, id));	// 'sequ'
		return id[0];
	}

	/**
	 * Returns the flags to be passed to the compressor.
	 */
	public short getCodecFlagsType() throws StdQTException {
		// The codec flags are a 16-bit value, so the short[] overload of SCGetInfo is used and the
		// result is a short.
		short[] ret = new short[1];
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scCodecFlagsType, ret));	// 'cflg'
		return ret[0];
	}

	/**
	 * Sets the flags to be passed to the compressor.
	 */
	public void setCodecFlagsType(int flagsMask) throws StdQTException {
		// The int mask is narrowed to 16 bits to match what getCodecFlagsType returns; for example
		// 0x12345 is stored as 0x2345.
		short[] flags = new short[1];
		flags[0] = (short) flagsMask;
		StdQTException.checkError(SCSetInfo(_ID(), StdQTConstants.scCodecFlagsType, flags));	// 'cflg'
	}

	/**
	 * Returns the parameters of the codec.
	 */
	public QTHandle getCodecSettingsType() throws StdQTException {
		return QTHandle.fromImageCompressionDialog(this);
	}

	/**
	 * Gets the creator type for the codec (that is, a specifier that
	 * indicates which company made the codec).
	 */
	public int getCodecManufacturerType() throws StdQTException {
		int[] mfty = new int[1];
		// The manufacturer code comes back as a 32-bit int in the single slot of mfty.
		StdQTException.checkError(SCGetInfo(_ID(), StdQTConstants.scCodecManufacturerType, mfty));	// 'cmfr'
		return mfty[0];
	}


	// ***********************************************************
	// Native

	private native static int SCRequestSequenceSettings(int id);
	private native static int SCCompressPictureFile(int id, short srcFile, short dstFile);
	private native static int SCDefaultPixMapSettings(int id, int src, short setAllFields);
	private native static int SCDefaultPictHandleSettings(int id, int srcPicture, short setAllFields);
	private native static int SCDefaultPictFileSettings(int id,short srcPictureFile, short setAllFields);
	private native static int SCSetTestImagePictHandle(int id, int h, byte[] srcRect, short flags);
	private native static int SCSetTestImagePictFile(int id, short file, byte[] rect, short flags);
	private native static int SCSetTestImagePixMap(int id, int h, byte[] rect, short flags);
	private native static int SCSetCompressFlags(int id, int flags);
	private native static int SCGetCompressFlags(int id, int[] flags);
	/**
	 * These overloads differ only in the type of info; the Java argument type decides which one a
	 * call binds to.
	 */
	private native static int SCSetInfo(int id, int type, int[] info);
	private native static int SCSetInfo(int id, int type, byte[] info);
	private native static int SCSetInfo(int id, int type, short[] info);
	private native static int SCSetInfo(int id, int type, int info);

	private native static int SCGetInfo(int id, int type, int[] info);
	private native static int SCGetInfo(int id, int type, byte[] info);
	private native static int SCGetInfo(int id, int type, short[] info);

	/**
	 * Links the native methods of ImageCompressionDialog inside a privileged block.
	 */
	static class PrivelegedAction {
		/**
		 * Linking runs inside doPrivileged, so its permission checks use this class's protection
		 * domain rather than that of the code that caused loading.
		 */
		void establish() {
			ImageCompressionDialog.linkage = AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						Class c;
						// The class is resolved by name only on first use.
						if (ImageCompressionDialog.dialogClass == null) {
							c = ImageCompressionDialog.classForName("quicktime.std.qtcomponents.ImageCompressionDialog");
							ImageCompressionDialog.dialogClass = c;
						} else
							c = ImageCompressionDialog.dialogClass;
						return QTNative.linkNativeMethods(c);
					}
				});
		}
	}
}
