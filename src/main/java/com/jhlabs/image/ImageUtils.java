package com.jhlabs.image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Static helpers for making, copying and reading images.
 */
public class ImageUtils {

	private final static int CHECK_SIZE = 8;

	/**
	 * Makes an ARGB image of what an ImageProducer produces.
	 */
	public static BufferedImage createImage( ImageProducer producer ) {
		PixelGrabber pg = new PixelGrabber( Toolkit.getDefaultToolkit().createImage( producer ), 0, 0, -1, -1, true );
		try {
			pg.grabPixels();
		}
		catch ( InterruptedException e ) {
			throw new RuntimeException( "Image fetch interrupted" );
		}
		if ( ( pg.status() & java.awt.image.ImageObserver.ABORT ) != 0 )
			throw new RuntimeException( "Image fetch aborted" );
		if ( ( pg.status() & java.awt.image.ImageObserver.ERROR ) != 0 )
			throw new RuntimeException( "Image fetch error" );
		int width = pg.getWidth();
		int height = pg.getHeight();
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		setRGB( image, 0, 0, width, height, (int[])pg.getPixels() );
		return image;
	}

	/**
	 * Returns the image itself if it is already an ARGB BufferedImage, else an ARGB copy.
	 */
	public static BufferedImage convertImageToARGB( Image image ) {
		if ( image instanceof BufferedImage && ((BufferedImage)image).getType() == BufferedImage.TYPE_INT_ARGB )
			return (BufferedImage)image;
		if ( image instanceof BufferedImage )
			return cloneImage( (BufferedImage)image );
		return createImage( image.getSource() );
	}

	/**
	 * A copy of an area of an image, not sharing its pixels.
	 */
	public static BufferedImage getSubimage( BufferedImage image, int x, int y, int w, int h ) {
		BufferedImage newImage = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = newImage.createGraphics();
		g.drawRenderedImage( image, java.awt.geom.AffineTransform.getTranslateInstance( -x, -y ) );
		g.dispose();
		return newImage;
	}

	/**
	 * An ARGB copy of an image.
	 */
	public static BufferedImage cloneImage( BufferedImage image ) {
		BufferedImage newImage = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = newImage.createGraphics();
		g.drawRenderedImage( image, null );
		g.dispose();
		return newImage;
	}

	/**
	 * Paints a grey and white checkerboard, the usual picture of transparency.
	 */
	public static void paintCheckedBackground( Component c, Graphics g, int x, int y, int width, int height ) {
		Shape saveClip = g.getClip();
		Color saveColor = g.getColor();
		g.clipRect( x, y, width, height );
		g.setColor( Color.white );
		g.fillRect( x, y, width, height );
		g.setColor( Color.lightGray );
		for ( int cy = 0; cy < height; cy += CHECK_SIZE ) {
			for ( int cx = ( cy / CHECK_SIZE ) % 2 * CHECK_SIZE; cx < width; cx += 2*CHECK_SIZE )
				g.fillRect( x+cx, y+cy, CHECK_SIZE, CHECK_SIZE );
		}
		g.setColor( saveColor );
		g.setClip( saveClip );
	}

	/**
	 * The bounds of the pixels with non-zero alpha, or null if there are none.
	 */
	public static Rectangle getSelectedBounds( BufferedImage image ) {
		int width = image.getWidth();
		int height = image.getHeight();
		int minX = width, minY = height, maxX = -1, maxY = -1;
		int[] pixels = new int[width];
		for ( int y = 0; y < height; y++ ) {
			getRGB( image, 0, y, width, 1, pixels );
			for ( int x = 0; x < width; x++ ) {
				if ( ( pixels[x] & 0xff000000 ) != 0 ) {
					if ( x < minX )
						minX = x;
					if ( x > maxX )
						maxX = x;
					if ( y < minY )
						minY = y;
					maxY = y;
				}
			}
		}
		if ( maxX < 0 )
			return null;
		return new Rectangle( minX, minY, maxX-minX+1, maxY-minY+1 );
	}

	/**
	 * Mixes src into dst, each pixel by the alpha (the last band) of mask.
	 */
	public static void composeThroughMask( Raster src, WritableRaster dst, Raster mask ) {
		int x = src.getMinX();
		int y = src.getMinY();
		int w = src.getWidth();
		int h = src.getHeight();
		int bands = dst.getNumBands();
		int maskBands = mask.getNumBands();
		int[] srcPix = null;
		int[] dstPix = null;
		int[] maskPix = null;
		for ( int i = 0; i < h; i++ ) {
			srcPix = src.getPixels( x, y+i, w, 1, srcPix );
			dstPix = dst.getPixels( dst.getMinX(), dst.getMinY()+i, w, 1, dstPix );
			maskPix = mask.getPixels( mask.getMinX(), mask.getMinY()+i, w, 1, maskPix );
			for ( int j = 0; j < w; j++ ) {
				int alpha = maskPix[j*maskBands+maskBands-1];
				for ( int b = 0; b < bands; b++ ) {
					int k = j*bands+b;
					dstPix[k] += ( srcPix[k]-dstPix[k] ) * alpha / 255;
				}
			}
			dst.setPixels( dst.getMinX(), dst.getMinY()+i, w, 1, dstPix );
		}
	}

	/**
	 * Reads ARGB pixels; straight from the raster for int ARGB and RGB images.
	 */
	public static int[] getRGB( BufferedImage image, int x, int y, int width, int height, int[] pixels ) {
		int type = image.getType();
		if ( type == BufferedImage.TYPE_INT_ARGB || type == BufferedImage.TYPE_INT_RGB ) {
			pixels = (int[])image.getRaster().getDataElements( x, y, width, height, pixels );
			if ( type == BufferedImage.TYPE_INT_RGB )
				for ( int i = 0; i < width*height; i++ )
					pixels[i] |= 0xff000000;
			return pixels;
		}
		return image.getRGB( x, y, width, height, pixels, 0, width );
	}

	/**
	 * Writes ARGB pixels; straight into the raster for int ARGB and RGB images.
	 */
	public static void setRGB( BufferedImage image, int x, int y, int width, int height, int[] pixels ) {
		int type = image.getType();
		if ( type == BufferedImage.TYPE_INT_ARGB || type == BufferedImage.TYPE_INT_RGB )
			image.getRaster().setDataElements( x, y, width, height, pixels );
		else
			image.setRGB( x, y, width, height, pixels, 0, width );
	}

}
