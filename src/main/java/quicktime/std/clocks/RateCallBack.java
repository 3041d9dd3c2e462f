package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
    RateCallBack
 */
public abstract class RateCallBack extends QTCallBack 
{
  /** The rate at which to execute the Callback*/
  public float rate = (float)1.0;

  /** Additional Flags */
  public int flags;


  /**
   * Creates a rate callback on the given time base.
   */
  public RateCallBack(TimeBase tb, float rate, int flags) throws QTException{
    super(tb, callBackAtRate);
    // rate and flags stay public and are read when callMeWhen() is called, so later changes apply
    // to the next registration.
    this.rate = rate;
    this.flags = flags;
  }


  /**
    Registers the callback to fire at the given rate
   */
    public final void callMeWhen() throws StdQTException 
  {
    // The flags go first, the rate second as fixed point through X2Fix, and the third argument
    // is zero.
    super.callMeWhen(flags, QTUtils.X2Fix(rate), 0);
  }

  public String toString() { return getClass().getName()+"[rate="+rate+",flags="+flags+"]"; }
}
