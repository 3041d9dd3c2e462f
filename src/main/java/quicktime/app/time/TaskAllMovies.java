package quicktime.app.time;

import quicktime.QTException;
import quicktime.std.movies.Movie;

/**
 * A Tasker specifically for movies. Classes that open movies register them
 * here, so the application never needs to call Movie.taskAll itself. The
 * tasking is done on a dedicated <code>TaskThread</code>.
 */
public class TaskAllMovies extends Tasking {
    private static final TaskThread t = new TaskThread("TaskAllMovies Tasker",
            50);
    private static final TaskAllMovies tm = new TaskAllMovies();
    private static int nMovies = 0;

    /**
     * Routes startTasking to the dedicated 50 ms thread t instead of the shared Taskable.tasker.
     */
    private TaskAllMovies() {
        setDefaultTasker(t);
    }

    /**
     * Singleton
     */
    public static TaskAllMovies get() {
        return tm;
    }

    /**
     * Should be called by classes that open movies to ensure adding themselves
     * to the Tasker.
     * 
     */
    public static void addMovieAndStart() {
        // Only the first registration starts tasking. Later calls just raise the count, since the
        // thread is already running.
        if (nMovies == 0)
            tm.startTasking();
        ++nMovies;
    }

    /**
     * Should be called by classes that close movies to ensure removing from the
     * Tasker.
     * 
     */
    public static void removeMovie() {
        // An unmatched removal clamps the count at zero and still stops tasking, so the count
        // never goes negative.
        --nMovies;
        if (nMovies <= 0) {
            nMovies = 0;
            tm.stopTasking();
        }
    }

    /**
     * Total number of movies currently opened.
     */
    public static int currentMovieCount() {
        return nMovies;
    }

    public void task() throws QTException {
        Movie.taskAll(0);
    }
}
