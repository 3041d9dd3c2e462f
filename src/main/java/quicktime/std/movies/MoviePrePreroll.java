package quicktime.std.movies;

/**
 * Called when the asynchronous preroll started by <code>Movie.prePreroll</code> completes.
 */
public interface MoviePrePreroll
{
	/**
	 * @param m the movie that was prerolled
	 * @param err the result of the preroll, 0 when it succeeded
	 */
	public void execute(Movie m, int err);
}
