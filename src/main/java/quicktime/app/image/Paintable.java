package quicktime.app.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A Paintable draws with java.awt.Graphics into the offscreen image of a
 * QTImageDrawer.
 * @see QTImageDrawer
 */
public interface Paintable
{
	/**
	 * Called when the QTImageDrawer has a new size to paint at.
	 */
	public void newSizeNotified(QTImageDrawer drawer, Dimension newSize);

	/**
	 * Paints into the given Graphics.
	 * @return the areas that were painted.
	 */
	public Rectangle[] paint(Graphics g);
}
