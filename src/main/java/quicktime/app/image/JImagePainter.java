package quicktime.app.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * This class holds a java.awt.Image and implements the {@link Paintable}
 * interface to paint it at the notified size.
 */
public class JImagePainter implements Paintable {
  
  
  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX)&&(QTSession.getJavaVersion()>= 65540)) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }
  
  /**
   * The size stays -1 until newSizeNotified is called, so prepareImage before then requests the
   * image at its unscaled size.
   */
  private int width = -1,height = -1;
  Image image;
  
  /**
   * The single entry is replaced on each size notification and stays null until the first one.
   * paint returns it as the painted area.
   */
  private Rectangle[] r = new Rectangle[1];
  private boolean scaled = false;
  
  /** Create a painter for the given image. */
  public JImagePainter(Image image) { this.image = image; }
  
  /** Prepare the image for a component.
   * @param component the component on which the image will get drawn
   */
  public void prepareImage(Component component) {
    component.prepareImage(image,width,height,component);
  }
  
  /** Record the new size to paint the image at. */
  @Override
  public void newSizeNotified(QTImageDrawer obj, Dimension newSize) {
    width = newSize.width;
    height = newSize.height;
    r[0] = new Rectangle(width,height);
  }
  
  /** Paint the image. */
  @Override
  public Rectangle[] paint(Graphics g) {
    g.drawImage(image,0,0,width,height,null);
    return r;
  }
  
} // class JImagePainter
