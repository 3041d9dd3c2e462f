package com.jhlabs.image;

/**
 * Rotates an image about its centre by an angle in radians, clockwise on screen. The result
 * keeps the source's size.
 */
public class RotateFilter extends TransformFilter {

	private float angle;
	private float cos, sin;

	public RotateFilter() {
		this( ImageMath.HALF_PI );
	}

	public RotateFilter( float angle ) {
		setAngle( angle );
	}

	public void setAngle( float angle ) {
		this.angle = angle;
		cos = (float)Math.cos( angle );
		sin = (float)Math.sin( angle );
	}

	public float getAngle() {
		return angle;
	}

	protected void transformInverse( int x, int y, float[] out ) {
		float cx = (originalSpace.width-1)/2.0f;
		float cy = (originalSpace.height-1)/2.0f;
		float dx = x-cx;
		float dy = y-cy;
		out[0] = cx + dx*cos + dy*sin;
		out[1] = cy - dx*sin + dy*cos;
	}

	public String toString() {
		return "Distort/Rotate...";
	}

}
