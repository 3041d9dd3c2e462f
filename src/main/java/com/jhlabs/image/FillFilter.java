/*
 * filterRGB returns the one stored ARGB colour for every pixel, ignoring its position and old
 * value; the no-argument constructor stores opaque black.
 */
package com.jhlabs.image;

/**
 * Fills an image with one colour.
 */
public class FillFilter extends PointFilter {

	private int fillColor;

	public FillFilter() {
		this( 0xff000000 );
	}

	public FillFilter( int color ) {
		this.fillColor = color;
	}

	public void setFillColor( int fillColor ) {
		this.fillColor = fillColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int filterRGB( int x, int y, int rgb ) {
		return fillColor;
	}

	public String toString() {
		return "Colors/Fill";
	}

}
