package com.jhlabs.image;

/**
 * The colours of the visible spectrum, violet at 0 to red at 1, fading at both ends.
 */
public class SpectrumColormap implements Colormap {

	public int getColor( float v ) {
		float w = 380 + ImageMath.clamp( v, 0, 1 ) * 400;
		float r = 0, g = 0, b = 0;
		if ( w < 440 ) {
			r = (440-w)/60;
			b = 1;
		} else if ( w < 490 ) {
			g = (w-440)/50;
			b = 1;
		} else if ( w < 510 ) {
			g = 1;
			b = (510-w)/20;
		} else if ( w < 580 ) {
			r = (w-510)/70;
			g = 1;
		} else if ( w < 645 ) {
			r = 1;
			g = (645-w)/65;
		} else
			r = 1;
		// The eye's sensitivity falls off near the ends of the range.
		float f = 1;
		if ( w < 420 )
			f = 0.3f + 0.7f*(w-380)/40;
		else if ( w > 700 )
			f = 0.3f + 0.7f*(780-w)/80;
		return 0xff000000 | ((int)(255*r*f) << 16) | ((int)(255*g*f) << 8) | (int)(255*b*f);
	}

}
