package quicktime.std.movies;

/**
 * Told when QuickTime needs to be tasked sooner than it said before; see
 * <code>Movie.setNextTaskNeededSoonerCallback</code>.
 */
public interface NextTaskNeededSooner
{
	/**
	 * @param duration the time until the next task is needed
	 * @param flags currently unused
	 * @return an error code, 0 for none
	 */
	public int execute(int duration, int flags);
}
