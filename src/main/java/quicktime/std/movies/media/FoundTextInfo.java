package quicktime.std.movies.media;

/**
 * Where a text search found its text; see <code>TextMediaHandler.findNextText</code>.
 */
public final class FoundTextInfo {

	/**
	 * The media time at which the found text starts.
	 */
	public final int foundStart;

	/**
	 * Where the found text ends.
	 */
	public final int foundEnd;

	/**
	 * The index of the sample holding the text.
	 */
	public final int foundSampleIndex;

	FoundTextInfo(int foundStart, int foundEnd, int foundSampleIndex) {
		this.foundStart = foundStart;
		this.foundEnd = foundEnd;
		this.foundSampleIndex = foundSampleIndex;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[foundStart=" + foundStart + ",foundEnd=" + foundEnd + ",foundSampleIndex=" + foundSampleIndex + "]";
	}
}
