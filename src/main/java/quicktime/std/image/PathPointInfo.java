/*
 * Holds a point together with a boolean flag, both set by the package-private constructor.
 */
package quicktime.std.image;

public class PathPointInfo
{

	public quicktime.qd.QDPoint point;
	public boolean isOnPath;
	
	PathPointInfo(quicktime.qd.QDPoint  p, boolean oP)
	{
		point=p;
		isOnPath=oP;
	}
}
