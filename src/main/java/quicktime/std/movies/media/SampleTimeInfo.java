package quicktime.std.movies.media;

/**
 * The sample found for a media time; see <code>Media.timeToSampleNum</code>.
 */
public final class SampleTimeInfo {

	/**
	 * The media time at which the sample starts.
	 */
	public final int sampleTime;

	/**
	 * The duration of the sample.
	 */
	public final int sampleDuration;

	/**
	 * The number of the sample.
	 */
	public final int sampleNum;

	SampleTimeInfo(int sampleTime, int sampleDuration, int sampleNum) {
		this.sampleTime = sampleTime;
		this.sampleDuration = sampleDuration;
		this.sampleNum = sampleNum;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[sampleTime=" + sampleTime + ",sampleDuration=" + sampleDuration + ",sampleNum=" + sampleNum + "]";
	}
}
