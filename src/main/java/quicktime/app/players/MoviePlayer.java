package quicktime.app.players;

import java.awt.Dimension;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.audio.AudioSpec;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.DrawingNotifier;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskAllMovies;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieDrawingComplete;
import quicktime.std.movies.MoviePrePreroll;

/*
 * The <code>MoviePlayer</code> presents a movie.  
 * @see quicktime.std.movies.Movie
 */

public class MoviePlayer implements QTDrawable, Playable, AudioSpec, DrawingNotifier {
  /**
   * Null while there are no drawing listeners; created by the first addDrawingListener and reset
   * to null when the last one is removed.
   */
  private Vector listenerList;
  private MovieComplete mComplete;
  /**
   * Written and read under this object's lock. A pending PrerollCallback starts playback only if
   * this is still non-zero, so a later setRate(0) cancels it.
   */
  private float lastRate = 0;
  private Movie mMovie;

  /**
   * Throwing here fails class initialization, so on that OS and Java combination no MoviePlayer
   * can be loaded or constructed.
   */
  static
  {
    // cannot use MoviePlayer on Mac OS X with Java 1.4 and higher
    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }

  /**
   * Construct a new MoviePlayer that displays the given movie.
   * @param m the movie
   */
  public MoviePlayer(Movie m) throws StdQTException {
    mMovie = m;
    m.setPlayHints(256,256);
  }

  /**
   * Get the <code>Movie</code> associated with this <code>MoviePlayer</code>.
   * @return the <code>Movie</code> associated with this <code>MoviePlayer</code>.
   */
  public Movie getMovie() {
    return mMovie;
  }   
   
  public void addedTo(Object parent) {}
  public void removedFrom(Object parent) {}  
  public QDGraphics getGWorld() throws StdQTException {
    return mMovie.getGWorld();
  }
  /**
   * Acts only when the port actually changes. The scratch port means detached: tasking stops,
   * playback stops and the movie goes inactive. Any other port starts tasking and activates the
   * movie.
   */
  public synchronized void setGWorld(QDGraphics aPort) throws StdQTException {
    if (!getGWorld().equals(aPort)) {
      mMovie.setGWorld(aPort, null);
      if (QDGraphics.scratch.equals(aPort)) {
	TaskAllMovies.removeMovie();
	setRate(0);
	mMovie.setActive(false);
      } else {
	TaskAllMovies.addMovieAndStart();
	mMovie.setActive(true);
      }
    } 
  }

  /**
   * Get the preferred size of this <code>MoviePlayer</code> (i.e. the natural bounds of the underlying movie).
   * @return the preferred size.
   */
  public Dimension getInitialSize() throws QTException {
    QDRect r = mMovie.getNaturalBoundsRect();
    return new Dimension(r.getWidth(),r.getHeight());
  }

  /**
   * Get the original size of this <code>MoviePlayer</code> (i.e. the natural bounds of the underlying movie).
   * @return the original size as a QDDimension.
   */
  public QDDimension getOriginalSize() throws QTException {
    QDRect r = mMovie.getNaturalBoundsRect();
    return new QDDimension(r.getWidth(),r.getHeight());
  } 
  public Matrix getMatrix() throws StdQTException {
    return mMovie.getMatrix();
  }
  /**
   * task(0) makes the movie draw with the new matrix right away instead of waiting for the next
   * tasking pass.
   */
  public void setMatrix(Matrix matrix) throws QTException {
    mMovie.setMatrix(matrix);
    mMovie.task(0);
  }

  /**
   * Call this method if the part of the associated Movie described by <i>rgn</i> 
   * needs to be redrawn.
   * @param rgn the region that needs to be redrawn, or null for the whole movie
   */
  public final void redraw(Region rgn) throws QTException {
    // A null region invalidates the movie's whole current bounds before the task(0) redraw.
    if (rgn != null)
      mMovie.invalidateRegion(rgn);
    else mMovie.invalidateRegion(new Region(mMovie.getBounds()));
    mMovie.task(0);
  }

  /**
   * Set the display bounds of this <code>MoviePlayer</code>.
   * @param r the new bounds
   */
  public synchronized void setDisplayBounds(QDRect r) throws StdQTException {
    mMovie.setBounds(r);
  }
   
  /**
   * Keeps the current width and height and only moves the origin. It goes through setDisplayBounds
   * so the change is synchronized.
   */
  public void setLocation(int x , int y) throws QTException {
    QDRect r = getDisplayBounds();
    r.setX(x);
    r.setY(y);
    setDisplayBounds(r);	
  }

  public QDRect getDisplayBounds() throws StdQTException {
    return mMovie.getBounds();
  }				
  public void setClip(Region c) throws QTException {
    mMovie.setDisplayClipRgn(c);
  }
  public Region getClip() throws QTException {
    return mMovie.getDisplayClipRgn();
  } 
  public void setTime(int nt) throws StdQTException {
    mMovie.setTimeValue(nt);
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
  /**
   * The rate is recorded before the asynchronous prePreroll. Rate 0 stops at once. Any other rate
   * starts only when the callback sees lastRate still non-zero.
   */
  public void setRate(float rate) throws StdQTException {
    synchronized(this) {
      lastRate = rate;
    }
    if (rate == 0)
      mMovie.stop();
    else mMovie.prePreroll(mMovie.getTime(),rate,new PrerollCallback(rate));
  }
  /**
   * Duplicate listeners are ignored. The drawing-complete proc is installed once. If installing
   * fails, mComplete stays null so the next add retries.
   */
  public synchronized void addDrawingListener(DrawingListener list) {
    if (listenerList == null)
      listenerList = new Vector();
    if (!listenerList.contains(list)) {
      listenerList.addElement(list);
      if (mComplete == null) {
	try {
	  mComplete = new MovieComplete();
	  mMovie.setDrawingCompleteProc(0,mComplete);
	} catch (StdQTException sqe) {
	  mComplete = null;
	}
      }
    }
  }

  /**
   * Listeners are notified while holding the player's lock, so other threads cannot change the
   * list during iteration.
   */
  class MovieComplete implements MovieDrawingComplete {
    final private MoviePlayer player = MoviePlayer.this;
    public int execute(Movie theMovie) {
      synchronized(player) {
	for (int i = 0; player.listenerList != null && i < player.listenerList.size(); i++) {
	  ((DrawingListener)player.listenerList.elementAt(i)).drawingComplete(player);
	}
	return 0;
      }
    }
  }

  class PrerollCallback implements MoviePrePreroll {
    final private MoviePlayer player = MoviePlayer.this;
    private float r;

    PrerollCallback(float rate) {
      r = rate;
    }
    
    /**
     * A preRollResult of 0 means success: preroll then start at the requested rate. A non-zero
     * result, or a failure during preroll, goes to handleOrThrow.
     */
    public void execute(Movie theMovie, int preRollResult) {
      synchronized(player) {
	if (player.lastRate != 0) {
	  if (preRollResult == 0) {
	    try {
	      theMovie.preroll(theMovie.getTime(),r);
	      theMovie.setRate(r);
	    } catch (QTException qte) {
	      QTRuntimeException.handleOrThrow(new QTRuntimeException(qte),theMovie,"preroll");
	    }
	  } else QTRuntimeException.handleOrThrow(new QTRuntimeException(preRollResult),theMovie,"prePreroll");
	}
      }
    }
  }

  /**
   * Removing the last listener uninstalls the drawing-complete proc. A failure there is ignored
   * and the listener state is cleared anyway.
   */
  public synchronized void removeDrawingListener(DrawingListener list) {
    if (listenerList == null)
      return;
    listenerList.removeElement(list);
    if (listenerList.isEmpty()) {
      try {
	mMovie.removeDrawingCompleteProc();
      } catch (StdQTException sqe) {
      }
      mComplete = null;
      listenerList = null;
    }
  }  
  public float getRate() throws StdQTException {
    return mMovie.getRate();
  }		
  public int getScale() throws QTException {
    return mMovie.getTimeScale();
  }				 
  /**
   * The sign of the movie volume encodes mute: negative means muted, and the magnitude is the
   * level. A stored -0.5 reads back here as 0.5.
   */
  public float getVolume() throws QTException {
    return Math.abs(mMovie.getVolume());
  } 
  /**
   * The sign of gain is ignored and the current mute state is kept. For example, setVolume(0.8)
   * while muted stores -0.8.
   */
  public void setVolume(float gain) throws QTException {
    float v = Math.abs(gain);
    if (isMuted())
      mMovie.setVolume(v*-1);
    else mMovie.setVolume(v);
  }
  public boolean isMuted() throws QTException {
    return (mMovie.getVolume() < 0);
  }
  /**
   * Keeps the magnitude and flips only the sign. At volume 0, isMuted stays false even after
   * setMuted(true), because -0.0f is not less than 0.
   */
  public void setMuted(boolean flag) throws QTException {
    float v = Math.abs(mMovie.getVolume());
    if (flag)
      mMovie.setVolume(v*-1);
    else mMovie.setVolume(v);
  } 
}
