package com.jhlabs.image;

/**
 * Inverts the alpha channel, leaving the colours.
 */
public class InvertAlphaFilter extends PointFilter {

	public int filterRGB( int x, int y, int rgb ) {
		return rgb ^ 0xff000000;
	}

	public String toString() {
		return "Alpha/Invert Alpha";
	}

}
