/*
 * Shows a sequence grabber's video channel as a QTDrawable, and drives capture by idling the
 * grabber from a TaskThread. Setting a non-scratch graphics world arms tasking, which starts on
 * the next setDisplayBounds. Setting the scratch world stops tasking and the grabber. Each task()
 * idles the grabber under the native globals lock; when idleMore returns false it stops tasking
 * and the grabber, then runs any capture callback on a new thread.
 */
package quicktime.app.sg;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskThread;
import quicktime.app.time.Tasking;
import quicktime.jdirect.QTNative;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

/**
 *  Renders a SequenceGrabber as part of a QuickTime for Java presentation.
 */
public class SGDrawer 
	extends Tasking
	implements QTDrawable
{
	// just keep one thread around as the default tasker for all the sg we do
	private static TaskThread sgTasker;
	/**
	 * The channel being shown; the sequence grabber is always reached through it.
	 */
	private SGVideoChannel chan;
	/**
	 * Armed by a non-scratch setGWorld and cleared by the setDisplayBounds that starts tasking.
	 */
	private boolean deferTasking = false; // start tasking on the next setDisplayBounds
	/**
	 * Optional; read by task once capture ends.
	 */
	private SGCaptureCallback stopTimeCallback;

	public SGDrawer(SGVideoChannel c) throws QTException {
		chan = c;
		setDefaultTasker(sgTasker);
	}

	public SGVideoChannel getSGChannel() {
		return chan;
	}

	public SequenceGrabber getSequenceGrabber() {
		return chan.getSequenceGrabber();
	}
	
	public void addedTo(java.lang.Object arg) {
	}

	public void removedFrom(java.lang.Object arg) {
	}

	public QDGraphics getGWorld() throws StdQTException {
		return chan.getSequenceGrabber().getGWorld();
	}

	public synchronized void setGWorld(final QDGraphics g) throws QTException {
		chan.getSequenceGrabber().setGWorld(g, null);
		// The scratch world marks detachment: tasking is stopped before the grabber itself, so no
		// idle call follows the stop.
		if (!QDGraphics.scratch.equals(g))
			deferTasking = true;
		else {
			stopTasking();
			chan.getSequenceGrabber().stop();
		}
	}
	
	public java.awt.Dimension getInitialSize() throws QTException {
		// Bounds divided by the matrix scale, truncated to int, as in the presentation drawer.
		QDRect dim = chan.getBounds();
		Matrix mat = chan.getMatrix();
		return new Dimension((int) (dim.getWidth() / mat.getSx()), 
												 (int) (dim.getHeight() / mat.getSy()));
	}

	public QDDimension getOriginalSize() throws QTException {
		QDRect dim = chan.getBounds();
		Matrix mat = chan.getMatrix();
		return new QDDimension(dim.getWidth() / mat.getSx(),
													 dim.getHeight() / mat.getSy());
	}

	public Matrix getMatrix() throws StdQTException {
		return chan.getMatrix();
	}

	public void setMatrix(Matrix mat) throws QTException {
		chan.setMatrix(mat);
	}

	public synchronized void setDisplayBounds(QDRect r) throws StdQTException {
		// Tasking starts only here and only after the channel has its bounds; clearing the flag
		// first means one start per non-scratch setGWorld.
		chan.setBounds(r);
		if (deferTasking) {
			deferTasking = false;
			startTasking();
		}
	}

	public void setLocation(int x, int y) throws QTException {
		// Keeps width and height and moves only the origin, through setDisplayBounds.
		QDRect d = getDisplayBounds();
		d.setX(x);
		d.setY(y);
		setDisplayBounds(d);
	}

	public QDRect getDisplayBounds() throws StdQTException {
		// use the channel's bounds
		return chan.getBounds();
	}

	public final synchronized void redraw(Region r) throws StdQTException {
		// Redraw asks the sequence grabber to update the given region.
		chan.getSequenceGrabber().update(r);
	}

	public Region getClip() throws QTException {
		return chan.getClip();
	}

	public void setClip(Region r) throws StdQTException {
		chan.setClip(r);
	}

	//
	// Tasking methods
	//

	public final void task() throws StdQTException {
		// Idling and stopping hold the shared native globals lock, unlike the other methods, which
		// synchronize on this drawer.
		synchronized (QTNative.globalsLock) {
			// A false result from idleMore ends capture: tasking stops, then the grabber stops,
			// before the callback fires.
			if (!chan.getSequenceGrabber().idleMore()) {
				stopTasking();
				chan.getSequenceGrabber().stop();

				// execute callback
				if (stopTimeCallback != null) {
					// The callback runs on its own new thread, so finish does not hold the globals
					// lock or block the tasker thread.
					new Thread(new Runnable() {
						public void run() {
							stopTimeCallback.finish(SGDrawer.this);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Passing null disables the end-of-capture notification.
	 */
	public void setSGCaptureCallback(SGCaptureCallback s) {stopTimeCallback = s;}
	public SGCaptureCallback getSGCaptureCallback() {return stopTimeCallback;}
		
	public String toString() {
		return getClass().getName()+"["+chan+"]";
	}
	
	static {	 	
		if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
		    (QTSession.getJavaVersion() >= 65540))
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		// One shared default tasker, created only after the platform check has passed.
		sgTasker = new TaskThread("Default SG Tasker", 20);
	}
}
