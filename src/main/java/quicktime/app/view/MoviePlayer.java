/*
 * Adapts a QuickTime Movie to Presentable, Timeable and DrawingNotifier so a canvas can host it.
 * Starting playback is two-step: setRate records the requested rate and asks for an asynchronous
 * pre-preroll, and PrerollCallback prerolls and applies the rate later. The callback reads
 * lastRate under the player's lock, so a setRate(0) in between cancels it. Drawing listeners live
 * in a Vector; the first one installs a drawing-complete proc whose callback notifies them all,
 * and removing the last one detaches it. Mute is stored as the sign of the movie volume.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.app.time.TaskAllMovies;
import quicktime.app.time.Timeable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieDrawingComplete;
import quicktime.std.movies.MoviePrePreroll;

public class MoviePlayer implements Presentable, Timeable, DrawingNotifier  {
  /**
   * Null whenever no drawing listener is registered.
   */
  private Vector listenerList;
  /**
   * Non-null only while a drawing-complete proc is installed on the movie.
   */
  private MovieComplete mComplete;
  /**
   * Last rate requested through setRate, guarded by the player's monitor.
   */
  private float lastRate = 0;
  private Movie mMovie;
  public MoviePlayer(Movie m) throws StdQTException {
    mMovie = m;
    // Requests high-quality playback, passing the hint as both flags and mask.
    mMovie.setPlayHints(StdQTConstants.hintsHighQuality,
			StdQTConstants.hintsHighQuality);
  }
  public Movie getMovie() {
    return mMovie;
  }

  public void addedTo(Object p) { };
  public void removedFrom(Object p) { };
  public QDGraphics getGWorld() throws StdQTException {
    return mMovie.getGWorld();
  }
  /**
   * Does nothing when the movie already uses port. The scratch GWorld, which JQTCanvas sets on
   * removal, means detached: the movie leaves global tasking, stops and is deactivated. Any other
   * port enables tasking and activation.
   */
  public synchronized void setGWorld(QDGraphics port)
                        throws StdQTException {
    if (!getGWorld().equals(port)) {
      mMovie.setGWorld(port, null);
      if (QDGraphics.scratch.equals(port)) {
	TaskAllMovies.removeMovie();
	setRate(0);
	mMovie.setActive(false);
      } else {
	TaskAllMovies.addMovieAndStart();
	mMovie.setActive(true);
      }
    }
  }

  public Dimension getInitialSize() throws QTException {
    // Uses the movie's natural bounds, so the result ignores any current scaling.
    QDRect b = mMovie.getNaturalBoundsRect();
    return new Dimension(b.getWidth(), b.getHeight());
  }

  public QDDimension getOriginalSize() throws QTException {
    QDRect b = mMovie.getNaturalBoundsRect();
    return new QDDimension(b.getWidth(), b.getHeight());
  }

  public Matrix getMatrix() throws StdQTException {
    return mMovie.getMatrix();
  }

  public void setMatrix(Matrix m) throws QTException {
    mMovie.setMatrix(m);
    // Tasks the movie once so the new matrix is drawn at once.
    mMovie.task(0);
  }
 
  public final void redraw(Region reg) throws QTException {
    if (reg != null) {
      mMovie.invalidateRegion(reg);
    } else {
      // A null region invalidates the full current bounds. task(0) then draws the invalidated
      // area.
      mMovie.invalidateRegion(new Region(mMovie.getBounds()));
    }
    mMovie.task(0);
  }
    

  public synchronized void setDisplayBounds(QDRect r) throws StdQTException {
    mMovie.setBounds(r);
  }

  public void setLocation(int x, int y) throws QTException {
    QDRect nb = getDisplayBounds();
    // Only the origin changes; width and height are kept from the current bounds.
    nb.setX(x); nb.setY(y);
    setDisplayBounds(nb);
  }

  public QDRect getDisplayBounds() throws StdQTException {
    QDRect r = mMovie.getBounds();
    return r;
  }

  public void setClip(Region r) throws QTException {
    mMovie.setDisplayClipRgn(r);
  }

  public Region getClip() throws QTException {
    return mMovie.getDisplayClipRgn();
  }

  public void setTime(int where) throws StdQTException {
    mMovie.setTimeValue(where);
  }

  public int getTime() throws StdQTException {
    return mMovie.getTime();
  }

  public int getDuration() throws StdQTException {
    return mMovie.getDuration();
  }

  public TimeBase getTimeBase() throws QTException {
    return mMovie.getTimeBase();
  }

  public void setRate(float where) throws StdQTException {
    synchronized (this) {
      // Stored under the lock first, so a pending callback sees a later stop.
      lastRate = where;
    }
    if (where == 0) {
      // A zero rate stops at once. Any other rate only starts an asynchronous pre-preroll from the
      // current time, and PrerollCallback applies the rate when it completes.
      mMovie.stop();
    } else {
      MoviePrePreroll ppp = new PrerollCallback(where);
      mMovie.prePreroll(mMovie.getTime(), where, ppp); 
    }
  }

  class PrerollCallback implements MoviePrePreroll {
    private float rate;
    PrerollCallback(float rate) {this.rate = rate;} 
    public void execute(Movie m, int error) {
      synchronized(MoviePlayer.this) {
	if (lastRate == 0) return; // rate was set to 0 meanwhile
	// Error 0 means the pre-preroll succeeded. Any other code goes to
	// QTRuntimeException.handleOrThrow without starting playback.
	if (error == 0) {
	  try {
	    m.preroll(m.getTime(), rate);
	    m.setRate(rate);
	  } catch(QTException qe) {
          QTRuntimeException.handleOrThrow(new QTRuntimeException(qe), m,
                                           "preroll");
	  }
	} else  {
        QTRuntimeException.handleOrThrow(new QTRuntimeException(error), m,
                                         "prePreroll");
        }
      }
    }
  }

  public synchronized void addDrawingListener(DrawingListener dl) {
    if (listenerList == null) {
      listenerList = new Vector();
    }
    // Duplicates are ignored. The first new listener installs the proc; if that fails, mComplete
    // stays null and the next new listener tries again.
    if (!listenerList.contains(dl)) {
      listenerList.addElement(dl);
      if (mComplete == null) {
	try {
	  mComplete = new MovieComplete();
	  mMovie.setDrawingCompleteProc(0, mComplete);
	} catch(StdQTException e) {
	  mComplete = null; // can't attach listener
	};
      }
    }
  }

  public synchronized void removeDrawingListener(DrawingListener dl) {
    if (listenerList != null) {
      listenerList.removeElement(dl);
      // When the last listener goes, the proc is removed and both fields are reset, so a later add
      // installs a fresh proc.
      if (listenerList.isEmpty()) {
	try {
	  mMovie.removeDrawingCompleteProc();
	} catch(StdQTException qe) {};
	mComplete = null;
	listenerList = null;
      }
    }
  }

  class MovieComplete implements MovieDrawingComplete {
    public int execute(Movie m) {
      // Runs under the player's lock, so the listener list cannot change during the loop. Each
      // listener gets this player and the callback returns 0.
      synchronized(MoviePlayer.this) {
	for (int i = 0; listenerList != null && i < listenerList.size(); i++) {
	  ((DrawingListener) listenerList.elementAt(i)).drawingComplete(MoviePlayer.this);
	}
	return 0;
      }
    }
  }

  public float getRate() throws StdQTException {
    return mMovie.getRate();
  } 

  public int getScale() throws QTException {
    return mMovie.getTimeScale();
  }

  public float getVolume() throws QTException {
    // The absolute value is used because a negative volume encodes mute.
    return Math.abs(mMovie.getVolume());
  }

  public void setVolume(float vol) throws QTException {
    vol = Math.abs(vol);
    // Keeps the mute state. For example, while muted at -0.5, setVolume(0.8) stores -0.8.
    if (isMuted()) mMovie.setVolume(-1 * vol); else mMovie.setVolume(vol);
  }

  public boolean isMuted() throws QTException {
    return mMovie.getVolume() < 0;
  }

  public boolean isSingleFrame(){
    return false;
  }

  public void setMuted(boolean m) throws QTException {
    float vol = Math.abs(mMovie.getVolume());
    // Flips only the sign and keeps the magnitude.
    if (m) mMovie.setVolume(-1 * vol); else mMovie.setVolume(vol);
  }

};
