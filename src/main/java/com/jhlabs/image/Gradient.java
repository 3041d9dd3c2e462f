package com.jhlabs.image;

import java.awt.Color;

/**
 * A colormap made of knots at positions 0 to 255. Each knot says how the colour goes on to the
 * next: its colour type (RGB, or hue turning one way or the other) and its blend (the shape of
 * the curve). The first and last knots lie outside the range and hold the end colours.
 */
public class Gradient extends ArrayColormap {

	public final static int RGB = 0x00;
	public final static int HUE_CW = 0x01;
	public final static int HUE_CCW = 0x02;
	public final static int COLOR_MASK = 0x03;

	public final static int LINEAR = 0x10;
	public final static int SPLINE = 0x20;
	public final static int CIRCLE_UP = 0x30;
	public final static int CIRCLE_DOWN = 0x40;
	public final static int CONSTANT = 0x50;
	public final static int BLEND_MASK = 0x70;

	private int numKnots;
	private int[] xKnots;
	private int[] yKnots;
	private byte[] knotTypes;

	/**
	 * Black to white.
	 */
	public Gradient() {
		this( new int[] { 0, 255 }, new int[] { 0xff000000, 0xffffffff }, null );
	}

	/**
	 * Knots at the given positions (0 to 255, ascending) and colours; types may be null for linear RGB.
	 */
	public Gradient( int[] x, int[] rgb, byte[] types ) {
		int n = rgb.length;
		numKnots = n+2;
		xKnots = new int[numKnots];
		yKnots = new int[numKnots];
		knotTypes = new byte[numKnots];
		for ( int i = 0; i < n; i++ ) {
			xKnots[i+1] = x[i];
			yKnots[i+1] = rgb[i];
			knotTypes[i+1] = types != null ? types[i] : (byte)(RGB|LINEAR);
		}
		setEnds();
		rebuild();
	}

	private void setEnds() {
		xKnots[0] = -1;
		yKnots[0] = yKnots[1];
		knotTypes[0] = (byte)(RGB|LINEAR);
		xKnots[numKnots-1] = 256;
		yKnots[numKnots-1] = yKnots[numKnots-2];
		knotTypes[numKnots-1] = (byte)(RGB|LINEAR);
	}

	public int getNumKnots() {
		return numKnots;
	}

	public int getKnot( int n ) {
		return yKnots[n];
	}

	public void setKnot( int n, int color ) {
		yKnots[n] = color;
		setEnds();
		rebuild();
	}

	public int getKnotPosition( int n ) {
		return xKnots[n];
	}

	public void setKnotPosition( int n, int x ) {
		xKnots[n] = ImageMath.clamp( x, 0, 255 );
		sortKnots();
		rebuild();
	}

	public int getKnotType( int n ) {
		return knotTypes[n] & COLOR_MASK;
	}

	public void setKnotType( int n, int type ) {
		knotTypes[n] = (byte)((knotTypes[n] & ~COLOR_MASK) | type);
		rebuild();
	}

	public int getKnotBlend( int n ) {
		return knotTypes[n] & BLEND_MASK;
	}

	public void setKnotBlend( int n, int blend ) {
		knotTypes[n] = (byte)((knotTypes[n] & ~BLEND_MASK) | blend);
		rebuild();
	}

	public void addKnot( int x, int color, int type ) {
		int[] nx = new int[numKnots+1];
		int[] ny = new int[numKnots+1];
		byte[] nt = new byte[numKnots+1];
		System.arraycopy( xKnots, 0, nx, 0, numKnots );
		System.arraycopy( yKnots, 0, ny, 0, numKnots );
		System.arraycopy( knotTypes, 0, nt, 0, numKnots );
		xKnots = nx;
		yKnots = ny;
		knotTypes = nt;
		// The new knot goes before the end knot and is sorted into place.
		xKnots[numKnots] = xKnots[numKnots-1];
		yKnots[numKnots] = yKnots[numKnots-1];
		knotTypes[numKnots] = knotTypes[numKnots-1];
		xKnots[numKnots-1] = x;
		yKnots[numKnots-1] = color;
		knotTypes[numKnots-1] = (byte)type;
		numKnots++;
		sortKnots();
		rebuild();
	}

	/**
	 * Removes knot n; a gradient keeps at least one knot inside the range.
	 */
	public void removeKnot( int n ) {
		if ( numKnots <= 3 || n <= 0 || n >= numKnots-1 )
			return;
		System.arraycopy( xKnots, n+1, xKnots, n, numKnots-n-1 );
		System.arraycopy( yKnots, n+1, yKnots, n, numKnots-n-1 );
		System.arraycopy( knotTypes, n+1, knotTypes, n, numKnots-n-1 );
		numKnots--;
		setEnds();
		rebuild();
	}

	public void copyTo( Gradient g ) {
		g.numKnots = numKnots;
		g.map = map.clone();
		g.xKnots = xKnots.clone();
		g.yKnots = yKnots.clone();
		g.knotTypes = knotTypes.clone();
	}

	public Object clone() {
		Gradient g = (Gradient)super.clone();
		g.xKnots = xKnots.clone();
		g.yKnots = yKnots.clone();
		g.knotTypes = knotTypes.clone();
		return g;
	}

	private void sortKnots() {
		for ( int i = 2; i < numKnots-1; i++ ) {
			for ( int j = i; j > 1 && xKnots[j-1] > xKnots[j]; j-- ) {
				int t = xKnots[j];
				xKnots[j] = xKnots[j-1];
				xKnots[j-1] = t;
				t = yKnots[j];
				yKnots[j] = yKnots[j-1];
				yKnots[j-1] = t;
				byte bt = knotTypes[j];
				knotTypes[j] = knotTypes[j-1];
				knotTypes[j-1] = bt;
			}
		}
		setEnds();
	}

	/**
	 * Fills the table of 256 colours from the knots.
	 */
	public void rebuild() {
		int k = 0;
		float[] hsb1 = new float[3];
		float[] hsb2 = new float[3];
		for ( int i = 0; i < 256; i++ ) {
			while ( k < numKnots-2 && xKnots[k+1] <= i )
				k++;
			int x1 = xKnots[k];
			int x2 = xKnots[k+1];
			int rgb1 = yKnots[k];
			int rgb2 = yKnots[k+1];
			float t = x2 == x1 ? 0 : (float)(i-x1)/(x2-x1);
			switch ( getKnotBlend( k ) ) {
			case SPLINE:
				t = t*t*(3-2*t);
				break;
			case CIRCLE_UP:
				t = (float)Math.sqrt( 1-(t-1)*(t-1) );
				break;
			case CIRCLE_DOWN:
				t = 1-(float)Math.sqrt( 1-t*t );
				break;
			case CONSTANT:
				t = 0;
				break;
			}
			int type = getKnotType( k );
			if ( type == RGB )
				map[i] = ImageMath.mixColors( t, rgb1, rgb2 );
			else {
				Color.RGBtoHSB( (rgb1 >> 16) & 0xff, (rgb1 >> 8) & 0xff, rgb1 & 0xff, hsb1 );
				Color.RGBtoHSB( (rgb2 >> 16) & 0xff, (rgb2 >> 8) & 0xff, rgb2 & 0xff, hsb2 );
				float h1 = hsb1[0];
				float h2 = hsb2[0];
				// Clockwise the hue only grows, counter-clockwise it only shrinks.
				if ( type == HUE_CW && h2 <= h1 )
					h2 += 1.0f;
				else if ( type == HUE_CCW && h1 <= h2 )
					h1 += 1.0f;
				float h = ImageMath.mod( ImageMath.lerp( t, h1, h2 ), 1.0f );
				int a = ImageMath.lerp( t, (rgb1 >> 24) & 0xff, (rgb2 >> 24) & 0xff );
				int rgb = Color.HSBtoRGB( h, ImageMath.lerp( t, hsb1[1], hsb2[1] ), ImageMath.lerp( t, hsb1[2], hsb2[2] ) );
				map[i] = (a << 24) | (rgb & 0xffffff);
			}
		}
	}

}
