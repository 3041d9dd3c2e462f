/*
 * Treats an image as a function of two variables: its pixels are read once into an array, and
 * evaluate returns the brightness or alpha byte of the pixel under (x,y), scaled to 0..1.
 * Out-of-range points are handled by the chosen edge action.
 */
package com.jhlabs.math;

import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PixelUtils;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A Function2D whose value at (x,y) is the brightness (or the alpha) of an image's pixel,
 * from 0 to 1. Points outside the image are zero, clamped to the edge or wrapped around.
 */
public class ImageFunction2D implements Function2D {

	public final static int ZERO = 0;
	public final static int CLAMP = 1;
	public final static int WRAP = 2;
	
	protected int[] pixels;
	protected int width;
	protected int height;
	protected int edgeAction = ZERO;
	protected boolean alpha = false;
	
	public ImageFunction2D( BufferedImage image ) {
		this( image, ZERO, false );
	}
	
	public ImageFunction2D( BufferedImage image, int edgeAction, boolean alpha ) {
		this.edgeAction = edgeAction;
		this.alpha = alpha;
		width = image.getWidth();
		height = image.getHeight();
		pixels = ImageUtils.getRGB( image, 0, 0, width, height, null );
	}
	
	public ImageFunction2D( Image image ) {
		this( ImageUtils.convertImageToARGB( image ) );
	}
	
	public float evaluate( float x, float y ) {
		// A cast truncates toward zero, so -0.5 becomes 0 and lands in column 0 rather than off
		// the image.
		int ix = (int)x;
		int iy = (int)y;
		if ( edgeAction == WRAP ) {
			// The second modulo makes negative remainders positive: with width 10, ix=-1 gives
			// (-1+10)%10 = 9.
			ix = ( ix % width + width ) % width;
			iy = ( iy % height + height ) % height;
		} else if ( ix < 0 || iy < 0 || ix >= width || iy >= height ) {
			if ( edgeAction == ZERO )
				return 0;
			// Only CLAMP reaches here for points off the image.
			ix = ix < 0 ? 0 : ix >= width ? width-1 : ix;
			iy = iy < 0 ? 0 : iy >= height ? height-1 : iy;
		}
		int rgb = pixels[iy*width+ix];
		if ( alpha )
			return ((rgb >> 24) & 0xff) / 255.0f;
		return PixelUtils.brightness( rgb ) / 255.0f;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
}
