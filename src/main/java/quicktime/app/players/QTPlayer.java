package quicktime.app.players;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.audio.AudioSpec;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskThread;
import quicktime.app.time.Tasking;
import quicktime.qd.QDDimension;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.image.Matrix;
import quicktime.std.movies.MovieController;

/*
 * The <code>QTPlayer</code> presents a movie that is controlled by a <code>MovieController</code>. 
 * The player handles calls to pre-roll, start, stop, set/get time / rate / volume, and all
 * common time management, etc.
 * @see quicktime.std.movies.Movie
 * @see quicktime.std.movies.MovieController
 */

public class QTPlayer extends Tasking implements QTDrawable, Playable, AudioSpec {

  /**
   * The <code>MovieController</code> attached to this class.
   */
  MovieController controller;

  /**
   * True only when setDisplayBounds hid the controller because the bounds were too small. It lets
   * the controller be shown again once bounds are large enough. An explicit hide clears it.
   */
  private boolean setControllerVisibleFlag = false;
  /**
   * When true, the display bounds include the controller area even while the controller is hidden.
   */
  private boolean reserveSize = true;
  private TaskThread tt;
  private QTPlayerEventHandler eventHandler;
  /**
   * Set when attached to a real port. The next setDisplayBounds then performs one full redraw, if
   * the controller is visible.
   */
  private boolean redrawRequired = false;

  static
  {
    // cannot use QTPlayer on Mac OS X with Java 1.4 and higher
    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }

  /**
   * Construct a new QTPlayer presenting a movie
   * belonging to the provided controller.
   * @param c the MovieController
   */

  public QTPlayer(MovieController c) throws StdQTException {
    controller = c;
  }
  /**
   * @return the MovieController of this <code>QTPlayer</code>
   */
  public MovieController getMovieController() {
    return controller;
  }
  /**
   * The initial size of this <code>QTPlayer</code> -- a combination of the original movie size
   * plus any control panel.  
   * @return the preferred size of media for this movie controller
   */
  public Dimension getInitialSize() throws QTException {
    QDDimension dim = getOriginalSize();
    return new Dimension(dim.getWidth(),dim.getHeight());
  }
  /**
   * The original size of this <code>QTPlayer</code> -- a combination of the natural movie size
   * plus any control panel.  
   * @return the original size of media for this movie controller
   */
  public QDDimension getOriginalSize() throws QTException {
    // Both dimensions add the controller's required size to the natural movie size. A 320×240
    // movie with a required size of 0×16 gives 320×256.
    QDDimension size = controller.getRequiredSize();
    QDRect rect = controller.getMovie().getNaturalBoundsRect();
    int width =  rect.getWidth() + size.getWidth();
    int height = rect.getHeight();
    height += size.getHeight();
    return new QDDimension(width,height);
  }  
    
  public Matrix getMatrix() throws StdQTException {
    return controller.getMovie().getMatrix();
  }
  public void setMatrix(Matrix matrix) throws QTException {
    controller.getMovie().setMatrix(matrix);
    controller.movieChanged();
    controller.idle();
  }

  public QDGraphics getGWorld() throws StdQTException {
    return controller.getPort();
  }
  /**
   * Acts only on a port change. The scratch port stops playback and tasking and deactivates the
   * movie. Any other port starts tasking and defers a redraw to the next setDisplayBounds.
   */
  public synchronized void setGWorld(QDGraphics aPort) throws QDException, StdQTException {
    if (!getGWorld().equals(aPort)) {
      controller.setPort(aPort);
      if (!QDGraphics.scratch.equals(aPort)) {
	startTasking();
	redrawRequired = true;
	controller.getMovie().setActive(true);
      } else {
	setRate(0);
	stopTasking();
	controller.getMovie().setActive(false);
      }
    }
  }
  /**
   * Call this method if the part of the associated Movie described by <i>r</i> 
   * needs to be redrawn.
   * @param r the region that needs to be redrawn, or null for the whole controller
   */
  public final void redraw(Region r) throws QTException {
    // A partial region is invalidated and then drawn through idle(). If invalidation fails, or no
    // region is given, the whole controller is drawn.
    if (r != null) {
      try {
	controller.invalidate(getGWorld(),r);
	controller.idle();
      } catch (StdQTException sqe) {
	// fall back to drawing the whole controller
	controller.draw();
      }
    } else controller.draw();
  }

  /**
   * Set the display bounds of this <code>QTPlayer</code>.  If the bounds are smaller
   * than the controller's required size, the controller is hidden.
   * @param r the new bounds for this <code>QTPlayer</code>
   */
  public synchronized void setDisplayBounds(QDRect r) throws QTException {
    // The caller's rectangle is modified in place. If it is smaller than the required size, the
    // controller is hidden and r grows by that size. With a required size of 0×16, a 100×10
    // rectangle becomes 100×26.
    QDDimension size = controller.getRequiredSize();
    if (r.getHeight() < size.getHeight() || r.getWidth() < size.getWidth()) {
      if (controller.getVisible()) {
	controller.setVisible(false);
	setControllerVisibleFlag = true;
      } 
      r.setHeight(r.getHeight() + size.getHeight());
      r.setWidth(r.getWidth() + size.getWidth());
    } else {
      // Re-shows the controller only if it was hidden automatically above, never one the caller
      // hid explicitly.
      if (setControllerVisibleFlag) {
	controller.setVisible(true);
	setControllerVisibleFlag = false;
      }
      if (!reserveSize && !controller.getVisible()) {
	r.setHeight(r.getHeight() + size.getHeight());
	r.setWidth(r.getWidth() + size.getWidth());
      }
    }
    controller.setBounds(r);
    // The redraw deferred by setGWorld happens once, after the new bounds are applied.
    if (redrawRequired) {
      redrawRequired = false;
      if (controller.getVisible())
	redraw(null);
    }
  }
   
  public void setLocation(int x , int y) throws QTException {
    QDRect r = getDisplayBounds();
    r.setX(x);
    r.setY(y);
    setDisplayBounds(r);	
  }

  /**
   * Returns the rectangular bounds to which this <code>QTPlayer</code> has 
   * been restricted to paint to mentioned by setDisplayBounds.
   * @see #setDisplayBounds
   */

  public QDRect getDisplayBounds() throws StdQTException {
    // Controller bounds while the controller is visible or its space is reserved; otherwise the
    // movie's own bounds.
    return controller.getVisible() ? controller.getBounds() : (reserveSize ? controller.getBounds() : controller.getMovie().getBounds());
  }				
  /**
   * Gives the controller idle time for its background processing.
   */

  public final void task() throws QTException {
    controller.idle();
  }
  public void setClip(Region c) throws QTException {
    controller.setClip(c);
  }
  public Region getClip() throws QTException {
    return controller.getClip();
  } 
  public void setTime(int nt) throws StdQTException {
    controller.getMovie().setTimeValue(nt);
    controller.movieChanged();		
  }				
  public int getTime() throws StdQTException {
    return controller.getMovie().getTime();
  }
  public int getDuration() throws StdQTException {
    return controller.getMovie().getDuration();
  }
  public TimeBase getTimeBase() throws QTException {
    return controller.getMovie().getTimeBase();
  }
  /**
   * A non-zero rate prerolls before playing. Rate 0 goes through play(0), which stops playback.
   */
  public void setRate(float rate) throws StdQTException {
    if (rate != 0) {
      controller.prerollAndPlay(rate);
    } else {
      controller.play(rate);
    }
  }
  public float getRate() throws StdQTException {
    return controller.getMovie().getRate();
  }				
  public int getScale() throws QTException {
    return controller.getMovie().getTimeScale();
  }				
  public float getVolume() throws QTException {
    return Math.abs(controller.getVolume());
  } 
  public void setVolume(float gain) throws QTException {
    float v = Math.abs(gain);
    if (isMuted())
      controller.setVolume(v*-1);
    else controller.setVolume(v);
  }
  public boolean isMuted() throws QTException {
    return (controller.getVolume() < 0);
  }
  public void setMuted(boolean flag) throws QTException {
    float v = Math.abs(controller.getVolume());
    if (flag)
      controller.setVolume(v*-1);
    else controller.setVolume(v);
  }

  /**
   * The handler is created lazily. make may return null, so the handler is checked before use.
   */
  public void addedTo(Object parent) {
    if (eventHandler == null)
      eventHandler = QTPlayerEventHandler.make(this,parent);
    if (eventHandler != null)
      eventHandler.addedTo();
  }
  public void removedFrom(Object parent) {
    if (eventHandler != null)
      eventHandler.removedFrom();
    eventHandler = null;
  }

  /**
   * Explicitly switch the controller to visibility / invisibility.
   * @param visible true if the controller should be set visible, false if otherwise.
   * @see #setControllerSizeReserved
   */
  public void setControllerVisible(boolean visible) throws QTException {
    // Hiding explicitly clears the automatic-hide flag, so a later bounds change will not show the
    // controller again.
    controller.setVisible(visible);
    if (setControllerVisibleFlag && !visible)
      setControllerVisibleFlag = false;
  }
  /**
   * Return the visible status of the controller.
   * @return the visible status
   * @see #setControllerVisible
   */
  public boolean isControllerVisible() throws QTException {
    return controller.getVisible();
  }
  /**
   * Set the flag to indicate to the <code>QTPlayer</code>
   * that the player should reserve space for the controller even when it is invisible.
   * The initial value of the flag is true.
   * @param flag if true then reserve space for the controller, else do not
   */
  public void setControllerSizeReserved(boolean flag) throws QTException {
    // Re-applies the current bounds so the new reservation setting takes effect immediately.
    reserveSize = flag;
    setDisplayBounds(getDisplayBounds());
  }
  /**
   * Retrieve the flag to indicate to the <code>QTPlayer</code>
   * that the player should reserve space for the controller even when it is invisible.  The initial value is true.
   * @return reserve space for the controller
   * @see #setControllerSizeReserved
   */
  public boolean isControllerSizeReserved() {
    return reserveSize;
  }
}
