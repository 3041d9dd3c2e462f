/*
 * Shows QuickTime content (a movie, a movie controller, a graphics importer image or
 * sequence-grabber video) on a heavyweight AWT canvas, and leaves the drawing itself to an
 * AWTCanvasHelper. Each constructor first runs the private one, which numbers the canvas and
 * creates the helper. It then hands the content, its bounds and the current size limits to the
 * helper. Sizing state (initial, preferred, minimum, maximum and current) is clamped in
 * setInitialWidthAndHeight and setBounds, and a limit that the current size breaks triggers
 * doParentLayout. The native drawing context exists only between addNotify and removeNotify, so
 * outside that window getPort falls back to the scratch graphics world.
 */
package quicktime.app.view;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.QTUnknownOSException;
import quicktime.jdirect.QTNative;
import quicktime.qd.NativeGraphics;
import quicktime.qd.NativeGraphicsException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.sg.SGChannel;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTUtils;

class QTJavaAWTCanvas extends java.awt.Canvas implements QTComponent
{
    // Debug flag
  private final static boolean debug = false;

    // Number of canvases created
  private static int canvasCount;

    // True on Mac OS for Java 1.1 releases below 1.1.8
  private static boolean MRJWorkaroundFlag = false;

    // Helper that does the QuickTime drawing for this canvas
  private AWTCanvasHelper qtcHelper;

    // Keeps track of current (internal) sizes
  int currentX, currentY, currentWidth, currentHeight;

    // Accesses current QuickTime content instance
  Movie movie;
  GraphicsImporter graphicsImporter;
  MovieController movieController;
  SequenceGrabber grabber;
  SGChannel channel;

  /**
   * Chain of client component listeners built with AWTEventMulticaster; it is null while none are
   * registered.
   */
  java.awt.event.ComponentListener clientListener;

    // Numbers each QTJava AWT Canvas
  transient int numCanvas;

  /**
   * Every other constructor runs this first, so the helper exists before any content is handed to
   * it.
   */
  private QTJavaAWTCanvas()
  {
    numCanvas = canvasCount++;
    qtcHelper = new AWTCanvasHelper(this);
  }

    /**
    * Returns a new canvas for displaying content of the specified
    * SGVideoChannel.
    */
  public QTJavaAWTCanvas(SGVideoChannel sgvideochannel) throws QTException
  {
    this();
    // The channel itself is kept here, because setSGChannel records only the channel's sequence
    // grabber.
    channel = (SGChannel)sgvideochannel;
    setSGChannel(sgvideochannel);
  }

    /**
    * Returns a new canvas for displaying content of the specified
    * Movie.
    */
  QTJavaAWTCanvas(Movie movie) throws QTException
  {
    this();
      // Set initial movie
    setMovie(movie);
  }

    /**
    * Returns a new canvas for displaying content of the specified
    * GraphicsImporter.
    */
  QTJavaAWTCanvas(GraphicsImporter grpImporter) throws QTException
  {
    this();
      // Set the initial image
    setImage(grpImporter);
  }

    /**
    * Returns a new canvas for displaying content of a the specified
    * MovieController.
    */
  QTJavaAWTCanvas(MovieController movieController) throws QTException
  {
    this();
      // Set the initial movie
    setMovieController(movieController);
  }

  /**
   * Records new content dimensions and clamps negatives to zero, so (-5, 240) gives an initial
   * size of 0x240. The preferred size follows them unless the application has fixed it through
   * setPreferredSize.
   */
  public void displayChanged(int width, int height)
  {
    java.awt.Rectangle bounds = new java.awt.Rectangle(getLocation(), new java.awt.Dimension(initialWidth, initialHeight));
    if(width < 0)
    initialWidth = 0;
    else
    initialWidth = width;
    if(height < 0)
    initialHeight = 0;
    else
    initialHeight = height;
    if(!appHasSetPreferredSize)
    {
      prefWidth = initialWidth;
      prefHeight = initialHeight;
    }
  }
  private transient int prefWidth, prefHeight;
  private transient Vector mControllers;
  private boolean moved;
  private boolean doRedrawForQTPlayer = false;

  /**
   * Returns the native context's graphics world only while the canvas is visible and has a
   * context. Otherwise, or when the context yields null, it returns QDGraphics.scratch, so callers
   * never receive null.
   */
  public final QDGraphics getPort() throws QTUnknownOSException, NativeGraphicsException
  {
    QDGraphics gw = null;
    if(isVisible() && ng != null)
    {
      gw = ng.getGWorld();
    }
    return gw == null ? QDGraphics.scratch : gw;
  }

  public final java.awt.Point getNGLocation() throws QTUnknownOSException, NativeGraphicsException
  {
    // Gives the origin (0,0) while there is no native context, and the AWT location once finalize
    // has dropped the helper.
    return qtcHelper != null?(ng != null?ng.getLocation():new java.awt.Point(0, 0)):getLocation();
  }

  public final NativeGraphics getNativeGraphics()
  {
    return ng;
  }

  /**
   * Converts canvas-local coordinates into the native context's space by adding its origin; for
   * example, (10, 5) with the context at (100, 40) gives (110, 45).
   */
  public final QDPoint translatePoint(int x, int y) throws QTUnknownOSException, NativeGraphicsException
  {
    java.awt.Point p = getNGLocation();
    return new QDPoint(p.x + x, p.y + y);
  }

  public Movie getMovie()
  {
    return movie;
  }

  public MovieController getMovieController()
  {
    return movieController;
  }

  public GraphicsImporter getImage()
  {
    return graphicsImporter;
  }

    // Native drawing context, set in addNotify
  transient NativeGraphics ng = null;

  private transient long msecs = 0L;

  /**
   * Set by setBounds when a canvas showing a movie changes size; nothing in this class clears it.
   */
  transient boolean deferResize = false;

  /**
   * True once the application gives a non-negative preferred dimension; while it is false, content
   * size changes overwrite the preferred size.
   */
  private transient boolean appHasSetPreferredSize = false;

  boolean isWin = QTSession.isCurrentOS(QTSession.kWin32);

  public synchronized void setMovieController(MovieController movieController)
	throws QTException {
    // Before the helper takes the controller, the controller's movie is pointed at the scratch
    // graphics world. A null controller is passed through with null bounds.
    if (movieController != null)
      movieController.getMovie().setGWorld(QDGraphics.scratch, null);
      // Sets movie controller
    qtcHelper.doSetMovieController(movieController,
				  (movieController != null
				   ? movieController.getBounds()
				   : null),
				  getMinimumSize(),
				  getMaximumSize(),
				  false);
  }

  /**
   * Sets the movie associated with this canvas.
   */
  public synchronized void setMovie(Movie movie) throws QTException
  {
      // Sets movie
    qtcHelper.doSetMovie(movie, (movie != null ? movie.getBounds() : null), getMinimumSize(), getMaximumSize(), false);
  }

  /**
   * Sets the image associated with this canvas.
   */
  public synchronized void setImage(GraphicsImporter graphicsImporter) throws QTException
  {
      // Sets graphics importer
    qtcHelper.doSetGraphicsImporter(graphicsImporter, graphicsImporter != null ? graphicsImporter.getBoundsRect():null, getMinimumSize(), getMaximumSize(), false);
  }

    /**
    * Sets the SGChannel associated with this canvas.
    */
  public synchronized void setSGChannel(SGVideoChannel sgChannel) throws QTException
  {
    // Only the channel's sequence grabber goes to the helper, and a null grabber is paired with
    // null bounds.
    grabber = sgChannel.getSequenceGrabber();
    qtcHelper.doSetSequenceGrabber(grabber, grabber != null?sgChannel.getBounds():null, getMinimumSize(), getMaximumSize(), false);
  }

  /**
   * Content size after clamping; it stays 1x1 until content is set.
   */
  transient int initialWidth = 1, initialHeight = 1;

  private int minWidth = 1, minHeight = 1;

  /**
   * Integer.MAX_VALUE, so there is no upper limit until one is set.
   */
  private int maxWidth = 0x7fffffff, maxHeight = 0x7fffffff;

  private boolean addDone = false;

  boolean deferRedraw = false; // set in addNotify to paint on the next update

  private int countRegionErr = 0;

  /**
   * Clamps the content bounds between the size limits. Negative minimums become zero, and a
   * maximum below its minimum is raised to it. For example, bounds of 640x480 with min 100x100 and
   * max 320x-1 give max 320x100 and an initial size of 320x100.
   */
  void setInitialWidthAndHeight(QDRect bounds, java.awt.Dimension minSize, java.awt.Dimension maxSize)
  {
      // Set initial size and size limits
    initialWidth = bounds.getWidth();
    initialHeight = bounds.getHeight();
    if(minSize.width < 0)
    {minWidth = 0;}
    else
    {minWidth = minSize.width;}
    if(minSize.height < 0)
    {minHeight = 0;}
    else
    {minHeight = minSize.height;}
    if(maxSize.width < minWidth)
    {maxWidth = minWidth;}
    else
    {maxWidth = maxSize.width;}
    if(maxSize.height < minHeight)
    {maxHeight = minHeight;}
    else
    {maxHeight = maxSize.height;}
    if(initialWidth < minWidth)
    {initialWidth = minWidth;}
    else if(initialWidth > maxWidth)
    {initialWidth = maxWidth;}
    if(initialHeight < minHeight)
    {initialHeight = minHeight;}
    else if(initialHeight > maxHeight)
    {initialHeight = maxHeight;}
    if(!appHasSetPreferredSize)
    {
      prefWidth = initialWidth;
      prefHeight = initialHeight;
    }
  }

  final void doParentLayout()
  {
    // With a parent, the canvas invalidates itself and revalidates the parent so its layout
    // manager assigns a new size. Without one, super.reshape reapplies the stored current bounds
    // and does not loop back into this class's setBounds.
    Container c = getParent();
    if(c != null)
    {
      invalidate();
      c.validate();
    }
    else
    {
      super.reshape(currentX, currentY, currentWidth, currentHeight);
    }
  }

    /**
     * Sets the minimum dimensions of the view's window.
     */
  public void setMinimumSize(java.awt.Dimension minimumSize)
  {
    if(minimumSize == null)
    {setMinimumSize(0, 0);}
    else
    {setMinimumSize(minimumSize.width, minimumSize.height);}
  }

    /**
    * Sets the minimum dimensions of the view's window.
    */
  public void setMinimumSize(int width, int height)
  {
    // Negative values become zero. The layout is redone only when the current size falls below a
    // new minimum.
    if(width < 0)
    {minWidth = 0;}
    else
    {minWidth = width;}
    if(height < 0)
    {minHeight = 0;}
    else
    {minHeight = height;}
    if(currentWidth < minWidth || currentHeight < minHeight)
    {doParentLayout();}
  }

    /**
    * Returns the minimum view size.
    */
  public java.awt.Dimension getMinimumSize()
  {
    return new java.awt.Dimension(minWidth, minHeight);
  }

    /**
    * Gets the best size for this view, the initial content size.
    */
  public java.awt.Dimension getBestSize()
  {
    return new java.awt.Dimension(initialWidth, initialHeight);
  }

    /**
    * Returns the preffered size for the view.
    */
  public java.awt.Dimension getPreferredSize()
  {
    return new java.awt.Dimension(prefWidth, prefHeight);
  }

  public void setPreferredSize(java.awt.Dimension preferredSize)
  {
    // A null size makes the content size the preferred size again.
    if(preferredSize == null)
    {setPreferredSize(initialWidth, initialHeight);}
    else
    {setPreferredSize(preferredSize.width, preferredSize.height);}
  }

  public void setPreferredSize(int prefW, int prefH)
  {
    // A negative dimension falls back to the content size and clears appHasSetPreferredSize. The
    // height is written last, so the flag follows it: (200, -1) gives 200 by initialHeight with
    // the flag false.
    if(prefW < 0)
    {
      prefWidth = initialWidth;
      appHasSetPreferredSize = false;
    }
    else
    {
      prefWidth = prefW;
      appHasSetPreferredSize = true;
    }
    if(prefH < 0)
    {
      prefHeight = initialHeight;
      appHasSetPreferredSize = false;
    }
    else
    {
      prefHeight = prefH;
      appHasSetPreferredSize = true;
    }
    // Relayout happens only when the current size differs from the new preferred size.
    if(currentWidth != prefWidth || currentHeight != prefHeight)
    {
      doParentLayout();
    }
  }

    /**
    * Returns true; this view can have the keyboard focus.
    */
  public boolean isFocusTraversable()
  {
    return true;
  }

  public void setMaximumSize(java.awt.Dimension maximumSize)
  {
    if(maximumSize == null)
    {
      // A null maximum makes the screen size the limit.
      java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      setMaximumSize(d.width, d.height);
    }
    else
    {setMaximumSize(maximumSize.width, maximumSize.height);}
  }

    /**
    * Sets the maximum dimensions of the view's window.
    */
  public void setMaximumSize(int width, int height)
  {
    // Negative maximums become zero. A maximum below the minimum is not corrected here;
    // setCurrentWidthHeight lets the minimum win.
    if(width < 0)
    {maxWidth = 0;}
    else
    {maxWidth = width;}
    if(height < 0)
    {maxHeight = 0;}
    else
    {maxHeight = height;}
    if(currentWidth > maxWidth || currentHeight > maxHeight)
    {doParentLayout();}
  }

    /**
    * Returns the maximum view size.
    */
  public java.awt.Dimension getMaximumSize()
  {
    return new java.awt.Dimension(maxWidth, maxHeight);
  }

  /**
   * Clamps a requested size, checking the minimum before the maximum, so the minimum wins when the
   * two conflict. For example, 50 with min 100 gives 100, and 900 with max 640 gives 640.
   */
  private void setCurrentWidthHeight(int w, int h)
  {
    int newWidth, newHeight;
    if(w < minWidth)
    {newWidth = minWidth;}
    else
    {
      if(w > maxWidth)
      {newWidth = maxWidth;}
      else
      {newWidth = w;}
    }
    if(h < minHeight)
    {newHeight = minHeight;}
    else
    {
      if(h > maxHeight)
      {newHeight = maxHeight;}
      else
      {newHeight = h;}
    }
    currentWidth = newWidth;
    currentHeight = newHeight;
  }

  private final void setCurrentXY(int x, int y)
  {
    currentX = x;
    currentY = y;
  }

    /**
    * Sets the size of this view.
    */
  public void setSize(java.awt.Dimension size)
  {
    setSize(size.width, size.height);
  }

    /**
    * Sets the size of this view, keeping its current location.
    */
  public void setSize(int w, int h)
  {
    // Keeps the stored position and changes only the size, through the clamping in setBounds.
    setBounds(currentX, currentY, w, h);
  }

    /**
    * Same as setBounds.
    */
  public final void reshape(int x, int y, int w, int h)
  {
    // Routes the deprecated AWT entry point through setBounds so that clamping and movie
    // bookkeeping still apply.
    setBounds(x, y, w, h);
  }

    /**
    * Sets the view's size and location.
    */
  public final synchronized void setBounds(int x, int y, int w, int h)
  {
    // Validity is captured before the superclass reshape, which can invalidate the component.
    boolean validAtStart = isValid();
    int oldWidth = currentWidth, oldHeight = currentHeight;
    setCurrentWidthHeight(w, h);
    boolean canvasResize = (oldWidth != currentWidth) || (oldHeight != currentHeight);
    int oldX = currentX, oldY = currentY;
    setCurrentXY(x, y);
    // The peer receives the clamped size, not the one the caller requested.
    super.reshape(currentX, currentY, currentWidth, currentHeight);
    if(movie != null)
    {
      // Both deferResize and moved can only become true here. Once a resize or move sets them,
      // later calls with no change keep them set.
      deferResize = deferResize || canvasResize;
      if(deferResize)
      {
        // True only off Windows, when the canvas was invalid at the start of the call and is
        // showing.
        doRedrawForQTPlayer = (!isWin) && (!validAtStart) && isShowing();
      }
      moved = (oldX != currentX) || (oldY != currentY) || moved;
    }
  }

    /**
     * Paints the view. When possible, QuickTime movie data will be used to paint the view.
     */
	public void paint(java.awt.Graphics g)
	{
		// Draws only when the layout is valid and the helper exists. Otherwise it asks the parent
		// to lay out again and schedules another repaint.
		if (isValid() && qtcHelper != null) {
			Region clip = null;
			QDGraphics g2d = null;
			try {
				// On Mac OS, clip the port while drawing
				if (QTSession.isCurrentOS(QTSession.kMacOS)
						|| QTSession.isCurrentOS(QTSession.kMacOSX)) {
					// On Mac OS the port's clip is saved and the port is clipped. The finally
					// block restores the clip even if drawing throws.
					g2d = this.getPort();
					clip = g2d.getClip();
					g2d.clipRect();
				}
				if (movie != null || graphicsImporter != null
						|| grabber != null) {
					// Bounds are pushed to the helper before each redraw so that moves and resizes
					// recorded by setBounds take effect.
					qtcHelper.doSetBounds(); 
					// When the helper is drawing into the scratch world, the redraw is skipped
					// unless the canvas is showing; with a real port it always redraws. Free
					// memory is checked before each redraw.
					if (qtcHelper.getGWorld().equals(QDGraphics.scratch)) {
						if (this.isShowing()) {
							QTUtils.checkFreeMemory();
							qtcHelper.redraw(null);
						}
					} else {					
						QTUtils.checkFreeMemory();
						qtcHelper.redraw(null);
					}
				}
			} catch (QTException qtexc) {
				// ignored
			} finally {
				if (g2d != null && clip != null) {
					g2d.setClip(clip);
				}
			}
		} else {
			this.doParentLayout(); 
			this.repaint();
		}
    } 

    /**
    * Updates the view and paints it again when needed.
    */
  public void update(java.awt.Graphics g)
  {
    // After the default update, Mac OS X always paints again. Elsewhere it paints only when
    // addNotify has set deferRedraw.
    super.update(g);
    if(QTSession.isCurrentOS(QTSession.kMacOSX))
    {paint(g);}
    else
    {if(deferRedraw)
    {
      paint(g);
    }
    }
  }

    /**
     * Shows or hides the view and attaches or detaches its graphics world.
     */
  public synchronized void setVisible(boolean b)
  {
    super.setVisible(b);
    try
    {
      if(b)
      {
        // Showing attaches the helper's graphics world and relayouts; hiding detaches it and
        // repaints the parent over the vacated area.
        qtcHelper.doSetGWorld(true);
        doParentLayout();
      }
      else
      {
        qtcHelper.doSetGWorld(false);
        Container p = getParent();
        if(p != null)
        {
          p.repaint();
        }
      }
    }
    catch(QTException qtexc)
    {
      // A QuickTime failure is wrapped as a runtime exception and passed to handleOrThrow with the
      // helper and the name of the failed step.
      QTRuntimeException.handleOrThrow(new QTRuntimeException(qtexc), qtcHelper, "setGWorld");
    }
  }

    // Keeps track of client component listeners
  public void addQTClientListener(java.awt.event.ComponentListener l)
  {
    clientListener = AWTEventMulticaster.add(clientListener, l);
  }

  public void removeQTClientListener(java.awt.event.ComponentListener l)
  {
    clientListener = AWTEventMulticaster.remove(clientListener, l);
  }

  public synchronized void addNotify()
  {
    super.addNotify();
    // addDone makes the native setup run once per attach, even if addNotify is called again;
    // removeNotify resets it.
    if(!addDone)
    {
      try
      {
        // The global native lock is held while the context is obtained and the graphics world is
        // attached.
        synchronized(QTNative.globalsLock)
        {
          ng = NativeGraphics.getContext(this);
          // Without content, only the context is obtained and the canvas is registered with the
          // session.
          if(movie != null || graphicsImporter != null || grabber != null)
          {
            boolean v = isVisible();
            qtcHelper.doSetGWorld(v);
            qtcHelper.addedTo();
            if(v)
            {
              // Off Windows, the first paint waits for the next update through deferRedraw; on
              // Windows a repaint is queued at once.
              if(!isWin)
              {
                deferRedraw = true;
              }
              else
              {
                repaint();
              }
            }
          }
          QTSession.addActiveCanvas(this);
        }
      }
      catch(QTException e)
      {
        // On failure the helper drops its client and a runtime exception propagates. addDone stays
        // false, so the next addNotify tries again.
        qtcHelper.doRemoveClient();
        throw new QTRuntimeException(e);
      }
      addDone = true;
    }
  }

  public synchronized void removeNotify()
  {
    // Holding the termination lock stops the session from shutting down while the canvas detaches.
    synchronized(QTSession.terminationLock())
    {
      // Native teardown runs only if addNotify completed and the session is still initialized;
      // otherwise only the peer is removed.
      if(addDone && QTSession.isInitialized())
      {
        try
        {
          qtcHelper.doSetGWorld(false);
          qtcHelper.removedFrom();
          QTSession.removeActiveCanvas(this);
        }
        catch(QTException e)
        {
          qtcHelper.doRemoveClient();
          throw new QTRuntimeException(e);
        }
        finally
        {
          // In the finally block, the Windows native context is released, ng and addDone are reset
          // and the peer is removed, even if detaching threw.
          if(QTSession.isCurrentOS(QTSession.kWin32))
          {
            if(ng != null)
            {
              synchronized(QTNative.globalsLock)
              {
                QTJavaJNIAWTCanvas.RemoveNewContext(ng);
              }
            }
          }
          ng = null;
          addDone = false;
          super.removeNotify();
        }
      }
      else
      {
        super.removeNotify();
      }
    }
  }

    /**
     * Returns this as a AWT Component.
     *
     * @return this canvas as a component
     */
  public java.awt.Component asComponent()
  {
    return this;
  }

    /**
     * Returns this canvas represented as a string.
     *
     * @return a string describing this canvas instance
     */
  public String toString()
  {
          // Return pertinant info
    StringBuffer f = new StringBuffer();
    // Produces text such as "quicktime.app.view.QTJavaAWTCanvas_3_[Location=...,Size=...]", where
    // 3 is numCanvas.
    f.append(getClass().getName());
    f.append("_").append(numCanvas).append("_");
    f.append("[Location=").append(getLocation());
    f.append(",Size=").append(getSize());
    return f.append("]").toString();
  }

    /**
     * Removes the canvas and drops its content references when collected.
     *
     * @exception java.lang.Throwable
     */
  protected void finalize() throws Throwable
  {
    try
    {
      // Detaches the canvas first. The finally block then drops every content reference and the
      // helper, even if the detach throws.
      this.removeNotify();
    }
    finally
    {
      movie = null;
      movieController = null;
      graphicsImporter = null;
      grabber = null;
      channel=null;
      qtcHelper = null;
    }
    super.finalize();
  }

  static
  {
    if(QTSession.isCurrentOS(QTSession.kWin32))
    {MRJWorkaroundFlag = false;}
    else if(QTSession.isCurrentOS(QTSession.kMacOS) || QTSession.isCurrentOS(QTSession.kMacOSX))
    {
      // Takes the first character of java.version as the major number, the first later digit as
      // the minor and the last digit after that as k. For example, "1.1.7" gives 1, 1 and 7, which
      // sets the flag, while "1.4.2" leaves it false.
      String s = System.getProperty("java.version");
      char c = s.charAt(0);
      int i = Character.getNumericValue(c);
      boolean flag = false;
      int j = 0;
      int k = 0;
      for(int l = 1; l < s.length(); l++)
      {
        char c2 = s.charAt(l);
        if(Character.isDigit(c2))
        {
          if(!flag)
          {
            j = Character.getNumericValue(c2);
            flag = true;
            continue;
          }
          k = Character.getNumericValue(c2);
        }
      }

      if(i == 1 && j == 1 && k < 8)
      {MRJWorkaroundFlag = true;}
      else
      {MRJWorkaroundFlag = false;}
    }
    canvasCount = 0;
  }
}
