package quicktime.std.movies;

/**
 * The preload settings of a track; see <code>Track.getLoadSettings</code> and <code>Track.setLoadSettings</code>.
 */
public final class LoadSettings {

	/**
	 * The start of the segment to preload.
	 */
	public final int time;

	/**
	 * The duration of the segment.
	 */
	public final int duration;

	/**
	 * When to preload.
	 */
	public final int preloadFlags;

	/**
	 * The playback hints of the track.
	 */
	public final int defaultHints;

	public LoadSettings(int time, int duration, int preloadFlags, int defaultHints) {
		this.time = time;
		this.duration = duration;
		this.preloadFlags = preloadFlags;
		this.defaultHints = defaultHints;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[time=" + time + ",duration=" + duration + ",preloadFlags=" + preloadFlags + ",defaultHints=" + defaultHints + "]";
	}
}
