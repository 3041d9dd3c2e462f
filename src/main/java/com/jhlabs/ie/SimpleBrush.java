package com.jhlabs.ie;

import java.awt.image.BufferedImage;

/**
 * A round brush worked out from its radius and softness: full strength in the middle, fading
 * over the outer softness fraction of the radius.
 */
public class SimpleBrush extends Brush {

	/**
	 * A one-pixel brush.
	 */
	public SimpleBrush() {
		this(0.5f);
	}

	public SimpleBrush(float radius) {
		type = SIMPLE_BRUSH;
		this.radius = radius;
		sizeChanged();
	}

	protected void sizeChanged() {
		int size = Math.max(1, (int)Math.ceil(2*radius));
		image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		float c = size/2.0f;
		float inner = radius*(1-softness);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				float dx = x+0.5f-c, dy = y+0.5f-c;
				float d = (float)Math.sqrt(dx*dx+dy*dy);
				float a;
				if (size == 1 || d <= inner)
					a = 1;
				else if (d >= radius)
					a = 0;
				else
					a = (radius-d)/(radius-inner);
				image.setRGB(x, y, ((int)(a*255) << 24));
			}
		}
	}
}
