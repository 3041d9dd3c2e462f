import com.jhlabs.image.WholeImageFilter;

import java.awt.Rectangle;

class BlurUpFilter extends WholeImageFilter {
	
	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int[] pixels = new int[width*height];
		// Each column gets the running minimum of its red channel, going from the bottom row upwards
		for ( int x = 0; x < width; x++ ) {
			int m = 255;
			// The bottom row of column x, e.g. width 4, height 3, x=1 starts at index 9.
			int index = x+(height-1)*width;
			for ( int y = 0; y < height; y++ ) {
				int r = (inPixels[index]>>16)&0xff;
				m = Math.min(m, r);
				// Writes opaque grey, so values can only stay or darken moving upward.
				pixels[index] = 0xFF000000 | m<<16 | m<<8 | m;
				index -= width;
			}
		}
		return pixels;
	}
	
}
