package quicktime.vr;

/**
 * Called by a QTVRInstance when a node is entered.
 */
public interface QTVREnteringNode
{
	public int execute(QTVRInstance vr, int nodeID);
}
