package com.jhlabs.image;

import java.awt.Rectangle;
import java.util.Random;

/**
 * Draws the pattern of a chaotic map of the unit square onto itself,
 * <pre>
 * x' = k x + a sin 2&pi;x + b sin 2&pi;x cos 2&pi;y + c sin 4&pi;x + d sin 6&pi;x cos 4&pi;y  (mod 1)
 * </pre>
 * and the same with x and y swapped for y'. Each pixel's brightness (or its colour in the
 * colormap) grows with the number of times the iterated point lands on it, so the pattern tiles
 * like a quilt. The source image gives only the size.
 */
public class QuiltFilter extends WholeImageFilter {

	private final static float TWO_PI = ImageMath.TWO_PI;

	private int iterations = 100000;
	private float a = -0.59f;
	private float b = 0.2f;
	private float c = 0.1f;
	private float d = -0.33f;
	private int k = 0;
	private Colormap colormap;
	private Random random = new Random();

	/**
	 * Chooses random coefficients.
	 */
	public void randomize() {
		a = random.nextFloat()*2 - 1;
		b = random.nextFloat()*2 - 1;
		c = random.nextFloat()*2 - 1;
		d = random.nextFloat()*2 - 1;
		k = random.nextInt( 3 ) - 1;
	}

	public void setIterations( int iterations ) {
		this.iterations = iterations;
	}

	public int getIterations() {
		return iterations;
	}

	public void setA( float a ) {
		this.a = a;
	}

	public float getA() {
		return a;
	}

	public void setB( float b ) {
		this.b = b;
	}

	public float getB() {
		return b;
	}

	public void setC( float c ) {
		this.c = c;
	}

	public float getC() {
		return c;
	}

	public void setD( float d ) {
		this.d = d;
	}

	public float getD() {
		return d;
	}

	public void setK( int k ) {
		this.k = k;
	}

	public int getK() {
		return k;
	}

	/**
	 * Sets the colormap the counts are shown in; with none they are shown as shades of grey.
	 */
	public void setColormap( Colormap colormap ) {
		this.colormap = colormap;
	}

	public Colormap getColormap() {
		return colormap;
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int[] counts = new int[width*height];
		float x = 0.1f, y = 0.3f;
		int max = 0;
		for ( int i = 0; i < iterations; i++ ) {
			float sx = (float)Math.sin( TWO_PI*x ), sy = (float)Math.sin( TWO_PI*y );
			float mx = k*x + a*sx + b*sx*(float)Math.cos( TWO_PI*y ) + c*(float)Math.sin( 2*TWO_PI*x ) + d*(float)Math.sin( 3*TWO_PI*x )*(float)Math.cos( 2*TWO_PI*y );
			float my = k*y + a*sy + b*sy*(float)Math.cos( TWO_PI*x ) + c*(float)Math.sin( 2*TWO_PI*y ) + d*(float)Math.sin( 3*TWO_PI*y )*(float)Math.cos( 2*TWO_PI*x );
			x = ImageMath.mod( mx, 1.0f );
			y = ImageMath.mod( my, 1.0f );
			int index = ImageMath.clamp( (int)(y*height), 0, height-1 )*width + ImageMath.clamp( (int)(x*width), 0, width-1 );
			max = Math.max( max, ++counts[index] );
		}
		int[] outPixels = new int[width*height];
		float scale = max > 0 ? 1.0f/(float)Math.log( 1+max ) : 0;
		for ( int i = 0; i < counts.length; i++ ) {
			float v = (float)Math.log( 1+counts[i] ) * scale;
			if ( colormap != null )
				outPixels[i] = colormap.getColor( v );
			else {
				int g = Math.round( v*255 );
				outPixels[i] = 0xff000000 | (g << 16) | (g << 8) | g;
			}
		}
		return outPixels;
	}

	public String toString() {
		return "Texture/Quilt...";
	}

}
