package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.ImageSequencer;
import quicktime.app.image.ImageSettable;

/**
 * Specific action class designed to take a reference to an object implementing the ImageSettable
 * interface.  On periodic action set the image in the target object.
 * <p>
 *
 * @see quicktime.app.image.ImageSettable
 * @see quicktime.app.image.ImageSequencer
 */

public class NextImageAction extends SequencerAction implements Targetable {


  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }


  /** underlying object that we are going to set into */
  protected ImageSettable     target;


  /** 
   * Create a instance of a NextImageAction with the specified scale
   * and period.
   * @param scale 
   * @param period
   * @param seq
   * @param target
   * @exception QTException 
   */
  public NextImageAction(int scale, int period, ImageSequencer seq, ImageSettable target) throws QTException {
    // A scale below 1 is raised to 1 by PeriodicAction.
    super(scale, period, seq);
    this.target = target;
  }


  /** 
   * Identify the target for this action.  
   * The target must be an instance of ImageSettable.
   * @param target
   */
  public void setTarget(Object target) {
    // Throws ClassCastException for anything that is not an ImageSettable.
    this.target = (ImageSettable)target;
  }


  /** 
   * Recover the target for this action.  
   * This will be an instance of ImageSettable.
   */
  public Object getTarget() {
    return this.target;
  }


  /** perform the action */
  protected void doAction(float speed, int time) throws QTException {
    // The step direction follows the sign of speed. At zero speed the current image is set again
    // without stepping.
    if (speed > 0) {
      seq.setFrameNext();
    } else if (speed < 0) {
      seq.setFramePrevious();
    }

    // seq must be an ImageSequencer or the casts fail.
    target.setImageData(((ImageSequencer)seq).getImage(),((ImageSequencer)seq).getDescription());
  }
  
}
