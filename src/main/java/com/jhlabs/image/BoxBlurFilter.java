/*
 * Blurs by reading the pixels into an array and premultiplying them. It then runs blur once per
 * iteration across the rows and once down the columns, unpremultiplies, and writes the result into
 * dst. Each blur call writes its output transposed, so the second call reads the first call's
 * columns as rows, and two calls bring the data back to its original layout in inPixels.
 */
package com.jhlabs.image;

import java.awt.image.BufferedImage;

/**
 * A box blur: each pixel becomes the mean of a box reaching hRadius pixels across and vRadius
 * down. Repeating it (iterations) comes close to a Gaussian blur.
 */
public class BoxBlurFilter extends AbstractBufferedImageOp {

	private float hRadius;
	private float vRadius;
	private int iterations = 1;

	public BoxBlurFilter() {
		this( 2, 2, 1 );
	}

	public BoxBlurFilter( float hRadius, float vRadius, int iterations ) {
		this.hRadius = hRadius;
		this.vRadius = vRadius;
		this.iterations = iterations;
	}

	public void setHRadius( float hRadius ) {
		this.hRadius = hRadius;
	}

	public float getHRadius() {
		return hRadius;
	}

	public void setVRadius( float vRadius ) {
		this.vRadius = vRadius;
	}

	public float getVRadius() {
		return vRadius;
	}

	public void setIterations( int iterations ) {
		this.iterations = iterations;
	}

	public int getIterations() {
		return iterations;
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = getRGB( src, 0, 0, width, height, null );
		int[] outPixels = new int[width*height];
		// Premultiplying keeps the colour of transparent pixels from bleeding into their
		// neighbours during averaging.
		GaussianFilter.premultiply( inPixels );
		for ( int i = 0; i < iterations; i++ ) {
			// The radii are cut to whole pixels, so 2.7 blurs like 2. The swapped width and height
			// in the second call match the transposed data.
			blur( inPixels, outPixels, width, height, (int)hRadius );
			blur( outPixels, inPixels, height, width, (int)vRadius );
		}
		GaussianFilter.unpremultiply( inPixels );
		setRGB( dst, 0, 0, width, height, inPixels );
		return dst;
	}

	/**
	 * Blurs each row with a running sum and writes it as a column.
	 */
	private static void blur( int[] in, int[] out, int width, int height, int radius ) {
		// The number of samples in the window, for example 5 for radius 2.
		int tableSize = 2*radius+1;
		for ( int y = 0; y < height; y++ ) {
			int ioffset = y*width;
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// The first window is centred on x=0, with indices clamped so the edge pixel repeats.
			// For radius 2, indices -2 and -1 both read pixel 0.
			for ( int i = -radius; i <= radius; i++ ) {
				int rgb = in[ioffset+ImageMath.clamp( i, 0, width-1 )];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for ( int x = 0; x < width; x++ ) {
				// Each channel is the integer mean of the window. outIndex starts at y and steps
				// by height, which writes this row as a column of the transposed output.
				out[outIndex] = ((ta/tableSize) << 24) | ((tr/tableSize) << 16) | ((tg/tableSize) << 8) | (tb/tableSize);
				outIndex += height;
				// The window slides one pixel by adding the pixel entering at x+radius+1 and
				// dropping the one leaving at x-radius, both clamped. For radius 1 at x=0, the
				// window 0,0,1 becomes 0,1,2.
				int rgb1 = in[ioffset+Math.min( x+radius+1, width-1 )];
				int rgb2 = in[ioffset+Math.max( x-radius, 0 )];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
			}
		}
	}

	public String toString() {
		return "Blur/Box Blur...";
	}

}
