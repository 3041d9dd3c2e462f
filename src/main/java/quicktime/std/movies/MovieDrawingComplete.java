package quicktime.std.movies;

/**
 * Called when a movie has drawn, as set with <code>Movie.setDrawingCompleteProc</code>.
 */
public interface MovieDrawingComplete
{
	/**
	 * @param m the movie that has drawn
	 * @return an error code, 0 for none
	 */
	public int execute(Movie m);
}
