package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.ColorTable;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.RawEncodedImage;

public final class CSequence extends CDSequence implements QuickTimeLib {

static Class csequenceClass;
/**
 * The natives are linked when the class initializes, before begin can call CompressSequenceBegin.
 */
static Object linkage; static { new CSequenceLinkEstablisher().establish(); }

static Class loadClass(String name)
{
  try
  {
    return Class.forName(name);
  }
  catch(ClassNotFoundException ex)
  {
    throw new NoClassDefFoundError(ex.getMessage());
  }
}

/**
 * Hand-off slot, one per thread. begin runs before super, so the description it fills is parked
 * here until the constructor on the same thread moves it into the instance.
 */
private static final ThreadLocal csImageDescription = new ThreadLocal();

/**
 * Shared scratch space for the saved port and device. It is only touched while holding
 * QTNative.globalsLock.
 */
private final static int [] savedPort = new int[] { 0 };
private final static int [] savedDevice = new int[] { 0 };

/**
* Begin a sequence of compressions on a GWorld of the same depth and
* bounds as the supplied rectangle.
* @param gw GWorld to be compressed from
* @param rect bounding rectangle on donors GWorld
* @param codecType compression type
* @param codec codec component, or any, best*
* @param spatialQuality desired codec data spatial quality
* @param temporalQuality  codecs temporal quality, 0 > temporalQuality < 1024)
* @param keyFrameRate the interval between keyframes, 0 == none, 1 == all.
* @param flags flags for the compression algorithm, selected from
* one of the following parameters:<br>
* 0 : use 32 bits for coord and dword alighment<br>
* ditherFlag (codecIsTemporalQuality?).<br>
* If codecIsTemporalQuality is NOT set, ditherFlag specifies dithering over the entire image.<br>
* If codecIsTemporalQuality is set, the codec is allowed to accept for reduced precision 
* in choosing pixels, processing interframe portions of the image faster.<br>
* codecUseTemporalQuality: 1L << 1 adaptiveQuality: 1L << 9; allows codec to update its notion 
* of quality relative to image complexity<br>
* frameDifferenceSequence: 1L << 10 allows codec to store interframe information.
* @see #compressFrame(QDGraphics, QDRect, int, EncodedImage)
*/
public CSequence(QDGraphics gw, QDRect rect, int codecType, CodecComponent codec, int spatialQuality,
      int temporalQuality, int keyFrameRate, int flags) throws QTException
{
  // Depth 0 and a null color table are passed through to begin unchanged.
  this(gw, rect, 0, codecType, codec, spatialQuality, temporalQuality, keyFrameRate, null, flags);
}

/**
* Begin a sequence of compressions on a GWorld of the depth specified.
* @param gw GWorld to be compressed from
* @param rect bounding rectangle on donors GWorld
* @param depth the depth for this sequence; may be different from supplied rectangle's port.
* @param codecType compression type
* @param codec codec component, or any, best*
* @param spatialQuality desired codec data spatial quality
* @param temporalQuality codecs temporal quality 0 > temporalQuality < 1024
* @param keyFrameRate the interval between keyframes, 0 == none, 1 == all.
* @param table table
* @param flags flags for the compression algorithm, selected from 
* one of the following parameters:<br>
* 0 : use 32 bits for coord and dword alighment<br>
* ditherFlag (codecIsTemporalQuality?).<br>
* If codecIsTemporalQuality is NOT set, ditherFlag specifies dithering over the entire image.<br>
* If codecIsTemporalQuality is set, the codec is allowed to accept for reduced precision in 
* choosing pixels, processing inter frame portions of the image faster.<br>
* codecUseTemporalQuality: 1L << 1 adaptiveQuality: 1L << 9 ; allows codec to update its notion 
* of quality relative to image complexity<br>
* frameDifferenceSequence: 1L << 10 allows codec to store Interframe information.
* @see #compressFrame(QDGraphics, QDRect, int, EncodedImage)
*/
public CSequence(QDGraphics gw, QDRect rect, int depth, int codecType, CodecComponent codec,
       int spatialQuality, int temporalQuality, int keyFrameRate, ColorTable table, int flags) throws QTException
{
  // begin has to run as the super argument because the superclass constructor needs the native id.
  super(begin(gw, rect, depth, codecType, codec, spatialQuality, temporalQuality, keyFrameRate, table, flags), gw);
  mImageDescription = (ImageDescription)csImageDescription.get();
  // Cleared so the thread's slot no longer holds the description after the hand-off.
  csImageDescription.set(null);
}

private static int begin(QDGraphics gw, QDRect rect, int depth, int codecType, CodecComponent codec,
              int spatialQuality, int temporalQuality, int keyFrameRate, ColorTable table, int flags) throws QTException
{
  int [] csIDs = new int[] { 0 };
  short err = 0;
  // Checked before taking the lock, because gw and rect are dereferenced inside it.
  if(gw == null || rect == null) throw new QTException(paramErr);
  synchronized(QTNative.globalsLock) {
    // The current GWorld is saved only on OS 1 or 4 and restored under the same test. The two
    // tests must stay matched.
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);   
    // Created empty for the native call to fill. It becomes this sequence's description.
    csImageDescription.set(new ImageDescription(0));
    // depth and flags are cast to short, so only their low 16 bits survive: flags 0x10400 arrives
    // as 0x0400. Bits 1, 9 and 10 from the constructor docs fit.
    err =  CompressSequenceBegin(csIDs, ID(gw.getPixMap()), 0, rect.getRect(), null,
        (short)depth, codecType, ID(codec), spatialQuality, temporalQuality,
        keyFrameRate, ID(table), (short)flags, ID((ImageDescription)csImageDescription.get()));
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  // Checked after the lock is released and the saved GWorld is restored, so a failure throws only
  // after the restore.
  StdQTException.checkError( err );
  // The sequence id that CompressSequenceBegin wrote.
  return csIDs[0];
}

/** 
* Meant to specify a procedure to be called before a frame is flushed; does nothing.
* @param flushProc FlushProc
* @param refCon reference constant
*/
private void setFlushProc(Object flushProc, int refCon) { }

/**
* Compress a frame. All frames must be the same depth, dimensions and origin as the initial call.
* @param gw GWorld to be compressed from
* @param rect bounds of the area to compress
* @param frameType frame type flags
* @param eic the image that receives the compressed data
* @exception StdQTException
* @exception QDException
*/
public CompressedFrameInfo compressFrame(QDGraphics gw, QDRect rect, int frameType, EncodedImage eic)
  throws StdQTException, QDException
{
  CompressedFrameInfo cfi;
  
  // Dispatches on the runtime type. A null eic or any other EncodedImage subtype reaches the last
  // branch and throws.
  if (eic instanceof RawEncodedImage)
  {
    cfi = compressFrame(gw, rect, frameType, (RawEncodedImage) eic);
  }
  else if (eic instanceof IntEncodedImage)
  {
    cfi = compressFrame(gw, rect, frameType, (IntEncodedImage) eic);
  }
  else if (eic instanceof ByteEncodedImage)
  {
    cfi = compressFrame(gw, rect, frameType, (ByteEncodedImage) eic);
  }
  else throw new StdQTException(paramErr);
  return cfi;
}

/**
* Compress a frame. All frames must be the same depth, dimensions and origin as the initial call.
* @param gw GWorld to be compressed from
* @param rect bounds of the area to compress
* @param frameType frame type flags
* @param source the image that receives the compressed data
* @exception StdQTException
*/
public CompressedFrameInfo compressFrame(QDGraphics gw, QDRect rect, int frameType, IntEncodedImage source) throws StdQTException
{
  int [] dataSize = new int[1];
  byte [] similarity = new byte[1];
  if (gw == null || rect == null) throw new StdQTException(paramErr);
  short err = 0;
  synchronized(QTNative.globalsLock) {
     if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);
    // Same save, set and restore pattern as begin. The compressed data goes into the int array
    // from source, and frameType is cast to short.
    err =  CompressSequenceFrame(_ID(), ID(gw.getPixMap()), rect.getRect(),
               (short)frameType, source.getInts(), dataSize, similarity, 0);
               if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  StdQTException.checkError( err );
  // dataSize and similarity are one-element out arrays filled by the native call.
  return new CompressedFrameInfo(dataSize[0], similarity[0]);
}

/**
* Compress a frame. All frames must be the same depth, dimensions and origin as the initial call.
* @param gw GWorld to be compressed from
* @param rect bounds of the area to compress
* @param frameType frame type flags
* @param source the image that receives the compressed data
* @exception StdQTException
*/
public CompressedFrameInfo compressFrame(QDGraphics gw, QDRect rect, int frameType, ByteEncodedImage source) throws StdQTException
{
  int [] dataSize = new int[1];
  byte [] similarity = new byte[1];
  if (gw == null || rect == null) throw new StdQTException(paramErr);
  short err = 0;
  synchronized(QTNative.globalsLock) {
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);
    // The same as the int version, but the output is the byte array from source.
    err =  CompressSequenceFrame(_ID(), ID(gw.getPixMap()), rect.getRect(),
               (short)frameType, source.getBytes(), dataSize, similarity, 0);
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  StdQTException.checkError( err );
  return new CompressedFrameInfo(dataSize[0], similarity[0]);
}

/**
* Compress a frame. All frames must be the same depth, dimensions and origin as the initial call.
* @param gw GWorld to be compressed from
* @param rect bounds of the area to compress
* @param frameType frame type flags
* @param source the image that receives the compressed data
* @exception StdQTException
*/
public CompressedFrameInfo compressFrame(QDGraphics gw, QDRect rect, int frameType, RawEncodedImage source) throws StdQTException
{
  int [] dataSize = new int[1];
  byte [] similarity = new byte[1];
  if (gw == null || rect == null) throw new StdQTException(paramErr);
  short err = 0;
  synchronized(QTNative.globalsLock) {
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);
    // Raw images are passed by their native id rather than as an array.
    err =  CompressSequenceFrame(_ID(), ID(gw.getPixMap()), rect.getRect(),
               (short)frameType, ID(source), dataSize, similarity, 0);
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  StdQTException.checkError( err );
  return new CompressedFrameInfo(dataSize[0], similarity[0]);
}

/**
* Used by a compressor to specify the buffer size required for one compressed frame.
* @param gw GWorld to be compressed from
* @return max compression size
* @exception StdQTException
*/
public int getMaxCompressionSize(QDGraphics gw) throws StdQTException
{
  int [] maxSize = new int[1];
  if (gw == null) throw new StdQTException(paramErr);
  short err = 0;
  synchronized(QTNative.globalsLock) {
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);
    // The size comes back through a one-element out array and is returned only if checkError
    // passes.
    err =  GetCSequenceMaxCompressionSize(_ID(), ID(gw.getPixMap()), maxSize);
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  StdQTException.checkError( err );
  return maxSize[0];
}

/**
* Set a CSequences codec data spatial quality and temporal quality
* @param spatialQuality desired codec data spatial quality
* @param temporalQuality codecs temporal quality 0 > temporalQuality < 1024
* @exception StdQTException
*/
public void setQuality(int spatialQuality, int temporalQuality) throws StdQTException
{
  // Both values are passed unchanged. Their range is not checked here.
  StdQTException.checkError(  SetCSequenceQuality(_ID(), spatialQuality, temporalQuality) );
}


/**
* Set the key frame rate for a sequence of frames
* @param keyFrameRate the interval between keyframes, 0 == none, 1 == all.
* @exception StdQTException
*/
public void setKeyFrameRate(int keyFrameRate) throws StdQTException
{
  StdQTException.checkError(  SetCSequenceKeyFrameRate(_ID(), keyFrameRate) );
}

/**
* Get the key frame rate for a sequence of frames
* @return key frame rate
* @exception StdQTException
*/
public int getKeyFrameRate() throws StdQTException
{
  int [] keyFrameRate = new int[1];
  StdQTException.checkError(  GetCSequenceKeyFrameRate(_ID(), keyFrameRate) );
  return keyFrameRate[0];
}

/**
* Set the value that a compressor associates with for the first image in a sequence of images.
* @param frameNumber frame to set
* @exception StdQTException
*/
public void setFrameNumber(int frameNumber) throws StdQTException
{
  StdQTException.checkError(  SetCSequenceFrameNumber(_ID(), frameNumber) );
}

/**
* Get the value that a compressor associates with for the first image in a sequence of images. 
* @return get frame number
* @exception StdQTException
*/
public int getFrameNumber() throws StdQTException
{
  int [] frameNumber = new int[1];
  StdQTException.checkError(  GetCSequenceFrameNumber(_ID(), frameNumber) );
  return frameNumber[0];
}

/**
* Set the previous frame buffer
* @param gw the GWorld of the previous frame
* @param rect the bounding rectangle on the previous frame's GWorld, or null
*/
public void setPrev(QDGraphics gw, QDRect rect) throws StdQTException
{
  if (gw == null) throw new StdQTException(paramErr);
  short err = 0;
  synchronized(QTNative.globalsLock) {
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) GetGWorld(savedPort, savedDevice);
    SetGWorld(ID(gw), 0);
    // A null rect is passed on as null rather than rejected. Only gw is required.
    err =  SetCSequencePrev(_ID(), ID(gw.getPixMap()), rect!=null ? rect.getRect() : null);
    if (QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX)) SetGWorld(savedPort[0], savedDevice[0]);
  }
  StdQTException.checkError( err );
}


/**
* Get the previous frame buffer
*/
public QDGraphics prevBuffer() throws StdQTException
{
  // The buffer is looked up through QDGraphics and is not stored in this object.
  return QDGraphics.fromCSequence(this);
}

/**
* Sets the data rate parameters for this sequence using a DataRateParams object.
* @param drp DataRateParams object
* @see #getDataRateParams()
*/
public void setDataRateParams(DataRateParams drp) throws StdQTException
{
  // A null drp throws NullPointerException before the native call.
  StdQTException.checkError(  SetCSequenceDataRateParams(_ID(), drp.getBytes()) );
}

/**
* Gets the data rate parameters for this sequence using a DataRateParams object.
* @return DataRateParams object
* @see #setDataRateParams(DataRateParams)
*/
public DataRateParams getDataRateParams() throws StdQTException
{
  DataRateParams drp = new DataRateParams();
  // The native call writes into drp.getBytes(). drp is returned only if checkError passes.
  StdQTException.checkError(  GetCSequenceDataRateParams(_ID(), drp.getBytes()) );
  return drp;
}

/**
* Sets the preferred packet size (data units are bytes).
* @param size packet size
*/
public void setPreferredPacketSize(int size) throws StdQTException
{
  StdQTException.checkError( SetCSequencePreferredPacketSize(_ID(), size) );
}

// Compressor

private native static short CompressSequenceBegin(int [] csid, int pm, int gd, byte[] sourceRect, byte[] matrix,
         short maskBits, int codecType, int codec, int spatialQuality, int temporalQuality,
         int keyFrameRate, int pixelMap, short fl, int pixelData);

/**
 * The three overloads differ only in how the output is passed: as a native id, a byte array or an
 * int array.
 */
private native static short CompressSequenceFrame(int csid, int gd, byte[] rectPtr, short fl, int data,
         int [] dataSize, byte [] similarity, int asyncCompletionProc);
private native static short CompressSequenceFrame(int csid, int gd, byte[] rectPtr, short fl, byte[] data,
         int [] dataSize, byte [] similarity, int asyncCompletionProc);
private native static short CompressSequenceFrame(int csid, int gd, byte[] rectPtr, short fl, int[] data,
         int [] dataSize, byte [] similarity, int asyncCompletionProc);

private native static short SetCSequenceQuality(int csid, int spatialQuality, int temporalQuality);

private native static short SetCSequenceKeyFrameRate(int csid, int keyFrameRate);
private native static short GetCSequenceKeyFrameRate(int csid, int [] keyFrameRate);

private native static short SetCSequenceFrameNumber(int csid, int frameNumber);
private native static short GetCSequenceFrameNumber(int csid, int [] frameNumber);

private native static short GetCSequenceMaxCompressionSize(int csid, int gd, int [] maxSize);

private native static short SetCSequencePrev(int csid, int gd, byte [] srcRect);

// Set/GetDataRate

private native static short SetCSequenceDataRateParams(int csid, byte[] drp);
private native static short GetCSequenceDataRateParams(int csid, byte[] drp);

// Packetization

private native static short SetCSequencePreferredPacketSize(int csid, int nPacketSize);

// QuickDraw

private native static void GetGWorld(int [] savedPort, int [] savedDevice);
/**
 * Every call in this class passes 0 as the second argument.
 */
private native static void SetGWorld(int GD1, int GD2);

}
