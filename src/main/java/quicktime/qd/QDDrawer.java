package quicktime.qd;

import quicktime.QTException;

/**
 * Drawing done into a QDGraphics while it is the current port; see <code>QDGraphics.beginDraw</code>.
 */
public interface QDDrawer
{
	/**
	 * Draws into the given graphics world, which is the current port during this call.
	 * @param g the graphics world to draw into
	 */
	public void draw(QDGraphics g) throws QTException;
}
