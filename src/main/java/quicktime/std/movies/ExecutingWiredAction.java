package quicktime.std.movies;

/**
 * Called before a movie executes wired actions; see <code>Movie.addExecuteWiredActionsProc</code>.
 */
public interface ExecutingWiredAction
{
	/**
	 * @param m the movie executing the actions
	 * @param flags the wired action flags
	 * @param actions the actions about to be executed
	 * @return an error code, 0 for none
	 */
	public short execute(Movie m, int flags, AtomContainer actions);
}
