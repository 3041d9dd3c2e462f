/*
 * Supplies empty bodies for the four motion and target callbacks, so a subclass overrides only the
 * ones it needs; the class stays abstract.
 */
package quicktime.app.actions;

import java.awt.event.MouseEvent;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * An adapter class to simplify the creation of QTMouseMotionListeners.
 */
public abstract class QTMouseMotionAdapter implements QTMouseMotionListener {

  static {
    // Class loading fails with a QTRuntimeException on Mac OS X for the Java versions the check
    // covers.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  /** 
   * @exclude
   */
  public void mouseDragged(MouseEvent e) {}
  

  /** 
   * @exclude 
   */

  public void mouseMoved(MouseEvent e) {}


  /** 
   * @exclude 
   */

  public void mouseEnteredTarget(MouseEvent e) {}


  /** 
   * @exclude 
   */

  public void mouseExitedTarget(MouseEvent e) {}


}
