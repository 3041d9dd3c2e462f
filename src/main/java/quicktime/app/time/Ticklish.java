package quicktime.app.time;

import quicktime.QTException;

/**
 * <code>Ticklish</code> interface defines the callbacks a <code>Timer</code>
 * makes to its target.
 */
public interface Ticklish {
    /**
     * For methods that take time as a parameter, the scale that the time is
     * specified in is this value.
     */
    public static final int kScale = 1000; // milliseconds

    /**
     * Called when a timer tickles.
     * 
     * @param rate
     *            the rate at the time when tickle is called. Not necesarily the
     *            rate of the timer.
     * @param timeMsecs
     *            the current time.
     * @throws QTException
     */
    public boolean tickle(float rate, int timeMsecs) throws QTException;

    /**
     * Called the first time this <code>Ticklish</code> object is associated
     * with a <code>Timer</code>. This method is also called whenever the time
     * on the <code>Timer</code>'s time base changes discontinuously. This
     * happens when a user scrolls, or drags the time base to another location.
     * 
     * @param timeMsecs
     *            the time value being jumped to.
     * @throws QTException
     */
    public void timeChanged(int timeMsecs) throws QTException;
}
