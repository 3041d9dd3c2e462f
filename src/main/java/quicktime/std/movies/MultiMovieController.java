/*
 * Wraps a native controller that can hold several movies. Every native call is made while holding
 * QTNative.globalsLock, and its result code goes through StdQTException.checkError, which throws
 * on failure before any later step runs. After a successful add or remove, the change is mirrored
 * in the Vector that mcHashtable stores under this controller's _ID(), when that Vector exists.
 * The static initializer links the native methods through MultiMovieControllerLinker.
 */
package quicktime.std.movies;

import java.util.Vector;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.std.StdQTException;

/**
 * The MultiMovieController - provides some additional functionality for handling more than one Movie.
 */
public final class MultiMovieController extends MovieController implements QuickTimeLib
{
  static Class multiMovieControllerClass;
  static Object linkage;

  static
  {
    new MultiMovieControllerLinker().establish();
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public MultiMovieController(Movie m)
    throws QTException
  {
    this(m, 0);
  }
  /**
   * flags is passed unchanged to the MovieController constructor; the one-argument form uses 0.
   */
  public MultiMovieController(Movie m, int flags) throws QTException {
    super(m, flags);
  }

  public MultiMovieController(int subType, Movie m, QDGraphics gw, QDPoint where)
    throws QTException
  {
    super(subType, m, gw, where);
  }

  public final void movieChanged(Movie m)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCMovieChanged(_ID(), QTObject.ID(m)));
    }
  }

  public final void setMovie(Movie m, QDGraphics gw, QDPoint where)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock)
    {
      // On Mac OS X the graphics world is ignored and 0 is passed. Elsewhere, a non-null movie
      // with a null gw throws paramErr before the native call.
      if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
        StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(m), 0, where.getPoint()));
      }
      else
      {
        if ((m != null) && (gw == null)) throw new StdQTException(paramErr);
        StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(m), QTObject.ID(gw), where.getPoint()));
      }

    }

    // The mirror list is updated only once the native call has succeeded, and a null movie is not
    // added.
    Vector movies = (Vector)mcHashtable.get(new Integer(_ID()));

    if ((m != null) && (movies != null)) {
      movies.addElement(m);
    }
  }

  /**
   * Same as setMovie: the movie joins the ones the controller already holds.
   */
  public final void addMovie(Movie m, QDGraphics gw, QDPoint where) throws StdQTException
  {
    setMovie(m, gw, where);
  }

  public final Movie getIndMovie(int index)
    throws QTException
  {
    int i;
    synchronized (QTNative.globalsLock) {
      // The index is cast to short, so 65536 wraps to 0. The error is then read separately through
      // GetMoviesError, outside the lock.
      i = MCGetIndMovie(_ID(), (short)index);
    }

    StdQTException.checkError(GetMoviesError());

    return new Movie(i, this);
  }

  public final void removeAllMovies()
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCRemoveAllMovies(_ID()));
    }

    // Clearing the mirror list keeps it in step with the native removal.
    Vector movies = (Vector)mcHashtable.get(new Integer(_ID()));

    if (movies != null) movies.removeAllElements();
  }

  public final void removeAMovie(Movie m)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCRemoveAMovie(_ID(), QTObject.ID(m)));
    }

    Vector movies = (Vector)mcHashtable.get(new Integer(_ID()));

    if ((m != null) && (movies != null)) movies.removeElement(m);
  }

  public final void removeMovie()
    throws StdQTException
  {
    super.removeMovie();
  }

  private static native int MCMovieChanged(int mc, int m);

  private static native int MCRemoveMovie(int mc);

  private static native short GetMoviesError();

  private static native int MCGetIndMovie(int mc, short index);

  private static native int MCRemoveAllMovies(int mc);

  private static native int MCRemoveAMovie(int mc, int m);

  private static native int MCSetMovie(int mc, int theMovie, int movieWindow, int where);
}
