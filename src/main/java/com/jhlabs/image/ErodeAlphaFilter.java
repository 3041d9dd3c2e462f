package com.jhlabs.image;

import java.awt.image.BufferedImage;

/**
 * Moves the edge of an image's opaque area: the alpha is blurred over radius, and a pixel is
 * opaque where the blurred alpha is above 1-threshold. So a threshold of 0.5 keeps the edge
 * where it is, above it the opaque area grows and below it erodes. Softness gives a smooth edge
 * over that much of the alpha range on each side. The colours stay as they are.
 */
public class ErodeAlphaFilter extends PointFilter {

	private float radius;
	private float threshold;
	private float softness;
	private int[] blurred;
	private int width;

	public ErodeAlphaFilter() {
		this( 5, 0.75f, 0 );
	}

	public ErodeAlphaFilter( float radius, float threshold, float softness ) {
		this.radius = radius;
		this.threshold = threshold;
		this.softness = softness;
	}

	public void setRadius( float radius ) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setThreshold( float threshold ) {
		this.threshold = threshold;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setSoftness( float softness ) {
		this.softness = softness;
	}

	public float getSoftness() {
		return softness;
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		width = src.getWidth();
		blurred = getRGB( new GaussianFilter( radius ).filter( src, null ), 0, 0, width, src.getHeight(), null );
		dst = super.filter( src, dst );
		blurred = null;
		return dst;
	}

	public int filterRGB( int x, int y, int rgb ) {
		float a = ((blurred[y*width+x] >> 24) & 0xff) / 255.0f;
		float edge = 1-threshold;
		float f;
		if ( softness == 0 )
			f = a > edge ? 1 : 0;
		else {
			f = ImageMath.clamp( (a-edge+softness)/(2*softness), 0, 1 );
			f = f*f*(3-2*f);
		}
		return ((int)(f*255+0.5f) << 24) | (rgb & 0xffffff);
	}

	public String toString() {
		return "Alpha/Erode Alpha...";
	}

}
