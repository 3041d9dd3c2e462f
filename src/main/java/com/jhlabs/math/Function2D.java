package com.jhlabs.math;

/**
 * A function of two variables, such as a texture or a bump map.
 */
public interface Function2D {

	public float evaluate( float x, float y );

}
