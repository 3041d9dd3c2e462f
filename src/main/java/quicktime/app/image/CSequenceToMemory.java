package quicktime.app.image;

import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.ColorTable;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.CSequence;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.CompressedFrameInfo;
import quicktime.std.image.ImageDescription;
import quicktime.util.RawEncodedImage;

/**
   Compresses a sequence of frames into memory. Each compressed frame is
   kept as a RawEncodedImage in the order it was compressed, so the frames
   can be decompressed again with a DSequenceFromMemory.
   @see DSequenceFromMemory
*/
public class CSequenceToMemory
{
  static 
  {
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  /**
   * Creates a CSequenceToMemory.
   * @param initialNumElements the number of frames room is first made for.
   */
  public CSequenceToMemory (int initialNumElements)
  {
    this.initialNumElements = initialNumElements;
    frames = new Vector(initialNumElements, initialNumElements);
  }

  /**
   * Begins a new compression sequence. The frames of the previous sequence
   * are let go of (a DSequenceFromMemory made from them keeps them).
   * The arguments are those of the CSequence constructor.
   * @see quicktime.std.image.CSequence
   */
  public void begin (QDGraphics gw, QDRect rect, int depth, int codecType, CodecComponent codec,
                     int spatialQuality, int temporalQuality, int keyFrameRate, ColorTable table, int flags)
    throws QTException
  {
    seq = new CSequence(gw, rect, depth, codecType, codec, spatialQuality, temporalQuality,
                        keyFrameRate, table, flags);
    frames = new Vector(initialNumElements, initialNumElements);
  }

  /**
   * Compresses a frame of the sequence and appends it to the frames.
   * The data size of the description is set to the size of this frame.
   * @param gw the GWorld to be compressed from
   * @param rect the bounds of the area to compress
   * @param frameType frame type flags
   */
  public CompressedFrameInfo compressFrame (QDGraphics gw, QDRect rect, int frameType)
    throws QTException
  {
    RawEncodedImage frame = new RawEncodedImage(seq.getMaxCompressionSize(gw), false);
    CompressedFrameInfo info = seq.compressFrame(gw, rect, frameType, frame);
    seq.getDescription().setDataSize(info.getDataSize());
    frames.addElement(frame);
    return info;
  }

  /**
   * Returns the CSequence of the current sequence.
   */
  public CSequence getSequence() { return seq; }

  /**
   * Returns the ImageDescription of the compressed frames.
   */
  public ImageDescription getDescription() { return seq.getDescription(); }

  /**
   * Returns the compressed frames, a Vector of RawEncodedImage, first frame first.
   */
  public Vector getFrames() { return frames; }

  private int initialNumElements;
  private CSequence seq;
  private Vector frames;
}
