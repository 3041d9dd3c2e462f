package quicktime.app.time;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.clocks.RateCallBack;
import quicktime.std.clocks.TimeBase;
import quicktime.std.clocks.TimeCallBack;
import quicktime.std.clocks.TimeJumpCallBack;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.movies.Movie;

/**
 * Timer class provides a utility class that leverages QuickTime's
 * <code>TimeBase</code> concept to provide for periodic callbacks.
 */
public class Timer implements Timeable {
    private static final boolean debug = false;

    private static int count = 1;

    private float lastKnownRate;

    private boolean doesTickle = true;

    private boolean cbActive = false;

    private boolean isTimerTicking = false;

    private Movie m;

    TimeBase theTimeBase;

    private TC tc;

    private TJ tj;

    private int whichOne;

    private Ticklish target;

    private RC rc;

    /**
     * Starts the timing process by assigning the specified <code>Timer</code>
     * object.
     * 
     * @param scale
     *            the approximate number of times you want a tickle for each
     *            unit of time.
     * @param period
     *            the approximate number of scale units per tickle.
     */
    public Timer(int scale, int period) throws QTException {
        this(scale, period, null);
    }

    /**
     * Same as Timer, only an additional parameter allows for the use of the
     * <code>Ticklish</code> interface. With the interface, it's unecessary to
     * subclass <code>Timer</code> to get callbacks.
     * 
     * @param ticklish
     *            interface ticklet object where tickle and timeChanged methods
     *            are located.
     * @see Ticklish
     */
    public Timer(int scale, int period, Ticklish ticklish) throws QTException {
        this(scale, period, ticklish, null);
    }

    /**
     * Same as <code>Timer</code>, only the timer is associated with a movie.
     * 
     * @param m
     *            the movie to associate this timer with.
     */
    public Timer(int scale, int period, Ticklish ticklish, Movie m)
            throws QTException {
        // A zero scale is rejected before any time base or callback is created.
        if (scale == 0)
            throw new QTException("scale cannot be zero");
        this.m = m;
        if (this.m != null)
            {
            // Shares the movie's time base. The timer counts as ticking if the movie is already
            // playing.
            theTimeBase = this.m.getTimeBase();
            isTimerTicking = theTimeBase.getEffectiveRate() != 0;
            }
        else
            {
            theTimeBase = new TimeBase();
            
                TimeRecord tr = new TimeRecord();
                theTimeBase.setStartTime(tr);
                tr = new TimeRecord();
                tr.setValue(86400L);
                tr.setScale(1);
                theTimeBase.setStopTime(tr);
                theTimeBase.setFlags(1);
            
            }
        // The period is stored unsigned; setActive and RC give it the sign of the playback
        // direction.
        tc = new TC(theTimeBase, scale, Math.abs(period), 0);
        tj = new TJ(theTimeBase);
        // Numbers timers 1, 2, 3… in construction order. The number appears only in toString.
        whichOne = count++;
        target = ticklish;
        rc = new RC(theTimeBase);
    }

    public boolean isTicking() {
        return isTimerTicking;
    }

    public boolean isTickling() {
        return doesTickle;
    }

    /**
     * Can be used to turn tickling on and off.
     * 
     * @param doesTickle
     *            whether tickle callbacks are to be made
     */
    public void setTickling(boolean doesTickle) throws StdQTException {
        this.doesTickle = doesTickle;
        // Only an active timer has a tickle pending. The next tickle comes one period from now: at
        // scale 600, period 60 and time 1200, it is due at 1260.
        if (isActive()) {
            tc.cancel();
            if (doesTickle) {
                tc.value = theTimeBase.getTime(tc.scale) + tc.period;
                // 1 when running forward, 2 when running backward
                tc.flags = lastKnownRate > 0 ? 1 : 2;
                tc.callMeWhen();
            } else {
                tc.cancelAndCleanup();
            }
        }
    }

    /**
     * 
     * @return the <code>Ticklish</code> associated with this timer or null.
     */
    public Ticklish getTicklish() {
        return target;
    }

    public final TimeBase getTimeBase() {
        return theTimeBase;
    }

    /**
     * This method allows the fine tuning of an existing <code>Timer</code>
     * callback rate after its construction.
     * 
     * @param scale
     *            The time scale that the tickle callbacks are to occur on.
     * @param period
     *            How often the tickle callbacks are to occur, in scale units.
     * @throws QTException
     */
    public synchronized void rescheduleTickle(int scale, int period)
            throws QTException {
        if (scale == 0)
            throw new QTException("scale cannot be zero");
        tc.cancel();
        tc.scale = scale;
        // The period takes the sign of the playback direction. value is set to now, so the first tickle
        // comes at once, but it is armed only while active. Tickling is turned back on even for an
        // inactive timer.
        tc.period = lastKnownRate < 0 ? -Math.abs(period) : Math.abs(period);
        tc.value = theTimeBase.getTime(scale);
        // 1 when running forward, 2 otherwise
        tc.flags = (lastKnownRate > 0 ? 1 : 2);

        if (cbActive) {
            tc.callMeWhen();
        }
        doesTickle = true;
    }

    public int getScale() {
        return tc.scale;
    }

    public int getPeriod() {
        return Math.abs(tc.period);
    }

    /**
     * @see Timeable
     */
    public float getRate() {
        return theTimeBase.getRate();
    }

    /**
     * @see Timeable
     */
    public void setRate(float rate) {
        theTimeBase.setRate(rate);
        if (rate == 0.0f)
            isTimerTicking = false;
        else
            isTimerTicking = true;
    }

    /**
     * Starts the tickling mechanism by launching a <code>Ticklish</code>
     * callback on the interval specified in the constructor.
     */
    public synchronized void setActive(boolean active) throws QTException {
        // Does nothing if the state is unchanged. All three callbacks are cancelled first so none
        // is armed twice.
        if (active != cbActive) {
            cbActive = active;
            tc.cancel();
            tj.cancel();
            rc.cancel();

            if (cbActive) {
                lastKnownRate = theTimeBase.getEffectiveRate();

                rc.callMeWhen();
                tj.callMeWhen();
                isTimerTicking = lastKnownRate != 0f;
                if (lastKnownRate != 0f) {
                    // The rate is sampled once. At rate -1, period 10 becomes -10, so each tickle
                    // steps backward.
                    tc.period = Math.abs(tc.period);
                    if (lastKnownRate < 0)
                        tc.period = -tc.period; // going backwards
                    tc.value = theTimeBase.getTime(tc.scale);
                    // Reports the time in milliseconds. doTimeChanged then schedules the first
                    // tickle at the current time.
                    doTimeChanged(lastKnownRate, theTimeBase.getTime(Ticklish.kScale));
                }
            } else {
                // Releases the callbacks; finalize relies on this branch.
                rc.cancelAndCleanup();
                tj.cancelAndCleanup();
                tc.cancelAndCleanup();
            }
        }
    }

    public boolean isActive() {
        return cbActive;
    }

    public String toString() {
        return new StringBuffer().append(this.getClass().getName()).append(
                "[isActive=").append(isActive()).append(",whichOne=").append(
                whichOne).append(",rate=").append(theTimeBase.getRate()).append(
                ",efRate=").append(theTimeBase.getEffectiveRate()).append(
                ",scale=").append(getScale()).append("]").toString();
    }

    /**
     * Can be overridden by subclasses of <code>Timer</code>. Not used if the
     * <code>Ticklish</code> interface is used.
     */
    protected void timeChanged(int timeMsecs) throws QTException {
        if (target != null)
            target.timeChanged(timeMsecs);
    }

    /**
     * Can be overriden by subclasses of <code>Timer</code>. Not used if the
     * <code>Ticklish</code> interface is used.
     */
    protected boolean tickle(float rate, int timeMsecs) throws QTException {
        return target != null ? target.tickle(rate, timeMsecs) : false;
    }

    /**
     * Ensures that callback Proc pointers are removed before the object gets
     * garbage collected.
     */
    protected void finalize() throws Throwable {
        setActive(false);
        super.finalize();
    }

    private final synchronized void doTimeChanged(float rate, int nowMsecs)
            throws QTException {
        if (cbActive) {
            // The target's timeChanged may deactivate the timer, so cbActive is checked again
            // before rescheduling.
            timeChanged(nowMsecs);
            lastKnownRate = rate;
            if (lastKnownRate != 0f && doesTickle && cbActive)
                doReschedule(lastKnownRate, true);
            else {
                tc.cancel();
            }
        }
    }

    private final void doTickle(float rate, int nowMsecs) throws QTException {
        // Tickles arriving at zero rate are ignored. A false return from tickle, or deactivation
        // inside it, turns tickling off.
        if (rate != 0f) {
            synchronized (this) {
                if (cbActive) {
                    if (tickle(rate, nowMsecs) && cbActive) { // callback could
                        // have turned
                        // off in
                        // tickle()
                        doReschedule(rate, false);
                    }
                    else
                        setTickling(false);
                }
            } // end sync
        } // end not zero-rate
    }

    private void doReschedule(float rate, boolean now) throws QTException {
        tc.cancel();
        int currentTimeBaseTime = theTimeBase.getTime(tc.scale);
        if (now)
            tc.value = currentTimeBaseTime;
        else {
            // Missed ticks are dropped, not replayed. Forward from 100 with period 10 at now 130:
            // 110 is clamped to 130. Backward from 100 with period -10 at now 80: 90 is clamped to
            // 80.
            if (rate > 0) {
                tc.value += tc.period;
                if (tc.value <= currentTimeBaseTime)
                    tc.value = currentTimeBaseTime;
            } else {
                tc.value += tc.period;
                if (tc.value > currentTimeBaseTime)
                    tc.value = currentTimeBaseTime;
            }
        }
        tc.callMeWhen();
    }

    private class RC extends RateCallBack {
        RC(TimeBase tb) throws QTException {
            super(tb, 0f, 0);
        }

        public void execute() {
            try {
                // Only a change of direction or a stop reports timeChanged. A change in speed with
                // the same sign only re-arms.
                if (rateWhenCalled > 0) { // going forward
                    isTimerTicking = true;
                    if (lastKnownRate <= 0) { // going forward now
                        tc.cancel();
                        tc.period = Math.abs(tc.period);
                        doTimeChanged(rateWhenCalled, timeWhenCalledMsecs);
                    }
                } else if (rateWhenCalled < 0) { // going backward
                    isTimerTicking = true;
                    if (lastKnownRate >= 0) { // going backward now
                        tc.cancel();
                        // Makes the period negative whatever its previous sign.
                        tc.period = Math.abs(tc.period);
                        tc.period = -tc.period;
                        doTimeChanged(rateWhenCalled, timeWhenCalledMsecs);
                    }
                } else { // not moving
                    isTimerTicking = false;
                    if (lastKnownRate != 0) { // was moving before
                        tc.cancel();
                        doTimeChanged(rateWhenCalled, timeWhenCalledMsecs);
                    }
                }
                // Re-armed after every call while active, so the next rate change is also
                // reported.
                cancel();
                if (isActive()) {
                    callMeWhen();
                }
            } catch (QTException qte) {
                qte.printStackTrace();
            }
        }
    }

    private class TJ extends TimeJumpCallBack {
        TJ(TimeBase tb) throws QTException {
            super(tb);
        }

        public void execute() {
            // The pending tickle is dropped; doTimeChanged reschedules from the new time.
            tc.cancel();
            try {
                doTimeChanged(rateWhenCalled, timeWhenCalledMsecs);
                cancel();
                if (isActive()) {
                    callMeWhen();
                }
            } catch (QTException qte) {
                qte.printStackTrace();
            }
        }
    }

    private class TC extends TimeCallBack {
        int period;

        TC(TimeBase timeBase, int scale, int freq, int flags)
                throws QTException {
            // 3: call back whether running forward or backward
            super(timeBase, scale, freq, 3);
            // Holds the signed step that doReschedule adds to value.
            period = freq;
        }

        public void execute() {
            try {
                // Exceptions are printed and do not leave the callback.
                doTickle(rateWhenCalled, timeWhenCalledMsecs);
            } catch (QTException qte) {
                qte.printStackTrace();
            }
        }
    }
}
