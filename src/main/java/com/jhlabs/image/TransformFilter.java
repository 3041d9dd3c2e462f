package com.jhlabs.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A filter which moves pixels: for each destination pixel, transformInverse gives the point of
 * the source to take, which is sampled bilinearly. Points off the source are transparent,
 * clamped to the edge, or wrapped around, as edgeAction says.
 */
public abstract class TransformFilter extends AbstractBufferedImageOp {

	public final static int ZERO = 0;
	public final static int CLAMP = 1;
	public final static int WRAP = 2;

	protected int edgeAction = ZERO;

	protected Rectangle originalSpace;
	protected Rectangle transformedSpace;

	public void setEdgeAction( int edgeAction ) {
		this.edgeAction = edgeAction;
	}

	public int getEdgeAction() {
		return edgeAction;
	}

	/**
	 * Gives in out the source point for the destination pixel (x,y).
	 */
	protected abstract void transformInverse( int x, int y, float[] out );

	/**
	 * Sets the destination's area from the source's; the same by default.
	 */
	protected void transformSpace( Rectangle rect ) {
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		originalSpace = new Rectangle( 0, 0, width, height );
		transformedSpace = new Rectangle( 0, 0, width, height );
		transformSpace( transformedSpace );
		if ( dst == null )
			dst = new BufferedImage( transformedSpace.width, transformedSpace.height, BufferedImage.TYPE_INT_ARGB );
		int[] inPixels = getRGB( src, 0, 0, width, height, null );
		int outWidth = transformedSpace.width;
		int[] outPixels = new int[outWidth];
		float[] out = new float[2];
		for ( int y = 0; y < transformedSpace.height; y++ ) {
			for ( int x = 0; x < outWidth; x++ ) {
				transformInverse( transformedSpace.x+x, transformedSpace.y+y, out );
				outPixels[x] = sample( inPixels, width, height, out[0], out[1], edgeAction );
			}
			setRGB( dst, 0, y, outWidth, 1, outPixels );
		}
		return dst;
	}

	/**
	 * The bilinear sample of an image's pixels at (x,y).
	 */
	static int sample( int[] pixels, int width, int height, float x, float y, int edgeAction ) {
		int ix = (int)Math.floor( x );
		int iy = (int)Math.floor( y );
		float fx = x-ix;
		float fy = y-iy;
		if ( edgeAction == ZERO && ( ix < -1 || iy < -1 || ix >= width || iy >= height ) )
			return 0;
		int nw = getPixel( pixels, ix, iy, width, height, edgeAction );
		int ne = getPixel( pixels, ix+1, iy, width, height, edgeAction );
		int sw = getPixel( pixels, ix, iy+1, width, height, edgeAction );
		int se = getPixel( pixels, ix+1, iy+1, width, height, edgeAction );
		return ImageMath.bilinearInterpolate( fx, fy, nw, ne, sw, se );
	}

	private static int getPixel( int[] pixels, int x, int y, int width, int height, int edgeAction ) {
		if ( x < 0 || x >= width || y < 0 || y >= height ) {
			switch ( edgeAction ) {
			case WRAP:
				x = ImageMath.mod( x, width );
				y = ImageMath.mod( y, height );
				break;
			case CLAMP:
				x = ImageMath.clamp( x, 0, width-1 );
				y = ImageMath.clamp( y, 0, height-1 );
				break;
			default:
				return 0;
			}
		}
		return pixels[y*width+x];
	}

}
