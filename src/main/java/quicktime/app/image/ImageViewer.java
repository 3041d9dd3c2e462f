package quicktime.app.image;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;

/**
 * This class uses an ImagePresenter to display the images of an
 * ImageSequencer.
 */
public abstract class ImageViewer implements QTDrawable,ImageSettable
{
  /**
   * Created lazily by setImageData, sized from the first description it sees. Later images reuse
   * that presenter and its bounds.
   */
  protected ImagePresenter imagePresenter;
  private ImageSequencer images;
  
  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)&&(QTSession.getJavaVersion()>= 65540)) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }
  

 /** Get the image sequencer. */
  public ImageSequencer getImages() { return images; }
  
  /** Set the image data. */
  @Override
  public void setImageData(EncodedImage image,ImageDescription desc) 
    throws QTException, StdQTException { 
    
    // After construction the presenter is never null, so the delegating methods below can use it
    // directly.
    if (imagePresenter == null) {
      imagePresenter = new ImagePresenter(new QDRect(desc.getWidth(), desc.getHeight()));
    }
    
    imagePresenter.setImageData(image,desc);
    // Every new image is drawn immediately after it is set.
    imagePresenter.redraw(null);
    
  }
  
  /** Constructor from image sequencer. */
  public ImageViewer(ImageSequencer images) throws QTException
  { setImages(images); }
  
  /** Set the images.
   * Sets the current image and description of the sequencer on the
   * image presenter, creating the presenter if needed.
   */
  public void setImages(ImageSequencer images) throws QTException {
    // The sequencer is stored before its current image is shown. If setImageData throws, the field
    // still refers to the new sequencer.
    this.images = images;
    setImageData(images.getImage(),images.getDescription());
  }
  
  /** This method is called when this view is added to the view controller.
   * This implementation here does nothing. It is provided merely
   * so subclasses need not implement it if they have no use for
   * such a callback.
   */
  @Override
  public void addedTo(Object cont) { }
  
  /** This method is called when this view is removed from the view controller.
   * This implementation here does nothing. It is provided merely
   * so subclasses need not implement it if they have no use for
   * such a callback.
   */
  @Override
  public void removedFrom(Object cont) { }
  
   /**
    * @param gw a qd graphics for drawing
    */
  @Override
  public void setGWorld(QDGraphics gw) throws QTException { imagePresenter.setGWorld(gw); }
  
  /**
   * Return the GWorld or offscreen graphics on which to draw.
   */
  @Override
  public QDGraphics getGWorld() { return imagePresenter.getGWorld(); }
  
  /**
   * Set the display bounds of this image presenter.
   */
  @Override
  public void setDisplayBounds(QDRect displayBounds) throws StdQTException {
    imagePresenter.setDisplayBounds(displayBounds);
  }
  
  /**
   * Set the displaying location.
   */
  @Override
  public void setLocation(int x, int y) throws QTException {
    // Moves the view to x, y and keeps the current width and height.
    QDRect rect = getDisplayBounds();
    rect.setX(x);
    rect.setY(y);
    setDisplayBounds(rect);
  }
  
  /**
   * Return the display bounds of this image presenter.
   */
  @Override
  public QDRect getDisplayBounds() { return imagePresenter.getDisplayBounds(); }
  
  /**
   * Set clipping the region to be applied to the image.
   */
  @Override
  public void setClip(Region clipingRgn) throws QTException {
    imagePresenter.setClip(clipingRgn);
  }
  
  /**
   * Return clipping the region to be applied to the image.
   */
  @Override
  public Region getClip()throws QTException {
    return imagePresenter.getClip();
  }
  
  /**
   * Returns the image descriptions's original size.
   */
  public Dimension getInitialSize() throws QTException {
    return imagePresenter.getInitialSize();
  }
  
  /**
   * Return the original size of the image data.
   */
  @Override
  public QDDimension getOriginalSize() throws QTException {
    return imagePresenter.getOriginalSize();
  }
  
  /**
   * Return a matrix representing scaling and translation.
   */
  @Override
  public Matrix getMatrix() throws StdQTException  {
    return imagePresenter.getMatrix();
  }
  
  /**
   * Set a matrix representing scaling and translation.
   */
  @Override
  public void setMatrix(Matrix matrix) throws QTException {
    imagePresenter.setMatrix(matrix);
  }
  
  /** Set mode for combining image data with previous data.
   */
  public void setGraphicsMode(GraphicsMode gMode)  throws QTException {
    imagePresenter.setGraphicsMode(gMode);
  }
  
  /**
    * Return mode for combining image data with previous data.
    */
  public GraphicsMode getGraphicsMode() {
    return imagePresenter.getGraphicsMode();
  }
  
  /**
   * Draw the image through the image presenter.
   */
  @Override
  synchronized public final void redraw(Region region) throws QTException {
    imagePresenter.redraw(region);
  }
  
}
