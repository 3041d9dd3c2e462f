package quicktime.std.movies;

/**
 * The TimeInfo class is a public class designed to hold a pair of data
 * elements of type int.
 */
public class TimeInfo {

	/**
	 * This contains the time for the operation.
	 * @see #duration
	 */
	public int time;

	/**
	 * Amount of time that has been pre-prerolled, measured in a movie's time scale.
	 * @see #time
	 */
	public int duration;

	/**
	 * Create a TimeInfo with the given time and duration.
	 * @param theTime The QuickTime time.
	 * @param theDuration The QuickTime duration.
	 * @see #time
	 * @see #duration
	 */
	public TimeInfo(int theTime, int theDuration) { 
		// Both values are stored as given, with no range check. Because the fields are public,
		// toString shows any later change.
		time = theTime; 
		duration = theDuration;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[time=" + time + ",duration=" + duration + "]";
	}
}
