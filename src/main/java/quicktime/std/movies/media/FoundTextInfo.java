package quicktime.std.movies.media;

/**
 * Where a text search found its text; see <code>TextMediaHandler.findNextText</code>.
 */
public final class FoundTextInfo {

	/**
	 * the media time at which the found text starts
	 */
	public final int foundStart;

	/**
	 * where the found text ends
	 */
	public final int foundEnd;

	/**
	 * the index of the sample holding the text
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
