package com.jhlabs.image;

/**
 * Moves an image by an offset, wrapping what leaves one side around to the other, or leaving
 * the uncovered part transparent.
 */
public class OffsetFilter extends TransformFilter {

	private int xOffset, yOffset;
	private boolean wrap;

	public OffsetFilter() {
		this( 0, 0, true );
	}

	public OffsetFilter( int xOffset, int yOffset, boolean wrap ) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		setWrap( wrap );
	}

	public void setXOffset( int xOffset ) {
		this.xOffset = xOffset;
	}

	public int getXOffset() {
		return xOffset;
	}

	public void setYOffset( int yOffset ) {
		this.yOffset = yOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	public void setWrap( boolean wrap ) {
		this.wrap = wrap;
		setEdgeAction( wrap ? WRAP : ZERO );
	}

	public boolean getWrap() {
		return wrap;
	}

	protected void transformInverse( int x, int y, float[] out ) {
		out[0] = x-xOffset;
		out[1] = y-yOffset;
	}

	public String toString() {
		return "Distort/Offset...";
	}

}
