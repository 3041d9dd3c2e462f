package com.jhlabs.image;

/**
 * A colormap which goes in a straight line from one colour to another.
 */
public class LinearColormap implements Colormap, Cloneable {

	private int color1;
	private int color2;

	/**
	 * Black to white.
	 */
	public LinearColormap() {
		this( 0xff000000, 0xffffffff );
	}

	public LinearColormap( int color1, int color2 ) {
		this.color1 = color1;
		this.color2 = color2;
	}

	public void setColor1( int color1 ) {
		this.color1 = color1;
	}

	public int getColor1() {
		return color1;
	}

	public void setColor2( int color2 ) {
		this.color2 = color2;
	}

	public int getColor2() {
		return color2;
	}

	public int getColor( float v ) {
		return ImageMath.mixColors( ImageMath.clamp( v, 0, 1.0f ), color1, color2 );
	}

	public Object clone() {
		try {
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			return null;
		}
	}

}
