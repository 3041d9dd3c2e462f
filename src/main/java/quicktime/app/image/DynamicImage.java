package quicktime.app.image;

import quicktime.QTException;
import quicktime.app.actions.Invalidator;
import quicktime.app.anim.SWCompositor;
import quicktime.app.anim.TwoDSprite;

/**
 * An image whose content changes over time. When it is the image of a
 * TwoDSprite in an SWCompositor, the Invalidator it returns is tickled by the
 * compositor so that the sprite is redrawn.
 */
public interface DynamicImage
{
	/**
	 * Called when the image is added to a compositor as the image of the given sprite.
	 * @return the Invalidator to be tickled, or null if none is needed.
	 */
	public Invalidator addedToCompositor(SWCompositor compositor, TwoDSprite sprite) throws QTException;

	/**
	 * Called when the image is removed from the compositor.
	 */
	public void removedFromCompositor(SWCompositor compositor) throws QTException;
}
