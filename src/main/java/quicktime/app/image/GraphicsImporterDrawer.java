package quicktime.app.image;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.io.QTFile;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.util.EncodedImage;
import quicktime.util.RawEncodedImage;

/**
   This class lets you use a GraphicsImporter as a QTDrawable and
   Compositable, passing most calls through to the GraphicsImporter.
*/
public class GraphicsImporterDrawer implements QTDrawable, Compositable
{
  /**
   * Every call below goes straight to this importer; this class keeps no drawing state of its own.
   */
  private GraphicsImporter mGraphicsImporter;
 
  /**
   * Wraps the given importer itself, so changes made through either reference are seen by both.
   */
  public GraphicsImporterDrawer (GraphicsImporter gi)
  {
    mGraphicsImporter = gi;
  }
  public GraphicsImporterDrawer (QTFile f) throws QTException
  {
    mGraphicsImporter = new GraphicsImporter(f);  
  }
  public GraphicsImporterDrawer (DataRef r) throws QTException
  {
    mGraphicsImporter = new GraphicsImporter(r);  
  }
  public GraphicsImporter getImporter()
  {
    return mGraphicsImporter;
  }

  /**
   * Returns the clip region of the GraphicsImporter.
   */ 
  public Region getClip() throws QTException
  {
    return mGraphicsImporter.getClip();
  }

  /**
   * Sets the clip region of the GraphicsImporter.
   */ 
  public void setClip(Region rgn) throws StdQTException
  {
    mGraphicsImporter.setClip(rgn);
  }

  /**
     Implements ImageSpec.getDescription().
  */
  public ImageDescription getDescription()
    throws StdQTException
  {
    // return a clone so callers can't change the importer's description.
    return (ImageDescription) mGraphicsImporter.getImageDescription().clone();
  } 

  /**
     Implements ImageSpec.getImage().

     Reads all of the importer's data into a new RawEncodedImage on every call.
  */
  public EncodedImage getImage() throws QTException
  {
    // Each call allocates a new buffer of getDataSize() bytes. Callers that need the data
    // repeatedly should keep the result.
    int off = mGraphicsImporter.getDataOffset();
    int len = mGraphicsImporter.getDataSize();
    RawEncodedImage ri = new RawEncodedImage(len, true);
    mGraphicsImporter.readData(ri, off, len);
    return ri;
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
  public QDGraphics getGWorld() throws StdQTException
  {
    return mGraphicsImporter.getGWorld();
  }

  /**
   * Implements QTDrawable.setGWorld. Sets the GraphicsImporter's GWorld
   * without a GDevice.
   */
  public void setGWorld(QDGraphics port) throws StdQTException
  {
    // null means no GDevice is passed along with the port.
    mGraphicsImporter.setGWorld(port, null);
  }

  /**
   * Returns the size of the importer's natural bounds.
   */
  public Dimension getInitialSize() throws QTException
  {
    // Same natural-bounds size as getOriginalSize, returned as a java.awt Dimension.
    QDRect rect = mGraphicsImporter.getNaturalBounds();
    return new Dimension(rect.getWidth(), rect.getHeight());
  }

  /**
   * Implements QTDrawable.getOriginalSize.
   */
  public QDDimension getOriginalSize() throws QTException
  {
    QDRect rect = mGraphicsImporter.getNaturalBounds();
    return new QDDimension(rect.getWidth(), rect.getHeight());
  }

  /**
   * Implements QTDrawable.getMatrix.
   */
  public Matrix getMatrix() throws StdQTException
  {
    return mGraphicsImporter.getMatrix();
  }

  /**
   * Implements QTDrawable.setMatrix.
   */
  public void setMatrix(Matrix matrix) throws QTException
  {
    mGraphicsImporter.setMatrix(matrix);
  }

  /**
   * Implements QTDrawable.setDisplayBounds.
   */
  public void setDisplayBounds(QDRect rect) throws StdQTException
  {
    mGraphicsImporter.setBoundsRect(rect);
  }

  /**
   * Implements QTDrawable.setLocation. 
   */
  public void setLocation(int x, int y) throws QTException
  {
    // Position changes go through setBoundsRect, so the current rect is read, moved and written
    // back.
    QDRect rect = getDisplayBounds();
    rect.setX(x);
    rect.setY(y);
    setDisplayBounds(rect);
  }

  /**
   * Implements QTDrawable.getDisplayBounds.
   */
  public QDRect getDisplayBounds() throws StdQTException
  {
    return mGraphicsImporter.getBoundsRect();
  }

  /**
   * Implements QTDrawable.redraw.
   */
  public final synchronized void redraw(Region badRgn) 
  throws QTException
  {
    // draw only the bad region, then restore the previous clip.
    if (badRgn != null)
    {
      // The method is synchronized so the clip swap cannot interleave with another redraw on this
      // drawer and restore the wrong clip.
      Region old = mGraphicsImporter.getClip();
      mGraphicsImporter.setClip(badRgn);
      mGraphicsImporter.draw();
      mGraphicsImporter.setClip(old);
    }
    else
      mGraphicsImporter.draw();
  }
  
     /**
   * Get the current graphics mode. Controls how the new image is to be composited over
   * the existing image.
   */
    public GraphicsMode getGraphicsMode() throws StdQTException
    {
      return mGraphicsImporter.getGraphicsMode();
    }   
   /**
   * Set the current graphics mode. Controls how the new image is to be composited over
   * the existing image.
   * @param gMode
   */
    public void setGraphicsMode(GraphicsMode gMode) throws StdQTException
    {
      mGraphicsImporter.setGraphicsMode(gMode);
    }

  public String toString()
  {
    return getClass().getName()+"["+mGraphicsImporter+"]";
  }
	
  static 
  {
    // Throwing from a static initializer makes the class fail to load, so every use of it fails.
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }
}
