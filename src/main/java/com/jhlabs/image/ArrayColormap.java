package com.jhlabs.image;

/**
 * A colormap held as a table of 256 colours.
 */
public class ArrayColormap implements Colormap, Cloneable {

	protected int[] map;

	public ArrayColormap() {
		map = new int[256];
	}

	public ArrayColormap( int[] map ) {
		this.map = map;
	}

	public int getColor( float v ) {
		int n = (int)(v*255);
		if ( n < 0 )
			n = 0;
		else if ( n > 255 )
			n = 255;
		return map[n];
	}

	/**
	 * Sets the entries from firstIndex to lastIndex to one colour.
	 */
	public void setColorRange( int firstIndex, int lastIndex, int color ) {
		for ( int i = firstIndex; i <= lastIndex; i++ )
			map[i] = color;
	}

	/**
	 * Sets entry index to color and interpolates between it and the entries at firstIndex and lastIndex.
	 */
	public void setColorInterpolated( int index, int firstIndex, int lastIndex, int color ) {
		int firstColor = map[firstIndex];
		int lastColor = map[lastIndex];
		for ( int i = firstIndex; i < index; i++ )
			map[i] = ImageMath.mixColors( (float)(i-firstIndex)/(index-firstIndex), firstColor, color );
		for ( int i = index+1; i <= lastIndex; i++ )
			map[i] = ImageMath.mixColors( (float)(i-index)/(lastIndex-index), color, lastColor );
		map[index] = color;
	}

	public Object clone() {
		try {
			ArrayColormap g = (ArrayColormap)super.clone();
			g.map = map.clone();
			return g;
		}
		catch ( CloneNotSupportedException e ) {
			return null;
		}
	}

}
