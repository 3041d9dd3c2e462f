package quicktime.app.players;

import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.audio.AudioSpec;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.DrawingNotifier;
import quicktime.app.image.DynamicImage;
import quicktime.app.image.ImagePresenter;
import quicktime.app.time.TaskAllMovies;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieDrawingComplete;
import quicktime.std.movies.MoviePrePreroll;

/*
 * The <code>MoviePresenter</code> player presents a QuickTime movie and 
 * handles calls to pre-roll, start, stop, set/get time / rate / volume, and all
 * common time management, etc.
 * The movie is rendered into an offscreen GWorld; the
 * <code>getOffscreenBuffer</code> method may be called to obtain a reference
 * to that offscreen buffer.
 * @see quicktime.std.movies.Movie
 */
public class MoviePresenter extends ImagePresenter implements
  AudioSpec,
  Playable,
  DynamicImage,
  MovieDrawingComplete,
  DrawingNotifier {
  /**
   * Set when the movie has drawn a frame, and cleared by MPInvalidator.tickle after it invalidates
   * the sprite. This gives one sprite invalidation per change.
   */
  private boolean mChanged = false;
  /**
   * True only when attached to a port other than scratch or validScratch. execute draws the image
   * to the display only then.
   */
  private boolean isPres = false;
  private Vector listenerList;
  private float lastRate = 0;
  /**
   * Tracks whether this object is installed as the movie's drawing-complete proc. It is shared by
   * the compositor path and the listener path, so neither removes it while the other still needs
   * it.
   */
  private boolean drawCompleteListening = false;
  private Movie m;
  private QDGraphics g;
  private boolean gModeOpaque;
  protected TwoDSprite spritePresenter;

  static
  {
    // cannot use MoviePresenter on Mac OS X with Java 1.4 and higher
    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }

  /* Moves the given rectangle to the origin and returns it */
  private static QDRect moveToZero(QDRect r) {
    r.move(0,0);
    return r;
  }
  
  /*
   * Construct a new movie presenter instance using a 32-bit GWorld.
   * The width and height of the new GWorld match the bounds of the movie.
   * @param m the movie to display
   */ 
  public MoviePresenter(Movie m) throws QTException {
    // The default buffer has depth 32 and is sized to the movie's current bounds.
    this(m,new QDGraphics(32,m.getBounds(),4096));
  }   

  /*
   * Construct a new movie presenter instance, using the 
   * given buffer object.
   * @param m the movie to display
   * @param aPort the offscreen graphics buffer
   */ 
  public MoviePresenter(Movie m, QDGraphics aPort) throws QTException {
    // The image rectangle starts at the origin because the movie renders into the offscreen
    // buffer, not at its on-screen position.
    super(moveToZero(m.getBounds()));
    this.m = m;
    g = aPort;
    // The movie draws into aPort, and that buffer's pixels become this image's data, so each frame
    // the movie renders is what the presenter shows. task(0) renders the first frame.
    m.setGWorld(aPort,null);

    PixMap pm = aPort.getPixMap();
    this.setImageData(pm.getPixelData(),new ImageDescription(pm));
    gModeOpaque = true;
    m.task(0);
  }
  /**
   * The scratch port fully detaches: tasking, drawing callbacks and activity all stop.
   * validScratch keeps the movie running and calling back, but execute does not draw.
   */
  public void setGWorld(QDGraphics aPort) throws QTException {
    if (!getGWorld().equals(aPort)) {
      super.setGWorld(aPort);
      if (QDGraphics.scratch.equals(aPort)) {
	TaskAllMovies.removeMovie();
	isPres = false;
	m.removeDrawingCompleteProc();
	drawCompleteListening = false;
	m.setActive(false);
      } else {
	if (QDGraphics.validScratch.equals(aPort))
	  isPres = false;
	else isPres = true;
	m.setDrawingCompleteProc(0,this);
	drawCompleteListening = true;
	TaskAllMovies.addMovieAndStart();
	m.setActive(true);
      }
    }
  }

  /**
   * Return true if this presenter is attached to a GWorld other than
   * the scratch GWorlds.
   * @return true if this movie presenter is presenting to a display.
   */
  public boolean isPresenting() {
    return isPres;
  }

  /**
   * Called when the movie has finished drawing; redraws the image if presenting
   * and notifies the drawing listeners.
   * @return 0 on success, otherwise the QuickTime error code
   */

  public int execute(Movie theMovie) {
    try {
      if (isPres)
	doDraw();
      mChanged = true;

      synchronized(this) {
	  for (int i = 0; listenerList != null && i < listenerList.size(); i++) {
	    ((DrawingListener)listenerList.elementAt(i)).drawingComplete(this);
	  }
	}
      return 0;
    } catch (QTException qte) {
      return qte.errorCode();
    }
  }  
 
  /**
   * Get the Movie instance being presented.
   * @return the Movie instance
   */
  public Movie getMovie() {
    return m;
  }   
   
  /**
   * Get the offscreen buffer the movie is rendered into.
   * @return the offscreen buffer
   */
  public QDGraphics getOffscreenBuffer() {
    return g;
  }
  /**
   * Invalidates the region and tasks the movie so the buffer is current before the sprite and the
   * image redraw. A null region means the whole movie bounds.
   */
  public void redraw(Region rgn) throws QTException {
    if (rgn != null)
      m.invalidateRegion(rgn);
    else m.invalidateRegion(new Region(m.getBounds()));
    m.task(0);
    if (spritePresenter != null && spritePresenter.isValid())
      spritePresenter.invalidate();
    super.redraw(rgn);
  }
  public TimeBase getTimeBase() throws QTException {
    return m.getTimeBase();
  }
  public void setRate(float rate) throws QTException {
    synchronized(this) {
      lastRate = rate;
    }
    if (rate == 0)
      m.stop();
    else m.prePreroll(m.getTime(),rate,new PrerollCallback(rate));
  }
  public float getRate() throws QTException {
    return m.getRate();
  }				
  public void setTime(int nt) throws QTException {
    m.setTimeValue(nt);
  }				
  public int getTime() throws QTException {
    return m.getTime();
  }
  public int getDuration() throws QTException {
    return m.getDuration();
  }
  public int getScale() throws QTException {
    return m.getTimeScale();
  }				
  public float getVolume() throws QTException {
    return Math.abs(m.getVolume());
  } 
  public void setVolume(float gain) throws QTException {
    float v = Math.abs(gain);
    if (isMuted())
      m.setVolume(v*-1);
    else m.setVolume(v);
  }
  public boolean isMuted() throws QTException {
    return (m.getVolume() < 0);
  }
  public void setMuted(boolean flag) throws QTException {
    float v = Math.abs(m.getVolume());
    if (flag)
      m.setVolume(v*-1);
    else m.setVolume(v);
  }    
  public void movieChanged() {
    mChanged = true;
  }

  /**
   * The movie must be active and calling back for mChanged to be set. The returned invalidator
   * tasks the movie on each compositor tick.
   */
  public Invalidator addedToCompositor(SWCompositor compositor, TwoDSprite sprite) throws QTException {
    spritePresenter = sprite;
    m.setActive(true);
    if (!drawCompleteListening) {
      m.setDrawingCompleteProc(0,this);
      drawCompleteListening = true;
    }
    return new MPInvalidator(spritePresenter);
  }
  /**
   * The drawing-complete proc is kept if drawing listeners still need it. The movie is deactivated
   * only when the presenter is also on the scratch port.
   */
  public void removedFromCompositor(SWCompositor compositor) throws QTException {
    if (listenerList == null) {
      m.removeDrawingCompleteProc();
      drawCompleteListening = false;
    }
    spritePresenter = null;
    if (QDGraphics.scratch.equals(getGWorld())) {
      m.setActive(false);
    }
  }
  public synchronized void addDrawingListener(DrawingListener list) {
    if (listenerList == null)
      listenerList = new Vector();
    if (!listenerList.contains(list)) {
      listenerList.addElement(list);
      if (!drawCompleteListening) {
	try {
	  m.setDrawingCompleteProc(0,this);
	  drawCompleteListening = true;
	} catch (StdQTException sqe) {
	}
      }
    }
  }

  /**
   * While a sprite presenter exists, the drawing-complete proc stays installed because tickle
   * depends on mChanged.
   */
  public synchronized void removeDrawingListener(DrawingListener list) {
    listenerList.removeElement(list);
    if (listenerList.isEmpty()) {
      if (spritePresenter == null) {
	try {
	  m.removeDrawingCompleteProc();
	  drawCompleteListening = false;
	} catch (StdQTException sqe) {
	}
      }
      listenerList = null;
    }
  }  
  
  class MPInvalidator extends Invalidator {
    final private MoviePresenter presenter = MoviePresenter.this;

    MPInvalidator(TwoDSprite sprite) {
      super(sprite);
    }    
    /**
     * Tasks the movie every tick, but invalidates the sprite only if a frame was drawn since the
     * last tick. Always returns true.
     */
    public boolean tickle(float millisdur,int movieTime) throws QTException {
      presenter.m.task(0);
      if (presenter.mChanged) {
	presenter.spritePresenter.invalidate();
	presenter.mChanged = false;
      }
      return true;
    }    
  }
  class PrerollCallback implements MoviePrePreroll {
    final private MoviePresenter presenter = MoviePresenter.this;
    private float r;

    PrerollCallback(float rate) {
      r = rate;
    }
    
    /**
     * Same rule as in MoviePlayer: start only if lastRate is still non-zero when the preroll
     * completes, and send failures to handleOrThrow.
     */
    public void execute(Movie theMovie, int preRollResult) {
      synchronized(presenter) {
	if (presenter.lastRate != 0) {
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
}
