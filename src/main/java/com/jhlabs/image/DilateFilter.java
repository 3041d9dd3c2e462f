package com.jhlabs.image;

import java.awt.Rectangle;

/**
 * Dilates the dark and transparent parts of an image: each pixel takes the least value of its
 * 3x3 neighbourhood in each channel, alpha included, once per iteration. On a selection mask
 * this shrinks the selection by a pixel each time.
 */
public class DilateFilter extends WholeImageFilter {

	private int iterations = 1;

	public DilateFilter() {
	}

	public void setIterations( int iterations ) {
		this.iterations = iterations;
	}

	public int getIterations() {
		return iterations;
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int[] outPixels = new int[width*height];
		for ( int i = 0; i < iterations; i++ ) {
			int index = 0;
			for ( int y = 0; y < height; y++ ) {
				for ( int x = 0; x < width; x++ ) {
					int a = 255, r = 255, g = 255, b = 255;
					for ( int dy = -1; dy <= 1; dy++ ) {
						int iy = y+dy;
						if ( iy < 0 || iy >= height )
							continue;
						for ( int dx = -1; dx <= 1; dx++ ) {
							int ix = x+dx;
							if ( ix < 0 || ix >= width )
								continue;
							int rgb = inPixels[iy*width+ix];
							a = Math.min( a, (rgb >> 24) & 0xff );
							r = Math.min( r, (rgb >> 16) & 0xff );
							g = Math.min( g, (rgb >> 8) & 0xff );
							b = Math.min( b, rgb & 0xff );
						}
					}
					outPixels[index++] = (a << 24) | (r << 16) | (g << 8) | b;
				}
			}
			if ( i < iterations-1 ) {
				int[] t = inPixels;
				inPixels = outPixels;
				outPixels = t;
			}
		}
		return outPixels;
	}

	public String toString() {
		return "Binary/Dilate...";
	}

}
