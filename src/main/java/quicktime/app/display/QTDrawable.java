/*
 * Adds to Drawable and Transformable the QuickDraw side of a drawable: the QDGraphics it renders
 * into, its clip Region, and its location.
 */
package quicktime.app.display;

import quicktime.QTException;
import quicktime.app.image.Transformable;
import quicktime.qd.QDGraphics;
import quicktime.qd.Region;

/**
 * Extends the base Drawable interface, for QuickTime 
 *
 */
public interface QTDrawable extends Drawable, Transformable

{
    public QDGraphics getGWorld() throws QTException;
    public void setGWorld(QDGraphics gworld) throws QTException;
    public Region getClip() throws QTException;

    public void setClip(Region clip) throws QTException;
	public void setLocation(int x, int y) throws QTException;
}
