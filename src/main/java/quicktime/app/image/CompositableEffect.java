package quicktime.app.image;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;

/**
   Used to incorporate a QTEffect into a Compositor.
*/
public class CompositableEffect extends QTEffect implements DynamicImage, Redrawable
{
  /**
   * Redraws on every tickle while the effect reports that it is redrawing. Once it stops, the
   * sprite is no longer invalidated.
   */
  class CEInvalidator extends Invalidator
  {
    CEInvalidator(TwoDSprite t)
    {
      super(t);
    }
    public boolean tickle(float timeNow, int ct)
      throws QTException
    {
      if (isRedrawing())
      {
        redraw(null);
        s.invalidate(); 
      }
      return true;
    }
  }

  /**
   * Creates a CompositableEffect with a default frame time.
   * @exception QTException if the effect can't be created.
   */
  public CompositableEffect () throws QTException
  {
     this (2);
  }

  /**
   * Creates an CompositableEffect with a given frame time.
   * @param frameTime the frame time passed on to the QTEffect
   * @exception QTException if the effect can't be created.
   */
  public CompositableEffect (int frameTime) throws QTException
  {
    super (frameTime);
  }

  /**
   * Returns an Invalidator that redraws the effect, or null for a
   * single-frame effect.
   */
  public Invalidator addedToCompositor(SWCompositor sw, TwoDSprite t)
  {
     // A single-frame effect never changes, so no per-tick invalidator is attached.
     return isSingleFrame()?null:(new CEInvalidator(t));
  }

  /**
   * Does nothing.
   */
  public void removedFromCompositor(SWCompositor sw)
  {
     return;
  }
  
  static 
  {
    // Throwing from a static initializer makes the class fail to load, so every use of it fails.
    if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }
}
