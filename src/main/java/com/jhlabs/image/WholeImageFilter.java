package com.jhlabs.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A filter which needs the whole image at once: the source's ARGB pixels are handed to
 * filterPixels, and the pixels it returns are written to the destination.
 */
public abstract class WholeImageFilter extends AbstractBufferedImageOp {

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		Rectangle transformedSpace = new Rectangle( 0, 0, width, height );
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = getRGB( src, 0, 0, width, height, null );
		int[] outPixels = filterPixels( width, height, inPixels, transformedSpace );
		setRGB( dst, 0, 0, transformedSpace.width, transformedSpace.height, outPixels );
		return dst;
	}

	protected abstract int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace );

}
