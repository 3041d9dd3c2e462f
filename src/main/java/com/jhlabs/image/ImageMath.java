package com.jhlabs.image;

/**
 * Arithmetic used by the filters.
 */
public class ImageMath {

	public final static float PI = (float)Math.PI;
	public final static float HALF_PI = (float)Math.PI/2.0f;
	public final static float TWO_PI = (float)Math.PI*2.0f;

	public static int clamp( int x, int a, int b ) {
		return (x < a) ? a : (x > b) ? b : x;
	}

	public static float clamp( float x, float a, float b ) {
		return (x < a) ? a : (x > b) ? b : x;
	}

	/**
	 * The remainder of a/b, always between 0 and b, also for negative a.
	 */
	public static float mod( float a, float b ) {
		int n = (int)(a/b);
		a -= n*b;
		if ( a < 0 )
			return a + b;
		return a;
	}

	public static int mod( int a, int b ) {
		int n = a/b;
		a -= n*b;
		if ( a < 0 )
			return a + b;
		return a;
	}

	public static float lerp( float t, float a, float b ) {
		return a + t * (b - a);
	}

	public static int lerp( float t, int a, int b ) {
		return (int)(a + t * (b - a));
	}

	/**
	 * Mixes two ARGB colours channel by channel: t=0 gives rgb1, t=1 gives rgb2.
	 */
	public static int mixColors( float t, int rgb1, int rgb2 ) {
		int a1 = (rgb1 >> 24) & 0xff;
		int r1 = (rgb1 >> 16) & 0xff;
		int g1 = (rgb1 >> 8) & 0xff;
		int b1 = rgb1 & 0xff;
		int a2 = (rgb2 >> 24) & 0xff;
		int r2 = (rgb2 >> 16) & 0xff;
		int g2 = (rgb2 >> 8) & 0xff;
		int b2 = rgb2 & 0xff;
		a1 = lerp( t, a1, a2 );
		r1 = lerp( t, r1, r2 );
		g1 = lerp( t, g1, g2 );
		b1 = lerp( t, b1, b2 );
		return (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
	}

	/**
	 * Bilinear interpolation of the four ARGB corners nw, ne, sw, se at (x,y) in the unit square.
	 */
	public static int bilinearInterpolate( float x, float y, int nw, int ne, int sw, int se ) {
		int top = mixColors( x, nw, ne );
		int bottom = mixColors( x, sw, se );
		return mixColors( y, top, bottom );
	}

}
