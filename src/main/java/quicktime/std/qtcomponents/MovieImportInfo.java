package quicktime.std.qtcomponents;

import quicktime.std.movies.Track;

/**
 * MovieImportInfo represents info returned when importing a movie.
 */
public final class MovieImportInfo {

	private Track trackRef = null;		// imported track
	private int duration = 0;			// duration of track in movie's timescale
	private int flags = 0;


	/**
	 * There are no setters, so the values given here never change after construction.
	 */
	public MovieImportInfo(Track trackRef, int duration, int flags) {
		this.trackRef = trackRef;
		this.duration = duration;
		this.flags = flags;
	}


	public Track track() {
		return trackRef;
	}

	public int getDuration() {
		return duration;
	}

	public int getFlags() {
		return flags;
	}
}
