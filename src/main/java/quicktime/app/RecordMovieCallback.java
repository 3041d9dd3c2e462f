package quicktime.app;

import quicktime.std.movies.Movie;

/**
* Told when a RecordMovie has recorded all the frames it was asked to.
* @see RecordMovie#setMovie
*/
public interface RecordMovieCallback
{
	/**
	* Called on a thread of its own when recording into the movie is finished.
	*/
	public void finish(Movie mov);
}
