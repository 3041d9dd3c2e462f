package com.jhlabs.image;

import com.jhlabs.math.Function2D;

import java.awt.Rectangle;

/**
 * Moves pixels by two maps: the value of the x map at a pixel, from 0 to 1, is the place across
 * the source image that the pixel is taken from, and the y map gives the place down it. Without
 * a map, that coordinate stays as it is. Places outside the image are transparent, clamped to
 * the edge or wrapped around, by the edge action.
 */
public class MapFilter extends WholeImageFilter {

	public final static int ZERO = 0;
	public final static int CLAMP = 1;
	public final static int WRAP = 2;

	private Function2D xMapFunction;
	private Function2D yMapFunction;
	private int edgeAction = ZERO;

	public void setXMapFunction( Function2D xMapFunction ) {
		this.xMapFunction = xMapFunction;
	}

	public Function2D getXMapFunction() {
		return xMapFunction;
	}

	public void setYMapFunction( Function2D yMapFunction ) {
		this.yMapFunction = yMapFunction;
	}

	public Function2D getYMapFunction() {
		return yMapFunction;
	}

	public void setEdgeAction( int edgeAction ) {
		this.edgeAction = edgeAction;
	}

	public int getEdgeAction() {
		return edgeAction;
	}

	private int pixel( int[] pixels, int x, int y, int width, int height ) {
		if ( x < 0 || x >= width || y < 0 || y >= height ) {
			switch ( edgeAction ) {
			case CLAMP:
				x = ImageMath.clamp( x, 0, width-1 );
				y = ImageMath.clamp( y, 0, height-1 );
				break;
			case WRAP:
				x = ImageMath.mod( x, width );
				y = ImageMath.mod( y, height );
				break;
			default:
				return 0;
			}
		}
		return pixels[y*width+x];
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int[] outPixels = new int[width*height];
		for ( int y = 0, i = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++, i++ ) {
				float sx = xMapFunction != null ? xMapFunction.evaluate( x, y ) * width : x;
				float sy = yMapFunction != null ? yMapFunction.evaluate( x, y ) * height : y;
				int ix = (int)Math.floor( sx ), iy = (int)Math.floor( sy );
				outPixels[i] = ImageMath.bilinearInterpolate( sx-ix, sy-iy,
					pixel( inPixels, ix, iy, width, height ), pixel( inPixels, ix+1, iy, width, height ),
					pixel( inPixels, ix, iy+1, width, height ), pixel( inPixels, ix+1, iy+1, width, height ) );
			}
		}
		return outPixels;
	}

	public String toString() {
		return "Distort/Map...";
	}

}
