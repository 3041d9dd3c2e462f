/*
 * Wraps a graphics export component so Java code can convert an image from one of several input
 * sources into an output file, handle or data reference. Each instance calls its native
 * counterparts through _ID(), which identifies the component. Every int status those natives
 * return is passed to StdQTException.checkError. Setters hand Java values to the component, and
 * getters read them back through one-element arrays or through factory methods on the returned
 * type. The natives are linked once in the static initializer. setInputPixmap and requestSettings
 * serialize native work on QTNative.globalsLock, and setInputPixmap also uses the static port and
 * device buffers.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import quicktime.Errors;
import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.Pict;
import quicktime.qd.PixMap;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.media.DataRef;
import quicktime.std.movies.media.UserData;
import quicktime.util.QTHandle;
import quicktime.util.QTHandleRef;
import quicktime.util.QTPointer;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants;

/**
  * A Graphics Exporter
  */
public final class GraphicsExporter extends Component implements QuickTimeLib,Errors
{

  /**
   * Caches the Class object for this type. The privileged action fills it on its first run and
   * reuses it after that, so Class.forName is reached at most once.
   */
  private static Class graphicsExporterClass;
  /**
   * Holds whatever QTNative.linkNativeMethods returns, in a static field so it stays referenced as
   * long as the class is loaded.
   */
  private static Object linkage;
  // links the native methods of this class when it is loaded
  static {
    // An anonymous object is built and its establish method called at once. The linking therefore
    // runs during class initialization, and by language rules that is before any static native
    // method below can be invoked.
    new Object() {
        void establish() {
          // doPrivileged runs the class lookup and native linking with this class's own
          // permissions, so callers with fewer permissions can still trigger initialization.
          linkage = AccessController.doPrivileged( new PrivilegedAction() {
                public Object run() {
                  Class privelegedClass;
                  // On the first pass the field is null and the class is loaded by name. On any
                  // later pass the cached value is used.
                  if (graphicsExporterClass == null) {
                    privelegedClass = classForName("quicktime.std.image.GraphicsExporter");
                    graphicsExporterClass = privelegedClass;
                  } else {
                    privelegedClass = graphicsExporterClass;
                  }
                  return QTNative.linkNativeMethods(privelegedClass);
                } // run
              } // PrivelegedAction
                                                             ); // AccessController
        } // establish
      } // new object
     .establish();
  }

  /**
   * Loads a class by name for the privileged action above.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // run() declares no checked exceptions, so ClassNotFoundException is rethrown as
      // NoClassDefFoundError, which keeps the message and can leave the initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * One-element output buffers for GetGWorld, shared by every instance. They are only touched
   * inside the QTNative.globalsLock block in setInputPixmap, so concurrent calls cannot overwrite
   * each other's saved port and device.
   */
  private static final int[] savedPort = new int[1];
  private static final int[] savedDevice = new int[1];

  // 1735550328 is the OSType 'grex'
  public GraphicsExporter(int id) throws QTException { super(StdQTConstants.graphicsExporterComponentType, id); }

  /**
   * The native call writes an int into res, which starts at 0. The native names that parameter
   * actualSizeWritten. The value is returned only if the status check passes, and a failing status
   * throws instead.
   */
  public int doExport() throws StdQTException {
    int[] res = {0};
    StdQTException.checkError(GraphicsExportDoExport(_ID(),res));
    return res[0];
  }
  /**
   * Asks the component to export using its own standalone path. Only the status is checked and
   * nothing is returned.
   */
  public void doStandaloneExport() throws QTException {
    StdQTException.checkError(GraphicsExportDoStandaloneExport(_ID()));
  }

  /**
   * Passes the data reference's ID and its type together with the description's ID, so the
   * component receives both the reference and what kind of reference it is.
   */
  public void setInputDataReference(DataRef dataRef,ImageDescription desc) throws QTException {
    dataRef.getType();
    StdQTException.checkError(GraphicsExportSetInputDataReference(_ID(),
                                                                  QTObject.ID(dataRef),
                                                                  dataRef.getType(),QTObject.ID(desc)));
  }

  public DataRef getInputDataReference() throws QTException {
    return DataRef.fromGraphicsExporterInputDataRef(this);
  }

  /**
   * The file's spec is requested with read permission. setOutputFile below asks for write
   * permission instead.
   */
  public void setInputFile(QTFile file,ImageDescription desc) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputFile(_ID(),file.getFSSpec(true,QTFile.kReadPermission),QTObject.ID(desc)));
  }

  public QTFile getInputFile() throws QTException {
    return QTFile.fromGraphicsExporterInput(this);
  }

  public void setInputHandle(QTHandle handle,ImageDescription desc) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputHandle(_ID(),QTObject.ID(handle),QTObject.ID(desc)));
  }

  public QTHandle getInputHandle() throws QTException {
    return QTHandle.fromGraphicsExporterInput(this);
  }

  /**
   * The byte count is not taken from the pointer. It comes from desc.getDataSize(), so desc must
   * describe exactly the data the pointer holds.
   */
  public void setInputPtr(QTPointerRef p,ImageDescription desc) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputPtr(_ID(),QTObject.ID(p),desc.getDataSize(),QTObject.ID(desc)));
  }

  public QTPointerRef getInputPtr() throws QTException {
    return QTPointer.fromGraphicsExporter(this);
  }

  public void setInputGraphicsImporter(GraphicsImporter gi) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputGraphicsImporter(_ID(),QTObject.ID(gi)));
  }

  public GraphicsImporter getInputGraphicsImporter() throws QTException {
    return GraphicsImporter.fromGraphicsExporter(this);
  }

  public void setInputPicture(Pict picture) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputPicture(_ID(),QTObject.ID(picture)));
  }

  public Pict getInputPicture() throws QTException {
    return Pict.fromGraphicsExporter(this);
  }

  public void setInputGWorld(QDGraphics g) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputGWorld(_ID(),QTObject.ID(g)));
  }

  public QDGraphics getInputGWorld() throws QTException {
    return QDGraphics.fromGraphicsExporter(this);
  }

  /**
   * A null graphics world is rejected with paramErr before the lock is taken. Otherwise the world
   * is made current, its PixMap's ID is handed to the component, and on Mac OS and Mac OS X the
   * previous port and device are put back afterward.
   */
  public void setInputPixmap(QDGraphics g) throws StdQTException {
    if (g == null)
      throw new StdQTException(paramErr);
    int dummy;
    // The current graphics world is process-wide native state, so the save, set, call and restore
    // run under the global lock. Without it, another thread could change the current world between
    // these steps.
    synchronized (QTNative.globalsLock) {
      // the current port is saved and restored on these platforms
      if (QTSession.isCurrentOS(QTSession.kMacOS)
          || QTSession.isCurrentOS(QTSession.kMacOSX) )
        GetGWorld(savedPort,savedDevice);
      // Makes g the current world with a device value of 0. This happens on every platform, but
      // the restore below happens only on the two Mac platforms that saved the old world.
      SetGWorld(QTObject.ID(g),0);
      dummy = GraphicsExportSetInputPixmap(_ID(), QTObject.ID(g.getPixMap()) );
      if (QTSession.isCurrentOS(QTSession.kMacOS)
          || QTSession.isCurrentOS(QTSession.kMacOSX) )
        SetGWorld(savedPort[0],savedDevice[0]);
    }
    // The status is checked only after the lock is released and the old world restored, so a
    // failing status never leaves g current on the Mac platforms.
    StdQTException.checkError(dummy);
  }

  public PixMap getInputPixmap() throws QTException {
    return PixMap.fromGraphicsExporter(this);
  }

  public void setOutputDataReference(DataRef dataRef) throws QTException {
    dataRef.getType();
    StdQTException.checkError(GraphicsExportSetOutputDataReference(_ID(),
                                                                   QTObject.ID(dataRef),
                                                                   dataRef.getType()));
  }

  public DataRef getOutputDataReference() throws QTException {
    return DataRef.fromGraphicsExporterOutputDataRef(this);
  }

  public void setOutputFile(QTFile file) throws QTException {
    StdQTException.checkError(GraphicsExportSetOutputFile(_ID(),file.getFSSpec(false,QTFile.kWritePermission)));
  }

  public QTFile getOutputFile() throws QTException {
    return QTFile.fromGraphicsExporterOutput(this);
  }

  public void setOutputHandle(QTHandleRef handleRef) throws QTException {
    StdQTException.checkError(GraphicsExportSetOutputHandle(_ID(),QTObject.ID(handleRef)));
  }

  public QTHandle getOutputHandle() throws QTException {
    return QTHandle.fromGraphicsExporterOutput(this);
  }

  /**
   * Sets the output position and size limit in one call. The boolean travels to the native layer
   * as a byte, 1 for true and 0 for false.
   */
  public void setOutputOffsetAndMaxSize(int offset,int size,boolean truncate) throws QTException {
    StdQTException.checkError(GraphicsExportSetOutputOffsetAndMaxSize(_ID(),offset,size,(byte)(truncate ? 1 : 0)));
  }

  /**
   * The same native call serves all three output getters. Each passes a buffer only for the value
   * it wants and null for the other two.
   */
  public int getOutputOffset() throws StdQTException {
    int[] offset = new int[1];
    StdQTException.checkError(GraphicsExportGetOutputOffsetAndMaxSize(_ID(),offset,null,null));
    return offset[0];
  }

  public int getOutputMaxSize() throws StdQTException { 
    int[] size = new int[1];
    StdQTException.checkError(GraphicsExportGetOutputOffsetAndMaxSize(_ID(),null,size,null));
    return size[0];
  }

  public boolean getOutputTruncateFile() throws StdQTException {
    byte[] truncate = new byte[1];
    StdQTException.checkError(GraphicsExportGetOutputOffsetAndMaxSize(_ID(),null,null,truncate));
    return truncate[0] != 0;
  }

  /**
   * Sets both values at once. The two getters below each fetch both and return one of them.
   */
  public void setOutputFileTypeAndCreator(int fileType,int fileCreator) throws QTException {
    StdQTException.checkError(GraphicsExportSetOutputFileTypeAndCreator(_ID(),fileType,fileCreator));
  }

  /**
   * Both arrays are passed because the native call fills type and creator together. Only the type
   * is returned.
   */
  public int getOutputFileType() throws QTException {
    int[] type = new int[1];
    int[] creator = new int[1];
    StdQTException.checkError(GraphicsExportGetOutputFileTypeAndCreator(_ID(),type,creator));
    return type[0];
  }

  public int getOutputFileCreator() throws QTException {
    int[] type = new int[1];
    int[] creator = new int[1];
    StdQTException.checkError(GraphicsExportGetOutputFileTypeAndCreator(_ID(),type,creator));
    return creator[0];
  }

  public boolean mayExporterReadInputData() throws QTException {
    byte[] result = new byte[1];
    StdQTException.checkError(GraphicsExportMayExporterReadInputData(_ID(),result));
    return result[0] != 0;
  }
  public int getInputDataSize() throws QTException {
    int[] result = new int[1];
    StdQTException.checkError(GraphicsExportGetInputDataSize(_ID(),result));
    return result[0];
  }
  /**
   * Allocates a buffer of exactly size bytes for the native call to fill from the given offset. A
   * negative size throws NegativeArraySizeException before the component is reached, and a size of
   * 0 gives an empty array. For example, offset 16 and size 4 returns a 4-byte array.
   */
  public byte[] readInputData(int offset,int size) throws StdQTException {
    byte[] data = new byte[size];
    StdQTException.checkError(GraphicsExportReadInputData(_ID(),data,offset,size));
    return data;
  }

  public ImageDescription getInputImageDescription() throws QTException {
    return ImageDescription.fromGraphicsExporter(this);
  }
  /**
   * The rectangle's byte form goes to the native call, and the same QDRect object is returned
   * after the status check.
   */
  public QDRect getInputImageDimensions() throws QTException {
    QDRect result = new QDRect();
    StdQTException.checkError(GraphicsExportGetInputImageDimensions(_ID(),result.getRect()));
    return result;
  }
  public int getInputImageDepth() throws QTException {
    int[] result = new int[1];
    StdQTException.checkError(GraphicsExportGetInputImageDepth(_ID(),result));
    return result[0];
  }
  /**
   * Both rectangles must be non-null, because getRect() is called on each before the native call.
   * The task argument is always passed as 0.
   */
  public void drawInputImage(QDGraphics gw,QDRect sourceRect,QDRect destRect) throws QTException {
    StdQTException.checkError(GraphicsExportDrawInputImage(_ID(),QTObject.ID(gw),0,sourceRect.getRect(),destRect.getRect()));
  }

  public void setInputOffsetAndLimit(int offset,int limit) throws QTException {
    StdQTException.checkError(GraphicsExportSetInputOffsetAndLimit(_ID(),offset,limit));
  }

  /**
   * Offset and limit come from one native call. This getter keeps the offset and getInputLimit
   * keeps the limit.
   */
  public int getInputOffset() throws QTException {
    int[] offset = new int[1];
    int[] limit = new int[1];
    StdQTException.checkError(GraphicsExportGetInputOffsetAndLimit(_ID(),offset,limit));
    return offset[0];
  }
  public int getInputLimit() throws QTException {
    int[] offset = new int[1];
    int[] limit = new int[1];
    StdQTException.checkError(GraphicsExportGetInputOffsetAndLimit(_ID(),offset,limit));
    return limit[0];
  }


  /**
   * On Mac OS X the dialog call is routed through the Carbon event client. On other platforms it
   * runs directly under the global lock.
   */
  public void requestSettings() throws QTException {
    // Copied into a final local so the anonymous CarbonEventClient can read it.
    final int id = _ID();
    
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      // the settings dialog is run through the Carbon event client
      Integer i =
        (Integer)
        CarbonAccess.invokeCarbonEventClient( new CarbonEventClient() {
            public Object invoke() {
              int result;
              synchronized (QTNative.globalsLock) {
                // The lock is taken inside invoke, so it is held only while the native dialog call
                // runs on the Carbon event client's side.
                result = GraphicsExportRequestSettings(id,0,0);
              }
              // The status is boxed so it can come back through invoke's Object return type. It is
              // unboxed and checked after invokeCarbonEventClient returns.
              return new Integer(result);
            }});
      StdQTException.checkError(i.intValue());
    } else {
      int dummy;
      synchronized (QTNative.globalsLock) {
        dummy = GraphicsExportRequestSettings(_ID(),0,0);
        // On this path a status of 1 is turned into userCanceledErr. Any other status goes to
        // checkError, and both throw while still inside the locked block.
        if (dummy==1)
          throw new StdQTException(userCanceledErr);
        StdQTException.checkError(dummy);
      }
    }


  }

  /**
   * Passes the container's bytes from getBytes(), not an object ID as most setters here do.
   */
  public void setSettingsFromAtomContainer(AtomContainer settings) throws QTException {
    StdQTException.checkError(GraphicsExportSetSettingsFromAtomContainer(_ID(),settings.getBytes()));
  }

  public AtomContainer getSettingsAsAtomContainer() throws QTException {
    return AtomContainer.fromGraphicsExporter(this);
  }

  public QTHandle getSettingsAsText() throws QTException {
    return QTHandle.fromGraphicsExporterText(this);
  }

  /**
   * The native call returns the extension packed as an OSType int, and QTUtils.fromOSType turns it
   * into a String.
   */
  public String getDefaultFileNameExtension() throws QTException {
    int[] result = new int[1];
    StdQTException.checkError(GraphicsExportGetDefaultFileNameExtension(_ID(),result));
    return QTUtils.fromOSType(result[0]);
  }

  public AtomContainer getMIMETypeList() throws QTException {
    return AtomContainer.fromGraphicsExporterMIME(this);
  }

  /**
   * Same pattern as the extension: the packed type is converted with fromOSType, and the creator
   * filled by the same call is dropped. getDefaultFileCreator makes the same call and keeps the
   * creator instead.
   */
  public String getDefaultFileType() throws QTException {
    int[] type = new int[1];
    int[] creator = new int[1];
    StdQTException.checkError(GraphicsExportGetDefaultFileTypeAndCreator(_ID(),type,creator));
    return QTUtils.fromOSType(type[0]);
  }

  public String getDefaultFileCreator() throws QTException {
    int[] type = new int[1];
    int[] creator = new int[1];
    StdQTException.checkError(GraphicsExportGetDefaultFileTypeAndCreator(_ID(),type,creator));
    return QTUtils.fromOSType(creator[0]);
  }

  public boolean canTranscode() throws QTException {
    byte[] result = new byte[1];
    StdQTException.checkError(GraphicsExportCanTranscode(_ID(),result));
    return result[0] != 0;
  }

  public void doTranscode() throws QTException {
    StdQTException.checkError(GraphicsExportDoTranscode(_ID()));
  }

  /**
   * Delegates to a factory on AtomContainer, which receives this exporter and builds the returned
   * GECompressorInfo.
   */
  public GECompressorInfo canUseCompressor() throws QTException {
    return AtomContainer.fromGraphicsExporterCompressor(this);
  }
  /**
   * Delegates to ImageDescription's factory, passing this exporter and the given container.
   */
  public ImageDescription doUseCompressor(AtomContainer part) throws QTException {
    return ImageDescription.fromGraphicsExporterCompressor(this,part);
  }

  /**
   * Booleans reach the native layer as a byte of 1 or 0. On the way back any nonzero byte reads as
   * true.
   */
  public void setDontRecompress(boolean dontRecompress) throws QTException {
    StdQTException.checkError(GraphicsExportSetDontRecompress(_ID(),(byte)(dontRecompress ? 1 : 0)));
  }
  public boolean getDontRecompress() throws QTException {
    byte[] dontRecompress = new byte[1];
    StdQTException.checkError(GraphicsExportGetDontRecompress(_ID(),dontRecompress));
    return dontRecompress[0] != 0;
  }
  
  public void setInterlaceStyle(int interlaceStyle) throws QTException {
    StdQTException.checkError(GraphicsExportSetInterlaceStyle(_ID(),interlaceStyle));
  }
  public int getInterlaceStyle() throws QTException {
    int[] interlaceStyle = new int[1];
    StdQTException.checkError(GraphicsExportGetInterlaceStyle(_ID(),interlaceStyle));
    return interlaceStyle[0];
  }
  
  public void setMetaData(UserData metaData) throws QTException {
    StdQTException.checkError(GraphicsExportSetMetaData(_ID(),QTObject.ID(metaData)));
  }
  public UserData getMetaData() throws QTException {
    return UserData.fromGraphicsExporter(this);
  }
  
  public void setTargetDataSize(int targetDataSize) throws QTException {
    StdQTException.checkError(GraphicsExportSetTargetDataSize(_ID(),targetDataSize));
  }
  public int getTargetDataSize() throws QTException {
    int[] targetDataSize = new int[1];
    StdQTException.checkError(GraphicsExportGetTargetDataSize(_ID(),targetDataSize));
    return targetDataSize[0];
  }
  
  public void setCompressionMethod(int method) throws QTException {
    StdQTException.checkError(GraphicsExportSetCompressionMethod(_ID(),method));
  }
  public int getCompressionMethod() throws QTException {
    int[] method = new int[1];
    StdQTException.checkError(GraphicsExportGetCompressionMethod(_ID(),method));
    return method[0];
  }
  
  public void setCompressionQuality(int quality) throws QTException {
    StdQTException.checkError(GraphicsExportSetCompressionQuality(_ID(),quality));
  }
  public int getCompressionQuality() throws QTException {
    int[] quality = new int[1];
    StdQTException.checkError(GraphicsExportGetCompressionQuality(_ID(),quality));
    return quality[0];
  }
  
  /**
   * Both resolutions are set in one call. Each getter below reads both and keeps one of them.
   */
  public void setResolution(int horzResolution,int vertResolution) throws QTException {
    StdQTException.checkError(GraphicsExportSetResolution(_ID(),horzResolution,vertResolution));
  }
  public int getHorizontalResolution() throws QTException {
    int[] horz = new int[1];
    int[] vert = new int[1];
    StdQTException.checkError(GraphicsExportGetResolution(_ID(),horz,vert));
    return horz[0];
  }
  public int getVerticalResolution() throws QTException {
    int[] horz = new int[1];
    int[] vert = new int[1];
    StdQTException.checkError(GraphicsExportGetResolution(_ID(),horz,vert));
    return vert[0];
  }

  public void setDepth(int depth) throws QTException {
    StdQTException.checkError(GraphicsExportSetDepth(_ID(),depth));
  }

  public int getDepth() throws QTException {
    int[] depth = new int[1];
    StdQTException.checkError(GraphicsExportGetDepth(_ID(),depth));
    return depth[0];
  }

  /**
   * Shares its name with the private native. Java tells them apart by parameter list, so this
   * (byte[], int) version calls the (int, byte[], int) native with this component's ID.
   */
  public void GraphicsExportWriteOutputData (byte[] theData, int offset) throws StdQTException {
    StdQTException.checkError(GraphicsExportWriteOutputData (_ID(), theData, offset));
  }

  /**
   * Allocates length bytes for the native call to fill from the given offset. A negative length
   * throws before the native call, and a length of 0 yields an empty array.
   */
  public byte[] GraphicsExportReadOutputData (int offset, int length) throws StdQTException{
    byte[] data = new byte[length];
    StdQTException.checkError(GraphicsExportReadOutputData(_ID(),data,offset,length));
    return data;
  }

  public  void setExifEnabled(boolean exifEnabledFlag) throws StdQTException {
    StdQTException.checkError(GraphicsExportSetExifEnabled(_ID(),(byte)(exifEnabledFlag ? 1 : 0)));
  }

  public  boolean getExifEnabled() throws StdQTException {
    byte[] enabled = new byte[1];
    StdQTException.checkError(GraphicsExportGetExifEnabled(_ID(),enabled));
    return enabled[0] != 0;
  }

  /**
   * The boolean is sent as the thumbnail flag byte, 1 or 0, together with the requested thumbnail
   * width and height.
   */
  public void setThumbnailEnabled(boolean exifEnabledFlag, int thumbnailWidth, int thumbnailHeight) throws StdQTException {
    StdQTException.checkError(GraphicsExportSetThumbnailEnabled( _ID(), (byte)(exifEnabledFlag ? 1 : 0), thumbnailWidth, thumbnailHeight ));
  }

  public  boolean getThumbnailEnabled() throws StdQTException {
    byte[] enabled = new byte[1];
    int[] width = new int[1];
    int[] height = new int[1];
    StdQTException.checkError(GraphicsExportGetThumbnailEnabled(_ID(),enabled,width,height));
    return enabled[0] != 0;
  }
  /**
   * Uses the same native call as getThumbnailEnabled, ignores the flag, and wraps the width and
   * height in a QDDimension. For example, a component reporting 160 and 120 gives a QDDimension of
   * 160 by 120.
   */
  public  QDDimension getThumbnailDimension() throws StdQTException {
    byte[] enabled = new byte[1];
    int[] width = new int[1];
    int[] height = new int[1];
    StdQTException.checkError(GraphicsExportGetThumbnailEnabled(_ID(),enabled,width,height));
    return new QDDimension(width[0],height[0]);
  }
  //native methods
  
  private static native int GraphicsExportGetThumbnailEnabled(int ci, byte[] thumbnailEnabledFlag, int[] thumbnailWidth, int[] thumbnailHeight);
  /**
   * Every int-returning native below takes the component ID as ci and returns a status code.
   * Values come back through one-element arrays, or through byte arrays for rectangles, file specs
   * and flags. These natives are bound by the linking done in the static initializer.
   */
  private static native int GraphicsExportGetExifEnabled(int ci, byte[] exifEnabledFlag);
  private static native int GraphicsExportSetExifEnabled(int ci, byte exifEnabledFlag);
  private static native int GraphicsExportSetThumbnailEnabled(int ci, byte thumbnailEnabledFlag, int thumbnailWidth, int thumbnailHeight);
  private static native int GraphicsExportGetInterlaceStyle(int ci, int[] interlaceStyle);
  private static native int GraphicsExportSetInterlaceStyle(int ci, int interlaceStyle);
  private static native int GraphicsExportCanTranscode(int ci, byte[] canTranscodeFlag);
  private static native int GraphicsExportCanUseCompressor(int ci, byte[] codecType, int[] codecSubType);
  private static native int GraphicsExportDoTranscode(int ci);
  private static native int GraphicsExportDoExport(int ci, int[] actualSizeWritten);
  private static native int GraphicsExportGetCompressionMethod (int ci, int[] compressionMethod);
  private static native int GraphicsExportGetCompressionQuality(int ci, int[] spatialQuality);
  private static native int GraphicsExportSetCompressionQuality(int ci, int spatialQuality);
  private static native int GraphicsExportSetCompressionMethod (int ci, int compressionMethod);
  private static native int GraphicsExportDrawInputImage(int ci, int gw, int task, byte[] sourceRectOrNull, byte[] destRect);
  private static native int GraphicsExportDoStandaloneExport(int ci);
  private static native int GraphicsExportGetInputDataSize(int ci, int[] size);
  private static native int GraphicsExportGetDefaultFileNameExtension(int ci, int[] ext);
  private static native int GraphicsExportGetInputImageDepth(int ci, int[] depth);
  private static native int GraphicsExportGetInputImageDimensions(int ci, byte[] dimensions);
  private static native int GraphicsExportGetInputOffsetAndLimit(int ci, int[] offset, int[] limit);
  private static native int GraphicsExportGetMetaData(int ci, int[] userDataRefHdl);
  private static native int GraphicsExportGetOutputFileTypeAndCreator(int ci, int[] fileType, int[] fileCreator);
  private static native int GraphicsExportGetOutputOffsetAndMaxSize(int ci, int[] offset,int[] size,byte[] truncate);
  private static native int GraphicsExportGetResolution(int ci, int[] hRes, int[] vRes);
  private static native int GraphicsExportGetTargetDataSize(int ci, int[] actualDataSize);
  private static native int GraphicsExportMayExporterReadInputData(int ci, byte[] mayExporterReadInputData);
  private static native int GraphicsExportReadInputData(int ci, byte[] data,int offset,int size);
  private static native int GraphicsExportRequestSettings(int ci, int call, int data);
  private static native int GraphicsExportSetInputDataReference(int ci, int dataRef, int dataRefType, int mimeClient);
  private static native int GraphicsExportSetMetaData(int ci, int userDataRef);
  private static native int GraphicsExportSetOutputDataReference(int ci, int dataRef, int dataRefType);
  private static native int GraphicsExportSetOutputFile(int ci, byte[] fsSpec);
  private static native int GraphicsExportSetOutputFileTypeAndCreator(int ci, int fileType, int fileCreator);
  private static native int GraphicsExportSetOutputHandle(int ci, int outputHandle);
  private static native int GraphicsExportSetOutputOffsetAndMaxSize(
                                                                    int ci, int offset, int size, byte truncate);
  private static native int GraphicsExportSetInputPicture(int ci, int pic);
  private static native int GraphicsExportSetInputHandle(int ci, int hndl, int desc);
  private static native int GraphicsExportSetInputFile(int ci, byte[] fos, int ihndl);
  private static native int GraphicsExportSetInputGWorld(int ci, int gworld);
  private static native int GraphicsExportSetInputGraphicsImporter(int ci, int gi);
  private static native int GraphicsExportSetInputOffsetAndLimit(int ci, int offset, int limit);
  private static native int GraphicsExportSetInputPixmap(int ci, int pixmap);
  private static native int GraphicsExportSetInputPtr(int ci, int inputPtr, int size, int imgHndl);
  private static native int GraphicsExportSetResolution(int ci, int hres, int vres);
  private static native int GraphicsExportSetSettingsFromAtomContainer(int ci, byte[] settings);
  private static native int GraphicsExportSetTargetDataSize(int ci, int actualDataSize);
  private static native int GraphicsExportGetDefaultFileTypeAndCreator(int ci, int[] fileType, int[] fileCreator);
  private static native int GraphicsExportGetMIMETypeList(int ci, int[] qtAtomContainerPtr);
  /**
   * The only natives here with no status result. Only setInputPixmap uses them, to switch and
   * restore the current graphics world.
   */
  private static native void SetGWorld(int port, int gdhandle);
  private static native void GetGWorld(int[] port, int[] gdhandle);
  private static native int GraphicsExportSetDontRecompress(int ci, byte dontRecompress);
  private static native int GraphicsExportGetDontRecompress(int ci, byte[] dontRecompress);
  private static native int GraphicsExportSetDepth(int ci, int depth);
  private static native int GraphicsExportGetDepth(int ci, int[] depth);
  private static native int GraphicsExportWriteOutputData(int ci, byte[] outputData, int fileOffset);
  private static native int GraphicsExportReadOutputData(int ci, byte[] outputData, int fileOffset, int size);

}
