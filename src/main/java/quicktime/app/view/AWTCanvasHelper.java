/*
 * Manages how the QuickTime content shown in an AWT canvas is drawn, sized, played and kept
 * running. The content is a movie controller, a bare movie, a graphics importer or a sequence
 * grabber, and it is held in fields on the canvas that this helper reads and writes. Each doSet
 * method clears the old content, sizes the new one, and calls doSetGWorld to point it at the
 * canvas port or the offscreen scratch GWorld. That choice in turn starts or stops tasking and
 * activation. task and redraw give time to and paint whichever content is present, with the
 * controller taking precedence over the movie, then the importer, then the grabber. addedTo and
 * removedFrom attach and detach the input and window listeners that drive the controller and
 * activation.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.time.TaskThread;
import quicktime.app.time.Tasking;
import quicktime.qd.QDException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

class AWTCanvasHelper extends Tasking implements MouseListener, KeyListener {
	private static final boolean debug = false;
	private QTJavaAWTCanvas canvas;
	private boolean deferTasking = false;
	private TaskThread tt;
	/**
	 * Static, so every helper showing a sequence grabber shares this one tasker;
	 * doSetSequenceGrabber installs it as the default tasker.
	 */
	private static TaskThread sgTasker = new TaskThread("Default SG Tasker", 20);

AWTCanvasHelper(QTJavaAWTCanvas canvas) {
	this.canvas = canvas;
}

/**
 * When idleMore returns false for a grabber, both tasking and grabbing stop, so this method does
 * nothing more for it until tasking restarts.
 */
public final void task() throws QTException {
	if (canvas.movieController != null) {
		canvas.movieController.idle();
	} else if (canvas.movie != null) {
		canvas.movie.task(0);
	} else if (canvas.grabber != null) {
		if (!canvas.grabber.idleMore() ) {
			stopTasking();
			canvas.grabber.stop();
		}
	}
}


	/**
	 * Holds the last rate requested for a bare movie through setRate. PrerollCallback reads it
	 * under the helper's lock, so a zero rate set while a preroll is pending cancels the deferred
	 * start.
	 */
	private float lastRate = 0;
	/**
	 * Finishes an asynchronous start only if no zero rate was requested meanwhile. Example:
	 * setRate(1.5F) followed by setRate(0F) before the callback fires leaves lastRate at 0, so
	 * execute does nothing and the movie stays stopped.
	 */
	class PrerollCallback implements quicktime.std.movies.MoviePrePreroll {
		private float rate;
		PrerollCallback(float f) {
			rate = f;
		}
		/**
		Call this method to receive notification that a preroll has completed. 
		*/
		public void execute(Movie movie, int error) {
			synchronized (AWTCanvasHelper.this) {
				if (lastRate != 0F) {
					// A nonzero error from the pre-preroll is reported instead of starting
					// playback. Exceptions are wrapped for handleOrThrow because execute cannot
					// throw checked exceptions.
					if (error == 0) {
						try {
							movie.preroll(movie.getTime(), rate);
							movie.setRate(rate);
						} catch (QTException e) {
							QTRuntimeException.handleOrThrow(new QTRuntimeException(e), movie, "preroll");
					}} else
						QTRuntimeException.handleOrThrow(new QTRuntimeException(error), movie, "prePreroll");
				}
		}}
	}


/**
@exception quicktime.QTException this is thrown when an illegal manipulation
	of native data is detected.
*/
void setRate(float rate) throws StdQTException {
	// With a controller, a nonzero rate goes through prerollAndPlay and zero through play;
	// lastRate is used only on the bare-movie path.
	if ( canvas.movieController != null )
		if ( rate != 0F ) {
			canvas.movieController.prerollAndPlay(rate);
		} else  {
			canvas.movieController.play(rate);
	} else if ( canvas.movie != null ) {
		synchronized (this) {
			lastRate = rate;
		}
		if ( rate == 0F ) {
			canvas.movie.stop();
		} else {
			// Playback starts asynchronously: the callback prerolls from the current time and sets
			// the rate once the pre-preroll completes.
			canvas.movie.prePreroll(canvas.movie.getTime(), rate, new PrerollCallback(rate));
	}}
}


/**
 * Key and mouse listeners are added only when a controller exists, because those events are
 * forwarded to it alone.
 */
protected void addedTo() {
	if (canvas.movieController != null) {
		canvas.addMouseListener(this);
		canvas.addKeyListener(this);
	}
	java.awt.Container c = canvas.getParent();
	Object o = c;
	// Climbs the container chain to the enclosing Window; with no parent or no Window ancestor, no
	// window listener is registered.
	while (o != null && ! (o instanceof java.awt.Window))
		o = ((java.awt.Container) o).getParent();
	if (o instanceof java.awt.Window) {
		pw = (java.awt.Window) o;
		wa = new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent e) {
				boolean qi = QTSession.isInitialized();
				try {
					// redraw runs on every activation while the session is initialized, whatever
					// the content; QuickTime errors are dropped because a listener cannot throw
					// them.
					if (qi) {
						if (canvas.movieController != null) {
							canvas.movieController.activate(getGWorld(), true);
							canvas.movieController.activate();
						} else if (canvas.movie != null)
							canvas.movie.setActive(true);
							redraw(null);
				}} catch (quicktime.QTException ex) {}
			}
			public void windowDeactivated(java.awt.event.WindowEvent e) {
				// If the QuickTime session has already closed, deactivation detaches this helper's
				// listeners instead of touching native objects.
				if (QTSession.isInitialized()) 
					try {
						if (canvas.movieController != null) {
							canvas.movieController.deactivate();
							canvas.movieController.activate(getGWorld(), false);
						}
						redraw(null);
					} catch (quicktime.QTException ex) {}
				else removedFrom();
			}
		};
		pw.addWindowListener(wa);
	}
}

protected void removedFrom() {
	if (canvas.movieController != null) {
		canvas.removeMouseListener(this);
		canvas.removeKeyListener(this);
	}
	// The pw check makes a second call skip the window part.
	if (pw != null) {
		pw.removeWindowListener(wa);
		pw = null;
		wa = null;
}}
private java.awt.Window pw;
private java.awt.event.WindowAdapter wa;

public void keyPressed(KeyEvent ke) {
	try {
		// Failures go through handleOrThrow because listener methods cannot throw checked
		// exceptions.
		if (canvas.movieController != null)
			canvas.movieController.key(ke.getKeyCode(), ke.getModifiers());
	} catch (QTException e) {
		QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this, "keyPressed");
}}
public void keyReleased(KeyEvent ke) {}
public void keyTyped(KeyEvent ke) {}

public void mousePressed(MouseEvent e) {
	try {
		if (canvas.movieController != null)
			canvas.movieController.click(new QDPoint(e.getX(), e.getY()), e.getModifiers());
	} catch (QTException ex) {
		QTRuntimeException.handleOrThrow(new QTRuntimeException(ex), this, "mousePressed");
}}
public void mouseClicked(MouseEvent e) {}
public void mouseEntered(MouseEvent e) {}
public void mouseExited(MouseEvent e) {}
public void mouseReleased(MouseEvent e) {}



/**
 * Parks the controller, movie or importer on the scratch GWorld (only while the session is
 * initialized) and removes listeners. The finally block clears those three fields even if that
 * fails; the grabber field is left untouched.
 */
void doRemoveClient() {
	try {
		if (canvas.movieController != null ||
			canvas.movie != null ||
			canvas.graphicsImporter != null) {
			try {
				if (QTSession.isInitialized()) doSetGWorld(false);
			} finally {
				removedFrom();
			}
		}
	} catch (QTException e) {
	} finally {
		canvas.movieController = null;
		canvas.graphicsImporter = null;
		canvas.movie = null;
}}

void doSetSequenceGrabber(SequenceGrabber grabber, QDRect mb, Dimension min, Dimension max, boolean rndr) throws QTException {
	setDefaultTasker(sgTasker);
	// The grabber already stored on the canvas, not the argument, is parked on scratch before
	// sizes are recomputed.
	canvas.grabber.setGWorld(QDGraphics.scratch, null);
	// The size before resizing is kept to decide below whether a repaint is needed now.
	int cw = canvas.currentWidth, ch = canvas.currentHeight;
	canvas.setInitialWidthAndHeight(mb, canvas.getMinimumSize(), canvas.getMaximumSize());
	doSetBounds();
	if (grabber != null) {
		try {
			doSetGWorld(canvas.isVisible());
			if (canvas.getPeer() != null) {
				addedTo();
				canvas.repaint();		//reset panel to full while
			}
			if (canvas.isVisible()) {
				// Repaints at once only when isWin and rndr are true and the size changed;
				// otherwise drawing is deferred. Example: 320x240 becoming 640x480 with both flags
				// true repaints; an unchanged size sets deferRedraw.
				if (!canvas.isWin || !rndr || cw == canvas.currentWidth && ch == canvas.currentHeight) {
					canvas.deferRedraw = true;
				} else canvas.repaint();
			}
		} catch (QTException e) {
			// On failure, listeners are removed before rethrowing, while the content fields stay
			// as set.
			removedFrom();
			throw e;
	}} else
		canvas.repaint();
}


void doSetGraphicsImporter(GraphicsImporter gi, QDRect mb, Dimension min, Dimension max, boolean rndr) throws QTException {
	//if maximize or minimize window or otherwise resize, assume that new rect should be used
	doRemoveClient();
	if (gi != null) {
		int cw = canvas.currentWidth, ch = canvas.currentHeight;
		canvas.graphicsImporter = gi;
		canvas.setInitialWidthAndHeight(mb, canvas.getMinimumSize(), canvas.getMaximumSize());
		doSetBounds();
		try {
			doSetGWorld(canvas.isVisible());
			if (canvas.getPeer() != null) {
				addedTo();
				canvas.repaint();		//reset panel to full while
			}
			if (canvas.isVisible())
				if (!canvas.isWin || !rndr || cw == canvas.currentWidth && ch == canvas.currentHeight)
					canvas.deferRedraw = true;
					else canvas.repaint();
		} catch (QTException e) {
			removedFrom();
			throw e;
	}} else
		canvas.repaint();
}


/**
@exception quicktime.QTException this is thrown when an illegal manipulation
	of native data is detected.
*/
void doSetMovieController(MovieController mc, QDRect mb, Dimension min, Dimension max, boolean rndr) throws QTException {
	// Passing the controller already shown does nothing; null only clears the content and
	// repaints.
	if (mc != canvas.movieController) {
		doRemoveClient();
		if (mc != null) {
			int cw = canvas.currentWidth, ch = canvas.currentHeight;
			canvas.movieController = mc;
			// The movie field is filled too, because doSetBounds sizes a controller only when
			// canvas.movie is non-null.
			canvas.movie = mc.getMovie();
			canvas.setInitialWidthAndHeight(mb, canvas.getMinimumSize(), canvas.getMaximumSize());	//various sizes
			doSetBounds();
			try {
				doSetGWorld(canvas.isVisible());
				canvas.movieController.setKeysEnabled(true);
				if (canvas.getPeer() != null) {
					addedTo();
					canvas.repaint();		//reset panel to full while
				}
				if (canvas.isVisible())
					if (!canvas.isWin || !rndr || cw == canvas.currentWidth && ch == canvas.currentHeight)
						canvas.deferRedraw = true;
						else canvas.repaint();
			} catch (QTException e) {
				removedFrom();
				throw e;
		}} else
			canvas.repaint();
}}



 /**
@exception quicktime.QTException this is thrown when an illegal manipulation
	of native data is detected.
*/
void doSetMovie(Movie mv, QDRect mb, Dimension min, Dimension max, boolean rndr) throws QTException {
	// As with controllers, setting the same movie again is a no-op and null clears the content.
	if (mv != canvas.movie) {
		doRemoveClient();
		if (mv != null) {
			canvas.movie = mv;
			int cw = canvas.currentWidth, ch = canvas.currentHeight;
			canvas.setInitialWidthAndHeight(mb, canvas.getMinimumSize(), canvas.getMaximumSize());
			doSetBounds();
			try {
				doSetGWorld(canvas.isVisible());
				if (canvas.getPeer() != null) {
					addedTo();
					canvas.repaint();		//reset panel to full while
				}
				if (canvas.isVisible())
					if (!canvas.isWin || !rndr || cw == canvas.currentWidth && ch == canvas.currentHeight)
						canvas.deferRedraw = true;
						else canvas.repaint();
			} catch (QTException e) {
				removedFrom();
				throw e;
		}} else
			canvas.repaint();
}}


/**
 * The movie is first detached to scratch. A visible controller then gets the port, while an
 * invisible one has its movie draw straight into it. The scratch port means hidden: playback,
 * tasking and activity stop; any other port starts them.
 */
synchronized void setControllerGWorld(MovieController mc, QDGraphics port)
		throws QDException, StdQTException
{
	canvas.movieController.getMovie().setGWorld(QDGraphics.scratch, null);
	if (canvas.movieController.getVisible())
		canvas.movieController.setPort(port);
		else canvas.movieController.getMovie().setGWorld(port, null);
	if (!QDGraphics.scratch.equals(port)) {
		startTasking();
		mc.getMovie().setActive(true);
	} else {
		setRate(0.F);
		stopTasking();
		mc.getMovie().setActive(false);
}}

synchronized void setMovieGWorld(QDGraphics port)
		throws QDException, StdQTException
{
	canvas.movie.setGWorld(port, null);
	// setRate(0) also zeroes lastRate, so a pending preroll callback will not restart playback.
	if (QDGraphics.scratch.equals(port)) {
		stopTasking();
		setRate(0.F);
		canvas.movie.setActive(false);
	} else {
		startTasking();
		canvas.movie.setActive(true);
}}


/**
@exception quicktime.QTException this is thrown when an illegal manipulation
	of native data is detected.
*/
void doSetGWorld(boolean show) throws QTException {
	QDGraphics port;
	// Uses the canvas port only when showing is requested and a native peer exists; otherwise the
	// scratch GWorld, which the setters treat as hidden.
	if (show && canvas.getPeer() != null)
		port = canvas.getPort();
	else
		port = QDGraphics.scratch;

	if (canvas.movieController != null) {
		MovieController mc = canvas.movieController;
		// The controller is reattached only when the port actually changes.
		if (!port.equals(mc.getPort()))
			setControllerGWorld(mc, port);
	} else if (canvas.movie != null) {
		setMovieGWorld(port);
	} else if (canvas.graphicsImporter != null) {
		canvas.graphicsImporter.setGWorld(port, null);
	} else if (canvas.grabber != null) {
		canvas.grabber.setGWorld(port, null);
	}
	// Notification follows show, not the chosen port, so componentShown is sent even when a
	// missing peer forced scratch.
	if (show) {
		quicktime.util.QTUtils.checkFreeMemory();
		if (canvas.clientListener != null)
			canvas.clientListener.componentShown(new ComponentEvent(canvas, ComponentEvent.COMPONENT_SHOWN));
	} else
		if (canvas.clientListener != null)
			canvas.clientListener.componentHidden(new ComponentEvent(canvas, ComponentEvent.COMPONENT_HIDDEN));
}

boolean shouldRedrawQTPlayer(java.awt.Rectangle pb) {
	// True only off Windows, while showing, and when the bounds differ from pb.
	return !canvas.isWin && canvas.isShowing() && !pb.equals(canvas.getBounds());
}


final void redraw(Region requestedClip) throws QTException {
	if (canvas.movieController != null) {
		// With a clip, only that region is invalidated, and a failed invalidation falls back to a
		// full draw. Without a clip, the controller draws and then idles.
		if (requestedClip != null) {
			try {
				canvas.movieController.invalidate(getGWorld(), requestedClip);
			} catch (StdQTException e) {
				// fall back to a full draw when invalidation fails
				canvas.movieController.draw();
			}
		} else {
			canvas.movieController.draw();
			canvas.movieController.idle();
	}} else if (canvas.movie != null) {
			// A null clip invalidates the whole movie bounds, so the entire frame repaints;
			// task(0) then gives the movie processing time.
			if (requestedClip != null)
				canvas.movie.invalidateRegion(requestedClip);
			else canvas.movie.invalidateRegion(new Region(canvas.movie.getBounds()));
			canvas.movie.update();
			canvas.movie.task(0);
	} else if (canvas.graphicsImporter != null) {
		if (requestedClip != null) {
			// The importer's clip is swapped for the request and restored afterwards, so later
			// full draws are not limited by it.
			Region tmp = canvas.graphicsImporter.getClip();
			canvas.graphicsImporter.setClip(requestedClip);
			canvas.graphicsImporter.draw();
			canvas.graphicsImporter.setClip(tmp);
		} else canvas.graphicsImporter.draw();
	} else if (canvas.grabber != null) {
		if (requestedClip != null) {
			// Clipped updates are done only for video channels; other channel types draw nothing
			// for a clipped request.
			if (canvas.channel instanceof SGVideoChannel) {
				Region tmp = ((SGVideoChannel) canvas.channel).getClip();
				((SGVideoChannel) canvas.channel).setClip(requestedClip);
				canvas.grabber.update(requestedClip);
				((SGVideoChannel) canvas.channel).setClip(tmp);
			}
		} else canvas.grabber.update(null);
	}
}


public QDGraphics getGWorld() throws StdQTException {
	// Uses the same precedence as redraw and falls back to the scratch GWorld when nothing is set.
	return (canvas.movieController != null) ? canvas.movieController.getPort() :
			(canvas.movie != null) ? canvas.movie.getGWorld() :
				(canvas.graphicsImporter != null) ? canvas.graphicsImporter.getGWorld() :
					(canvas.grabber != null) ? canvas.grabber.getGWorld() :
						QDGraphics.scratch;
}

/**
@exception quicktime.QTException this is thrown when an illegal manipulation
	of native data is detected.
*/
void doSetBounds() throws QTException {
	// Each content gets a rectangle at the canvas location, sized currentWidth by currentHeight.
	Point p = canvas.getNGLocation();
	if (canvas.movie != null) {
		if (canvas.movieController != null) {
			// Controller bounds change only while both the controller and the canvas are visible.
			if (canvas.movieController.getVisible() && canvas.isVisible()) {
				canvas.movieController.setBounds(new QDRect(p.x, p.y, canvas.currentWidth, canvas.currentHeight));
			}
		} else
			canvas.movie.setBounds(new QDRect(p.x, p.y, canvas.currentWidth, canvas.currentHeight));
	} else if (canvas.graphicsImporter != null) {
		canvas.graphicsImporter.setBoundsRect(new QDRect(p.x, p.y, canvas.currentWidth, canvas.currentHeight));
	} else if (canvas.channel != null) {
		((SGVideoChannel) canvas.channel).setBounds(new QDRect(p.x, p.y, canvas.currentWidth, canvas.currentHeight));
		// The channel is cast to SGVideoChannel, so it must be one. Once its bounds are set,
		// tasking starts if the grabber draws into a real port rather than scratch.
		if (!QDGraphics.scratch.equals(getGWorld())) {
			deferTasking = false;
			startTasking();
}}}

}
