package com.jhlabs.image;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * A filter which needs the whole image at once: the source's ARGB pixels are handed to
 * filterPixels, and the pixels it returns are written to the destination.
 */
public abstract class WholeImageFilter implements BufferedImageOp {

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		Rectangle transformedSpace = new Rectangle( 0, 0, width, height );
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] inPixels = src.getRGB( 0, 0, width, height, null, 0, width );
		int[] outPixels = filterPixels( width, height, inPixels, transformedSpace );
		dst.setRGB( 0, 0, transformedSpace.width, transformedSpace.height, outPixels, 0, transformedSpace.width );
		return dst;
	}

	protected abstract int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace );

	public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel dstCM ) {
		if ( dstCM == null )
			return new BufferedImage( src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB );
		return new BufferedImage( dstCM, dstCM.createCompatibleWritableRaster( src.getWidth(), src.getHeight() ), dstCM.isAlphaPremultiplied(), null );
	}

	public Rectangle2D getBounds2D( BufferedImage src ) {
		return new Rectangle( 0, 0, src.getWidth(), src.getHeight() );
	}

	public Point2D getPoint2D( Point2D srcPt, Point2D dstPt ) {
		if ( dstPt == null )
			dstPt = new Point2D.Double();
		dstPt.setLocation( srcPt.getX(), srcPt.getY() );
		return dstPt;
	}

	public RenderingHints getRenderingHints() {
		return null;
	}

}
