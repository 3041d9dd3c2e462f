package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.qtcomponents.TimeCodeDef;
import quicktime.std.qtcomponents.TimeCodeTime;
import quicktime.util.ByteEncodedImage;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.RawEncodedImage;

/**
 * Wraps one native decompression sequence. The sequence is begun before the superclass is built,
 * and its id is handed to CDSequence together with the graphics world it draws into.
 */
public final class DSequence extends CDSequence
{

  static Class dSequenceClass;

  /**
   * Begins the decompression of a sequence of images.
   * <P>
   * @param desc the image description.
   * @param gw the graphics world where the image is drawn.
   * @param srcRect the source rectangle of the image.
   * @param matrix to apply when drawing the image.
   * @param mask to apply when drawing the image.
   * @param flags decompressor options.
   * @param accuracy the accuracy of the decompression.
   * @param codec specific codec to be used.
   */
  public DSequence(ImageDescription desc,
                   QDGraphics gw,
                   QDRect srcRect,
                   Matrix matrix,
                   quicktime.qd.Region mask,
                   int flags, int accuracy, CodecComponent codec)
    throws QTException
  {
    // begin() is static so it can run before super(). The native sequence exists, or an exception
    // is thrown, before the object does.
    super(begin(desc, gw, srcRect, matrix, mask, flags, accuracy, codec), gw);
    this.mImageDescription = desc;
  }

  /**
   * Begins the decompression of a sequence of images, starting from the given data.
   * <P>
   * @param desc the image description.
   * @param srcData the source data.
   * @param gw the graphics world where the image is drawn.
   * @param srcRect the source rectangle of the image.
   * @param matrix to apply when drawing the image.
   * @param mask to apply when drawing the image.
   * @param flags decompressor options.
   * @param accuracy the accuracy of the decompression.
   * @param codec specific codec to be used.
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   */

  public DSequence(ImageDescription desc, EncodedImage srcData,
                   QDGraphics gw,
                   QDRect srcRect,
                   Matrix matrix,
                   quicktime.qd.Region mask,
                   int flags, int accuracy, CodecComponent codec)
    throws QTException
  {
    super(beginS(desc, srcData, gw, srcRect, matrix, mask, flags, accuracy, codec), gw);
    this.mImageDescription = desc;
  }

  private static int begin(ImageDescription desc,
                           QDGraphics  gw,
                           QDRect srcRect,
                           Matrix matrix,
                           quicktime.qd.Region mask,
                           int flags, int accuracy, CodecComponent codec)
    throws StdQTException
  {
    // One-element array used as an out parameter. The native call writes the new sequence id into
    // slot 0.
    int[] dseq = new int[1];
    // A null graphics world is rejected before the global lock is taken or any current world is
    // changed.
    if (gw == null)
      throw new StdQTException(paramErr);
    short err;
    // The current graphics world is process-wide, and savedPort/savedDevice are shared statics.
    // Both are only touched while this lock is held, so two threads cannot interleave save, set
    // and restore.
    synchronized (QTNative.globalsLock) {
      // Only on OS 1 and 4 is the caller's world saved and later restored. On other systems the
      // current world is left set to gw after this call.
      if (QTSession.isCurrentOS(QTSession.kMacOS) ||
          QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      // The target world is made current before the begin call. The device argument is 0 here and
      // in the call below.
      SetGWorld(QTObject.ID(gw), 0);
      // Null srcRect or matrix is passed through as null. The mode argument is always 0. flags is
      // narrowed to short, so only its low 16 bits reach the decompressor: 0x10001 arrives as 1.
      err = DecompressSequenceBegin(dseq, QTObject.ID(desc), QTObject.ID(gw), 0,
                                    srcRect == null? null : srcRect.getRect(),
                                    matrix == null? null : matrix.getBytes(),
                                    (short)0,
                                    QTObject.ID(mask),
                                    (short)flags, accuracy, QTObject.ID(codec));
      // Restored inside the lock and before the error check, so a failed begin still puts the
      // caller's world back on OS 1 and 4.
      if (QTSession.isCurrentOS(QTSession.kMacOS) ||
          QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    // Checked only after the lock is released, so the exception never leaves the saved world
    // unrestored.
    StdQTException.checkError(err);
    // On OS 4 only, this one flag bit is switched on. Passing the same value as flags and mask
    // leaves every other flag bit unchanged.
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      StdQTException.checkError(SetDSequenceFlags(dseq[0], codecDSeqFlushInstdOfDirtying, codecDSeqFlushInstdOfDirtying));
    }
    return dseq[0];
  }

  private static int beginS(ImageDescription desc,
                            EncodedImage srcData,
                            QDGraphics  gw,
                            QDRect srcRect,
                            Matrix matrix,
                            quicktime.qd.Region mask,
                            int flags, int accuracy, CodecComponent codec)
    throws StdQTException
  {
    // dseq stays 0 unless a native begin call succeeds.
    int[] dseq = new int[1];
    dseq[0] = 0;
    // err starts as an error, so srcData that is null or of none of the three handled types
    // reaches no native call. It raises an exception after the world is restored.
    short err = paramErr;
    if (gw == null)
      throw new StdQTException(paramErr);
    synchronized (QTNative.globalsLock) {
      if (QTSession.isCurrentOS(QTSession.kMacOS) ||
          QTSession.isCurrentOS(QTSession.kMacOSX)) {
        GetGWorld(savedPort, savedDevice);
      }
      SetGWorld(QTObject.ID(gw), 0);
      // Byte and int images hand their Java arrays to the native call, and a raw image hands its
      // native id. getSize() is passed as the data length in every case.
      if (srcData instanceof ByteEncodedImage) {
        err = DecompressSequenceBeginS(dseq, QTObject.ID(desc), ((ByteEncodedImage)srcData).getBytes(), srcData.getSize(),
                                       QTObject.ID(gw), 0,
                                       srcRect == null? null : srcRect.getRect(),
                                       matrix == null? null : matrix.getBytes(),
                                       (short)0,
                                       QTObject.ID(mask),
                                       (short)flags, accuracy, QTObject.ID(codec));
      } else if (srcData instanceof IntEncodedImage) {
        err = DecompressSequenceBeginS(dseq, QTObject.ID(desc), ((IntEncodedImage)srcData).getInts(), srcData.getSize(),
                                       QTObject.ID(gw), 0,
                                       srcRect == null? null : srcRect.getRect(),
                                       matrix == null? null : matrix.getBytes(),
                                       (short)0,
                                       QTObject.ID(mask),
                                       (short)flags, accuracy, QTObject.ID(codec));
      } else if (srcData instanceof RawEncodedImage) {
        err = DecompressSequenceBeginS(dseq, QTObject.ID(desc), QTObject.ID((RawEncodedImage)srcData), srcData.getSize(),
                                       QTObject.ID(gw), 0,
                                       srcRect == null? null : srcRect.getRect(),
                                       matrix == null? null : matrix.getBytes(),
                                       (short)0,
                                       QTObject.ID(mask),
                                       (short)flags, accuracy, QTObject.ID(codec));
      }
      if (QTSession.isCurrentOS(QTSession.kMacOS) ||
          QTSession.isCurrentOS(QTSession.kMacOSX)) {
        SetGWorld(savedPort[0], savedDevice[0]);
      }
    }
    StdQTException.checkError(err);
    if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
      StdQTException.checkError(SetDSequenceFlags(dseq[0], codecDSeqFlushInstdOfDirtying, codecDSeqFlushInstdOfDirtying));
    }
    return dseq[0];
  }

  private  void setDataProc(Object dp, int pd) {
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   */
  public int decompressFrameS(EncodedImage srcData, int flags)
    throws StdQTException
  {
    // Dispatches on the concrete image type, testing raw first. Null or any other EncodedImage
    // type throws the same error code the begin methods use.
    if (srcData instanceof RawEncodedImage)
      return decompressFrameS((RawEncodedImage)srcData, flags);
    else if (srcData instanceof IntEncodedImage)
      return decompressFrameS((IntEncodedImage)srcData, flags);
    else if (srcData instanceof ByteEncodedImage)
      return decompressFrameS((ByteEncodedImage)srcData, flags);
    else throw new StdQTException(paramErr);
  }
  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   */

  public int decompressFrameS(ByteEncodedImage srcData,
                              int flags)
    throws StdQTException
  {
    // Out parameter for the decompressor's frame-blocked result. It is returned widened to int,
    // and 0 is passed for the frame-out argument.
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameS
                              (_ID(), srcData.getBytes(),
                               srcData.getSize(),
                               (short)flags,
                               frameBlocked,
                               0));
      return frameBlocked[0];
  }
  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.IntEncodedImage
   */
  public int decompressFrameS(IntEncodedImage srcData,
                              int flags)
    throws StdQTException
  {
    // Same as the byte form, but passes the int array with its size.
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameS
                              (_ID(), srcData.getInts(),
                               srcData.getSize(),
                               (short)flags,
                               frameBlocked,
                               0));
      return frameBlocked[0];
  }


  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.RawEncodedImage
   */
  public int decompressFrameS(RawEncodedImage srcData,
                              int flags)
    throws StdQTException
  {
    // Same as the byte form, but passes the raw image's native id with its size.
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameS
                              (_ID(), QTObject.ID(srcData),
                               srcData.getSize(),
                               (short)flags,
                               frameBlocked,
                               0));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   */
  public int decompressFrame(EncodedImage srcData, int flags)
    throws StdQTException
  {
    // Same dispatch order and error as decompressFrameS, for the call that takes no explicit data
    // size.
    if (srcData instanceof RawEncodedImage)
      return decompressFrame((RawEncodedImage)srcData, flags);
    else if (srcData instanceof IntEncodedImage)
      return decompressFrame((IntEncodedImage)srcData, flags);
    else if (srcData instanceof ByteEncodedImage)
      return decompressFrame((ByteEncodedImage)srcData, flags);
    else throw new StdQTException(paramErr);
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   */
  public int decompressFrame(ByteEncodedImage srcData, int flags)
    throws StdQTException
  {
    // Unlike decompressFrameS, no size is passed; only the array itself reaches the native call.
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrame(_ID(), srcData.getBytes(),
                                                      (short)flags,
                                                      frameBlocked, 0));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.IntEncodedImage
   */
  public int decompressFrame(IntEncodedImage srcData, int flags)
    throws StdQTException
  {
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrame(_ID(), srcData.getInts(),
                                                      (short)flags,
                                                      frameBlocked, 0));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @exception StdQTException
   * @see quicktime.util.RawEncodedImage
   */
  public int decompressFrame(RawEncodedImage srcData, int flags)
    throws StdQTException
  {
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrame(_ID(), QTObject.ID(srcData),
                                                      (short)flags,
                                                      frameBlocked, 0));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @param frameTime contains information about the time of the frame.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   * @see ICMFrameTime
   */
  public int decompressFrameWhen(ByteEncodedImage srcData, int flags,
                                 ICMFrameTime frameTime)
    throws StdQTException
  {
    // frameTime is passed as its byte form, so a null frameTime throws NullPointerException before
    // the native call.
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameWhen(_ID(), srcData.getBytes(),
                                                          srcData.getSize(),
                                                          (short)flags,
                                                          frameBlocked, 0,
                                                          frameTime.getBytes()));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @param frameTime contains information about the time of the frame.
   * @exception StdQTException
   * @see quicktime.util.IntEncodedImage
   * @see ICMFrameTime
   */
  public int decompressFrameWhen(IntEncodedImage srcData, int flags,
                                 ICMFrameTime frameTime)
    throws StdQTException
  {
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameWhen(_ID(), srcData.getInts(),
                                                          srcData.getSize(),
                                                          (short)flags,
                                                          frameBlocked, 0,
                                                          frameTime.getBytes()));
      return frameBlocked[0];
  }

  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @param frameTime contains information about the time of the frame.
   * @exception StdQTException
   * @see quicktime.util.RawEncodedImage
   * @see ICMFrameTime
   */
  public int decompressFrameWhen(RawEncodedImage srcData, int flags,
                                 ICMFrameTime frameTime)
    throws StdQTException
  {
    short[] frameBlocked = new short[1];
    StdQTException.checkError(DecompressSequenceFrameWhen(_ID(), QTObject.ID(srcData),
                                                          srcData.getSize(),
                                                          (short)flags,
                                                          frameBlocked, 0,
                                                          frameTime.getBytes()));
      return frameBlocked[0];
  }


  /**
   * Tells the decompressor to decompress an image.
   * <P>
   * @param srcData the source data.
   * @param flags decompressor flags.
   * @param frameTime contains information about the time of the frame.
   * @exception StdQTException
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   * @see ICMFrameTime
   */
  public int decompressFrameWhen(EncodedImage srcData, int flags,
                                 ICMFrameTime frameTime)
    throws StdQTException
  {
    // Dispatch mirrors decompressFrameS. Null or an unhandled type throws the same error code.
    if (srcData instanceof RawEncodedImage)
      return decompressFrameWhen((RawEncodedImage)srcData, flags, frameTime);
    else if (srcData instanceof IntEncodedImage)
      return decompressFrameWhen((IntEncodedImage)srcData, flags, frameTime);
    else if (srcData instanceof ByteEncodedImage)
      return decompressFrameWhen((ByteEncodedImage)srcData, flags, frameTime);
    else throw new StdQTException(paramErr);
  }


  /**
   * Sets the graphics mode to use.
   */
  public void setGraphicsMode(GraphicsMode gm)
    throws StdQTException
  {
      // The mode is narrowed to short before it reaches the native call, so only its low 16 bits
      // are used.
      StdQTException.checkError(SetDSequenceTransferMode(_ID(), (short)gm.getGraphicsMode(),
                                                  gm.getColor().getRGBColor()));
  }

  /**
   * Sets the transfer mode to used.
   */
  public void setTransferMode(int mode,  QDColor color)
    throws StdQTException
  {
    // Convenience form that packs mode and color into a GraphicsMode and defers to
    // setGraphicsMode.
    setGraphicsMode(new GraphicsMode(mode, color));
  }
  /**
   * Sets the source rect to use.
   * <p>
   * @param r the source rect.
   */
  public void setSrcRect(QDRect r) throws StdQTException {
    StdQTException.checkError(SetDSequenceSrcRect(_ID(), r.getRect()));
  }
  /**
   * Sets the matrix to be used when drawing.
   * <p>
   * @param matrix the matrix.
   */
  public void setMatrix(Matrix matrix) throws StdQTException {
        StdQTException.checkError(SetDSequenceMatrix(_ID(), matrix.getBytes()));
  }
  /**
   * gets the current matrix used when drawing.
   * <p>
   */
  public  Matrix getMatrix() throws StdQTException
  {
    // A fresh Matrix supplies the buffer the native call fills. It is returned only if the call
    // reports no error.
    Matrix m = new Matrix();
    StdQTException.checkError(GetDSequenceMatrix(_ID(), m.getBytes()));
    return m;
  }

  /**
   * Tells the decompressor how to process an image.
   */
  public  void setFlags(int flags, int mask) throws StdQTException {
    // Only the bits set in mask are changed to the values in flags.
    StdQTException.checkError(SetDSequenceFlags(_ID(), flags, mask));
  }
  /**
   * Sets the clipping area of the image.
   * <p>
   * @param r the region representing the clip area. 
   */
  public void setMask(quicktime.qd.Region r) throws StdQTException {
    StdQTException.checkError(SetDSequenceMask(_ID(), QTObject.ID(r)));
  }

  /**
   * Specifies the matte to be used when drawing.
   * <p>
   * @param pm the matte.
   * @param r the source rectangle.
   */
  public void setMatte(quicktime.qd.PixMap pm, QDRect r) throws StdQTException {
    StdQTException.checkError(SetDSequenceMatte(_ID(), QTObject.ID(pm), r.getRect()));
  }

  /**
   * Sets the accuracy of the image.
   * <p>
   * @param accuracy how accurate the image must be.
   */
  public void setAccuracy(int accuracy) throws StdQTException {
    StdQTException.checkError(SetDSequenceAccuracy(_ID(), accuracy));
  }

  /**
   * Returns a reference to the image.
   * <p>
   * @return the image.
   * @see quicktime.qd.QDGraphics
   */
  public QDGraphics getImageBuffer() throws StdQTException {
    // The buffer is obtained through QDGraphics from this sequence; nothing is cached here.
    return QDGraphics.fromDSequenceImage(this);
  }

  /**
   * Returns a reference to the screen.
   * <p>
   * @return the screen.
   * @see quicktime.qd.QDGraphics
   */
  public QDGraphics getScreenBuffer() throws StdQTException {
    return QDGraphics.fromDSequenceScreen(this);
  }
  /**
   * Indicates whether the image contains the specified point.
   * <p>
   * @param data the data to be check.
   * @param point to be tested.
   * @return true if the point is included in the specified data.
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   * @see quicktime.qd.QDPoint
   */
  public boolean ptInData(EncodedImage data, QDPoint point)
    throws StdQTException
  {
    // err starts as an error, so null or an unhandled image type throws instead of answering
    // false.
    short err = paramErr;
    byte[] inData = new byte[1];
    if (data instanceof ByteEncodedImage )
      err = PtInDSequenceData(_ID(), ((ByteEncodedImage)data).getBytes(),
                              data.getSize(), point.getPoint(), inData);
    else if (data instanceof IntEncodedImage )
      err = PtInDSequenceData(_ID(), ((IntEncodedImage)data).getInts(),
                              data.getSize(), point.getPoint(), inData);
    else if (data instanceof RawEncodedImage )
      err = PtInDSequenceData(_ID(), QTObject.ID((RawEncodedImage)data),
                              data.getSize(), point.getPoint(), inData);
    StdQTException.checkError(err);
    // Any nonzero byte written by the native call counts as inside.
    return inData[0] != 0;
  }

  /**
   * Indicates whether the image contains the specified point.
   * <p>
   * @param data the data to be check.
   * @param point to be tested.
   * @param flags
   * @return true if the point is included in the specified data.
   * @see quicktime.qd.QDPoint
   * @see quicktime.util.ByteEncodedImage
   * @see quicktime.util.IntEncodedImage
   * @see quicktime.util.RawEncodedImage
   */  public boolean hitTestData(EncodedImage data, QDPoint point, int flags)
    throws StdQTException
  {
    // Out parameter for the hit result. It stays 0, meaning no hit, if no native call runs.
    int  HitTested[] = new int[1];
    HitTested[0] = 0;
    // err starts as an error, so null or an unhandled image type throws instead of answering
    // false.
    short err = paramErr;
    if (data instanceof ByteEncodedImage )
      err = HitTestDSequenceData(_ID(), ((ByteEncodedImage)data).getBytes(),
                              data.getSize(), point.getPoint(), HitTested, flags);
    else if (data instanceof IntEncodedImage )
      err = HitTestDSequenceData(_ID(), ((IntEncodedImage)data).getInts(),
                              data.getSize(), point.getPoint(), HitTested, flags);
    else if (data instanceof RawEncodedImage )
      err = HitTestDSequenceData(_ID(), QTObject.ID((RawEncodedImage)data),
                              data.getSize(), point.getPoint(), HitTested, flags);
    StdQTException.checkError(err);
    return HitTested[0] != 0;
  }

  /**
   * Flushes the image of a not completed operation.
   * <p>
   */
  public void flush()
    throws StdQTException
  {
    // Thin wrapper; any nonzero native result is raised as StdQTException.
    StdQTException.checkError(CDSequenceFlush(_ID()));
  }

  /**
   * Invalidates the specified region.
   * <p>
   * @param region to be invalidated.
   * @see quicktime.qd.Region
   */
  public void invalidate(quicktime.qd.Region region) throws StdQTException {
    StdQTException.checkError(CDSequenceInvalidate(_ID(), QTObject.ID(region)));
  }
  
  public void shieldCursor() throws StdQTException {
    StdQTException.checkError(ICMShieldSequenceCursor(_ID()));
  }
    
  public void setTimeCode(TimeCodeDef tcDef,
                          TimeCodeTime tcTime) 
      throws StdQTException
  {
    // Both time-code objects are passed in byte form, so a null argument throws
    // NullPointerException before the native call.
    StdQTException.checkError(SetDSequenceTimeCode(_ID(), tcDef.getBytes(), tcTime.getBytes()));  
  }

  /**
   * The overloads below differ only in how the source data is passed: a Java byte array, a Java
   * int array, or an int native id of a raw image.
   */
  private static native short DecompressSequenceBegin
      (int[] seq, int desc, int pm, int gdh, byte[] srcRect,
       byte[] matrix, short mode, int mask, short flags,
       int accuracy, int codec);

  private static native short DecompressSequenceBeginS
      (int[] seq, int desc, byte[] data, int size, int pm, int gdh, byte[] srcRect,
       byte[] matrix, short mode, int mask, short flags,
       int accuracy, int codec);

  private static native short DecompressSequenceBeginS
      (int[] seq, int desc, int[] data, int size, int pm, int gdh, byte[] srcRect,
       byte[] matrix, short mode, int mask, short flags,
       int accuracy, int codec);

  private static native short DecompressSequenceBeginS
      (int[] seq, int desc, int dataPtr, int size, int pm, int gdh, byte[] srcRect,
       byte[] matrix, short mode, int mask, short flags,
       int accuracy, int codec);

  private static native short DecompressSequenceFrame
      (int seq, byte[] data, short flags, short[] frameBlocked, int frameOut);

  private static native short DecompressSequenceFrameS
      (int seq, byte[] data, int size, short flags, short[] frameBlocked, int frameOut);

  private static native short DecompressSequenceFrameS
      (int seq, int[] srcData, int size, short flags, short[] frameBlocked, int frameOut);

  private static native short DecompressSequenceFrameS
      (int seq, int srcData, int size, short flags, short[] frameBlocked, int frameOut);

  private static native short DecompressSequenceFrame
      (int seq, int[] src, short flags, short[] frameBlocked,
       int frameOut);

  private static native short DecompressSequenceFrame
      (int seq, int src, short flags, short[] frameBlocked,
       int frameOut);

  private static native short DecompressSequenceFrameWhen
      (int seq, byte[] src, int size, short flags, short[] frameBlocked,
       int frameOut, byte[] frameTime);

  private static native short DecompressSequenceFrameWhen
      (int seq, int[] src, int size, short flags, short[] frameBlocked,
       int frameOut, byte[] frameTime);

  private static native short DecompressSequenceFrameWhen
      (int seq, int src, int size, short flags, short[] frameBlocked,
       int frameOut, byte[] frameTime);

  private static native short SetDSequenceTransferMode
      (int seq, short mode, byte[] color);

  private static native short SetDSequenceSrcRect
      (int seq, byte[] r);

  private static native short SetDSequenceMatrix
      (int seq, byte[] matrix);

  private static native short GetDSequenceMatrix
      (int seq, byte[] matrix);

  private static native short SetDSequenceFlags
      (int seq, int flags, int flagsMask);

  private static native short SetDSequenceMask
      (int seq, int r);

  private static native short SetDSequenceMatte
      (int seq, int pm, byte[] r);

  private static native short SetDSequenceAccuracy
      (int seq, int accuracy);

  private static native short PtInDSequenceData
      (int seq, byte[] srcData, int size, int pt, byte[] inData);

  private static native short PtInDSequenceData
      (int seq, int[] srcData, int size, int pt, byte[] inData);

  private static native short PtInDSequenceData
      (int seq, int srcData, int size, int pt, byte[] inData);

  private static native short HitTestDSequenceData
      (int seq, byte[] srcData, int size, int pt, int[] HitTested, int flags);

  private static native short HitTestDSequenceData
      (int seq, int[] srcData, int size, int pt, int[] HitTested, int flags);

  private static native short HitTestDSequenceData
      (int seq, int srcData, int size, int pt, int[] HitTested, int flags);

  private static native short CDSequenceFlush (int seq);

  private static native short CDSequenceInvalidate (int seq, int region);

  private static native short ICMShieldSequenceCursor (int seq);

  private static native void GetGWorld(int[] p, int[] d);

  private static native void SetGWorld(int ptr, int textGDVice);

  private static native short SetDSequenceTimeCode(int dseq, byte[] tcDef, byte[] timeCode);

  /**
   * Shared by every thread and sequence. Read and written only inside the globalsLock blocks in
   * begin and beginS.
   */
  private static final int[] savedPort = new int[]{0},
  savedDevice = new int[]{0};

  /**
   * Passed as both flags and mask, so setting it changes this single bit alone.
   */
  private static int codecDSeqFlushInstdOfDirtying = 0x100;

  /**
   * Runs when the class is initialized, binding the native methods above before any of them can be
   * called. doPrivileged lets the class lookup and linking run under this class's own permissions
   * rather than the caller's.
   */
  private static Object linkage = java.security.AccessController.doPrivileged(
                                  new java.security.PrivilegedAction() {
      public Object run() {
        Class c;
        // The looked-up Class is kept in dSequenceClass, so this block looks it up only when that
        // field is still null.
        if (dSequenceClass == null)
          c = dSequenceClass = loadClass("quicktime.std.image.DSequence");
        else c = dSequenceClass;
        return QTNative.linkNativeMethods( c );
      }
    }
                                                                            );

  /**
   * Turns the checked ClassNotFoundException into an Error, which can propagate out of a static
   * initializer.
   */
  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
  }

}
