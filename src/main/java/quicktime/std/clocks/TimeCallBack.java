package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.std.StdQTException;

/** 
* TimeCallBack is a class extending QTCallBack which provides timing related data.
* scale, value, and flags are passed on to the super class.
* 
*/

public abstract class TimeCallBack extends QTCallBack  {
	/**
	 * These fields are public and read at each callMeWhen call, so changes made after construction
	 * apply to the next scheduling.
	 */
	public int scale,value,flags;
/**
* A TimeCallBack instance is bound to a specific TimeBase and provides scale, value and
* flags timing data.
* 
*/
	public TimeCallBack(TimeBase tb, int scale, int value, int flags) throws QTException {
		// 1: call back at a given time
		super(tb,1);
		this.scale=scale;
		this.value=value;
		this.flags=flags;
	}	
		
	/**
	 * Instruct this TimeCallBack to invoke execute() at the designated callback time.
	 */
	public final void callMeWhen() throws StdQTException {
		// The arguments go in flags, value, scale order, not in the constructor's scale, value,
		// flags order.
		super.callMeWhen(flags,value,scale);			
	}

	/** Prints the internal scale, value and flags. */
	public String toString() {
		return super.toString()+"[scale="+scale+",value="+value+",flags="+flags+"]";
	}
	
}
