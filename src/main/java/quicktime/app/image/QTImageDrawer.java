package quicktime.app.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.QTAppException;
import quicktime.app.actions.Invalidator;
import quicktime.app.actions.Notifier;
import quicktime.app.actions.NotifyListener;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.QTDrawable;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.util.EncodedImage;
import quicktime.util.IntEncodedImage;
import quicktime.util.RawEncodedImage;

/**
* Draw into a QuickTime image, usually from java.awt.Image.<br>
* You can use it either to asynchronously provide an image that 
* may change, or to provide an image once and then release it.<br> 
*/

public class QTImageDrawer implements Notifier, QTDrawable, DynamicImage, Redrawable{
	
private final static boolean debug = false;
	
/** Multi-frame mode that keeps one offscreen Graphics for all later paints.
*/
public final static int kMultiFrameRetain = 6;

private Dimension mSize;
private NotifyListener nl;
private Paintable painter;
private Image jPainterImage, offscreenImage;
private Graphics offscreenGraphics;
private ImagePresenter image;
private IntEncodedImage iData;
private RawEncodedImage rei;
private int singleFrameFlag;
private boolean interruptedGrab=false;
private boolean mRedrawFlag=false;
private Component canv;
private TwoDSprite sprite;
private static final boolean isWin;

    static {
        if ( QTSession.isCurrentOS(QTSession.kMacOSX) 
                && QTSession.getJavaVersion() >= 65540 ) {
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
        }
        isWin = QTSession.isCurrentOS(QTSession.kWin32);
    }


/** 
 * Creates a new QTImageDrawer.
 * @param p Paintable source of the image.
 * @param size requested size of the image
 * @param gState the frame mode; 1 is single frame, anything else redraws.
 * 
 * @see #kMultiFrameRetain
 */
public QTImageDrawer(Paintable p, Dimension size, int gState){
	mSize = size;
	painter = p;
	image = new ImagePresenter(new QDRect(mSize));
	singleFrameFlag = gState;
	// Every mode except 1 redraws over time by default. Mode 2 and kMultiFrameRetain differ only
	// in how prepaint keeps its Graphics.
	mRedrawFlag = singleFrameFlag != 1;
}

/**
 * Wraps java.awt.Image with QTimageDrawer.<br>
 * This is only able to show one frame of the image.
 * @param img java.awt.Image 
 * @throws QTAppException image size is unknown.
 */
public QTImageDrawer(java.awt.Image img) throws QTAppException{
	int w = img.getWidth(null);
	// AWT returns -1 while the width is not yet known; without a size no pixel buffer can be
	// allocated.
	if (w == -1) throw new QTAppException("Image size must be known");
	int h = img.getHeight(null);
	mSize = new Dimension(w, h);
	image = new ImagePresenter(new QDRect(mSize));
	painter = new JImagePainter(img);
	singleFrameFlag = 1;
	mRedrawFlag = false;
}

/**
 * Wraps java.awt.Image with QTimageDrawer.<br>
 * This is only able to show one frame of the image.
 * @param img java.awt.Image 
 * @param size requested size of the image
 */
public QTImageDrawer(java.awt.Image img, Dimension size){
	// Single-frame mode: the pixels are grabbed once, then the offscreen image is released.
	this(new JImagePainter(img), size, 1);
}

/** 
 * Returns the {@link Paintable} linked to this QTImageDrawer.
 */
public Paintable getPaintable(){ return painter; }

/**
 * Export image in this QTImageDrawer with a GraphicsExporter.
 * @param exporter GraphicsExporter instance
 * @return depends on the exporting format
 */
public int export(GraphicsExporter exporter) throws QTException{
	return export(exporter, new QDGraphics(getDescription(), 0));
}

public int export(GraphicsExporter exporter, QDGraphics dest) throws QTException{
	// An offscreen image exists only after addedTo a Component, so without one there would be
	// nothing to paint.
	if (canv == null) throw new QTAppException("QTImageDrawer must be added to a QTCanvas before it can export");
	if (!dest.isOffscreen()) throw new QTAppException("QTImageDrawer.export must be supplied an offscreen QDGraphics");	
	QDGraphics saveg = getGWorld();
	// The GWorld is swapped only for this redraw and restored before export, so later draws go to
	// the original GWorld.
	setGWorld(dest);
	redraw(null);
	setGWorld(saveg);
	exporter.setInputGWorld(dest);
	return exporter.doExport();
}

private synchronized void setSize(Dimension size){
	mSize = size;
	if (canv != null){
		// createImage needs a Component, so nothing is allocated until addedTo supplies one.
		offscreenImage = canv.createImage(mSize.width, mSize.height);
		if( offscreenImage == null ) {
			QTRuntimeException.handleOrThrow(
				new QTRuntimeException("must have a valid offscreen image"), canv, "createImage");
		} else {
			// kMultiFrameRetain keeps one Graphics for all later paints
			if (singleFrameFlag == kMultiFrameRetain) offscreenGraphics = offscreenImage.getGraphics();
			try{
				ImageDescription desc = ImageDescription.getJavaDefaultPixelDescription(mSize.width, mSize.height);
				// One int per pixel: 320x240 needs 76,800 ints.
				iData = new IntEncodedImage(mSize.width*mSize.height);
				desc.setDataSize(iData.getSize());
				image.setImageData(iData, desc);
				painter.newSizeNotified(this, mSize);
				if (painter instanceof JImagePainter) ((JImagePainter)painter).prepareImage(canv);
				prepaint();
				// If the grab completes now, a single-frame drawer gives up its offscreen image at
				// once; an interrupted grab is retried in redraw.
				if (!interruptedGrab && isSingleFrame()) doSingleFrame(); // try to get the grab done now.
			}catch(QTException e){
				QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this, "addedTo");
			}
		}
	}
}

private void doSingleFrame() throws QTException{
	// if we're plain and simple just pass the ready ints
	rei = new RawEncodedImage(iData.getInts());
	image.setImageData(rei);
	iData = null;
	offscreenImage.flush();
	offscreenImage=null;
}

/** Get current size */
public Dimension getSize(){ return new Dimension(mSize.width, mSize.height); }
/** Gets the clipping region.*/
public final Region getClip() throws QTException{ return image.getClip(); }
/** Sets the clipping region.*/
public final void setClip(Region clipRgn) throws StdQTException{ image.setClip(clipRgn); }

/**
 * Create an {@link ImagePresenter} from the current QTImageDrawer contents.
 * This could be useful if you wanted the contents of the QTImageDrawer to be useful outside
 * of the QuickTime display pipeline.  
 */
public ImagePresenter toImagePresenter() throws QTException{
	if (iData == null){
		// The result is null until a canvas has supplied a size and pixels.
		if (rei == null) return null;
		return (isSingleFrame()) ?
			ImagePresenter.fromQTImage(rei, (ImageDescription)image.getDescription().clone()) :
			// multi-frame images may change, so hand out a copy.
			ImagePresenter.fromQTImage((EncodedImage)rei.clone(), (ImageDescription)image.getDescription().clone());
	}else
		return ImagePresenter.fromQTImage(new RawEncodedImage(iData.getInts()), (ImageDescription)image.getDescription().clone());
}

/** Get the description of this image. @see DynamicImage#getDescription */
public ImageDescription getDescription() throws QTException{
	return image.getDescription();
}
/** Get the encoded Image of this image. @see DynamicImage#getImage */
public synchronized EncodedImage getImage() throws QTException{
	// While grabbing, the live int buffer is returned; after doSingleFrame, rei is returned.
	return iData==null ? rei : iData;
}

/** Gets the matrix for the image. */
public final Matrix getMatrix() throws StdQTException{ return image.getMatrix(); }
/** Sets the matrix for the image. */
public final void setMatrix(Matrix m) throws QTException{ image.setMatrix(m); }

/** Gets the initial size of this image. */
public Dimension getInitialSize() throws QTException{ return image.getInitialSize(); }
/** Gets the initial size of this image. */
public QDDimension getOriginalSize() throws QTException{ return image.getOriginalSize(); }

/** Get the cached QDGraphics. */
public final QDGraphics getGWorld(){ return image.getGWorld(); }
/** Set the cached QDGraphics, speeds up drawing.*/
public void setGWorld(QDGraphics gw) throws QTException{ image.setGWorld(gw); }

/** Sets the display bounds for this image.*/
public synchronized void setDisplayBounds(QDRect newBounds) throws StdQTException{ image.setDisplayBounds(newBounds); }
/** Sets the display location for this image.*/
public void setLocation(int x, int y) throws QTException{
	QDRect r = getDisplayBounds();
	// Width and height are kept; only the origin moves.
	r.setX(x); r.setY(y);
	setDisplayBounds(r);
}
/** Gets the display bounds for this image.*/
public QDRect getDisplayBounds(){ return image.getDisplayBounds(); }

/** If the image has chnged in some way (GWorld for example), call this to redraw.  
	This method tries to call {@link #prepaint() prepaint } on the posnetial area that is 
	changing, then calls {@link ImagePresenter#redraw(Region) redraw} on the internal ImagePresenter. 
*/
public synchronized void redraw(Region updateRgn) throws QTException{
	// There is nothing to draw until setSize has allocated pixel data under a canvas.
	if(iData == null && rei == null ) return;
	// we definetly did not get any drawing done
	if (interruptedGrab){
		Region r = prepaint(); // just a chance to get it done now, it might not be invalidated later.
		// The repainted area is merged only into a region the caller supplied; a null updateRgn
		// stays null.
		if (r != null && updateRgn != null) updateRgn = r.union(updateRgn);
		if (!interruptedGrab && isSingleFrame()) doSingleFrame();
	}else{
		// redrawing multi-frame images need prepaint called to add to their updates.
		if (!isSingleFrame() && isRedrawing()){
			Region r = prepaint();
			if (r != null && updateRgn != null) updateRgn = r.union(updateRgn);
		}
	}
	image.redraw(updateRgn);
}

/** Set whether the image is redrawn over time.*/
public void setRedrawing(boolean flag){ mRedrawFlag = flag; }
/** singleFrame will make it run a lot faster if you only need one frame ever.*/
public boolean isSingleFrame(){ return singleFrameFlag == 1; }
/** True if image changes over time.*/
public boolean isRedrawing(){ return mRedrawFlag; }

/** Paints into the offscreen image and grabs the painted pixels; returns the changed region.*/
public Region prepaint() throws QTException{
	Region r = null;
	if (offscreenImage != null){
		try{
			if( offscreenGraphics == null) offscreenGraphics = offscreenImage.getGraphics();
			Rectangle[] br = painter.paint(offscreenGraphics);
			if (br != null){
				for (int i=0; i<br.length; i++) {
					// A null entry ends the list, so a painter may return a reused, null-padded
					// array.
					if(br[i] == null) break;
					int x = br[i].x;
					int y = br[i].y;
					int w = br[i].width > mSize.width ? mSize.width : br[i].width;
					int h = br[i].height > mSize.height ? mSize.height : br[i].height;
					// The grab writes straight into iData at row y, column x; with a width of 320,
					// a rectangle at 10,5 starts at int 1610.
					PixelGrabber pGrab = new PixelGrabber(offscreenImage, x, y, w, h
						, iData.getInts(), mSize.width*y + x, mSize.width);
					pGrab.grabPixels();
					// union all the changed rectangles.
					if (r == null)
						r = new Region(new QDRect(br[i].x, br[i].y, br[i].width, br[i].height));
					else
						r = r.union(new QDRect(br[i].x, br[i].y, br[i].width, br[i].height));
				}
			}
		}catch( InterruptedException e ){
			// An interrupted grab leaves the frame incomplete; redraw sees interruptedGrab and
			// calls prepaint again. Returning null reports no changed region.
			interruptedGrab = true;
			// mode 2 gets a new Graphics context for each paint, so drop it
			if (singleFrameFlag == 2 && offscreenGraphics != null){
				offscreenGraphics.dispose();
				offscreenGraphics = null;
			}
			return null;
		}
		interruptedGrab = false;
		// if it's multiframe and we are already being used, invalidate us, to get drawn.
		if (sprite != null && !isSingleFrame() && sprite.isValid()) sprite.invalidate();
		// Mode 2 makes a fresh Graphics for every prepaint, while kMultiFrameRetain keeps the one
		// made in setSize.
		if (singleFrameFlag == 2 && offscreenGraphics != null){
			offscreenGraphics.dispose();
			offscreenGraphics = null;
		}
	}
	return r;
}

/** 
 * Set the current graphics mode to use for rendering.  You can link this to
 * a customizable GraphicsMode class. <tt>Graphics Modes</tt>
 * @see GraphicsMode
 */
public void setGraphicsMode(GraphicsMode gMode) throws QTException{ image.setGraphicsMode(gMode); }
/** Get the current GraphicsMode. @see #setGraphicsMode */
public GraphicsMode getGraphicsMode(){ return image.getGraphicsMode(); }

/** Path of action management on QuickTime TwoDSprite */
public Invalidator addedToCompositor(SWCompositor s, TwoDSprite sprite){
	this.sprite = sprite;
	// A single-frame drawer never changes, so it needs no invalidator.
	return isSingleFrame() ? null : new RedrawInvalidator(sprite);
}
/** Path of action management on QuickTime TwoDSprite */
public void removedFromCompositor(SWCompositor s){ sprite = null; }

/** Implementation of Notifier */
public synchronized void addedTo(Object obj){
	// only one canvas at a time; detach from the previous one first.
	if (obj instanceof Component){
		if (canv != null) removedFrom(canv);
		canv = (Component)obj;
		// Buffers are reallocated at the current size now that createImage has a Component.
		setSize(mSize); // set once we got a graphics environment
		// notify when possible.
		if (nl != null) nl.notifyComplete();
	}
}

/** Implementation of Notifier, sets Image we use as Offscreen to null */
public void removedFrom(Object obj){
	if (obj instanceof Component){
		canv=null;
		// With no offscreen image, prepaint does nothing until the drawer is added again.
		offscreenImage = null;
		if (offscreenGraphics != null) offscreenGraphics.dispose();
		offscreenGraphics = null;
	}
}

/** Implementation of Notifier */
public boolean addNotifyListener(NotifyListener newNl){
	// If the listener rejects this notifier, false is returned and no notification is sent.
	if( !newNl.setNotifier(this) ) return false;
	nl = newNl;
	if (canv != null) nl.notifyComplete(); // already on a canvas, so notify now
	return true;
}

	class RedrawInvalidator extends Invalidator{
		private QTImageDrawer drawer = QTImageDrawer.this;
		RedrawInvalidator(TwoDSprite sprite){ super(sprite); }
		public boolean tickle(float rate, int fractTime) throws QTException{
			// After doSingleFrame, iData is null and this does nothing. A multi-frame drawer that
			// is not redrawing passes its current ints to s without painting.
			if (drawer.iData != null){
				if (drawer.isRedrawing())
					drawer.redraw(null);
				else
					s.setImage(drawer.iData);
			}
			return true;
		}
	}

}
