package quicktime.std.qtcomponents;

import quicktime.util.QTHandleRef;

/**
	TimeCodeInfo is used by a number of time code component interfaces.
*/

public final class TimeCodeInfo
{
	/** The frame's sample number. */
	public int frameNumber;
	/** The time code definition. */
	public TimeCodeDef definition;
	/** The frame's time code, in time code components format; may be null. */
	public TimeCodeTime time;
	/** The frame's time code, in counter format. */
	public int counter;
	/** The frame's user data. */
	public QTHandleRef userData;

	/**
	 * The default instance holds empty definition and time objects rather than nulls; only
	 * userData stays null.
	 */
	public TimeCodeInfo() {
		frameNumber = 0;
		definition = new TimeCodeDef();
		time = new TimeCodeTime();
		counter = 0;
		userData = null;
	}
	public TimeCodeInfo(int newFrameNumber, TimeCodeDef newDefinition, TimeCodeTime newTime, QTHandleRef newUserData) {
		this.frameNumber = newFrameNumber;
		this.definition = newDefinition;
		this.time = newTime;
		// In this form the time object carries the time code, so counter stays 0.
		this.counter = 0;
		this.userData = newUserData;
	}
	public TimeCodeInfo(int newFrameNumber, TimeCodeDef newDefinition, int newCounter, QTHandleRef newUserData) {
		this.frameNumber = newFrameNumber;
		this.definition = newDefinition;
		// In counter form time is null, and only counter carries the frame's time code.
		this.time = null;
		this.counter = newCounter;
		this.userData = newUserData;
	}
	/**
	 * Converts this object to a <code>String</code>.
	 * @return the <code>String</code> representation of this object
	 */
	public String toString() {
		// time prints as "null" for counter-form instances. definition must be non-null here.
		return getClass().getName() + "[" +
		"frameNumber=" + frameNumber + 
		"definition=" + definition.toString() +
		"time=" + time +
		"counter=" + counter + 
		"]";
	}
}
