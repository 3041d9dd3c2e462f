package quicktime.app.view;

import quicktime.QTException;
import quicktime.io.QTFile;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.util.EncodedImage;
import quicktime.util.RawEncodedImage;

/**
Presentable implementation for quicktime.std.image.GraphicsImporter

@see quicktime.std.image.GraphicsImporter
*/
public class GraphicsImporterDrawer implements Presentable {
	public GraphicsImporterDrawer(GraphicsImporter gi) { 
		mGraphicsImporter = gi;
	}

	public GraphicsImporterDrawer(QTFile f) throws QTException {
		mGraphicsImporter = new GraphicsImporter(f);
	}

	public GraphicsImporterDrawer (DataRef d) throws QTException {
		mGraphicsImporter = new GraphicsImporter(d);
	}

	public GraphicsImporter getImporter() { 
		return mGraphicsImporter;
	}

	public Region getClip() throws QTException {
		return mGraphicsImporter.getClip();
	}

	public void setClip(Region c) throws StdQTException {
		mGraphicsImporter.setClip(c);
	}

	public ImageDescription getDescription() throws StdQTException { 
		// Callers get a clone, not the importer's own description object.
		return (ImageDescription) mGraphicsImporter.getImageDescription().clone();
	}

	/**
	 * Reads getDataSize bytes starting at getDataOffset into a new buffer of exactly that size.
	 */
	public quicktime.util.EncodedImage getImage() throws QTException {
		int offset = mGraphicsImporter.getDataOffset();
		int size = mGraphicsImporter.getDataSize();
		EncodedImage rawImage = new RawEncodedImage (size, true);
		mGraphicsImporter.readData(rawImage, offset, size);
		return rawImage;
	}

/**
 * Attaching to and detaching from a canvas need no work for an importer.
 */
public void addedTo(Object canvas) {}
public void removedFrom(Object canvas) {}

	/** Returns the GWorld the GraphicsImporter is pointed to */
	public QDGraphics getGWorld() throws StdQTException {
		return mGraphicsImporter.getGWorld();
	}

	/** Tells the importer to draw into the given GWorld */
	public void setGWorld(QDGraphics gw) throws StdQTException {
		mGraphicsImporter.setGWorld(gw, null);
	}
	
	/** Returns the initial size for this Presentable */
	public java.awt.Dimension getInitialSize() throws quicktime.QTException {
		// The initial size is the importer's natural bounds, the same as getOriginalSize.
		QDRect r = mGraphicsImporter.getNaturalBounds();
		return new java.awt.Dimension(r.getWidth(), r.getHeight());
	}

	/** Returns the player's natural or original size. */
	public QDDimension getOriginalSize() throws QTException
		{ QDRect r = mGraphicsImporter.getNaturalBounds();
		return new QDDimension(r.getWidth(), r.getHeight());
	}

	/** Returns the matrix for this GraphicsImporter. */
	public Matrix getMatrix() throws StdQTException { 
		return mGraphicsImporter.getMatrix();
	}

	/** sets the Matrix to use to display the image */
	public void setMatrix(Matrix m) throws QTException { 
		mGraphicsImporter.setMatrix(m);
	}

	/** Sets the position and size of this Presentable as it will be displayed.  */
	public void setDisplayBounds(final QDRect displayBounds) throws StdQTException {
		mGraphicsImporter.setBoundsRect(displayBounds);
	}

	public void setLocation(final int x, final int y) throws quicktime.QTException {
		// Only x and y are replaced, and the rest of the current display bounds is written back.
		QDRect dmb = getDisplayBounds();
		dmb.setX(x);
		dmb.setY(y);
		setDisplayBounds(dmb);
	}

	/** Returns the Display Bounds Rect of this GraphicsImporter */
	public QDRect getDisplayBounds() throws StdQTException {
		return mGraphicsImporter.getBoundsRect();
	}

	/**
	 * Synchronized so that concurrent redraws on this drawer do not interleave the clip swap.
	 */
	final public synchronized void redraw(Region localClip) throws QTException {
		if (localClip != null) {
			Region separateClip = mGraphicsImporter.getClip();
			mGraphicsImporter.setClip(localClip);
			mGraphicsImporter.draw();
			// The importer's previous clip is restored, so a clipped redraw leaves no lasting
			// clip.
			mGraphicsImporter.setClip(separateClip);
		} else mGraphicsImporter.draw();
	}

	public boolean isSingleFrame() { 
		// An imported image is always one frame.
		return true;
	}

	private GraphicsImporter mGraphicsImporter;

	/** Returns the GraphicsMode for this GraphicsImporter. */
	public GraphicsMode getGraphicsMode() throws StdQTException { 
		return mGraphicsImporter.getGraphicsMode();
	}

	/** Sets the GraphicsMode to use to draw this image */
	public void setGraphicsMode(GraphicsMode g) throws StdQTException { 
		mGraphicsImporter.setGraphicsMode(g);
	}

	public String toString() {
		return getClass().getName() + "[" + mGraphicsImporter + "]";
	}
}
