/*
 * Builds the result by sending each source pixel to one destination position chosen by the
 * operation code, collecting them in a fresh array and writing it to the destination in a single
 * setRGB call. filter takes the new width and height from dst, so dst must already have the
 * swapped or unswapped size that createCompatibleDestImage gives for the same operation.
 */
package com.jhlabs.image;

import java.awt.image.BufferedImage;

/**
 * Flips or turns an image by quarter turns. The diagonal flip and the quarter turns swap width
 * and height.
 */
public class FlipFilter extends AbstractBufferedImageOp {

	public final static int FLIP_H = 1;
	public final static int FLIP_V = 2;
	public final static int FLIP_HV = 3;
	public final static int FLIP_90CW = 4;
	public final static int FLIP_90CCW = 5;
	public final static int FLIP_180 = 6;

	private int operation;

	public FlipFilter() {
		this( FLIP_H );
	}

	public FlipFilter( int operation ) {
		this.operation = operation;
	}

	public void setOperation( int operation ) {
		this.operation = operation;
	}

	public int getOperation() {
		return operation;
	}

	public BufferedImage createCompatibleDestImage( BufferedImage src, java.awt.image.ColorModel dstCM ) {
		if ( operation == FLIP_HV || operation == FLIP_90CW || operation == FLIP_90CCW )
			return new BufferedImage( src.getHeight(), src.getWidth(), BufferedImage.TYPE_INT_ARGB );
		return new BufferedImage( src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB );
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = getRGB( src, 0, 0, width, height, null );
		int newWidth = dst.getWidth();
		int newHeight = dst.getHeight();
		int[] newPixels = new int[newWidth*newHeight];
		for ( int y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++ ) {
				// A code that matches no case keeps x and y, so the pixels are copied unchanged.
				int newX = x, newY = y;
				switch ( operation ) {
				case FLIP_H:
					newX = width-x-1;
					break;
				case FLIP_V:
					newY = height-y-1;
					break;
				case FLIP_HV:
					newX = y;
					newY = x;
					break;
				case FLIP_90CW:
					// Example: a 4 by 2 source gives a 2 by 4 result, and source (0,0) lands at
					// (2-0-1, 0) = (1,0), its top-right corner.
					newX = height-y-1;
					newY = x;
					break;
				case FLIP_90CCW:
					newX = y;
					newY = width-x-1;
					break;
				case FLIP_180:
					newX = width-x-1;
					newY = height-y-1;
					break;
				}
				// The index uses newWidth, not width, because the result's rows may be as long as
				// the source's columns.
				newPixels[newY*newWidth+newX] = inPixels[y*width+x];
			}
		}
		setRGB( dst, 0, 0, newWidth, newHeight, newPixels );
		return dst;
	}

	public String toString() {
		switch ( operation ) {
		case FLIP_H:
			return "Distort/Flip Horizontal";
		case FLIP_V:
			return "Distort/Flip Vertical";
		case FLIP_HV:
			return "Distort/Flip Diagonal";
		case FLIP_90CW:
			return "Distort/Rotate 90";
		case FLIP_90CCW:
			return "Distort/Rotate -90";
		case FLIP_180:
			return "Distort/Rotate 180";
		}
		// Unknown operation codes fall through to this generic name.
		return "Distort/Flip";
	}

}
