/*
 * Exercises several image filters and a colour quantizer on small synthetic images and checks
 * pixel values, colour counts or table sizes in the results. Each test builds a source with image,
 * sets properties on the filter, and calls filter with a null destination. The results are then
 * read back through red and colors. Some tests call filter twice on one object to compare the
 * output before and after a setter changes its state.
 */
package com.jhlabs.image;

import static org.junit.Assert.*;

import com.jhlabs.math.Function2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;

import org.junit.Test;

public class DialogFiltersTest {

	/**
	 * Fills a TYPE_INT_ARGB image with one colour; passing true to Color keeps the alpha byte of
	 * rgb, so 0 gives a fully transparent image rather than opaque black.
	 */
	private static BufferedImage image( int w, int h, int rgb ) {
		BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		g.setColor( new Color( rgb, true ) );
		g.fillRect( 0, 0, w, h );
		g.dispose();
		return image;
	}

	/**
	 * Shifting 16 right and masking with 0xff picks the red byte: 0xff1e0000 gives 0x1e, which is
	 * 30.
	 */
	private static int red( BufferedImage image, int x, int y ) {
		return (image.getRGB( x, y ) >> 16) & 0xff;
	}

	/**
	 * Counts distinct ARGB values, so two pixels that differ only in alpha count as two colours.
	 */
	private static int colors( BufferedImage image ) {
		HashSet set = new HashSet();
		for ( int y = 0; y < image.getHeight(); y++ )
			for ( int x = 0; x < image.getWidth(); x++ )
				set.add( new Integer( image.getRGB( x, y ) ) );
		return set.size();
	}

	/**
	 * A white disc on black is lit from azimuth PI at elevation PI/4. The disc's left edge at x 16
	 * must be at least 20 brighter than the flat background at x 3. Its right edge at x 47 must be
	 * at least 20 darker than the background at x 60.
	 */
	@Test
	public void lightFromTheLeftLightsTheLeftSlopeOfABump() {
		BufferedImage src = image( 64, 64, 0xff000000 );
		Graphics2D g = src.createGraphics();
		g.setColor( Color.white );
		g.fillOval( 16, 16, 32, 32 );
		g.dispose();
		LightFilter filter = new LightFilter();
		filter.setColorSource( LightFilter.COLORS_CONSTANT );
		filter.material.diffuseColor = 0xffffffff;
		filter.material.specularColor = 0;
		// The test adjusts the first light in the list, so it relies on a new LightFilter already
		// holding at least one.
		LightFilter.Light light = (LightFilter.Light)filter.getLights().elementAt( 0 );
		light.setAzimuth( (float)Math.PI );
		light.setElevation( (float)Math.PI/4 );
		BufferedImage dst = filter.filter( src, null );
		assertTrue( red( dst, 16, 32 ) > red( dst, 3, 32 ) + 20 );
		assertTrue( red( dst, 47, 32 ) < red( dst, 60, 32 ) - 20 );
	}

	/**
	 * Row 1 carries a red ramp 0, 30, ..., 210. For output x 0 the map gives (7-0)/8 = 0.875, and
	 * the test expects source column 7, which is 0.875 times the width of 8.
	 */
	@Test
	public void mapsGiveThePlaceEachPixelComesFrom() {
		BufferedImage src = image( 8, 4, 0xff000000 );
		for ( int x = 0; x < 8; x++ )
			src.setRGB( x, 1, 0xff000000 | (x*30 << 16) );
		MapFilter filter = new MapFilter();
		filter.setXMapFunction( new Function2D() {
			public float evaluate( float x, float y ) {
				return (7-x)/8;
			}
		} );
		BufferedImage dst = filter.filter( src, null );
		for ( int x = 0; x < 8; x++ )
			assertEquals( src.getRGB( 7-x, 1 ), dst.getRGB( x, 1 ) );
	}

	@Test
	public void octTreeTableHasAtMostTheColorsAskedFor() {
		int[] pixels = new int[4096];
		for ( int i = 0; i < pixels.length; i++ )
			pixels[i] = 0xff000000 | ((i & 0xf) << 20) | ((i & 0xf0) << 8) | ((i & 0xf00) >> 4);
		OctTreeQuantizer q = new OctTreeQuantizer();
		// The pixels fill all eight of the root's octants, so below eight its leaves are merged.
		for ( int asked = 2; asked <= 16; asked++ ) {
			// setup runs before each round so every requested size starts from an empty tree.
			q.setup( asked );
			q.addPixels( pixels, 0, pixels.length );
			int n = q.buildColorTable().length;
			assertTrue( n > 1 && n <= asked );
			for ( int i = 0; i < pixels.length; i++ )
				assertTrue( q.getIndexForColor( pixels[i] ) >= 0 );
		}

		q.setup( 16 );
		// Four pixels with one duplicate must give one table entry per distinct colour, three, and
		// looking up green must return green.
		q.addPixels( new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffff0000 }, 0, 4 );
		int[] table = q.buildColorTable();
		assertEquals( 3, table.length );
		assertEquals( 0xff00ff00, table[q.getIndexForColor( 0xff00ff00 )] );

		// Nine million white pixels in one leaf: each colour total passes the largest int.
		q.setup( 16 );
		int[] white = new int[90000];
		java.util.Arrays.fill( white, 0xffffffff );
		for ( int i = 0; i < 100; i++ )
			q.addPixels( white, 0, white.length );
		// 9,000,000 pixels times 255 per channel is 2,295,000,000, above Integer.MAX_VALUE's
		// 2,147,483,647, yet the entry must still come back exactly white.
		assertEquals( 0xffffffff, q.buildColorTable()[q.getIndexForColor( 0xffffffff )] );
	}

	/**
	 * Red x*4 and green y*4 over 64 by 64 give thousands of distinct colours, and both the plain
	 * and the dithered result must keep at most 8.
	 */
	@Test
	public void quantizeKeepsAtMostNumColorsAndDitherKeepsTheMean() {
		BufferedImage src = new BufferedImage( 64, 64, BufferedImage.TYPE_INT_ARGB );
		for ( int y = 0; y < 64; y++ )
			for ( int x = 0; x < 64; x++ )
				src.setRGB( x, y, 0xff000000 | (x*4 << 16) | (y*4 << 8) | 100 );
		QuantizeFilter filter = new QuantizeFilter();
		filter.setNumColors( 8 );
		assertTrue( colors( filter.filter( src, null ) ) <= 8 );
		filter.setDither( true );
		BufferedImage dst = filter.filter( src, null );
		assertTrue( colors( dst ) <= 8 );
		// The mean red of source row 20 is 4 times the mean of 0..63, which is 126; the dithered
		// row must match it within 12 levels.
		long in = 0, out = 0;
		for ( int x = 0; x < 64; x++ ) {
			in += red( src, x, 20 );
			out += red( dst, x, 20 );
		}
		assertEquals( in/64.0, out/64.0, 12 );
	}

	/**
	 * Pixels other than opaque black count as lit, and the default parameters must light more than
	 * 1000 of the 10000.
	 */
	@Test
	public void quiltPlotsTheIteratedPoint() {
		QuiltFilter filter = new QuiltFilter();
		BufferedImage dst = filter.filter( image( 100, 100, 0 ), null );
		int lit = 0;
		for ( int y = 0; y < 100; y++ )
			for ( int x = 0; x < 100; x++ )
				if ( dst.getRGB( x, y ) != 0xff000000 )
					lit++;
		assertTrue( lit > 1000 );
		// The identity map never leaves its starting point (0.1, 0.3)
		filter.setA( 0 );
		filter.setB( 0 );
		filter.setC( 0 );
		filter.setD( 0 );
		filter.setK( 1 );
		dst = filter.filter( image( 100, 100, 0 ), null );
		// Point (0.1, 0.3) on a 100 by 100 image lands at pixel (10, 30); the image must then hold
		// exactly two colours, the point and the background.
		assertEquals( 0xffffffff, dst.getRGB( 10, 30 ) );
		assertEquals( 2, colors( dst ) );
	}

	/**
	 * Black left half, white from x 20. At the default transition, x 18 stays 0. At transition 1,
	 * radius 8 must blur it to strictly between 20 and 128.
	 */
	@Test
	public void blurTransitionBlursMoreAsItGoesOn() {
		BufferedImage src = image( 40, 10, 0xff000000 );
		for ( int y = 0; y < 10; y++ )
			for ( int x = 20; x < 40; x++ )
				src.setRGB( x, y, 0xffffffff );
		BlurTransition filter = new BlurTransition();
		filter.setRadius( 8 );
		assertEquals( 0, red( filter.filter( src, null ), 18, 5 ) );
		filter.setTransition( 1 );
		int r = red( filter.filter( src, null ), 18, 5 );
		assertTrue( r > 20 && r < 128 );
	}

	@Test
	public void fireBurnsInsideTheMaskAndRisesWithTime() {
		BufferedImage src = image( 32, 32, 0xff102040 );
		BufferedImage texture = image( 32, 32, 0xff000000 );
		for ( int x = 0; x < 32; x++ )
			texture.setRGB( x, 20, 0xffffffff );
		// The mask is 1 left of x 16 and 0 elsewhere, so pixel (25, 20) must come through
		// unchanged.
		Function2D mask = new Function2D() {
			public float evaluate( float x, float y ) {
				return x < 16 ? 1 : 0;
			}
		};
		FireFilter filter = new FireFilter( new com.jhlabs.math.ImageFunction2D( texture ), mask );
		filter.setDistortion( 0 );
		filter.setSpeed( 10 );
		BufferedImage dst = filter.filter( src, null );
		// With distortion 0 the texture's white row 20 gives full red at (5, 20), while (5, 15)
		// keeps the source red 0x10; at transition 0.5 the bright row is expected 5 rows higher,
		// at 15.
		assertEquals( 255, red( dst, 5, 20 ) );
		assertEquals( 0x10, red( dst, 5, 15 ) );
		assertEquals( src.getRGB( 25, 20 ), dst.getRGB( 25, 20 ) );
		filter.setTransition( 0.5f );
		dst = filter.filter( src, null );
		assertEquals( 255, red( dst, 5, 15 ) );
		assertEquals( 0x10, red( dst, 5, 20 ) );
	}

}
