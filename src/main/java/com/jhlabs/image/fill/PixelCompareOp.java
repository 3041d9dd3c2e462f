package com.jhlabs.image.fill;

/**
 * Says whether a seed fill should fill a pixel. It must answer false once the pixel has been filled.
 */
public interface PixelCompareOp {

	public boolean thisPixel( int x, int y );

}
