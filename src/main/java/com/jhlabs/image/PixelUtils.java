/*
 * Static helpers for packed ARGB pixels: clamping a channel to 0–255, brightness as the plain
 * average of red, green and blue, a per-channel tolerance test, and combinePixels. combinePixels
 * first scales the source's alpha, then blends its colour with the destination by the chosen rule.
 * It then composites the result over the destination. The HSB rules share two static scratch
 * arrays, so they run while holding the lock on hsb1. DISSOLVE draws from a single shared Random.
 */
package com.jhlabs.image;

import java.awt.Color;
import java.util.Random;

/**
 * Pixel operations: colour distance and the blend rules of MiscComposite, in the same numbering.
 */
public class PixelUtils {

	public final static int NORMAL = 0;
	public final static int REPLACE = 1;
	public final static int MIN = 2;
	public final static int MAX = 3;
	public final static int ADD = 4;
	public final static int SUBTRACT = 5;
	public final static int DIFFERENCE = 6;
	public final static int MULTIPLY = 7;
	public final static int HUE = 8;
	public final static int SATURATION = 9;
	public final static int VALUE = 10;
	public final static int COLOR = 11;
	public final static int SCREEN = 12;
	public final static int AVERAGE = 13;
	public final static int OVERLAY = 14;
	public final static int DISSOLVE = 15;
	/** Not a menu rule: takes the source's alpha away from the destination (the eraser's mode). */
	public final static int ERASE = 24;

	private static Random randomGenerator = new Random();
	/**
	 * Scratch space for the HSB rules. It is touched only inside the block synchronized on hsb1.
	 */
	private final static float[] hsb1 = new float[3];
	private final static float[] hsb2 = new float[3];

	public static int clamp( int c ) {
		if ( c < 0 )
			return 0;
		if ( c > 255 )
			return 255;
		return c;
	}

	public static int brightness( int rgb ) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// Integer division truncates, e.g. (255+0+1)/3 = 85.
		return (r+g+b)/3;
	}

	/**
	 * True when each of the red, green and blue channels differs by at most tolerance.
	 */
	public static boolean nearColors( int rgb1, int rgb2, int tolerance ) {
		int r1 = (rgb1 >> 16) & 0xff;
		int g1 = (rgb1 >> 8) & 0xff;
		int b1 = rgb1 & 0xff;
		int r2 = (rgb2 >> 16) & 0xff;
		int g2 = (rgb2 >> 8) & 0xff;
		int b2 = rgb2 & 0xff;
		return Math.abs(r1-r2) <= tolerance && Math.abs(g1-g2) <= tolerance && Math.abs(b1-b2) <= tolerance;
	}

	/**
	 * Paints rgb1 over rgb2 with rule op, rgb1's alpha scaled by extraAlpha (0-255).
	 */
	public static int combinePixels( int rgb1, int rgb2, int op, int extraAlpha ) {
		// REPLACE returns before either pixel's alpha is read, so neither alpha affects its
		// result.
		if ( op == REPLACE )
			return ImageMath.mixColors( extraAlpha/255.0f, rgb2, rgb1 );
		// The source alpha is scaled by extraAlpha, e.g. alpha 200 with extraAlpha 128 gives
		// 200*128/255 = 100.
		int a1 = (((rgb1 >> 24) & 0xff) * extraAlpha) / 255;
		int r1 = (rgb1 >> 16) & 0xff;
		int g1 = (rgb1 >> 8) & 0xff;
		int b1 = rgb1 & 0xff;
		int a2 = (rgb2 >> 24) & 0xff;
		int r2 = (rgb2 >> 16) & 0xff;
		int g2 = (rgb2 >> 8) & 0xff;
		int b2 = rgb2 & 0xff;
		int r = r1, g = g1, b = b1;
		// Removes a1's share of the destination alpha and keeps its colour, e.g. a2 255 and a1 100
		// give alpha 155.
		if ( op == ERASE )
			return (a2*(255-a1)/255) << 24 | (rgb2 & 0xffffff);

		// NORMAL and any unlisted op keep the source colour, so only the compositing below applies
		// to them.
		switch ( op ) {
		case MIN:
			r = Math.min( r1, r2 );
			g = Math.min( g1, g2 );
			b = Math.min( b1, b2 );
			break;
		case MAX:
			r = Math.max( r1, r2 );
			g = Math.max( g1, g2 );
			b = Math.max( b1, b2 );
			break;
		case ADD:
			r = clamp( r1+r2 );
			g = clamp( g1+g2 );
			b = clamp( b1+b2 );
			break;
		case SUBTRACT:
			r = clamp( r2-r1 );
			g = clamp( g2-g1 );
			b = clamp( b2-b1 );
			break;
		case DIFFERENCE:
			r = Math.abs( r2-r1 );
			g = Math.abs( g2-g1 );
			b = Math.abs( b2-b1 );
			break;
		case MULTIPLY:
			r = r1*r2/255;
			g = g1*g2/255;
			b = b1*b2/255;
			break;
		case SCREEN:
			r = 255 - (255-r1)*(255-r2)/255;
			g = 255 - (255-g1)*(255-g2)/255;
			b = 255 - (255-b1)*(255-b2)/255;
			break;
		case AVERAGE:
			r = (r1+r2)/2;
			g = (g1+g2)/2;
			b = (b1+b2)/2;
			break;
		case OVERLAY:
			r = overlay( r1, r2 );
			g = overlay( g1, g2 );
			b = overlay( b1, b2 );
			break;
		case HUE:
		case SATURATION:
		case VALUE:
		case COLOR:
			synchronized ( hsb1 ) {
				Color.RGBtoHSB( r1, g1, b1, hsb1 );
				Color.RGBtoHSB( r2, g2, b2, hsb2 );
				switch ( op ) {
				case HUE:
					hsb2[0] = hsb1[0];
					break;
				case SATURATION:
					hsb2[1] = hsb1[1];
					break;
				case VALUE:
					hsb2[2] = hsb1[2];
					break;
				case COLOR:
					hsb2[0] = hsb1[0];
					hsb2[1] = hsb1[1];
					break;
				}
				int rgb = Color.HSBtoRGB( hsb2[0], hsb2[1], hsb2[2] );
				r = (rgb >> 16) & 0xff;
				g = (rgb >> 8) & 0xff;
				b = rgb & 0xff;
			}
			break;
		case DISSOLVE:
			// nextInt(255) yields 0 to 254, so a1 of 255 always takes the source, made opaque, and
			// a1 of 0 never does.
			if ( randomGenerator.nextInt(255) < a1 )
				return (0xff << 24) | (rgb1 & 0xffffff);
			return rgb2;
		}

		// Where the destination is transparent the source colour shows unblended.
		if ( a2 != 255 ) {
			// The blend fades toward the plain source as a2 falls, e.g. r1 200, blended 100, a2
			// 128 gives 200-50 = 150.
			r = r1 + (r-r1)*a2/255;
			g = g1 + (g-g1)*a2/255;
			b = b1 + (b-b1)*a2/255;
		}
		// Then source over
		int ao = a1 + a2*(255-a1)/255;
		// Returning here avoids dividing by zero when both alphas are 0.
		if ( ao == 0 )
			return 0;
		// This is the destination's weight, e.g. a1 100 and a2 255 give f 155 and ao 255.
		int f = a2*(255-a1)/255;
		r = (r*a1 + r2*f)/ao;
		g = (g*a1 + g2*f)/ao;
		b = (b*a1 + b2*f)/ao;
		return (ao << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int overlay( int s, int d ) {
		// Multiplies when the destination is dark and screens when it is light, e.g. s 128, d 64
		// gives 64.
		if ( d < 128 )
			return 2*s*d/255;
		return 255 - 2*(255-s)*(255-d)/255;
	}

}
