package quicktime.vr;

import quicktime.qd.QDGraphics;

/**
 * Called by a QTVRInstance when the instance has finished drawing into the given port.
 */
public interface QTVRImagingComplete
{
	public int execute(QTVRInstance vr, QDGraphics port);
}
