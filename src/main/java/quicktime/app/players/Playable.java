package quicktime.app.players;

import quicktime.QTException;
import quicktime.app.time.Timeable;

/**
 * The <code>Playable</code> interface describes the methods required for a basic time based controller.
 */
public interface Playable extends Timeable {
    /**
     * 0x80000000 is Integer.MIN_VALUE, a negative value no real duration reaches, so it can be
     * compared directly.
     */
    public static int kDurationUnknown = 0x80000000;
	public int getDuration() throws QTException;
	/**
	 * Returns the appropriate timescale to use for this playable
	 */ 
	public int getScale() throws QTException;
	public int getTime() throws QTException;
	public void setTime(int time) throws QTException;
}
