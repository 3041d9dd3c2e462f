package com.jhlabs.app;

public class GeometryUtils {
	/**
	 * Determines if point (xp,yp) is near the line whose
	 * end points are (x0, y0) and (x1, y1), within slop.
	 */
	public static boolean pointNearLine(double xp, double yp,
			double x0, double y0, double x1, double y1,
			double slop) {
		/* see if the bounding box of the point is near the object
			 first (for speed) -- i.e. is (xp, yp) is near
			 the rectangle with corners (x0-slop, y0-slop) and
			 (x1+slop, y1+slop)?
		 */

		double dx = x1 - x0;
		double dy = y1 - y0;

		// Fast rejection: the point must lie within the segment's bounding box grown by slop on
		// every side, for either endpoint order.
		if (x0<x1) {
			if ((xp+slop < x0) || (xp-slop > x1))
				return false;
		} else {
			if ((xp+slop < x1) || (xp-slop > x0))
				return false;
		}
		if (y0<y1) {
			if ((yp+slop < y0) || (yp-slop > y1))
				return false;
		} else {
			if ((yp+slop < y1) || (yp-slop > y0))
				return false;
		}

		/* next see if the line is within slop, treating the line segment
			 as infinitely long
		  */

		/* compute the squared distance from the point (xp, yp) to its
			 projection onto the line through (x0,y0) and (x1,y1).
		  */

		double modBsubC = dx * dx + dy * dy;
		// A zero-length segment never matches, even when the point sits on it.
		if (modBsubC == 0)
			return false;  /* (x0,y0) and (x1,y1) are the same */
		double xc = xp - x0;
		double yc = yp - y0;
		// The cross product of the point offset and the direction, squared and divided by the
		// squared length, gives the squared perpendicular distance. For (0,0)-(10,0) and point
		// (5,3): 30 squared over 100 is 9, so the point matches for slop 4.
		double distsq = (yc * dx - xc * dy);
		distsq = distsq * distsq / modBsubC;
		return (distsq < slop * slop);
	}
}
