package quicktime.app.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

/**
 * The QTComponent that QTFactory makes on Mac OS X with Java 1.4 and higher, where the
 * window's native view draws the client. Elsewhere QTFactory makes a QTJavaAWTCanvas.
 * While the canvas is in a window, the window's activation activates and deactivates
 * the movie controller (see QTJavaCocoaCanvasWindowAdapter).
 */
class QTJavaCocoaCanvas extends java.awt.Canvas implements QTComponent
{
  private Movie movie;
  private MovieController movieController;
  private GraphicsImporter graphicsImporter;

  /**
   * Graphics the native view has still to draw; cleared when the window's activation changes.
   */
  private Object pendingGraphics;

  private Window window;
  private QTJavaCocoaCanvasWindowAdapter windowAdapter;

  QTJavaCocoaCanvas(Movie movie)
  {
    this.movie = movie;
  }

  QTJavaCocoaCanvas(MovieController mc) throws QTException
  {
    setMovieController(mc);
  }

  QTJavaCocoaCanvas(GraphicsImporter gi)
  {
    graphicsImporter = gi;
  }

  /**
   * The controller that follows the activation of the canvas's window, or null if the
   * canvas has none.
   */
  static MovieController getHelper(QTJavaCocoaCanvas canvas)
  {
    return canvas.movieController;
  }

  static void setPendingGraphics(QTJavaCocoaCanvas canvas, Object g)
  {
    canvas.pendingGraphics = g;
  }

  public Component asComponent()
  {
    return this;
  }

  /**
   * Each client replaces the previous one.
   */
  public synchronized void setMovie(Movie m) throws QTException
  {
    movie = m;
    movieController = null;
    graphicsImporter = null;
  }

  public synchronized void setMovieController(MovieController mc) throws QTException
  {
    movieController = mc;
    movie = (mc != null) ? mc.getMovie() : null;
    graphicsImporter = null;
  }

  public synchronized void setImage(GraphicsImporter gi) throws QTException
  {
    graphicsImporter = gi;
    movie = null;
    movieController = null;
  }

  public Movie getMovie()
  {
    return movie;
  }

  public GraphicsImporter getImage()
  {
    return graphicsImporter;
  }

  public MovieController getMovieController()
  {
    return movieController;
  }

  public synchronized void addNotify()
  {
    super.addNotify();
    Container c = getParent();
    while (c != null && !(c instanceof Window))
      c = c.getParent();
    if (c != null && window == null)
    {
      window = (Window) c;
      windowAdapter = new QTJavaCocoaCanvasWindowAdapter(this);
      window.addWindowListener(windowAdapter);
    }
    QTSession.addActiveCanvas(this);
  }

  public synchronized void removeNotify()
  {
    removedFrom();
    super.removeNotify();
  }

  /**
   * Detaches the canvas from its window.
   */
  synchronized void removedFrom()
  {
    if (window != null)
      window.removeWindowListener(windowAdapter);
    window = null;
    windowAdapter = null;
    pendingGraphics = null;
    QTSession.removeActiveCanvas(this);
  }
}
