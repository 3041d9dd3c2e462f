package com.jhlabs.image;

import java.awt.Rectangle;

/**
 * Maps an image onto a quadrilateral given by its four corners (top left, top right, bottom
 * right, bottom left). The result is the quadrilateral's bounding box.
 */
public class PerspectiveFilter extends TransformFilter {

	private float x0, y0, x1, y1, x2, y2, x3, y3;
	private float a11, a12, a13, a21, a22, a23, a31, a32, a33;
	private float A, B, C, D, E, F, G, H, I;
	private float minX, minY;

	public PerspectiveFilter() {
		this( 0, 0, 100, 0, 100, 100, 0, 100 );
	}

	public PerspectiveFilter( float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3 ) {
		setCorners( x0, y0, x1, y1, x2, y2, x3, y3 );
	}

	public void setCorners( float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3 ) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		minX = (float)Math.floor( Math.min( Math.min( x0, x1 ), Math.min( x2, x3 ) ) );
		minY = (float)Math.floor( Math.min( Math.min( y0, y1 ), Math.min( y2, y3 ) ) );

		// The projective map of the unit square onto the corners.
		float dx1 = x1-x2;
		float dy1 = y1-y2;
		float dx2 = x3-x2;
		float dy2 = y3-y2;
		float dx3 = x0-x1+x2-x3;
		float dy3 = y0-y1+y2-y3;
		if ( dx3 == 0 && dy3 == 0 ) {
			a11 = x1-x0;
			a21 = x2-x1;
			a31 = x0;
			a12 = y1-y0;
			a22 = y2-y1;
			a32 = y0;
			a13 = a23 = 0;
		} else {
			float det = dx1*dy2 - dx2*dy1;
			a13 = (dx3*dy2 - dx2*dy3)/det;
			a23 = (dx1*dy3 - dx3*dy1)/det;
			a11 = x1-x0+a13*x1;
			a21 = x3-x0+a23*x3;
			a31 = x0;
			a12 = y1-y0+a13*y1;
			a22 = y3-y0+a23*y3;
			a32 = y0;
		}
		a33 = 1;

		// Its inverse, the adjoint matrix.
		A = a22*a33 - a32*a23;
		B = a31*a23 - a21*a33;
		C = a21*a32 - a31*a22;
		D = a32*a13 - a12*a33;
		E = a11*a33 - a31*a13;
		F = a31*a12 - a11*a32;
		G = a12*a23 - a22*a13;
		H = a21*a13 - a11*a23;
		I = a11*a22 - a21*a12;
	}

	/**
	 * Where the source's top left corner lies in the result.
	 */
	public float getOriginX() {
		return x0-minX;
	}

	public float getOriginY() {
		return y0-minY;
	}

	protected void transformSpace( Rectangle rect ) {
		float maxX = Math.max( Math.max( x0, x1 ), Math.max( x2, x3 ) );
		float maxY = Math.max( Math.max( y0, y1 ), Math.max( y2, y3 ) );
		rect.x = (int)minX;
		rect.y = (int)minY;
		rect.width = Math.max( 1, (int)Math.ceil( maxX-minX ) );
		rect.height = Math.max( 1, (int)Math.ceil( maxY-minY ) );
	}

	protected void transformInverse( int x, int y, float[] out ) {
		float w = G*x + H*y + I;
		out[0] = originalSpace.width * (A*x + B*y + C)/w;
		out[1] = originalSpace.height * (D*x + E*y + F)/w;
	}

	public String toString() {
		return "Distort/Perspective...";
	}

}
