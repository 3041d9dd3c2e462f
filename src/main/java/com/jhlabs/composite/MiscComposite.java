/*
 * Blends a source raster into a destination one pixel at a time. getInstance checks the rule and
 * alpha, createContext turns the alpha into 0 to 255, and Context.compose reads a row of each
 * raster as ARGB ints, combines each pair with PixelUtils.combinePixels and writes the row back
 * through the destination's colour model.
 */
package com.jhlabs.composite;

import com.jhlabs.image.PixelUtils;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A Composite with sixteen blend rules, numbered as in PixelUtils. Rule 0 paints normally (source
 * over), since the tools and layers start at 0; rule 1 replaces the destination. ERASE (24), the
 * eraser's rule, is not among the named ones.
 */
public final class MiscComposite implements Composite {

	public final static int NORMAL = PixelUtils.NORMAL;
	public final static int REPLACE = PixelUtils.REPLACE;
	public final static int DARKEN = PixelUtils.MIN;
	public final static int LIGHTEN = PixelUtils.MAX;
	public final static int ADD = PixelUtils.ADD;
	public final static int SUBTRACT = PixelUtils.SUBTRACT;
	public final static int DIFFERENCE = PixelUtils.DIFFERENCE;
	public final static int MULTIPLY = PixelUtils.MULTIPLY;
	public final static int HUE = PixelUtils.HUE;
	public final static int SATURATION = PixelUtils.SATURATION;
	public final static int VALUE = PixelUtils.VALUE;
	public final static int COLOR = PixelUtils.COLOR;
	public final static int SCREEN = PixelUtils.SCREEN;
	public final static int AVERAGE = PixelUtils.AVERAGE;
	public final static int OVERLAY = PixelUtils.OVERLAY;
	public final static int DISSOLVE = PixelUtils.DISSOLVE;
	public final static int ERASE = PixelUtils.ERASE;

	/**
	 * Names are indexed by rule number, and the array's length bounds which rules the constructor
	 * accepts.
	 */
	public final static String[] RULE_NAMES = {
		"Normal",
		"Replace",
		"Darken",
		"Lighten",
		"Add",
		"Subtract",
		"Difference",
		"Multiply",
		"Hue",
		"Saturation",
		"Brightness",
		"Color",
		"Screen",
		"Average",
		"Overlay",
		"Dissolve",
	};

	protected float extraAlpha;
	protected int rule;

	private MiscComposite( int rule, float alpha ) {
		if ( alpha < 0.0f || alpha > 1.0f )
			throw new IllegalArgumentException( "alpha value out of range" );
		// && binds tighter than ||, so any rule from RULE_NAMES.length up is refused unless it is
		// ERASE.
		if ( rule < 0 || rule >= RULE_NAMES.length && rule != ERASE )
			throw new IllegalArgumentException( "unknown composite rule" );
		this.rule = rule;
		this.extraAlpha = alpha;
	}

	public static Composite getInstance( int rule, float alpha ) {
		return new MiscComposite( rule, alpha );
	}

	public CompositeContext createContext( ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints ) {
		// Adding 0.5 before the cast rounds: alpha 0.5 gives 128 rather than 127.
		return new Context( rule, (int)(extraAlpha*255+0.5f), srcColorModel, dstColorModel );
	}

	public float getAlpha() {
		return extraAlpha;
	}

	public int getRule() {
		return rule;
	}

	public int hashCode() {
		return Float.floatToIntBits( extraAlpha )*31 + rule;
	}

	public boolean equals( Object o ) {
		if ( !( o instanceof MiscComposite ) )
			return false;
		MiscComposite c = (MiscComposite)o;
		return rule == c.rule && extraAlpha == c.extraAlpha;
	}

	static class Context implements CompositeContext {
		private int rule;
		private int alpha;
		private ColorModel srcColorModel;
		private ColorModel dstColorModel;

		Context( int rule, int alpha, ColorModel srcColorModel, ColorModel dstColorModel ) {
			this.rule = rule;
			this.alpha = alpha;
			this.srcColorModel = srcColorModel;
			this.dstColorModel = dstColorModel;
		}

		public void dispose() {
		}

		public void compose( Raster src, Raster dstIn, WritableRaster dstOut ) {
			// Only the overlap of source and destination is composed; dstOut is written over that
			// same width and height.
			int w = Math.min( src.getWidth(), dstIn.getWidth() );
			int h = Math.min( src.getHeight(), dstIn.getHeight() );
			int[] srcPix = new int[w];
			int[] dstPix = new int[w];
			// One buffer per raster serves every row, and dstPix takes the blended result in place
			// before it is written out.
			for ( int y = 0; y < h; y++ ) {
				getRow( src, srcColorModel, y, w, srcPix );
				getRow( dstIn, dstColorModel, y, w, dstPix );
				for ( int x = 0; x < w; x++ )
					dstPix[x] = PixelUtils.combinePixels( srcPix[x], dstPix[x], rule, alpha );
				setRow( dstOut, dstColorModel, y, w, dstPix );
			}
		}

		private static void getRow( Raster r, ColorModel cm, int y, int w, int[] pixels ) {
			// Offsets come from the raster's own origin, since a raster handed to compose may
			// start away from 0,0.
			int x0 = r.getMinX();
			int y0 = r.getMinY()+y;
			// For the default ARGB model each pixel's data element is already a packed ARGB int,
			// so the whole row is copied in one call; any other model is converted pixel by pixel.
			if ( cm.equals( ColorModel.getRGBdefault() ) ) {
				r.getDataElements( x0, y0, w, 1, pixels );
				return;
			}
			Object data = null;
			for ( int x = 0; x < w; x++ ) {
				// Passing the last array back lets the raster fill it again instead of allocating
				// one per pixel.
				data = r.getDataElements( x0+x, y0, data );
				pixels[x] = cm.getRGB( data );
			}
		}

		private static void setRow( WritableRaster r, ColorModel cm, int y, int w, int[] pixels ) {
			int x0 = r.getMinX();
			int y0 = r.getMinY()+y;
			if ( cm.equals( ColorModel.getRGBdefault() ) ) {
				r.setDataElements( x0, y0, w, 1, pixels );
				return;
			}
			Object data = null;
			for ( int x = 0; x < w; x++ ) {
				// Converts each ARGB value into the destination model's own data layout before
				// storing it.
				data = cm.getDataElements( pixels[x], data );
				r.setDataElements( x0+x, y0, data );
			}
		}
	}

}
