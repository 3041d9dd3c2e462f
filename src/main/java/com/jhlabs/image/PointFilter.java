package com.jhlabs.image;

import java.awt.image.BufferedImage;

/**
 * A filter which changes each pixel on its own. It goes row by row, so dst may be src.
 */
public abstract class PointFilter extends AbstractBufferedImageOp {

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = new int[width];
		for ( int y = 0; y < height; y++ ) {
			getRGB( src, 0, y, width, 1, inPixels );
			for ( int x = 0; x < width; x++ )
				inPixels[x] = filterRGB( x, y, inPixels[x] );
			setRGB( dst, 0, y, width, 1, inPixels );
		}
		return dst;
	}

	public abstract int filterRGB( int x, int y, int rgb );

}
