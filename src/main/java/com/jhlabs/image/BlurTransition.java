package com.jhlabs.image;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A transition from an image to a blurred copy of it: at a transition of 0 the image is
 * unchanged and at 1 it is blurred by the full radius.
 */
public class BlurTransition extends AbstractBufferedImageOp {

	protected float transition = 0;
	private float radius = 10;

	public void setTransition( float transition ) {
		this.transition = transition;
	}

	public float getTransition() {
		return transition;
	}

	public void setRadius( float radius ) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		float r = radius * ImageMath.clamp( transition, 0, 1 );
		if ( r > 0 )
			return new GaussianFilter( r ).filter( src, dst );
		if ( dst == null )
			dst = createCompatibleDestImage( src, null );
		Graphics2D g = dst.createGraphics();
		g.setComposite( java.awt.AlphaComposite.Src );
		g.drawImage( src, 0, 0, null );
		g.dispose();
		return dst;
	}

	public String toString() {
		return "Blur/Blur Transition...";
	}

}
