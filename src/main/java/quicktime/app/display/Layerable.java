package quicktime.app.display;

import quicktime.QTException;

/**
 * A Layerable object is drawn in a layer; objects in lower layers are
 * drawn in front of objects in higher layers.
 */
public interface Layerable
{
	int getLayer() throws QTException;
}
