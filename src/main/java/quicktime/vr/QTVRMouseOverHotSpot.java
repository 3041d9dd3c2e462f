package quicktime.vr;

/**
 * Called by a QTVRInstance when the mouse is over a hot spot.
 */
public interface QTVRMouseOverHotSpot
{
	public int execute(QTVRInstance vr, int hotSpotID, int flags);
}
