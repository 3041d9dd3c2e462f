/*
 * Presents a QuickTime effect as an image by drawing it into an offscreen QDGraphics whose pixel
 * data backs the base presenter. When the presenter joins a compositor, a multi-frame effect gets
 * an invalidator; on each tick it redraws the effect, notifies the drawing listeners and
 * invalidates the sprite.
 */
package quicktime.app.image;

import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.display.DrawingListener;
import quicktime.app.display.DrawingNotifier;
import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.image.ImageDescription;

/**
	QTEffectPresenter is a class representing a QuickTime effect drawn into its own QDGraphics and presented as an image.
*/
public class QTEffectPresenter extends ImagePresenter implements DynamicImage, DrawingNotifier{
private QTEffect ef;
private QDGraphics g;
TwoDSprite sprite;
private Vector listenerList = new Vector();

	static {
		// Loading the class throws on Mac OS X once the reported Java version reaches this
		// threshold.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)
		    && QTSession.getJavaVersion() >= 65540){
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}
	}

	public QTEffectPresenter(QTEffect ef, QDGraphics g) throws QTException{
		// The bounds keep the effect's size but start at 0,0, because the image is the whole
		// offscreen buffer.
		super(moveToZero(ef.getDisplayBounds()));
		this.ef = ef;
		this.g = g;
		ef.setGWorld(g);
		// Draws once before the pixels are read, so the first image already holds the effect.
		ef.redraw(null);
		PixMap pix = g.getPixMap();
		setImageData(pix.getPixelData(), new ImageDescription(pix));
		// Gives a transition a link back to its presenter.
		if (ef instanceof QTTransition) ((QTTransition)ef).thePresenter = this;
	}

	/** Moves the rect to the origin, so we keep the size of the original effect at position 0,0. */
	private static QDRect moveToZero(QDRect rect)
	{
		rect.move(0, 0);
		return rect;
	}

	public QTEffectPresenter(QTEffect ef) throws QTException{
		// Defaults to a 32-bit offscreen sized to the effect's display bounds.
		this(ef, new QDGraphics(32, ef.getDisplayBounds(), 4096));
	}

	public void redraw(Region update) throws QTException{
		if (ef.isRedrawing()) ef.redraw(update);
		super.redraw(update);
	}

	public QTEffect getEffect(){
		return ef;
	}

	public void doTransition() throws QTException{
		if (ef instanceof QTTransition) ((QTTransition)ef).doTransition();
	}

	public Invalidator addedToCompositor(SWCompositor s, TwoDSprite sprite){
		this.sprite = sprite;
		// A single-frame effect never changes, so it needs no per-tick invalidator.
		return ef.isSingleFrame() ? null : new EFInvalidator(sprite, this);
	}

	public void removedFromCompositor(SWCompositor s){
		sprite = null;
	}

	public synchronized void addDrawingListener(DrawingListener l){
		if (!listenerList.contains(l)) listenerList.addElement(l);
	}

	public synchronized void removeDrawingListener(DrawingListener l){
		if (listenerList.contains(l)) listenerList.removeElement(l);
	}

	class EFInvalidator extends Invalidator{
		QTEffectPresenter pres;
		EFInvalidator(TwoDSprite s, QTEffectPresenter pres){
			super(s);
			this.pres = pres;
		}

		public boolean tickle(float rate, int fractTime) throws QTException{
			if (ef.isRedrawing()){
				ef.redraw(null);
				// Holds the presenter's lock, the same one add and remove use, so the listener
				// list cannot change during the loop.
				synchronized(QTEffectPresenter.this){
					for (int i=0; i<listenerList.size(); i++)
						((DrawingListener)listenerList.elementAt(i)).drawingComplete(pres);
				}
				s.invalidate();
			}
			return true;
		}
	}
}
