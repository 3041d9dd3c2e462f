package quicktime.std.movies;

import quicktime.QTObject;

/**
 * A saved edit state of a movie, made by <code>Movie.newEditState</code> and restored by
 * <code>Movie.useEditState</code>. It is registered with the session and disposed with it.
 */
public final class MovieEditState extends QTObject
{
	/**
	 * Keeps the movie the state was taken from reachable for as long as the state is.
	 */
	private final Movie movie;

	MovieEditState(Movie m, int editState)
	{
		super(editState);
		movie = m;
	}
}
