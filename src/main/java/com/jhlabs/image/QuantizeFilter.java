package com.jhlabs.image;

import java.awt.Rectangle;

/**
 * Reduces an image to a given number of colours, chosen by an OctTreeQuantizer, optionally
 * spreading the error of each pixel to its neighbours (Floyd-Steinberg dithering), in
 * alternating directions along the rows if serpentine.
 */
public class QuantizeFilter extends WholeImageFilter {

	private int numColors = 256;
	private boolean dither = false;
	private boolean serpentine = true;

	public void setNumColors( int numColors ) {
		this.numColors = Math.min( Math.max( numColors, 2 ), 256 );
	}

	public int getNumColors() {
		return numColors;
	}

	public void setDither( boolean dither ) {
		this.dither = dither;
	}

	public boolean getDither() {
		return dither;
	}

	public void setSerpentine( boolean serpentine ) {
		this.serpentine = serpentine;
	}

	public boolean getSerpentine() {
		return serpentine;
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int count = width*height;
		OctTreeQuantizer quantizer = new OctTreeQuantizer();
		quantizer.setup( numColors );
		quantizer.addPixels( inPixels, 0, count );
		int[] table = quantizer.buildColorTable();
		int[] outPixels = new int[count];

		if ( !dither ) {
			for ( int i = 0; i < count; i++ )
				outPixels[i] = (inPixels[i] & 0xff000000) | (table[quantizer.getIndexForColor( inPixels[i] )] & 0xffffff);
			return outPixels;
		}

		// The errors still to be added to the pixels of this row and the next, per channel
		int[] thisError = new int[(width+2)*3];
		int[] nextError = new int[(width+2)*3];
		for ( int y = 0; y < height; y++ ) {
			boolean reverse = serpentine && (y & 1) == 1;
			int direction = reverse ? -1 : 1;
			for ( int i = 0; i < width; i++ ) {
				int x = reverse ? width-1-i : i;
				int index = y*width+x;
				int rgb = inPixels[index];
				int e = (x+1)*3;
				int r = PixelUtils.clamp( ((rgb >> 16) & 0xff) + thisError[e]/16 );
				int g = PixelUtils.clamp( ((rgb >> 8) & 0xff) + thisError[e+1]/16 );
				int b = PixelUtils.clamp( (rgb & 0xff) + thisError[e+2]/16 );
				int q = table[nearest( quantizer, table, (r << 16) | (g << 8) | b )];
				outPixels[index] = (rgb & 0xff000000) | (q & 0xffffff);
				int[] error = { r - ((q >> 16) & 0xff), g - ((q >> 8) & 0xff), b - (q & 0xff) };
				for ( int c = 0; c < 3; c++ ) {
					thisError[e+direction*3+c] += error[c]*7;
					nextError[e-direction*3+c] += error[c]*3;
					nextError[e+c] += error[c]*5;
					nextError[e+direction*3+c] += error[c];
				}
			}
			int[] t = thisError;
			thisError = nextError;
			nextError = t;
			java.util.Arrays.fill( nextError, 0 );
		}
		return outPixels;
	}

	/**
	 * Finds a colour's entry in the table: its leaf in the tree, or, for a colour the dithering
	 * has moved out of every leaf, the closest entry.
	 */
	private int nearest( OctTreeQuantizer quantizer, int[] table, int rgb ) {
		int index = quantizer.getIndexForColor( rgb );
		if ( index >= 0 )
			return index;
		int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
		int best = Integer.MAX_VALUE;
		for ( int i = 0; i < table.length; i++ ) {
			int dr = r - ((table[i] >> 16) & 0xff), dg = g - ((table[i] >> 8) & 0xff), db = b - (table[i] & 0xff);
			int d = dr*dr + dg*dg + db*db;
			if ( d < best ) {
				best = d;
				index = i;
			}
		}
		return index;
	}

	public String toString() {
		return "Colors/Quantize...";
	}

}
