package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.time.Ticklish;

/**
 * Abstract class for performing periodic actions.<p>
 * A PeriodicAction is designed to take a scale and a period. 
 * Every <em>period</em> ticks of a <em>scale</em> ticks per second time
 * base the action is performed.  The amount of time between operations
 * is determined with the following equation (in milliseconds):<br>
 * <p>(period/scale) * 1000
 * <p>
 * The <b>scale</b> is just for how many ticks per second the referenced
 * time base operates.  The <b>period</b> is a count of actions in a scale
 * number of intervals. Thus if we have a time base with a scale of 60 ticks
 * per second and a quarter note Period 15, every quarter note the action will execute.
 * <p>
 * Once the PeriodicAction has been created, it can be used wherever a
 * Ticklish object is expected.
 * <p>
 * The PeriodicAction can be set to be rescheduled when the action is
 * performed or set to fire once.  The setTriggerCondition(int)
 * method controls in which playback direction the action is performed.
 * <p>
 *
 * @see quicktime.app.time.Ticklish
 */
public abstract class PeriodicAction implements Ticklish {

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  private static final boolean   doPrint            = false;


  /**
   * Returned from tickle to ask for the action to be rescheduled.
   * Descendents may clear it in doAction when the action is finished.
   */
  protected boolean              reschedule         = true;

  /** call back information if this action is to appear in the <em>acted list</em> */
  protected Actionable           actor;

  /** last time this action was issued */
  private int                    lastTime;

  /** defines the number of timescale according to the player */
  private int                    scale              = 1;

  /**
   * the time value, together with the entire scale will 
   * describe when to put this action into the queue
   */
  private int                    period             = 1;

  /* Trigger actions when this mask condition is true. */
  private int                    triggerCondition = 3;

  /**
   * Cached period/scale*1000, recomputed by both setters.
   */
  private float                  multiplier;

  /**
   * Basic constructor specifies the scale or timing aspect of the 
   * Doable Action.
   * @param scale - scale
   * @param period - period 
   */
  protected PeriodicAction (int scale, int period) {
    // Either order works, since each setter recomputes the multiplier.
    this.setScale(scale);
    this.setPeriod(period);
  }


  /**
   * Records the new time as the last time this action was issued.
   * @see #tickle(float,int)
   */
  public void timeChanged(int newTime) throws QTException {
    // Resets the reference time, so the next firing comes one interval after newTime.
    this.lastTime = newTime;
  }


  /**
   * Returns reschedule whether or not the action fired this time.
   */
  public boolean tickle(float rate, int newTime) throws QTException {
    // A zero period fires on every tickle, whatever the trigger condition.
    if (this.period == 0) {
      // a zero period performs the action on every tickle
      this.lastTime = newTime;
      this.doAction(rate,newTime);
      // if the action has been triggered check if we notify
      if (this.actor != null) {
        if (this.constraintReached()) {
          this.actor.trigger();
        }
      }
    } else {
      // The interval scaled by the rate, whose sign gives the direction. With multiplier 250: rate
      // 1 gives 250, rate 2 gives 125, rate -1 gives -250.
      int currentTime = (int)(this.multiplier/rate);
      int target      = lastTime +currentTime;
      // Bit 1 allows firing forward and bit 2 backward; the default 3 allows both.
      if (((currentTime < 0 &&
            newTime <= target &&
            (this.triggerCondition & 2) != 0) ||
           (currentTime > 0 &&
            newTime >= target &&
            (this.triggerCondition & 1) != 0))) {
        // record the time of this action
        lastTime = newTime;
        this.doAction(rate,newTime);
        // if the action has been triggered check if we notify
        if (this.actor != null) {
          if (this.constraintReached()) {
            this.actor.trigger();
          }
        }
      }
    }
    // return a flag indicating if this action should be rescheduled
    return this.reschedule;
  }


  /**
   * Perform the action defined by the decending class.
   * <p>
   * The rescheduling information should be decided here
   * as well.
   */
  protected abstract void doAction(float rate, int newTime) throws QTException;


  /**
   * Defines the factors that will identify if this action
   * should conclude its operation for this event.
   */
  protected abstract boolean constraintReached();


  /**
   * Set this PeriodicAction's Actionable.
   * An Actionable may be a person interested in knowing that
   * a PeriodicAction has been completed.
   * @param actor is the object interested in determining if the action
   *        has been completed.
   */
  public void setActionable(Actionable actor) {
    this.actor = actor;
  }


  /**
   * Get the Actionable associated with this applied 
   * PeriodicAction.  
   * @return actor associated with this applied action
   */
  public Actionable getActionable() {
    return this.actor;
  }


  /** 
   * Set this PeriodicAction's period.  Period affects interval in conjunction
   * with the scale. 
   * @param period
   * <p>
   * For a discussion of period, interval, and scale see the description for this
   * class.
   * @see #getScale
   * @see #setScale(int)
   * @see #getPeriod
   * @see #setPeriod(int)
   */
  public void setPeriod(int period) {
    this.period = period;
    this.doMultiplier();
  }


  /** 
   * Get the period associated with this PeriodicActions scale.
   * <p>
   * For a discussion of period, interval, and scale see the description for this
   * class.
   * @see #getScale
   * @see #setScale(int)
   * @see #setPeriod(int)
   */
  public int getPeriod() {
    return period;
  }


  /** 
   * Set the Scale, or measurement scale, for this doable Action.
   * <p>
   * For a discussion of period, interval, and scale see the description for this
   * class.
   * @see #getPeriod
   * @see #setPeriod(int)
   * @see #getScale
   */
  public void setScale(int scale) {
    // Scale is kept at 1 or more so the multiplier never divides by zero.
    this.scale = (scale < 1) ? 1 : scale;
    this.doMultiplier();
  }


  /** 
   * Get the Scale, or measurement scale, of this period for doAction.
   * <p>
   * For a discussion of period, interval, and scale see the description for this
   * class.
   * @see #getPeriod
   * @see #setPeriod(int)
   * @see #setScale(int)
   */
  public int getScale() {
    return this.scale;
  }


  /**
   * Get the current trigger condition for this PeriodicAction.  
   * @return the trigger condition
   * @see #setTriggerCondition
   */
  public int getTriggerCondition() {
    return triggerCondition;
  }


  /**
   * Set when this Doable Action should be executed.  The SequencerAction
   * constraint values are the acceptable test.
   * @see quicktime.app.actions.SequencerAction
   * @see #getTriggerCondition
   */
  public void setTriggerCondition(int cond) {
    triggerCondition = cond;
  }


  public String toString() {
    return super.toString() + "[scale=" + this.getScale() + ",period=" + this.getPeriod() + "]";
  }


  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }

    if (obj instanceof PeriodicAction) {
      PeriodicAction pa = (PeriodicAction)obj;
      if ((this.reschedule == pa.reschedule) && (this.lastTime == pa.lastTime) &&
            (this.scale == pa.scale) && (this.period == pa.period) &&
            (this.triggerCondition == pa.triggerCondition)) {
        return (this == obj);
      }
    }

    return false;
  }


  //
  // Private section
  //

  /**
   * Precompute the interval in milliseconds so the tickle function
   * does not have to recalculate it
   */
  private void doMultiplier() {
    // Interval in milliseconds; period 15 at scale 60 gives 250.
    this.multiplier = (((float)period / (float)scale) * 1000.0f);
  }

}
