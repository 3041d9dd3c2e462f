package quicktime.app.image;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskThread;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.comp.ComponentDescription;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.image.DSequence;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ICMFrameTime;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.AtomData;
import quicktime.util.EncodedImage;
import quicktime.util.EndianOrder;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;
import quicktime.Errors;
import quicktime.std.StdQTConstants;

/**
 * This class implements animation using Effects sample atoms.
 */
public class QTEffect implements QTDrawable, Redrawable{
    /**
    * Check for the presence of an Effects QuickTime component ("imdc") on the system of the given subtype.
    * Throws if no such component is found.
     * @param subType The OSType for the QTComponent subtype
    */
    public void checkForEffect(int subType) throws QTException {
	// Looks up an "imdc" component of the given subtype. A StdQTException with code -50 is thrown
	// when none is found.
	ComponentDescription cd = new ComponentDescription();
	cd.setType(QTUtils.toOSType("imdc"));
	cd.setSubType(subType);
	ComponentIdentifier ci = ComponentIdentifier.find(cd);
	if (ci == null) throw new StdQTException(Errors.paramErr);
    }

    static {
      if (QTSession.isCurrentOS(QTSession.kMacOSX)&&(QTSession.getJavaVersion()>= 65540)) {
        throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
      }
    }

    AtomContainer  effectSample;
    RawEncodedImage  effectSamplePtr;
    /**
     * The frame count and the current frame both stay at 1 in this class, so redraw always sets
     * time 1 of 1.
     */
    int mNumberOfFrames = 1;
    ICMFrameTime ft = new ICMFrameTime();
    int currentFrame = 1;
    boolean needsRedraw = false;

    QDDimension initSize;
    /** redrawing flag. */
  private boolean mRedrawFlag;
  /** redraw mode passed at construction. */
  private int singleFrameFlag;

  // info for single frame.
  ImageDescription  effectDesc;
  DSequence effectSequence;

  Matrix mat;

  QDRect mDisplayBounds;
  /**
   * The destination starts as the scratch port, and setUpSequence builds nothing until a real
   * GWorld is set.
   */
  private QDGraphics mDestPort = QDGraphics.scratch;
  TimeBase tb;

  /** Clip region, if one has been set. */
  private Region clip;

  /** Mode for image operations. */
  GraphicsMode gMode;

  private TaskThread tt;

    /**
     * Create a QT Effect with default size of 0x0 in redraw mode.
     */
  public QTEffect() throws QTException {
    // Mode 2 turns redrawing on. isSingleFrame is true only for mode 1, and any other value leaves
    // both off.
    this(2,new QDDimension());
  }

  /**
   * Create a QTEffect with a full size of the given dimension.
   * @param dim The initial size of the effect.
   */
  public QTEffect(Dimension dim) throws QTException {
    this(2,new QDDimension(dim.width,dim.height));
  }

  /**
   * Creates a QT Effect with the given redraw mode and a default size of 0x0.
   * @param redrawMode Can be kRedrawMode or kSingleFrameMode
   */
  public QTEffect(int redrawMode) throws QTException {
    this(redrawMode,new QDDimension());
  }

  /**
   * Create a QTEffect with a full size of the given dimension and the given redraw mode.
   * @param dim The initial size of the effect.
   */
  public QTEffect(int redrawMode,Dimension dim) throws QTException {
    this(redrawMode,new QDDimension(dim.width,dim.height));
  }

  /**
   * Create a QTEffect with the given redraw mode and full size
   */
  public QTEffect(int redrawMode, QDDimension theSize)
  throws QTException {
    this.mRedrawFlag = (redrawMode == 2);
    this.singleFrameFlag = redrawMode;
    // The codec type of this description is filled in later by setEffect from the effect's
    // subtype.
    effectDesc = new ImageDescription(0);
    effectDesc.setTemporalQuality(512);
    effectDesc.setSpatialQuality(512);
    effectDesc.setHRes(72);
    effectDesc.setVRes(72);
    effectDesc.setDepth(24);
    effectDesc.setFrameCount(1);
    effectDesc.setClutID(-1);      // -1 seems to mean not specified

    mat = new Matrix();

    if (theSize != null) {
      // A zero width or height skips setDisplayBounds. The bounds then stay null, and
      // getDisplayBounds falls back to initSize.
      if (theSize.getWidth() != 0 && theSize.getHeight() != 0) {
	setDisplayBounds(new QDRect(theSize));
      }
    }
    initSize = theSize;
  }



  /** Set whether the this is redrawing every frame.
   * This method determines whether the image redraws every frame.
   * @param flag true if redrawing,false if not
   */
  @Override
  public void setRedrawing(boolean flag){
    mRedrawFlag = flag;
  }

  /** Return whether this is a redrawing image. */
  @Override
  public boolean isRedrawing() { return mRedrawFlag; }

  /**
   * Returns whether this image presenter uses single frame display.
   * @return true if this is a single frame displayer, false if multiframe.
   */
  @Override
  public boolean isSingleFrame() {
    return singleFrameFlag == 1;
  }


  /** Set mode for combining image data with previous data.*/
  public void setGraphicsMode(GraphicsMode gMode)
    throws QTException {
    if (effectSequence != null)
      effectSequence.setGraphicsMode(gMode);
    // The mode is stored as well, so it is applied again whenever the sequence is rebuilt.
    this.gMode = gMode;
  }

  /** Return mode for combining image data with previous data.
   * @see setGraphicsMode
   */
  public GraphicsMode getGraphicsMode() { return gMode; }

  /** Set clipping the region to be applied to the image. */
  @Override
  public void setClip(Region clipingRgn_)
    throws StdQTException
  {
    // The clip is kept, and setUpSequence passes it to each new DSequence.
    clip = clipingRgn_;
    if (effectSequence != null)
      effectSequence.setMask(clip);
  }

  /** Return clipping the region to be applied to the image. */
  @Override
  public Region getClip() { return clip; }

  /** Return the Effect Sample that this instance represents.
   *The effect is returned as an AtomContainer.
   */
  public AtomContainer getEffect() 
    throws StdQTException {
    // Returns a copy of the whole container, so changes the caller makes do not reach this effect.
    return effectSample.copyAtom(Atom.kParentIsContainer);
  }

  /**
   * Set the Effect Movie Sample that this instance represents.
   * The subtype of the effect in the container is used as the codec type.
   * Passing null clears the effect.
   */
  public void setEffect(AtomContainer ac) 
    throws QTException
  {
    if (ac == null) {
      // The container is unlocked before it is dropped. It stays locked while effectSamplePtr
      // points into it.
      effectSamplePtr = null;
      if (effectSample != null)
	effectSample.unlock();
      effectSample = null;
    } else {
      if (effectSample != null)
	effectSample.unlock();
      effectSample = ac;

      // The first four bytes of this child atom's data hold the effect subtype.
      Atom a = effectSample.findChildByID_Atom(Atom.kParentIsContainer,
			    StdQTConstants.kEffectWhatAtom, 1);
      AtomData data;
      effectSample.lock();
      data = effectSample.getAtomData(a);

      int cType = data.getInt(0);

      // the subtype is stored big-endian in the atom data
      effectDesc.setCType(EndianOrder.flipBigEndianToNative32(cType));

      // NOTE: since the effectSample is just a handle
      // to the AtomContainer (pointed to by the Pointer)
      // we must unlock the handle only after the last 
      // use.
      effectSamplePtr = RawEncodedImage.fromQTPointer(
						      effectSample.toQTPointer());

      // The result is ignored. Without a real GWorld and bounds, building the sequence waits until
      // setGWorld or setDisplayBounds.
      setUpSequence();
    }
  }

  /**
   * Builds a new DSequence on each successful call. When a prerequisite is missing, it returns
   * false and leaves any existing sequence as it is.
   */
  protected synchronized boolean setUpSequence()
    throws QTException
  {
    QDRect b = getDisplayBounds();


    if (QDGraphics.scratch.equals(getGWorld()) || (effectSamplePtr == null) ||
	(b == null)) {
      return false;
    }

      // The translation follows the bounds origin, which replaces any translation given through
      // setMatrix.
      mat.setTx(b.getX());
      mat.setTy(b.getY());


    effectSequence = new DSequence(effectDesc,effectSamplePtr,
				   getGWorld(), null, mat, getClip(),
				   0,
				   512,
				   null);
     if (gMode != null)
       effectSequence.setGraphicsMode(gMode);

    // A rate of 0 stops the time base, so time moves only when redraw sets its value.
    tb = new TimeBase();
    tb.setRate(0.f);
    effectSequence.setTimeBase(tb);

    return true;
  }


  /**
   * Return the number of frames in this animation
   */
  public int getFrames() {
    return mNumberOfFrames;
  }

    /**
     * Return the current frame of this animation
     */
    public int getCurrentFrame(){
	return currentFrame;
    }
    

  @Override
  public void addedTo(Object cont) { }
  @Override
  public void removedFrom(Object cont) { }

  /** This method is called to set the graphics world for drawing. */
  @Override
  synchronized public void setGWorld(QDGraphics dest) throws QTException {
	mDestPort = dest;
	// Setting the scratch port drops the sequence, and redraw then does nothing.
	if (QDGraphics.scratch.equals(dest)) {
	  effectSequence = null;
	} else {
	  setUpSequence();
	}
  }

  /** Return the GWorld to draw into, if any has been set. */
  @Override
  synchronized public QDGraphics getGWorld() throws QTException {
     return mDestPort;
  }

  /** Set the display bounds.
   * Use this method to scale or move the effect.
   */
  @Override
  synchronized public void setDisplayBounds(QDRect displayBounds_) throws QTException {
    // The bounds must not be null. The description's width and height follow them, and the
    // sequence is rebuilt at the new size.
    mDisplayBounds = displayBounds_;
    effectDesc.setHeight(displayBounds_.getHeight());
    effectDesc.setWidth(displayBounds_.getWidth());
   mat.setTx(displayBounds_.getX());
      mat.setTy(displayBounds_.getY());
    setUpSequence();
  }

  @Override
  public void setLocation(int pX, int pY) throws QTException {
    QDRect rect = getDisplayBounds();
    rect.setX(pX);
    rect.setY(pY);
    setDisplayBounds(rect);
  }


  /** Return the bounds for display.
   * If no bounds have been set, a rectangle of the initial size is returned.
   */
  @Override
  public QDRect getDisplayBounds() throws QTException { 
      // The fallback rectangle sits at 0,0 with the initial size. It is a new object on each call,
      // so moving it does not persist.
      return (mDisplayBounds == null ? new QDRect(initSize.getWidth(),initSize.getHeight()) 
    : mDisplayBounds); 
  }

    public DSequence getDSequence(){
	return effectSequence;
    }

    public EncodedImage getImage(){

	return effectSamplePtr;

    }

    
    public ImageDescription getDescription()
	throws QTException{

	return effectDesc;
	
    }



  /** Return the image source's original size.
   */
  public Dimension getInitialSize() throws QTException {
    QDDimension size = getOriginalSize();
    return new Dimension(size.getWidth(),size.getHeight());
  }

  /**
   * Return the image source's original size.
   */
  @Override
  public QDDimension getOriginalSize() throws QTException {
    // A copy is returned so callers cannot alter the stored initial size.
    return initSize.copy();
  }

    /**
     * Returns  matrix representing the scaling
     * and translation of this image presenter.
     *@returns the matrix used to translate and scale this effect
     */
  @Override
  public Matrix getMatrix() throws QTException {
    return mat.copy();
  }

    /**
     * Provides a matrix representing subsequent
     * scaling and translation of this image presenter.
     *@param matrix This Effect's new matrix
     */
  @Override
  public void setMatrix(Matrix matrix) throws QTException {
    mat = matrix.copy();
    if (effectSequence != null)
      effectSequence.setMatrix(mat);
  }


  /** Draw the image to the specified display region. */
  @Override
synchronized
  public void redraw(Region draw) throws QTException {
    if (effectSequence != null){
      tb.setValue(currentFrame, mNumberOfFrames);
      ft.setValue(currentFrame);


      // For a partial redraw without a clip, the draw region masks this frame. With a clip, the
      // region is invalidated instead, so the clip stays in force.
      if (draw != null) { // if not doing full redraw
	if ( getClip() == null) { // not in clip mode
	  effectSequence.setMask(draw);
	} else {
	  effectSequence.invalidate(draw);
	}
      }

      effectSequence.decompressFrameWhen(
				     effectSamplePtr, 0, ft);

      // getClip() is null in this branch, so the temporary mask is removed again after drawing.
      if (draw != null) {// to set the clip again
	if (getClip() == null) {
	  effectSequence.setMask(getClip());
	}
      }
    }
  }
};
