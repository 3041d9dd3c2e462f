/*
 * Parses an XML colormap list through XMLParser into a GradientHandler. It then checks the three
 * maps it yields, in document order: a gradient built from knot elements, a linear map from two
 * colours and a 256-entry table.
 */
package com.jhlabs.image;

import static org.junit.Assert.*;

import com.jhlabs.xml.XMLParser;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.InputSource;

public class GradientHandlerTest {

	@Test
	public void readsTheColormapsTheChooserSaves() throws Exception {
		// As ColormapChooser.doSave writes them: hex without leading zeros, inner knots only
		StringBuffer xml = new StringBuffer( "<colormaps>\n <gradient-colormap>\n"+
			"  <knot x='64' rgb='#ffff0000' blend='spline' type='rgb'/>\n"+
			"  <knot x='192' rgb='#ff' blend='constant' type='hue-ccw'/>\n </gradient-colormap>\n"+
			" <linear-colormap rgb1='#ff000000'  rgb2='#ffffffff'/>\n <colormap>\n" );
		for ( int i = 0; i < 256; i++ )
			xml.append( "  <color rgb='#"+Integer.toHexString( 0xff000000 | i )+"'/>\n" );
		xml.append( " </colormap>\n</colormaps>\n" );

		GradientHandler handler = new GradientHandler();
		XMLParser parser = new XMLParser();
		parser.setDocumentHandler( handler );
		parser.parse( new InputSource( new ByteArrayInputStream( xml.toString().getBytes() ) ) );
		Vector v = handler.getColormaps();
		assertEquals( 3, v.size() );

		Gradient g = (Gradient)v.get( 0 );
		// The two inner knots plus the two end knots make four. Blend codes sit above bit 4, so
		// shifting recovers 2 for spline and 5 for constant. '#ff' reads as 0x000000ff, with zero
		// alpha.
		assertEquals( 4, g.getNumKnots() );
		assertEquals( 64, g.getKnotPosition( 1 ) );
		assertEquals( 0xffff0000, g.getKnot( 1 ) );
		assertEquals( 2, g.getKnotBlend( 1 ) >> 4 );
		assertEquals( 0x000000ff, g.getKnot( 2 ) );
		assertEquals( 5, g.getKnotBlend( 2 ) >> 4 );
		assertEquals( 2, g.getKnotType( 2 ) );

		LinearColormap linear = (LinearColormap)v.get( 1 );
		assertEquals( 0xff000000, linear.getColor1() );
		assertEquals( 0xffffffff, linear.getColor2() );
		// Table entry i has blue i, so position 128/255 must pick entry 128.
		assertEquals( 0xff000080, ((Colormap)v.get( 2 )).getColor( 128/255.0f ) );
	}

}
