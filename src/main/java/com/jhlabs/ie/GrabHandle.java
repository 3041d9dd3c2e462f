/*
 * Static helpers for the eight resize handles around a rectangle. Each handle is named by OR-ing
 * edge bits, so one value says which edges it drives. drawHandles and findHandle walk the same 3x3
 * grid of min, middle and max points, skip the centre, and map each point through the optional
 * object transform and then the view transform, so drawn handles and hit tests agree. A findHandle
 * result is meant for moveHandle, which shifts the named edges by a delta, or for setHandle and
 * getHandle, which place or read a handle point.
 */
package com.jhlabs.ie;

import com.jhlabs.app.GeometryUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GrabHandle {
	
	public final static int LEFT = 1;
	public final static int RIGHT = 2;
	public final static int TOP = 4;
	public final static int BOTTOM = 8;
	public final static int ALL = (LEFT | RIGHT | TOP | BOTTOM);
	public final static int NONE = 0;
	public final static int ROTATE = 16;
	public final static int CENTER = 32;
	public final static int SHEAR = 64;

	public final static int SQUARE = 0;
	public final static int ROUND = 1;

	public static final int[] EIGHT_HANDLES = {
		LEFT|TOP, RIGHT|TOP,
		LEFT|BOTTOM, RIGHT|BOTTOM,
		LEFT, RIGHT,
		TOP, BOTTOM
	};

	// Corners of the rectangle in outline order: bit 0 selects max x, bit 1 selects max y
	private static final int[] CORNERS = { 0, 1, 3, 2, 0 };
	/**
	 * Entry i names the edge running from CORNERS[i] to CORNERS[i+1], so the walk yields top,
	 * right, bottom, then left.
	 */
	private static final int[] SHEAR_HANDLES = { TOP, RIGHT, BOTTOM, LEFT };

	public final static int HANDLE_SIZE = 7;
	public final static int HANDLE_SIZE2 = (HANDLE_SIZE-1)/2;
	/**
	 * Hit-test half-width for inHandle and the edge test, giving a 9-by-9 pixel target slightly
	 * larger than the drawn 7-pixel square.
	 */
	public final static float HANDLE_SIZE25 = 4.0f;

	/**
	 * Flips every edge bit within ALL: LEFT|TOP (5) becomes RIGHT|BOTTOM (10), LEFT (1) becomes
	 * RIGHT|TOP|BOTTOM (14), and NONE becomes ALL.
	 */
	public static int oppositeHandle( int i ) {
		return ~i & ALL;
	}

	public static void drawHandle( int x, int y, Graphics g ) {
		g.setColor( Color.black );
		g.fillRect( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE, HANDLE_SIZE );
		g.setColor( Color.white );
		g.drawRect( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE-1, HANDLE_SIZE-1 );
	}

	private static final Stroke handleStroke = new BasicStroke();
	
	/**
	 * Selected handles are only outlined, in the colour the graphics already holds. Unselected
	 * round handles are filled in that colour, and unselected square ones are black with a white
	 * border. Any other style sets the stroke and draws nothing.
	 */
	public static void drawHandle( int x, int y, Graphics2D g, int style, boolean selected ) {
		g.setStroke( handleStroke );
		switch ( style ) {
		case SQUARE:
			if (selected) {
				g.drawRect( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE-1, HANDLE_SIZE-1 );
			} else {
				g.setColor( Color.black );
				g.fillRect( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE, HANDLE_SIZE );
				g.setColor( Color.white );
				g.drawRect( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE-1, HANDLE_SIZE-1 );
			}
			break;

		case ROUND:
			if (selected) {
				g.drawOval( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE-1, HANDLE_SIZE-1 );
			}
			else {
				g.fillOval( x-HANDLE_SIZE2, y-HANDLE_SIZE2, HANDLE_SIZE-1, HANDLE_SIZE-1 );
			}
			break;
		}
	}

	public static void drawHandles( Graphics2D g, Rectangle2D r, AffineTransform objectTransform, AffineTransform viewTransform, int numHandles ) {
		Point2D.Double in = new Point2D.Double( 0, 0 );
		Point2D.Double out = new Point2D.Double( 0, 0 );
		// Points sit at the minimum, middle and maximum of each axis; a width of 10 at x 0 gives x
		// of 0, 5 and 10.
		for (int ix = 0; ix < 3; ix++) {
			double x = r.getX() + r.getWidth()*ix/2;
			for (int iy = 0; iy < 3; iy++) {
				if (ix == 1 && iy == 1)
					continue;

				in.x = x;
				in.y = r.getY() + r.getHeight()*iy/2;
				if ( objectTransform != null ) {
					objectTransform.transform( in, out );
					in.x = out.x;
					in.y = out.y;
				}
				viewTransform.transform( in, out );
				drawHandle( (int)out.x, (int)out.y, g );
			}
		}
	}

	public static boolean inHandle( float x, float y, float cx, float cy ) {
		x -= cx;
		y -= cy;
		return -HANDLE_SIZE25 <= x && x <= HANDLE_SIZE25 && -HANDLE_SIZE25 <= y && y <= HANDLE_SIZE25;
	}

	/**
	 * What handle is under the point?
	 */
	public static int findHandle( int mx, int my, Rectangle2D r, AffineTransform objectTransform, AffineTransform viewTransform, int numHandles ) {
		Point2D.Float in = new Point2D.Float( 0, 0 );
		Point2D.Float out = new Point2D.Float( 0, 0 );
		for ( int ix = 0; ix < 3 ; ix++ ) {
			float x = (float)( r.getX() + r.getWidth()*ix/2 );
			for ( int iy = 0; iy < 3; iy++ ) {
				if ( ix == 1 && iy == 1 ) {
					continue;
				}

				in.x = x;
				in.y = (float)( r.getY() + r.getHeight()*iy/2 );
				if ( objectTransform != null ) {
					objectTransform.transform( in, out );
					in.x = out.x;
					in.y = out.y;
				}
				viewTransform.transform( in, out );
				// Handles are tested before edges, so a point within reach of both picks the
				// handle. A middle column or row adds no bit on that axis, so ix 1 with iy 0 gives
				// TOP alone.
				if (inHandle( mx, my, out.x, out.y )) {
					int handle = 0;
					if ( ix == 0 ) {
						handle |= LEFT;
					}
					else if ( ix == 2 ) {
						handle |= RIGHT;
					}
					if ( iy == 0 ) {
						handle |= TOP;
					}
					else if ( iy == 2 ) {
						handle |= BOTTOM;
					}
					return handle;
				}
			}
		}

		// The mouse point is mapped back through the inverse view and then the inverse object
		// transform into rectangle space for the final containment test.
		in.x = mx;
		in.y = my;
		try {
			viewTransform.inverseTransform( in, out );
		} catch ( NoninvertibleTransformException e ) {
		}
		if ( objectTransform != null ) {
			try {
				objectTransform.inverseTransform( out, out );
			} catch ( NoninvertibleTransformException e ) {
			}
		}

		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();
		// Each edge is transformed to screen space before the distance test, so the test follows
		// any rotation or shear in the transforms.
		for ( int i = 0; i < 4; i++ ) {
			int corner = CORNERS[ i ];
			int nextCorner = CORNERS[ i+1 ];
			p1.x = ( corner&1 ) != 0 ? r.getMaxX() : r.getMinX();
			p1.y = ( corner&2 ) != 0 ? r.getMaxY() : r.getMinY();
			p2.x = ( nextCorner&1 ) != 0 ? r.getMaxX() : r.getMinX();
			p2.y = ( nextCorner&2 ) != 0 ? r.getMaxY() : r.getMinY();
			if ( objectTransform != null ) {
				objectTransform.transform( p1, p1 );
				objectTransform.transform( p2, p2 );
			}
			viewTransform.transform( p1, p1 );
			viewTransform.transform( p2, p2 );
			if ( GeometryUtils.pointNearLine( mx, my, p1.x, p1.y, p2.x, p2.y, HANDLE_SIZE25 ) ) {
				return SHEAR | SHEAR_HANDLES[ i ];
			}
		}
		return r.contains( out.x, out.y ) ? ALL : NONE;
	}

	/**
	 * Adds dx to each named horizontal edge and dy to each named vertical edge, so ALL translates
	 * the whole rectangle. Edges are not reordered: moving LEFT by 30 on a rectangle spanning 0 to
	 * 20 leaves a width of -10.
	 */
	public static void moveHandle( int handle, double dx, double dy, Rectangle2D r ) {
		double left = r.getMinX();
		double top = r.getMinY();
		double right = r.getMaxX();
		double bottom = r.getMaxY();

		// Can mask with LEFT|RIGHT etc
		if ( ( handle & LEFT ) != 0 ) {
			left += dx;
		}
		if ( ( handle & RIGHT ) != 0 ) {
			right += dx;
		}
		if ( ( handle & TOP ) != 0 ) {
			top += dy;
		}
		if ( ( handle & BOTTOM ) != 0 ) {
			bottom += dy;
		}

		r.setFrame( left, top, right-left, bottom-top );
	}

	/**
	 * LEFT wins over RIGHT and TOP over BOTTOM. An axis with neither bit takes the midpoint, so
	 * TOP on a 10-by-20 rectangle at 0,0 gives (5, 0).
	 */
	public static Point2D getHandle( int handle, Rectangle2D r ) {
		double hx;
		if ( ( handle & LEFT ) != 0 ) {
			hx = r.getMinX();
		}
		else if ( ( handle & RIGHT ) != 0 ) {
			hx = r.getMaxX();
		}
		else {
			hx = (r.getMinX()+r.getMaxX())/2;
		}

		double hy;
		if ( ( handle & TOP ) != 0 ) {
			hy = r.getMinY();
		}
		else if ( ( handle & BOTTOM ) != 0 ) {
			hy = r.getMaxY();
		}
		else {
			hy = (r.getMinY()+r.getMaxY())/2;
		}

		return new Point2D.Double( hx, hy );
	}

	/**
	 * Unlike moveHandle, the frame is rebuilt from the diagonal, which reorders min and max:
	 * setting LEFT to 30 on a rectangle spanning 0 to 20 gives x from 20 to 30. Only one edge per
	 * axis is set.
	 */
	public static void setHandle( int handle, double x, double y, Rectangle2D r ) {
		double left = r.getMinX();
		double top = r.getMinY();
		double right = r.getMaxX();
		double bottom = r.getMaxY();
		if ( ( handle & LEFT ) != 0 ) {
			left = x;
		}
		else if ( ( handle & RIGHT ) != 0 ) {
			right = x;
		}
		if ( ( handle & TOP ) != 0 ) {
			top = y;
		}
		else if ( ( handle & BOTTOM ) != 0 ) {
			bottom = y;
		}
		r.setFrameFromDiagonal( left, top, right, bottom );

	}

}
