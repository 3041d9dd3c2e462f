package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointerRef;
import quicktime.util.QTUtils;

/**
	* Native structure EditEntry<br>
	* maps this structure into byte array.
	*/

public final class EditEntry extends QTPointerRef {

	/** 
		* Size in its native form
		*/

	public static final int kNativeSize = 20;

	/**
		* Used to create an object that can be filled with data.
		*/

	public EditEntry() throws QTException {
		// Allocates the kNativeSize-byte native block that every accessor reads and writes. Layout
		// is a long duration at 0, a long start time at 8 and an int rate at 16, 20 bytes in all.
		super(kNativeSize, true);
	}

	/**
		* Use constructor to create a <code>EditEntry</code> with most
		* common value pre-filled.
		*/

	public EditEntry(long presentationDuration, long streamStartTime,
		float streamRate) throws QTException
	{
		// The block must exist before the setters below write into it.
		this();

		setPresentationDuration(presentationDuration);
		setStreamStartTime(streamStartTime);
		setStreamRate(streamRate);
	}

	/**
		*	What is the duration of presentation for the stream in this edit?
		*/

	public long getPresentationDuration() {
		return getLongAt(0);
	}

	/**
		* The start time within the stream for this edit.
		*/

	public long getStreamStartTime() {
		return getLongAt(8);
	}

	/**
		* What is the stream playback rate?
		*/

	public float getStreamRate() {
		// The rate is held as a fixed-point int, so a rate of 1.0 is stored as 0x10000.
		return QTUtils.Fix2X(getIntAt(16));
	}

	/**
		*	What is the duration of presentation for the stream in this edit?
		*/

	public void setPresentationDuration(long value) {
		this.setLongAt(0, value);
	}

	/**
		* The start time within the stream for this edit.
		*/

	public void setStreamStartTime(long value) {
		this.setLongAt(8, value);
	}

	/**
		* What is the stream playback rate? Stored as a fixed-point value.
		*/

	public void setStreamRate(float value) {
		// Floats are converted to fixed point, so precision finer than the fixed-point step is
		// lost on a round trip.
		setIntAt(16, QTUtils.X2Fix(value));
	}

	public String toString() {
		return getClass().getName()
			+ "[duration=" + getPresentationDuration()
			+ ",startTime=" + getStreamStartTime()
			+ ",rate" + getStreamRate() + "]";
	}

}
