/*
 * Registers a callback for the time base's extremes, passing the stored flags as the first
 * callMeWhen argument and zero for both others.
 */
package quicktime.std.clocks;

import quicktime.QTException;
import quicktime.std.StdQTException;

public abstract class ExtremesCallBack extends QTCallBack{

    public int flags;

    public ExtremesCallBack(TimeBase tb, int flags) throws QTException{
	super(tb, callBackAtExtremes);
	this.flags = flags;
    }

    public final void callMeWhen() throws StdQTException {
	super.callMeWhen(flags, 0, 0);
    }
	
	public String toString() { return super.toString()+",[flags="+flags+"]"; }
}
