/*
 * SAX callbacks build colormaps in document order. startElement opens the shared knot list for a
 * gradient-colormap or colormap element and appends each knot or color element to it. A
 * linear-colormap becomes a LinearColormap at once. endElement turns the collected list into a
 * Gradient or an ArrayColormap and adds it to the vector that getColormaps returns. Because knots
 * is shared by both callbacks, knot and color elements must come inside an opened list.
 */
package com.jhlabs.image;

import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

/**
 * Reads a file of colormaps, as the colormap chooser saves them:
 * <pre>
 * &lt;colormaps&gt;
 *  &lt;gradient-colormap&gt;&lt;knot x='128' rgb='#ffff0000' blend='spline' type='rgb'/&gt;...&lt;/gradient-colormap&gt;
 *  &lt;linear-colormap rgb1='#ff000000' rgb2='#ffffffff'/&gt;
 *  &lt;colormap&gt;&lt;color rgb='#ff000000'/&gt;... (256 colours)&lt;/colormap&gt;
 * &lt;/colormaps&gt;
 * </pre>
 */
public class GradientHandler extends HandlerBase {

	private final static String[] BLENDS = { "linear", "spline", "circle-up", "circle-down", "constant" };
	private final static String[] TYPES = { "rgb", "hue-cw", "hue-ccw" };

	private Vector colormaps = new Vector();
	private Vector knots;

	public Vector getColormaps() {
		return colormaps;
	}

	private static int parseColor( String s ) {
		if ( s == null )
			return 0xff000000;
		if ( s.startsWith( "#" ) )
			s = s.substring( 1 );
		// Parsing as a long lets eight hex digits with the top bit set, such as an alpha of ff, be
		// read without overflow; the cast keeps the low 32 bits.
		return (int)Long.parseLong( s, 16 );
	}

	private static int indexOf( String[] names, String name ) {
		for ( int i = 0; i < names.length; i++ )
			if ( names[i].equals( name ) )
				return i;
		// A missing or unknown name yields 0, the first entry: linear for a blend, rgb for a type.
		return 0;
	}

	public void startElement( String name, AttributeList atts ) {
		if ( name.equals( "gradient-colormap" ) || name.equals( "colormap" ) )
			knots = new Vector();
		else if ( name.equals( "knot" ) ) {
			// The index plus one, shifted left by 4, gives the Gradient blend code: "spline" is
			// index 1, so (1+1)<<4 = 0x20.
			int blend = (indexOf( BLENDS, atts.getValue( "blend" ) ) + 1) << 4;
			int type = indexOf( TYPES, atts.getValue( "type" ) );
			knots.addElement( new int[] { Integer.parseInt( atts.getValue( "x" ) ), parseColor( atts.getValue( "rgb" ) ), blend | type } );
		} else if ( name.equals( "color" ) )
			knots.addElement( new int[] { 0, parseColor( atts.getValue( "rgb" ) ), 0 } );
		else if ( name.equals( "linear-colormap" ) )
			colormaps.addElement( new LinearColormap( parseColor( atts.getValue( "rgb1" ) ), parseColor( atts.getValue( "rgb2" ) ) ) );
	}

	public void endElement( String name ) {
		// An empty list produces no colormap.
		if ( name.equals( "gradient-colormap" ) && knots.size() > 0 ) {
			int n = knots.size();
			int[] x = new int[n], rgb = new int[n];
			byte[] types = new byte[n];
			for ( int i = 0; i < n; i++ ) {
				int[] knot = (int[])knots.elementAt( i );
				x[i] = knot[0];
				rgb[i] = knot[1];
				types[i] = (byte)knot[2];
			}
			colormaps.addElement( new Gradient( x, rgb, types ) );
		} else if ( name.equals( "colormap" ) && knots.size() > 0 ) {
			int[] map = new int[knots.size()];
			for ( int i = 0; i < map.length; i++ )
				map[i] = ((int[])knots.elementAt( i ))[1];
			colormaps.addElement( new ArrayColormap( map ) );
		}
	}

}
