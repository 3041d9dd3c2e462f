package quicktime.app.time;

import quicktime.QTException;
import quicktime.std.clocks.TimeBase;

/**
 * An interface where the clock is <b>not </b> read-only.
 */
public interface Timeable {
    /**
     * @return the current rate.
     */
    public float getRate() throws QTException;

    /**
     * @return the clock associated with this object.
     */
    public TimeBase getTimeBase() throws QTException;

    /**
     * Sets the rate.
     * 
     * @param rate
     *            set the rate at which the time base is to run.
     */
    public void setRate(float rate) throws QTException;
}
