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

  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  public MultiMovieController(Movie paramMovie)
    throws QTException
  {
    this(paramMovie, 0);
  }
  public MultiMovieController(Movie paramMovie, int paramInt) throws QTException {
    super(paramMovie, paramInt);
  }

  public MultiMovieController(int paramInt, Movie paramMovie, QDGraphics paramQDGraphics, QDPoint paramQDPoint)
    throws QTException
  {
    super(paramInt, paramMovie, paramQDGraphics, paramQDPoint);
  }

  /**
   * Every native controller call is made while holding QTNative.globalsLock.
   */
  public final void movieChanged(Movie paramMovie)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCMovieChanged(_ID(), QTObject.ID(paramMovie)));
    }
  }

  public final void setMovie(Movie paramMovie, QDGraphics paramQDGraphics, QDPoint paramQDPoint)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock)
    {
      // The current movie is always removed before the new one is set, even if setting then fails.
      StdQTException.checkError(MCRemoveMovie(_ID()));

      // On OS 4, zero is passed for the graphics port. Elsewhere a non-null movie needs a port, or
      // error -50 is thrown.
      if (QTSession.isCurrentOS(QTSession.kMacOSX)) {
        StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(paramMovie), 0, paramQDPoint.getPoint()));
      }
      else
      {
        if ((paramMovie != null) && (paramQDGraphics == null)) throw new StdQTException(paramErr);
        StdQTException.checkError(MCSetMovie(_ID(), QTObject.ID(paramMovie), QTObject.ID(paramQDGraphics), paramQDPoint.getPoint()));
      }

    }

    // The movie is recorded in this controller's vector only after the native calls succeed. A
    // null movie is not recorded.
    Object localObject = mcHashtable.get(new Integer(_ID()));

    if ((paramMovie != null) && (localObject != null)) {
      ((Vector)localObject).addElement(paramMovie);
    }
  }

  /**
   * Same as setMovie, so the current movie is removed first.
   */
  public final void addMovie(Movie paramMovie, QDGraphics paramQDGraphics, QDPoint paramQDPoint) throws StdQTException
  {
    setMovie(paramMovie, paramQDGraphics, paramQDPoint);
  }

  public final Movie getIndMovie(int paramInt)
    throws QTException
  {
    int i;
    synchronized (QTNative.globalsLock) {
      i = MCGetIndMovie(_ID(), (short)paramInt);
    }

    // The error is read after the lock is released. The returned Movie is tied to this controller.
    StdQTException.checkError(GetMoviesError());

    return new Movie(i, this);
  }

  public final void removeAllMovies()
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCRemoveAllMovies(_ID()));
    }

    // The tracked vector is cleared only after the native removal succeeds.
    Object localObject = mcHashtable.get(new Integer(_ID()));

    if (localObject != null) ((Vector)localObject).removeAllElements();
  }

  public final void removeAMovie(Movie paramMovie)
    throws StdQTException
  {
    synchronized (QTNative.globalsLock) {
      StdQTException.checkError(MCRemoveAMovie(_ID(), QTObject.ID(paramMovie)));
    }

    Object localObject = mcHashtable.get(new Integer(_ID()));

    // The movie is removed from the tracked vector only when the native call succeeds and the
    // movie is non-null.
    if ((paramMovie != null) && (localObject != null)) ((Vector)localObject).removeElement(paramMovie);
  }

  public final void removeMovie()
    throws StdQTException
  {
    super.removeMovie();
  }

  private static native int MCMovieChanged(int paramInt1, int paramInt2);

  private static native int MCRemoveMovie(int paramInt);

  private static native short GetMoviesError();

  private static native int MCGetIndMovie(int paramInt, short paramShort);

  private static native int MCRemoveAllMovies(int paramInt);

  private static native int MCRemoveAMovie(int paramInt1, int paramInt2);

  private static native int MCSetMovie(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
