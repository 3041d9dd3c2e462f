/*
 * Wraps a native image description record of 86 bytes, read and written at fixed offsets through
 * the inherited getIntAt, getShortAt and getPStringAt helpers and their setters. Instances come
 * from the public constructors, which take a codec code or a pix map, or from static factories.
 * The factories ask a graphics importer, exporter, sprite, compression dialog or effect type for a
 * description ID and then wrap that ID. getEndianDescriptor builds and caches the byte-order flip
 * specs for the record's multi-byte fields. The native QuickTime calls are bound once, when the
 * class initialises, through the linkage field.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.ColorTable;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.anim.Sprite;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.qtcomponents.ImageCompressionDialog;
import quicktime.util.EndianDescriptor;
import quicktime.util.EndianFlipSpec;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;
import quicktime.util.UtilException;
import quicktime.std.StdQTConstants;

/**
 * A static image format description block.
 */
public class ImageDescription extends SampleDescription implements QuickTimeLib {

  /**
   * Cached result of makeED, filled on first use by getEndianDescriptor.
   */
  private static EndianDescriptor ed;

  /**
   * The native size (in bytes) of all fields in this class.
   */
  public static final int kNativeSize = 82 + 2 + 2;

  /**
   * Adds this record's flip specs to the base class's specs. Each first value matches an accessor
   * offset below: 16 version, 20 vendor, 32 width, 36 hRes, 44 dataSize, 48 frameCount, and
   * kNativeSize - 4 = 86 - 4 = 82, the depth offset. Each second value matches that field's width,
   * 2 for shorts and 4 for ints. The name bytes from 50 to 81 get no spec.
   */
  protected static EndianDescriptor makeED()
  {
    EndianDescriptor o = SampleDescription.makeED();
    o.addFlipSpec(new EndianFlipSpec(            16, 2, 2));
    o.addFlipSpec(new EndianFlipSpec(            20, 4, 3));
    o.addFlipSpec(new EndianFlipSpec(            32, 2, 2));
    o.addFlipSpec(new EndianFlipSpec(            36, 4, 2));
    o.addFlipSpec(new EndianFlipSpec(            44, 4, 1));
    o.addFlipSpec(new EndianFlipSpec(            48, 2, 1));
    o.addFlipSpec(new EndianFlipSpec(kNativeSize - 4 /* clutID */, 2, 2));
    return o;
  }

  /**
   * Builds the descriptor on the first call and returns the same cached instance on every later
   * call.
   */
  public static EndianDescriptor getEndianDescriptor()
  {
    if (ed == null) ed = makeED();
    return ed;
  }

  /**
   * The native call writes the exporter's input description ID into desc[0], and a failing status
   * is turned into an exception by checkError before the ID is wrapped without a creator.
   */
  public static ImageDescription fromGraphicsExporter(GraphicsExporter imp)
    throws StdQTException
  {
    int[] desc = new int[1];
    StdQTException.checkError(GraphicsExportGetInputImageDescription(QTObject.ID(imp), desc));
    return new ImageDescription(desc[0], null);
  }

  /**
   * Same pattern, but the ID comes from running the exporter's compressor with the settings in ac,
   * and the exporter is recorded as the wrapper's creator.
   */
  public static ImageDescription fromGraphicsExporterCompressor(GraphicsExporter exporter, AtomContainer ac)
    throws StdQTException
  {
    int[] desc = new int[]{0};
    StdQTException.checkError(GraphicsExportDoUseCompressor(QTObject.ID(exporter), QTObject.ID(ac), desc));
    return new ImageDescription(desc[0], exporter);
  }

  /**
   * Wraps the description the importer reports for its image; a failing status throws before any
   * wrapper is built.
   */
  public static ImageDescription fromGraphicsImporter(GraphicsImporter imp)
    throws StdQTException
  {
    int[] desc = new int[1];
    StdQTException.checkError(GraphicsImportGetImageDescription(QTObject.ID(imp), desc));
    return new ImageDescription(desc[0], null);
  }

  /**
   * Reads the description through a sprite property query and records the sprite as the wrapper's
   * creator.
   */
  public static ImageDescription fromSprite(Sprite s)
    throws StdQTException
  {
    int[] desc = new int[]{0};
    StdQTException.checkError(GetSpriteProperty(QTObject.ID(s), 2, desc));
    return new ImageDescription(desc[0], s);
  }

  /**
   * Creates an image with the settings that were set during the
   * image compression dialog, using <i>dialog</i> and using
   * <i>sourceBounds</i> as the bounds of the source graphics world.
   * @param dialog the image compression dialog
   * @param source the graphics world to compress from
   * @param sourceBounds the bounds of the graphics world
   */
  public static QTImage fromImageCompressionDialog(ImageCompressionDialog dialog,
                                                   QDGraphics source,
                                                   QDRect sourceBounds)
    throws QTException
  {
    // A null rectangle reaches the native call as a null byte array.
    byte[] rawBounds = (sourceBounds != null) ? sourceBounds.getRect() : null;

    int[] outDescription = new int[]{0};
    int[] outData = new int[]{0};

    // Checked before any native work, so a null source never changes the current graphics world.
    if (source == null)
      throw new StdQTException(paramErr);
    // Out-parameters for GetGWorld; they stay 0 on systems where the current world is not saved.
    int savedPort[] = { 0 };
    int savedDevice[] = { 0 };
    int error;
    // Switching the current world, compressing and restoring happen as one step under the shared
    // globals lock, so no other code holding that lock can change the world in between.
    synchronized (QTNative.globalsLock) {
      // on these platforms the current GWorld is saved and restored around the compression
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
        GetGWorld(savedPort, savedDevice);
      // Makes source the current graphics world, with 0 as the device, before compression reads
      // its pix map.
      SetGWorld(QTObject.ID(source), 0);
      // The status is kept rather than checked at once, so the restore below still runs when
      // compression fails.
      error = SCCompressImage(QTObject.ID(dialog), QTObject.ID(source.getPixMap()), rawBounds, outDescription, outData);
      if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
        SetGWorld(savedPort[0], savedDevice[0]);
    }

    /* user-cancelled */
    if (error == 1)
      throw new StdQTException(userCanceledErr);

    // Status 1 has already become userCanceledErr; every other status goes through the usual
    // check.
    StdQTException.checkError(error);

    // outData[0] is the ID of the compressed bytes; it is wrapped and locked before the encoded
    // image is built from it.
    QTHandleRef image = new ImageHandle(outData[0], null);
    image.lockHigh();
    // Pairs the new description and the encoded data in one QTImage; neither wrapper has a
    // creator.
    return new QTImage(new ImageDescription(outDescription[0], null), RawEncodedImage.fromQTHandle(image));
  }

  /**
   * Returns a default 32-bit image description of the given width and height.
   */
  public static ImageDescription getJavaDefaultPixelDescription(int w, int h)
    throws QTException
  {
    ImageDescription desc;

    // Win32 gets QDGraphics.kDefaultPixelFormat as its codec type; every other system gets the raw
    // codec.
    if (QTSession.isCurrentOS(QTSession.kWin32))
      desc = new ImageDescription(QDGraphics.kDefaultPixelFormat);
    else
      desc = new ImageDescription(StdQTConstants.kRawCodecType);    // 'raw '

    // Fields are written in place. Resolution is stored as 16.16 fixed point, so 72 becomes 72 *
    // 65536 = 4718592.
    desc.setDepth(32);
    desc.setSpatialQuality(512);
    desc.setWidth(w);
    desc.setHeight(h);
    desc.setHRes(72f);
    desc.setVRes(72f);
    desc.setFrameCount(1);
    desc.setClutID(-1);
    // Hands back a copy built by clone through makeAndCopyHandle, not desc itself.
    return (ImageDescription) desc.clone();
  }

  /**
   * Returns an image description corresponding to the fourCC code
   * <code>effectType</code> which can then be used for adding an effect to
   * a video track.
   */
  public static ImageDescription forEffect(int effectType)
    throws QTException
  {
    // The native call builds the description for the effect code; its ID is wrapped without a
    // creator.
    return new ImageDescription(allocate(effectType), null);
  }

  /**
   * Passes kNativeSize (86) and the codec code to SampleDescription, whereas the protected
   * constructor wraps an ID that already exists.
   */
  public ImageDescription(int codecCode) throws QTException {
    super(kNativeSize, true, codecCode);
  }

  /**
   * QuickTime builds the description from the pix map; allocate returns the ID, which is then
   * wrapped.
   */
  public ImageDescription(PixMap pixMap) throws QTException {
    this(allocate(pixMap), null);
  }

  /**
   * Wraps a description ID produced elsewhere; creator is the object that supplied it, or null.
   */
  protected ImageDescription(int id, Object creator)  {
    super(id, creator, false);
  }

  /**
   * Both allocate helpers hand a one-element array to the native call and throw through checkError
   * before the ID is used.
   */
  private static int allocate(PixMap pixMap) throws QTException {
    int[] outDesc = new int[]{0};
    StdQTException.checkError(MakeImageDescriptionForPixMap(QTObject.ID(pixMap), outDesc));
    return outDesc[0];
  }

  private static int allocate(int effectType) throws QTException {
    int[] outDesc = new int[]{0};
    StdQTException.checkError(MakeImageDescriptionForEffect(effectType, outDesc));
    return outDesc[0];
  }


  /**
   * The copy wraps the ID from makeAndCopyHandle with no creator, whatever creator this instance
   * had.
   */
  public Object clone() {
    return new ImageDescription(makeAndCopyHandle(), null);
  }

  /**
   * Sets the color table of an image description.
   * @param clut the colortable
   */
  public void setCTable(ColorTable clut) throws StdQTException {
    // Stores the colour table in the description through the native call; a failing status throws.
    StdQTException.checkError(SetImageDescriptionCTable(_ID(), QTObject.ID(clut)));
  }

  /**
   * Returns the color table of this image description.
   * @return the color table
   */
  public ColorTable getCTable() throws QTException {
    // The table is read back through ColorTable.fromImageDescription, not from a field of this
    // class.
    return ColorTable.fromImageDescription(this);
  }

  /** Returns the count of description-extension.
   * @param extensionType the type of extension
   */
  public int countExtensionType(int extensionType)
    throws StdQTException
  {
    int[] count = new int[1];
    StdQTException.checkError(CountImageDescriptionExtensionType(_ID(), extensionType, count));
    return count[0];
  }

  /**
   * Returns the next available description-extension.
   */
  public int getNextExtensionType() throws StdQTException {
    int[] extensionType = new int[1];
    StdQTException.checkError(GetNextImageDescriptionExtensionType(_ID(), extensionType));
    return extensionType[0];
  }

  /**
   * Adds the description-extension associated with the extensionType.
   * @param extensionType the type of extension
   * @param handle the data content to be added to the extension
   */
  public void addExtension(int extensionType, QTHandle handle) throws StdQTException {
    // The native argument order puts the handle ID before the extension type.
    StdQTException.checkError(AddImageDescriptionExtension(_ID(), QTObject.ID(handle), extensionType));
  }

  /**
   * Deletes the description-extension associated with the extensionType.
   * @param extensionType the type of extension
   * @param index the index of the extension
   */
  public void removeExtension(int extensionType, int index) throws StdQTException {
    StdQTException.checkError(RemoveImageDescriptionExtension(_ID(), extensionType, index));
  }

  /**
   * Gets the description-extension associated with the extensionType.
   * A QTHandle is returned as a result of this call.
   * @param extensionType the type of extension
   * @param index the index of the extension
   */
  public QTHandle getExtension(int extensionType, int index)
    throws StdQTException
  {
    // QTHandle.fromImageDescription does the native lookup and builds the returned handle.
    return QTHandle.fromImageDescription(this, extensionType, index);
  }

  /**
   * Creates a GWorld, using this image description to determine the
   * image dimensions, pixel depth, and color information.
   * @param flags the GWorld flags
   */
  public QDGraphics newGWorld(int flags) throws QTException {
    return new QDGraphics(this, flags);
  }

  /**
   * The getter and setter offsets sum the field widths. idSize at 0 and cType at 4 are ints, and
   * bytes 8 to 15 are not read by this class.
   */
  public int getIdSize() {
    return getIntAt(0);
  }

  public int getCType() {
    return getIntAt(4);
  }

  /**
   * version at 16 and revisionLevel at 18 are shorts.
   */
  public int getVersion() {
    return getShortAt(4 + 4 + 4 + 4);
  }

  public int getRevisionLevel() {
    return getShortAt(4 + 4 + 4 + 4 + 2);
  }

  /**
   * vendor at 20, temporalQuality at 24 and spatialQuality at 28 are ints.
   */
  public int getVendor() {
    return getIntAt(4 + 4 + 4 + 4 + 2 + 2);
  }

  public int getTemporalQuality() {
    return getIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4);
  }

  public int getSpatialQuality() {
    return getIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4);
  }

  /**
   * width at 32 and height at 34 are shorts.
   */
  public int getWidth() {
    return getShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4);
  }

  public int getHeight() {
    return getShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2);
  }

  /**
   * The rectangle always starts at 0,0; only width and height come from the record.
   */
  public QDRect getBounds() {
    return new QDRect(0, 0, getWidth(), getHeight());
  }

  /**
   * hRes at 36 and vRes at 40 hold 16.16 fixed-point ints; Fix2X turns 4718592 back into 72.0.
   */
  public float getHRes() {
    return QTUtils.Fix2X(getIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2));
  }

  public float getVRes() {
    return QTUtils.Fix2X(getIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4));
  }

  /**
   * dataSize at 44 is an int.
   */
  public int getDataSize() {
    return getIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4);
  }

  /**
   * frameCount at 48 is a short.
   */
  public int getFrameCount() {
    return getShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4);
  }

  /**
   * The Pascal-string name starts at 50 and fills the 32 bytes before depth at 82.
   */
  public String getName() throws UtilException {
    return getPStringAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2);
  }

  /**
   * depth at 82 and clutID at 84 end the record, which is why kNativeSize is 82 + 2 + 2 = 86.
   */
  public int getDepth() {
    return getShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 32);
  }

  public int getClutID() {
    return getShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 32 + 2);
  }


  public void setCType(int cType)  {
    setIntAt(4, cType);
  }

  /**
   * The short setters cast the int and keep only the low 16 bits, so setWidth(70000) stores 70000
   * - 65536 = 4464.
   */
  public void setVersion(int w) {
    setShortAt(4 + 4 + 4 + 4, (short) w);
  }

  public void setRevisionLevel(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2, (short) w);
  }

  public void setVendor(int w) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2, w);
  }

  public void setTemporalQuality(int l) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4, l);
  }

  public void setSpatialQuality(int l) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4, l);
  }

  public void setWidth(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4, (short) w);
  }

  public void setHeight(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2, (short) w);
  }

  /**
   * Converts the float to fixed point before writing; getHRes performs the reverse conversion.
   */
  public void setHRes(float f) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2, QTUtils.X2Fix(f));
  }

  public void setVRes(float f) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4, QTUtils.X2Fix(f));
  }

  public void setDataSize(int w) {
    setIntAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4, w);
  }

  public void setFrameCount(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4, (short) w);
  }

  public void setName(String s) throws UtilException {
    // 31 goes to setPStringAt with the offset, one less than the 32 bytes the name occupies.
    setPStringAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2, 31, s);
  }

  public void setDepth(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 32, (short) w);
  }

  public void setClutID(int w) {
    setShortAt(4 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 4 + 4 + 4 + 2 + 32 + 2, (short) w);
  }

  /**
   * A name that cannot be read shows as empty rather than making toString throw.
   */
  public String toString() {
    String name = "";
    try {
        name = getName();
    }
    catch (QTException qte) {
    }
    // The codec type is rendered as text by QTUtils.fromOSType; resolution, version and vendor are
    // left out.
    return getClass().getName()
            + "[cType="            + QTUtils.fromOSType(getCType())
            + ",temporalQuality="  + getTemporalQuality()
            + ",spatialQulity="    + getSpatialQuality()
            + ",width="            + getWidth()
            + ",height="           + getHeight()
            + ",dataSize="         + getDataSize()
            + ",frameCount="       + getFrameCount()
            + ",name="             + name
            + ",depth="            + getDepth()
            + "]";
  }




  /********************
   * native methods
   ********************/

private static native void SetGWorld(int port, int gdhandle);

/**
 * Native QuickTime entry points bound by the linkage field. Most return a status code, which
 * callers pass to StdQTException.checkError.
 */
private static native void GetGWorld(int[] outPort, int[] outGDHandle);

private static native short SetImageDescriptionCTable(int desc,
                                              int ctabID);

private static native short GetImageDescriptionExtension(int desc,
                                                 int[] extData,
                                                 int extType,
                                                 int index);

private static native short MakeImageDescriptionForPixMap(int pixMap, int[] outDesc);

static private native short MakeImageDescriptionForEffect (int effectType, int[] outDesc);

private static native short GetSpriteProperty(int sprite,
                                      int whichProperty,
                                      int[] propertyValue);

private static native int GraphicsImportGetImageDescription(int gi, int[] desc);

private static native int GraphicsExportGetInputImageDescription(int ge, int[] desc);

private static native int GraphicsExportDoUseCompressor(int ge, int ous, int[] desc);

/**
 * Returns 1 when the user cancels, which fromImageCompressionDialog maps to userCanceledErr.
 */
private static native int SCCompressImage(int ID, int ID1, byte[] bounds, int[] outDesc, int[] outData);


private static native short CountImageDescriptionExtensionType (
		int desc,
		int extensionType,
		int[] c);


private static native short GetNextImageDescriptionExtensionType (int desc, int[] extensionType);


private static native short AddImageDescriptionExtension (int desc, int dataID, int idType);


private static native short RemoveImageDescriptionExtension (int desc, int extensionType, int index);

/**
 * Holds the Class object so the linkage initialiser looks it up only once.
 */
static Class imageDescriptionClass;
/**
 * Turns a missing class into NoClassDefFoundError, an unchecked error that a static initialiser
 * may throw.
 */
static Class classForName(String s)
{
  try {
      return Class.forName(s);
  } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
  }
}
/**
 * Runs inside doPrivileged during class initialisation, so linkNativeMethods binds the native
 * declarations before any method here can call them.
 */
static Object linkage = AccessController.doPrivileged(new PrivilegedAction() {public Object run(){return QTNative.linkNativeMethods( (imageDescriptionClass == null ? (imageDescriptionClass = classForName("quicktime.std.image.ImageDescription")) : imageDescriptionClass ));}});
} // end of ImageDescription class
