package com.jhlabs.composite;

import com.jhlabs.image.WholeImageFilter;

import java.awt.Rectangle;

/**
 * Turns a selection mask into its outline of black and white dashes, which move along as the
 * phase goes up. Everything off the outline becomes transparent. The destination may be the source.
 */
public class MarchingAntsOp extends WholeImageFilter {

	private int phase;

	public MarchingAntsOp( int phase ) {
		this.phase = phase;
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int[] outPixels = new int[width*height];
		int index = 0;
		for ( int y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++ ) {
				boolean in = inside( inPixels[index] );
				// An edge pixel is inside with an outside (or off-image) neighbour.
				boolean edge = in && (
					x == 0 || !inside( inPixels[index-1] ) ||
					x == width-1 || !inside( inPixels[index+1] ) ||
					y == 0 || !inside( inPixels[index-width] ) ||
					y == height-1 || !inside( inPixels[index+width] ) );
				if ( edge )
					outPixels[index] = ( ( x+y+phase ) & 4 ) == 0 ? 0xff000000 : 0xffffffff;
				index++;
			}
		}
		return outPixels;
	}

	private static boolean inside( int rgb ) {
		return ( rgb >>> 24 ) >= 128;
	}

}
