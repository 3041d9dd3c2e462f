package quicktime.std.image;

/**
 * The path point nearest a given point; see <code>GXPaths.getNearestPathPoint</code>.
 */
public final class NearestPointInfo {

	/**
	 * The index of the path.
	 */
	public final int pathIndex;

	/**
	 * The index of the point in the path.
	 */
	public final int pointIndex;

	/**
	 * The distance to the point.
	 */
	public final float distance;

	NearestPointInfo(int pathIndex, int pointIndex, float distance) {
		this.pathIndex = pathIndex;
		this.pointIndex = pointIndex;
		this.distance = distance;
	}

	/**
	 * For debugging.
	 */
	public String toString() {
		return getClass().getName() + "[pathIndex=" + pathIndex + ",pointIndex=" + pointIndex + ",distance=" + distance + "]";
	}
}
