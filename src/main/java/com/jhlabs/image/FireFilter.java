package com.jhlabs.image;

import com.jhlabs.math.Function2D;
import com.jhlabs.math.ImageFunction2D;

import java.awt.image.BufferedImage;

/**
 * Burns an image: a fire texture, rising with the transition (the time) and wavering from side
 * to side, is cut to the shape of a mask and added to the image in the colours of fire, from
 * red through yellow to white as it gets hotter. Without a texture the fire is even, and
 * without a mask it is hottest at the bottom and dies out at the top.
 */
public class FireFilter extends BlurTransition {

	private Function2D imageFunction;
	private Function2D maskFunction;
	private float speed = 20;
	private float intensity = 2;
	private float distortion = 4;

	public FireFilter() {
	}

	public FireFilter( Function2D imageFunction, Function2D maskFunction ) {
		this.imageFunction = imageFunction;
		this.maskFunction = maskFunction;
	}

	/**
	 * Sets how far, in pixels, the fire rises for each unit of transition.
	 */
	public void setSpeed( float speed ) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	public void setIntensity( float intensity ) {
		this.intensity = intensity;
	}

	public float getIntensity() {
		return intensity;
	}

	/**
	 * Sets how far, in pixels, the fire wavers from side to side.
	 */
	public void setDistortion( float distortion ) {
		this.distortion = distortion;
	}

	public float getDistortion() {
		return distortion;
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		int width = src.getWidth();
		int height = src.getHeight();
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		int[] pixels = getRGB( src, 0, 0, width, height, null );
		int textureWidth = 0, textureHeight = 0;
		if ( imageFunction instanceof ImageFunction2D ) {
			textureWidth = ((ImageFunction2D)imageFunction).getWidth();
			textureHeight = ((ImageFunction2D)imageFunction).getHeight();
		}
		float t = transition;
		for ( int y = 0, i = 0; y < height; y++ ) {
			float tx0 = distortion * (float)Math.sin( 0.1f*y + 3*t );
			float ty = y + t*speed;
			for ( int x = 0; x < width; x++, i++ ) {
				float mask = maskFunction != null ? maskFunction.evaluate( x, y ) : (float)y/height;
				if ( mask <= 0 )
					continue;
				float f = 1;
				if ( imageFunction != null ) {
					float tx = x + tx0, sy = ty;
					if ( textureWidth > 0 ) {
						tx = ImageMath.mod( tx, textureWidth );
						sy = ImageMath.mod( sy, textureHeight );
					}
					f = imageFunction.evaluate( tx, sy );
				}
				float heat = 3 * f * mask * intensity;
				int rgb = pixels[i];
				int r = PixelUtils.clamp( ((rgb >> 16) & 0xff) + (int)(255 * ImageMath.clamp( heat, 0, 1 )) );
				int g = PixelUtils.clamp( ((rgb >> 8) & 0xff) + (int)(255 * ImageMath.clamp( heat-1, 0, 1 )) );
				int b = PixelUtils.clamp( (rgb & 0xff) + (int)(255 * ImageMath.clamp( heat-2, 0, 1 )) );
				pixels[i] = (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
			}
		}
		setRGB( dst, 0, 0, width, height, pixels );
		return dst;
	}

	public String toString() {
		return "Render/Fire...";
	}

}
