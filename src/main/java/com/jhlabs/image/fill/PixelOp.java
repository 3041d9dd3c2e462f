package com.jhlabs.image.fill;

/**
 * What a seed fill does to each pixel it fills.
 */
public interface PixelOp {

	public void apply( int x, int y );

}
