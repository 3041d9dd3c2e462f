package quicktime.app.display;

import quicktime.QTException;
import quicktime.app.spaces.Listener;
import quicktime.qd.QDRect;
import quicktime.qd.Region;

/*
	Drawable is the interface for objects that draw within display bounds
	and can be asked to redraw a region.
*/
public interface Drawable extends Listener
{
	QDRect getDisplayBounds() throws QTException; 
	void setDisplayBounds(QDRect bounds) throws QTException; 
	/**
	 * A null region asks for a redraw of the whole drawable.
	 */
	void redraw(Region updateRgn) throws QTException;
}
