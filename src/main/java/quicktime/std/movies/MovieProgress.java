package quicktime.std.movies;

/**
 * Reports the progress of a long operation on a movie (flattening, converting, exporting, importing).
 */
public interface MovieProgress
{
	/**
	 * @param m the movie being worked on
	 * @param message the phase: open, update percent or close
	 * @param whatOperation the operation in progress
	 * @param percentDone how much is done, from 0.0 to 1.0
	 * @return 0 to continue, or an error code to cancel the operation
	 */
	public int execute(Movie m, int message, int whatOperation, float percentDone);
}
