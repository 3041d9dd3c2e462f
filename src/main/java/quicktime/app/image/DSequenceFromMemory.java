package quicktime.app.image;

import java.awt.Dimension;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.QTDrawable;
import quicktime.app.spaces.Sequencer;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.DSequence;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;
import quicktime.util.RawEncodedImage;

/**
   Used to incorporate a sequence of data for a single Image Description into
   a Compositor.
*/
public class DSequenceFromMemory
       extends Sequencer 
       implements QTDrawable, DynamicImage
{
  /**
   * Redraws only when the sequencer's current frame differs from the one last drawn, so an idle
   * sequence costs no decompression.
   */
  class SeqInvalidator extends Invalidator
  {
    private int lastFrame;
    SeqInvalidator(TwoDSprite t, int lastFrame)
    {
      super(t);
      this.lastFrame = lastFrame;
    }
    public boolean tickle(float timeNow, int ct)
      throws QTException
    {
      if (lastFrame != getCurrentFrame())
      {
        redraw(null);
        s.invalidate();
        lastFrame = getCurrentFrame();
      }
      return true;
    }
  }

  /**
   * Creates a DSequenceFromMemory with data for a single ImageDescription
   * from a GraphicsImporter.
   * @param ig the GraphicsImporter from which the data is taken.
   * @exception QTException if the DSequence can't be created.
   */
  public DSequenceFromMemory (GraphicsImporter ig)
     throws QTException
  {
     this(privateGetData(ig), ig.getImageDescription());
  }
  /**
   * Must be static because it runs inside the this(...) call, before the instance exists. Reads
   * getDataSize() bytes, starting at the importer's data offset, into one buffer.
   */
  private static RawEncodedImage privateGetData(GraphicsImporter ig)
     throws QTException
  {
     int len = ig.getDataSize();
     RawEncodedImage ri = new RawEncodedImage(len, true);
     ig.readData(ri, ig.getDataOffset(), len);
     return ri;
  }

  /**
   * Creates a DSequenceFromMemory with a single piece of encoded data
   * for a single ImageDescription.
   * @param ei the encoded data
   * @param desc the ImageDescription
   * @exception QTException if the DSequence can't be created.
   */
  public DSequenceFromMemory (EncodedImage ei, ImageDescription desc) 
  throws QTException
  {
    // There is exactly one frame, so the vector starts with capacity 1 and grows by 1.
    initialNumElements = 1;
    frames =  new Vector(initialNumElements, initialNumElements);
    frames.addElement(ei);
    mDesc = desc;
    bnds = new QDRect (mDesc.getWidth(), mDesc.getHeight());
  }

  /**
     Creates a DSequenceFromMemory with data from a CSequenceToMemory. Note that 
     the bulk of the data is shared from the CSequenceToMemory.
  */
  public DSequenceFromMemory (CSequenceToMemory cfm)
    throws QTException
  {
    mDesc = cfm.getDescription();
    frames = cfm.getFrames();
    bnds   = new QDRect (mDesc.getWidth(), mDesc.getHeight());
  }

  /**
     Create a DSequenceFromMemory from any ImageSpec. An ImageDataSequence
     contributes all of its frames, any other ImageSpec a single frame.
     Note that DSequenceFromMemory makes extensive use of data sharing with
     its argument.
  */
  public DSequenceFromMemory (ImageSpec spec)
    throws QTException
  {
    if(spec instanceof ImageDataSequence)
    {
      ImageDataSequence ids = (ImageDataSequence)spec;
      initialNumElements = ids.size();
      frames =  new Vector(initialNumElements, initialNumElements);
      // ImageDataSequence indexes from 1, so the loop runs from 1 to size().
      for (int i=1; i <= ids.size(); i++)
        frames.addElement(ids.getImage(i));
      mDesc = ids.getDescription();
      bnds   = new QDRect (mDesc.getWidth(), mDesc.getHeight());
    }
    else
    {
      initialNumElements = 1;
      frames =  new Vector();
      frames.addElement(spec.getImage());
      mDesc = spec.getDescription();
      bnds   = new QDRect (mDesc.getWidth(), mDesc.getHeight());
    }
  } 

  /**
   * Does nothing.
   */
  public void addedTo(Object s)
  {
    return;
  }

  /**
   * Does nothing.
   */
  public void removedFrom(Object s)
  {
    return;
  }

  /**
   * Implements QTDrawable.getGWorld.
   */
  public QDGraphics getGWorld()
  {
    return port;
  }

  /**
   * Implements QTDrawable.setGWorld.
   * Creates a new DSequence for the port, unless the port is the scratch
   * QDGraphics, in which case the DSequence is dropped.
   *
   * @exception QTException if the DSequence can't be created.
   */
  public void setGWorld(QDGraphics port) 
  throws QTException
  {
    // Every real port gets a fresh DSequence built with the current matrix. The stored graphics
    // mode and clip are reapplied so the new sequence uses them. On the scratch port there is no
    // sequence, so redraw and drawCurrentFrame draw nothing.
    this.port = port;
    if (!QDGraphics.scratch.equals(this.port))
    {
      seq = new DSequence(mDesc, this.port,
                          null // mask
                          , getMatrix(), null, flags, 
                          768, CodecComponent.bestSpeedCodec);
      if (gMode != null)
        setGraphicsMode(gMode);
      if (clip != null)
        setClip(clip);
	  }
    else
      seq = null;
  }

  /**
   * Implements QTDrawable.setMatrix.
   */
  public void setMatrix(Matrix matrix) throws StdQTException
  {
    // The matrix is also kept in mat so it is still available while no sequence exists.
    if (seq != null)
      seq.setMatrix(matrix);
    mat = matrix;
  }

  /**
   * Obtain the DSequence's Matrix.
   */
  public Matrix getMatrix() throws StdQTException
  {
    return seq != null ? seq.getMatrix() : mat;
  }

  /**
   * Returns the size given by the ImageDescription.
   */
  public Dimension getInitialSize() throws QTException
  { 
    return new Dimension(mDesc.getWidth(), mDesc.getHeight());
  }

  /**
   * Implements QTDrawable.getOriginalSize.
   */
  public QDDimension getOriginalSize() throws QTException
  {
    return new QDDimension (mDesc.getWidth(), mDesc.getHeight());
  }
  
  /**
   * Set the DSequence's bounding rectangle.
   * Note that doing so changes the DSequence's Matrix.
   */
  public void setDisplayBounds(QDRect rect) throws StdQTException
  {
    // Maps the description's size onto rect. Example: a 100x50 image with rect at (10,20), 200x100
    // gives Tx 10, Ty 20, Sx 2.0, Sy 2.0. The float casts keep fractional scales such as 150/100 =
    // 1.5.
    Matrix mat = new Matrix();
    mat.setTx(rect.getX());
    mat.setTy(rect.getY());
    mat.setSx((float)rect.getWidth()/(float)mDesc.getWidth());
    mat.setSy((float)rect.getHeight()/(float)mDesc.getHeight());
    mWidth = rect.getWidth();
    mHeight = rect.getHeight();
    if(seq != null)
	    seq.setMatrix(mat);
    // The caller's rect is kept, not copied, so setLocation later moves that same object.
    bnds = rect;
  }

  /**
   * Set the location at which the image should be rendered.
   */
  public void setLocation(int x, int y) throws QTException
  {
    bnds.setX(x);
    bnds.setY(y);
    setDisplayBounds(bnds);
  }

  /**
   * Get the DSequence's bounding rectangle.
   */
  public QDRect getDisplayBounds()
  {
    return bnds;
  }

  /**
   * Implements QTDrawable.redraw. Calls DSequence's decompressFrameS with
   * the current frame.
   */
  public final synchronized void redraw(Region badRgn) throws StdQTException
  {
    if (seq != null)
    {
      // Limits this draw to badRgn, then puts back the regular clip, which may be null.
      if(badRgn != null)
      {
        seq.setMask(badRgn);
        drawCurrentFrame(flags);
        seq.setMask(clip); // restore the regular clip
	    }
      else
        drawCurrentFrame(flags);
	  }
  }

  /**
   * Returns the clip set on this DSequence.
   */
  public Region getClip() throws StdQTException
  {
    return clip;
  }

  /**
   * Set a mask upon this DSequence.
   */
  public void setClip(Region rgn) throws StdQTException
  {
    if(seq != null)
      seq.setMask(rgn);
    clip = rgn;
  }

  /**
     Implements ImageSpec.getDescription.
  */
  public ImageDescription getDescription()
    throws QTException
  {
    return mDesc;
  } 

  /**
  Return the current frame for displaying. 
  */  
  public EncodedImage getImage()
    throws StdQTException
  {
    // currentFrame counts from 1, so frame 1 is element 0.
    return frames != null ? (EncodedImage) frames.elementAt(getCurrentFrame()-1) : null;
  }

  /**
     Return the number of frames in the underlying datastream.
  */
  public int size()
  { 
    return frames != null ? frames.size() : 0;
  }

  /**
     Renders the current frame of the DSequence, using the indicated flags.
  */
  public int drawCurrentFrame(int flags) throws StdQTException
  {
    // Returns 0 without drawing while the port is the scratch one.
    if (seq == null)
      return 0;

    EncodedImage ei = getImage();
    return seq.decompressFrameS(ei, flags);
  }
  
  /**
     Implements Compositable.setGraphicsMode, passing the mode through to the
     underlying DSequence if possible.
  */
  public void setGraphicsMode(GraphicsMode mode) 
    throws QTException
  {
    if (seq != null)
      seq.setGraphicsMode(mode);
    gMode = mode;
  }

  /**
     Implements Compositable.getGraphicsMode
  */
  public GraphicsMode getGraphicsMode() 
  {
    return gMode;
  }

  /**
   * Returns an Invalidator that redraws when the current frame changes.
   */
  public Invalidator addedToCompositor(SWCompositor sw, TwoDSprite t)
  {
     return new SeqInvalidator(t, getCurrentFrame());
  }

  /**
   * Does nothing.
   */
  public void removedFromCompositor(SWCompositor sw)
  { 
  	return;
  }

  /**
   * Returns the DSequence used by this class.
   */
  public DSequence getSequence() { return seq; }

  public String toString()
  {
    return getClass().getName()+"[size="+size()+"]";
  }

  private int initialNumElements;

  private DSequence seq;
  private QDGraphics port;
  private Matrix     mat;
  private Region        clip;
  private ImageDescription mDesc;
  private GraphicsMode  gMode;
  private QDRect            bnds;
  private int      mWidth, mHeight;
  private Vector  frames;
  
  /**
   * Used when the DSequence is created and on every decompress. A change reaches creation only on
   * the next setGWorld.
   */
  public int flags;

  {
      // Runs before every constructor body. Frames count from 1 (the Sequencer starts on its first
      // frame), and drawing starts on the scratch port, so no DSequence exists until setGWorld gets
      // a real port.
      port 	= QDGraphics.scratch;
      mat  	= new Matrix();
     
	  clip 	= null;
      flags = 0;
  } 

  static 
  {
    // Throwing from a static initializer makes the class fail to load, so every use of it fails.
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

}
