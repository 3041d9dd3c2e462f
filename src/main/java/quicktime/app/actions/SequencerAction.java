package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Sequencer;

/**
 * Abstract class for periodic actions that step through a Sequencer.
 * <p>
 * As this is a controller over a set of
 * iterator stepped pieces of information it becomes necessary to have a 
 * <em> constraint </em> to the action.
 * <p>
 *
 * @see quicktime.app.image.ImageSequencer
 */

public abstract class SequencerAction extends PeriodicAction {

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }


  /** 
   * @exclude
   */
  public static final int kConstraintFirst = 1;


  /**
   * @exclude
   */
  public static final int kConstraintLast = 2;


  /**
   * @exclude
   */
  public static final int kConstraintFirstOrLast = 3;


  /**
   * @exclude
   */
  public static final int kConstraintAny = 4;

  /**
   * defines the scope for trigger processing of this action
   * 
   */
  private int                    cons     = 0;
  protected Sequencer      seq;


  /**
   * seq must not be null by the time constraintReached runs.
   */
  protected SequencerAction(int scale, int period, Sequencer seq) throws QTException {
    super(scale,period);
    this.seq = seq;
  }


  /**
   * Specify at which frames the Actionable is triggered.
   * @param constraint Identify constraints for this operation including
   *        kConstraintFirst, kConstraintLast, kConstraintFirstOrLast, kConstraintAny
   * @see #kConstraintFirst
   * @see #kConstraintLast
   * @see #kConstraintFirstOrLast
   * @see #kConstraintAny
   */
  public void setConstraint(int constraint) {
    this.cons = constraint;
  }


  /**
   * Determine what the constraint is.
   */
  public int getConstraint() {
    return this.cons;
  }


  protected boolean constraintReached() {
    // Frames are 1-based: the first is 1 and the last equals size. The default 0 never matches. 3
    // sets both the first and last bits, and 4 matches every frame.
    return (((this.cons == kConstraintAny) ||
              ((this.seq.getCurrentFrame() == 1) && ((this.cons & kConstraintFirst) != 0)) ||
              (((this.seq.getCurrentFrame() == this.seq.size())) && ((this.cons & kConstraintLast) != 0))));
  }


  public boolean equals(Object obj) {
    if (obj instanceof SequencerAction) {
      // Only other SequencerActions can be equal; seq and cons are not compared.
      return super.equals(obj);
    }
    return false;
  }
  
  }
