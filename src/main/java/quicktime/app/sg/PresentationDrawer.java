/*
 * Adapts a streaming Presentation to the QTDrawable interface. Graphics world, matrix, clip and
 * dimensions are delegated to the presentation, passing null as the first argument each time.
 * Sizes come from the presentation's dimensions divided by the matrix scale. As a Tasking, task()
 * idles the presentation, and every instance uses one static TaskThread, made in the static
 * initializer, as its default tasker. Loading the class fails on Mac OS X for the Java versions
 * checked.
 */
package quicktime.app.sg;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskThread;
import quicktime.app.time.Tasking;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.Matrix;
import quicktime.streaming.Presentation;

/**
 *  Renders a Presentation in a QuickTime for Java presentation setting.
 */
public class PresentationDrawer 
	extends Tasking
	implements QTDrawable
{
	// just keep one thread around for all the tasking that we do.
	private static TaskThread idleTasker;
	/**
	 * Target of every delegated call; set once in the constructor.
	 */
	private Presentation pres;

	public PresentationDrawer(Presentation p) throws QTException {
		pres = p;
		// idleTasker already exists here because the static initializer runs before any
		// constructor.
		setDefaultTasker(idleTasker);
	}

	public Presentation getPresentation() {
		return pres;
	}
	
	public void addedTo(java.lang.Object arg) {
	}

	public void removedFrom(java.lang.Object arg) {
	}

	public QDGraphics getGWorld() throws QTException {
		return pres.getGWorld();
	}

	public synchronized void setGWorld(final QDGraphics g) throws QTException {
		pres.setGWorld(g);
	}
	/**
	 * Undoes the matrix scale and truncates to int; for example, dimensions 640x480 with scale 2
	 * give 320x240.
	 */
	public java.awt.Dimension getInitialSize() throws QTException {
		QDDimension dim = pres.getDimensions(null);
		Matrix mat = pres.getMatrix(null);
		return new Dimension((int) (dim.getWidth() / mat.getSx()), 
												 (int) (dim.getHeight() / mat.getSy()));
	}

	/**
	 * Same quotient as getInitialSize, returned as a QDDimension.
	 */
	public QDDimension getOriginalSize() throws QTException {
		QDDimension dim = pres.getDimensions(null);
		Matrix mat = pres.getMatrix(null);
		return new QDDimension(dim.getWidth() / mat.getSx(),
													 dim.getHeight() / mat.getSy());
	}

	public Matrix getMatrix() throws QTException {
		return pres.getMatrix(null);
	}

	public void setMatrix(Matrix mat) throws QTException {
		pres.setMatrix(null, mat);
	}

	/**
	 * Replaces the whole matrix rather than composing with the old one. Translation is r's origin,
	 * and scale is new size over current size: current 320x240 and r at (10,20) sized 640x480 give
	 * tx 10, ty 20, sx and sy 2. The dimensions are then set to r's size.
	 */
	public synchronized void setDisplayBounds(QDRect r) throws QTException {
		// compute a matrix that maps the current bounds onto the new ones.
		QDRect dim = getDisplayBounds();
		Matrix m = new Matrix();
		m.setTx(r.getX());
		m.setTy(r.getY());
		m.setSx((float) r.getWidth() / dim.getWidth());
		m.setSy((float) r.getHeight() / dim.getHeight());
		setMatrix(m);
		pres.setDimensions(null, r.getWidth(), r.getHeight());
	}

	public void setLocation(int x, int y) throws QTException {
		// Keeps the current width and height, so the scale computed by setDisplayBounds is 1 and
		// only the translation changes.
		QDRect d = getDisplayBounds();
		d.setX(x);
		d.setY(y);
		setDisplayBounds(d);
	}

	public QDRect getDisplayBounds() throws QTException {
		// use the presentation's dimensions
		return new QDRect(pres.getDimensions(null));
	}

	public final synchronized void redraw(Region r) throws QTException {
		// Marks the region invalid in the presentation rather than drawing here; a null region is
		// passed through unchanged.
		pres.invalidateRegion(r);
	}

	public Region getClip() throws QTException {
		return pres.getClip(null);
	}

	public void setClip(Region r) throws QTException {
		pres.setClip(null, r);
	}

	//
	// Tasking methods
	//

	public final synchronized void task() throws QTException {pres.idle(null);}
		
	public String toString() {
		return getClass().getName()+"["+pres+"]";
	}
	static {	 	
		if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
		    (QTSession.getJavaVersion() >= 65540))
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		// One shared tasker, created only after the platform check has passed.
		idleTasker = new TaskThread("Default Pres Tasker", 20);
	}
}
