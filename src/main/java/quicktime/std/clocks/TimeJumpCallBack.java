package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.std.StdQTException;

/**
* TimeJumpCallBack triggers when a TimeBase time jump occurs.
*
*/

public abstract class TimeJumpCallBack extends QTCallBack {

  /**
  * Install a call back for time jumps of the given time base.
  */

	public TimeJumpCallBack(TimeBase tb) throws QTException {
		// 3: call back at a time jump
		super(tb,3);
	}	

	/**
	 * Instruct this TimeJumpCallBack to be invoked on the next jump which occurs on
	 * its TimeBase.
	 */
	public final void callMeWhen() throws StdQTException {
		// A jump callback takes no time condition, so flags, value and scale are all passed as
		// zero.
		super.callMeWhen(0,0,0);			
	}

}
