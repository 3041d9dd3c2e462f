package quicktime.vr;

/**
 * Called by a QTVRInstance when a node is left; set cancel[0] to true to stay in the node.
 */
public interface QTVRLeavingNode
{
	public int execute(QTVRInstance vr, int fromNodeID, int toNodeID, boolean[] cancel);
}
