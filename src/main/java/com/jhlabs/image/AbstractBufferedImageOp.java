/*
 * Supplies the BufferedImageOp parts that do not depend on the filter, so a subclass only has to
 * write filter. The destination matches the source size. Bounds equal the source, points map to
 * themselves, and there are no rendering hints. Subclasses such as BoxBlurFilter read and write
 * whole pixel arrays through getRGB and setRGB.
 */
package com.jhlabs.image;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * The parts of BufferedImageOp that the filters share: an ARGB destination of the source's size,
 * unmoved points, and pixel access through ImageUtils.
 */
public abstract class AbstractBufferedImageOp implements BufferedImageOp, Cloneable {

	public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel dstCM ) {
		// With no colour model the destination is an int ARGB image. Otherwise a raster is made
		// from the given model, keeping its premultiplied flag.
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
		// Points map to themselves. A given dstPt is filled in and returned, and otherwise a new
		// point is made.
		dstPt.setLocation( srcPt.getX(), srcPt.getY() );
		return dstPt;
	}

	public RenderingHints getRenderingHints() {
		return null;
	}

	public int[] getRGB( BufferedImage image, int x, int y, int width, int height, int[] pixels ) {
		return ImageUtils.getRGB( image, x, y, width, height, pixels );
	}

	public void setRGB( BufferedImage image, int x, int y, int width, int height, int[] pixels ) {
		ImageUtils.setRGB( image, x, y, width, height, pixels );
	}

	public Object clone() {
		try {
			// Object.clone gives a shallow copy, so any arrays a subclass holds are shared with
			// the copy. The class is Cloneable, so the catch is not expected to run.
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			return null;
		}
	}

}
