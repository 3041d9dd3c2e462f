/*
 * Paints a gradient whose per-pixel value comes from getValue: the point's position relative to p1
 * and the vector p1→p2 is turned into t according to the shape, then wrapped or clamped to 0..1,
 * then reshaped by the interpolation. The Context fills rasters pixel by pixel from that t, either
 * through the colormap or by mixing the two colours.
 */
package com.jhlabs.paint;

import com.jhlabs.image.Colormap;
import com.jhlabs.image.ImageMath;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A gradient from one point to another in one of six shapes, with three interpolations,
 * repeating or not, in two colours or through a colormap. The points are in device space:
 * the transform handed to createContext is not applied.
 */
public class ExtendedGradientPaint implements Paint {

	public final static int LINEAR = 0;
	public final static int BILINEAR = 1;
	public final static int RADIAL = 2;
	public final static int CONICAL = 3;
	public final static int FAN = 4;
	public final static int SQUARE = 5;

	public final static int INT_LINEAR = 0;
	public final static int INT_CIRCLE_UP = 1;
	public final static int INT_CIRCLE_DOWN = 2;

	private Point2D p1, p2;
	private int color1, color2;
	private boolean repeat;
	private int type;
	private int interpolation;
	private Colormap colormap;

	public ExtendedGradientPaint( Point2D p1, Point2D p2, int color1, int color2, boolean repeat, int type, int interpolation ) {
		this.p1 = p1;
		this.p2 = p2;
		this.color1 = color1;
		this.color2 = color2;
		this.repeat = repeat;
		this.type = type;
		this.interpolation = interpolation;
	}

	public void setColormap( Colormap colormap ) {
		this.colormap = colormap;
	}

	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints ) {
		return new Context();
	}

	public int getTransparency() {
		// Opaque only when no colormap is set and both colours have full alpha, because a
		// colormap's colours are not known here.
		if ( colormap == null && ( color1 >>> 24 ) == 0xff && ( color2 >>> 24 ) == 0xff )
			return Transparency.OPAQUE;
		return Transparency.TRANSLUCENT;
	}

	/**
	 * The gradient's value at (x,y), from 0 at p1 to 1 at p2 for the linear shape.
	 */
	float getValue( float x, float y ) {
		float x1 = (float)p1.getX(), y1 = (float)p1.getY();
		float dx = (float)p2.getX()-x1, dy = (float)p2.getY()-y1;
		float lengthSq = dx*dx+dy*dy;
		// When p1 and p2 coincide every point gets 0, which avoids dividing by zero below.
		if ( lengthSq == 0 )
			return 0;
		float length = (float)Math.sqrt( lengthSq );
		float px = x-x1, py = y-y1;
		float t;
		switch ( type ) {
		case BILINEAR:
			// The projection's absolute value mirrors the gradient about p1: the point p1-(p2-p1)
			// also gets 1.
			t = Math.abs( ( px*dx+py*dy ) / lengthSq );
			break;
		case RADIAL:
			// Distance from p1 measured in units of |p2-p1|, giving circles around p1.
			t = (float)Math.sqrt( px*px+py*py ) / length;
			break;
		case CONICAL:
			// The angle from the p1→p2 direction, taken over a full turn: a quarter turn gives
			// 0.25.
			t = ImageMath.mod( (float)( Math.atan2( py, px ) - Math.atan2( dy, dx ) ), ImageMath.TWO_PI ) / ImageMath.TWO_PI;
			break;
		case FAN:
			// Dividing by π gives 0..2, and folding values above 1 makes both sides symmetric: 1.5
			// becomes 0.5.
			t = ImageMath.mod( (float)( Math.atan2( py, px ) - Math.atan2( dy, dx ) ), ImageMath.TWO_PI ) / ImageMath.PI;
			if ( t > 1 )
				t = 2-t;
			break;
		case SQUARE:
			// The larger of the components along and across p1→p2, giving square contours around
			// p1.
			t = Math.max( Math.abs( px*dx+py*dy ), Math.abs( px*dy-py*dx ) ) / lengthSq;
			break;
		default:
			t = ( px*dx+py*dy ) / lengthSq;
			break;
		}
		// Repeating wraps 1.25 to 0.25; otherwise it clamps to 1.
		if ( repeat )
			t = ImageMath.mod( t, 1.0f );
		else
			t = ImageMath.clamp( t, 0.0f, 1.0f );
		switch ( interpolation ) {
		case INT_CIRCLE_UP:
			// A quarter circle that rises fast: t=0.5 becomes about 0.866.
			t = (float)Math.sqrt( 1-(t-1)*(t-1) );
			break;
		case INT_CIRCLE_DOWN:
			// The mirrored curve that rises slowly: t=0.5 becomes about 0.134.
			t = 1-(float)Math.sqrt( 1-t*t );
			break;
		}
		return t;
	}

	class Context implements PaintContext {
		private WritableRaster raster;

		public void dispose() {
		}

		public ColorModel getColorModel() {
			return ColorModel.getRGBdefault();
		}

		public Raster getRaster( int x, int y, int w, int h ) {
			// The raster is reused when it is already at least w by h; only the top-left w by h
			// area is filled.
			if ( raster == null || raster.getWidth() < w || raster.getHeight() < h )
				raster = getColorModel().createCompatibleWritableRaster( w, h );
			int[] pixels = new int[w];
			for ( int j = 0; j < h; j++ ) {
				for ( int i = 0; i < w; i++ ) {
					// Sampling at the pixel's centre rather than its corner.
					float t = getValue( x+i+0.5f, y+j+0.5f );
					// A colormap overrides color1 and color2.
					pixels[i] = colormap != null ? colormap.getColor( t ) : ImageMath.mixColors( t, color1, color2 );
				}
				raster.setDataElements( 0, j, w, 1, pixels );
			}
			return raster;
		}
	}

}
