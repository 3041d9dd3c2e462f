/*
 * Checks blur, morphological, alpha and geometric filters against hand-worked pixels of tiny
 * images. Sources come from image, which sets one colour pixel by pixel, or from coordinates,
 * whose colours record each pixel's position so a moved pixel can be traced back. Results are read
 * with red, alpha and opaqueCount. Each filter is configured through its constructor or setters
 * and called with a null destination.
 */
package com.jhlabs.image;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class FilterAlgorithmsTest {

	private static BufferedImage image( int width, int height, int color ) {
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		for ( int y = 0; y < height; y++ )
			for ( int x = 0; x < width; x++ )
				image.setRGB( x, y, color );
		return image;
	}

	/** Each pixel's colour tells where it was: red is x*10, green y*10. */
	private static BufferedImage coordinates( int width, int height ) {
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		for ( int y = 0; y < height; y++ )
			for ( int x = 0; x < width; x++ )
				image.setRGB( x, y, 0xff000000 | x*10 << 16 | y*10 << 8 );
		return image;
	}

	private static int red( int rgb ) {
		return ( rgb >> 16 ) & 0xff;
	}

	private static int alpha( int rgb ) {
		// The unsigned shift returns 255 for opaque pixels; a signed shift would give -1.
		return rgb >>> 24;
	}

	private static int opaqueCount( BufferedImage image ) {
		int n = 0;
		for ( int y = 0; y < image.getHeight(); y++ )
			for ( int x = 0; x < image.getWidth(); x++ )
				if ( alpha( image.getRGB( x, y ) ) == 255 )
					n++;
		return n;
	}

	/**
	 * One white pixel blurred with radius 5 must dim at the centre and give equal values at
	 * distance 2 on either side along both axes. Nothing may reach distance 6.
	 */
	@Test
	public void gaussianSpreadsAPointEvenly() {
		BufferedImage src = image( 21, 21, 0xff000000 );
		src.setRGB( 10, 10, 0xffffffff );
		BufferedImage dst = new GaussianFilter( 5 ).filter( src, null );
		int centre = red( dst.getRGB( 10, 10 ) );
		assertTrue( centre > 0 && centre < 255 );
		assertTrue( red( dst.getRGB( 12, 10 ) ) > 0 );
		assertTrue( red( dst.getRGB( 12, 10 ) ) < centre );
		assertEquals( red( dst.getRGB( 12, 10 ) ), red( dst.getRGB( 8, 10 ) ) );
		assertEquals( red( dst.getRGB( 10, 12 ) ), red( dst.getRGB( 10, 8 ) ) );
		assertEquals( 0, red( dst.getRGB( 16, 10 ) ) );
	}

	@Test
	public void boxBlurAveragesOverItsWidthOnly() {
		BufferedImage src = image( 11, 5, 0xff000000 );
		for ( int y = 0; y < 5; y++ )
			src.setRGB( 5, y, 0xffffffff );
		// Horizontal radius 2, vertical 0 and one iteration average 5 pixels of a row. The white
		// column then adds 255/5 = 51 to each of columns 3 to 7, while columns 2 and 8 stay out of
		// reach.
		BufferedImage dst = new BoxBlurFilter( 2, 0, 1 ).filter( src, null );
		for ( int x = 3; x <= 7; x++ )
			assertEquals( 51, red( dst.getRGB( x, 2 ) ) );
		assertEquals( 0, red( dst.getRGB( 2, 2 ) ) );
		assertEquals( 0, red( dst.getRGB( 8, 0 ) ) );
	}

	@Test
	public void dilateSpreadsDarkToTheNeighbours() {
		BufferedImage src = image( 5, 5, 0xffffffff );
		src.setRGB( 2, 2, 0xff000000 );
		// The lone black pixel must turn all 8 neighbours black, diagonals included, while pixels
		// two steps away stay white.
		BufferedImage dst = new DilateFilter().filter( src, null );
		assertEquals( 0xff000000, dst.getRGB( 1, 1 ) );
		assertEquals( 0xff000000, dst.getRGB( 3, 2 ) );
		assertEquals( 0xffffffff, dst.getRGB( 0, 0 ) );
		assertEquals( 0xffffffff, dst.getRGB( 4, 2 ) );
	}

	@Test
	public void erodeAlphaGrowsOrShrinksByThreshold() {
		BufferedImage src = image( 40, 40, 0 );
		for ( int y = 10; y < 30; y++ )
			for ( int x = 10; x < 30; x++ )
				src.setRGB( x, y, 0xff123456 );
		// Both runs use radius 6 on a 20 by 20 opaque square of 400 pixels. Threshold 0.75 must
		// give more opaque pixels and 0.25 fewer, and the corner (10, 10) becomes fully
		// transparent in the shrunk result.
		BufferedImage grown = new ErodeAlphaFilter( 6, 0.75f, 0 ).filter( src, null );
		BufferedImage shrunk = new ErodeAlphaFilter( 6, 0.25f, 0 ).filter( src, null );
		assertTrue( opaqueCount( grown ) > 400 );
		assertTrue( opaqueCount( shrunk ) < 400 );
		assertEquals( 0xff123456, grown.getRGB( 20, 20 ) );
		assertEquals( 0, alpha( shrunk.getRGB( 10, 10 ) ) );
	}

	@Test
	public void invertAlphaKeepsColour() {
		BufferedImage src = image( 1, 1, 0x30abcdef );
		// Alpha 0x30 becomes 0xff - 0x30 = 0xcf, while the colour bytes stay abcdef.
		assertEquals( 0xcfabcdef, new InvertAlphaFilter().filter( src, null ).getRGB( 0, 0 ) );
	}

	@Test
	public void fillPaintsEveryPixel() {
		BufferedImage dst = new FillFilter( 0xff00ff00 ).filter( coordinates( 3, 2 ), null );
		for ( int y = 0; y < 2; y++ )
			for ( int x = 0; x < 3; x++ )
				assertEquals( 0xff00ff00, dst.getRGB( x, y ) );
	}

	@Test
	public void flipSizesAndPlaces() {
		BufferedImage src = coordinates( 4, 3 );
		// The test expects operations 3 to 5 to swap width and height, turning the 4 by 3 source
		// into 3 by 4.
		for ( int op = 1; op <= 6; op++ ) {
			BufferedImage dst = new FlipFilter( op ).filter( src, null );
			boolean swap = op >= 3 && op <= 5;
			assertEquals( swap ? 3 : 4, dst.getWidth() );
			assertEquals( swap ? 4 : 3, dst.getHeight() );
		}
		// Traces the top-left pixel: FLIP_H sends it to (3, 0), FLIP_90CW to (2, 0) of the 3 by 4
		// result, FLIP_180 to the opposite corner (3, 2), and FLIP_HV maps source (3, 1) to (1,
		// 3).
		int corner = src.getRGB( 0, 0 );
		assertEquals( corner, new FlipFilter( FlipFilter.FLIP_H ).filter( src, null ).getRGB( 3, 0 ) );
		assertEquals( corner, new FlipFilter( FlipFilter.FLIP_V ).filter( src, null ).getRGB( 0, 2 ) );
		assertEquals( src.getRGB( 3, 1 ), new FlipFilter( FlipFilter.FLIP_HV ).filter( src, null ).getRGB( 1, 3 ) );
		assertEquals( corner, new FlipFilter( FlipFilter.FLIP_90CW ).filter( src, null ).getRGB( 2, 0 ) );
		assertEquals( corner, new FlipFilter( FlipFilter.FLIP_90CCW ).filter( src, null ).getRGB( 0, 3 ) );
		assertEquals( corner, new FlipFilter( FlipFilter.FLIP_180 ).filter( src, null ).getRGB( 3, 2 ) );
	}

	@Test
	public void rotateByAQuarterTurnMatchesTheFlip() {
		BufferedImage src = coordinates( 5, 5 );
		// On a square image the quarter turn must match the exact clockwise flip to within one red
		// level.
		BufferedImage rotated = new RotateFilter( ImageMath.HALF_PI ).filter( src, null );
		BufferedImage flipped = new FlipFilter( FlipFilter.FLIP_90CW ).filter( src, null );
		for ( int y = 0; y < 5; y++ )
			for ( int x = 0; x < 5; x++ )
				assertEquals( red( flipped.getRGB( x, y ) ), red( rotated.getRGB( x, y ) ), 1 );
	}

	@Test
	public void offsetWrapsOrLeavesTransparent() {
		BufferedImage src = coordinates( 5, 4 );
		// Shifting 2 right and 1 down sends (0, 0) to (2, 1). With wrapping, (4, 3) reappears at
		// (1, 0), since (4+2) mod 5 is 1 and (3+1) mod 4 is 0. Without wrapping that spot is left
		// 0.
		BufferedImage wrapped = new OffsetFilter( 2, 1, true ).filter( src, null );
		assertEquals( src.getRGB( 0, 0 ), wrapped.getRGB( 2, 1 ) );
		assertEquals( src.getRGB( 4, 3 ), wrapped.getRGB( 1, 0 ) );
		BufferedImage moved = new OffsetFilter( 2, 1, false ).filter( src, null );
		assertEquals( src.getRGB( 0, 0 ), moved.getRGB( 2, 1 ) );
		assertEquals( 0, moved.getRGB( 1, 0 ) );
	}

	@Test
	public void perspectiveMapsTheCornersOntoTheQuadrilateral() {
		BufferedImage src = image( 20, 20, 0xff0000ff );
		for ( int y = 10; y < 20; y++ )
			for ( int x = 10; x < 20; x++ )
				src.setRGB( x, y, 0xffff0000 );
		PerspectiveFilter filter = new PerspectiveFilter();
		// The corners run clockwise from the top-left as x, y pairs and span 0..50 by 0..40, hence
		// the 50 by 40 result. The red quarter is expected near the bottom-right, the blue near
		// the top-left, and (1, 1) outside the quadrilateral stays 0.
		filter.setCorners( 10, 5, 50, 0, 45, 40, 0, 30 );
		BufferedImage dst = filter.filter( src, null );
		assertEquals( 50, dst.getWidth() );
		assertEquals( 40, dst.getHeight() );
		assertEquals( 10, filter.getOriginX(), 0 );
		assertEquals( 5, filter.getOriginY(), 0 );
		assertEquals( 0xffff0000, dst.getRGB( 38, 32 ) );
		assertEquals( 0xff0000ff, dst.getRGB( 12, 7 ) );
		assertEquals( 0, dst.getRGB( 1, 1 ) );
	}

	@Test
	public void warpMovesTheGridPoint() {
		BufferedImage src = coordinates( 21, 21 );
		// A 3 by 3 grid over 21 by 21 has nodes at 0, 10 and 20 on each axis. xGrid[4] is the
		// centre node, row 1 times 3 plus column 1, and it is moved from x 10 to 14. Source (10,
		// 10) must therefore land at (14, 10), while the corner stays put.
		WarpGrid source = new WarpGrid( 3, 3, 21, 21 );
		WarpGrid dest = new WarpGrid( 3, 3, 21, 21 );
		dest.xGrid[4] = 14;
		WarpFilter filter = new WarpFilter();
		filter.setSourceGrid( source );
		filter.setDestGrid( dest );
		assertEquals( src.getRGB( 10, 10 ), filter.filter( src, null ).getRGB( 14, 10 ) );
		assertEquals( src.getRGB( 0, 0 ), filter.filter( src, null ).getRGB( 0, 0 ) );
		// The test expects time 0 to leave the image unwarped.
		filter.setTime( 0 );
		assertEquals( src.getRGB( 14, 10 ), filter.filter( src, null ).getRGB( 14, 10 ) );
	}

	@Test
	public void warpGridAddsAndRemovesRowsAndColumns() {
		WarpGrid grid = new WarpGrid( 3, 3, 21, 21 );
		// Adding a row after row 0 puts it at y 5, halfway to 10, so in the 4-column grid yGrid[4]
		// (row 1, column 0) is 5. The column added after column 1 sits at x 15, which is xGrid[2].
		// Removing both again leaves 9 nodes back at 0, 10 and 20.
		grid.addRow( 0 );
		grid.addCol( 1 );
		assertEquals( 4, grid.rows );
		assertEquals( 4, grid.cols );
		assertEquals( 5, grid.yGrid[4], 0 );
		assertEquals( 15, grid.xGrid[2], 0 );
		grid.removeRow( 1 );
		grid.removeCol( 2 );
		assertEquals( 9, grid.xGrid.length );
		assertEquals( 10, grid.yGrid[3], 0 );
		assertEquals( 20, grid.xGrid[2], 0 );
	}

	@Test
	public void fieldWarpFollowsAMovedLine() {
		BufferedImage src = coordinates( 20, 20 );
		FieldWarpFilter filter = new FieldWarpFilter();
		// The line at x 5 moves to x 9, and points on it and beside it must follow by 4 pixels:
		// (5, 8) to (9, 8) and (10, 3) to (14, 3).
		filter.setInLines( new FieldWarpFilter.Line[] { new FieldWarpFilter.Line( 5, 2, 5, 17 ) } );
		filter.setOutLines( new FieldWarpFilter.Line[] { new FieldWarpFilter.Line( 9, 2, 9, 17 ) } );
		BufferedImage dst = filter.filter( src, null );
		assertEquals( src.getRGB( 5, 8 ), dst.getRGB( 9, 8 ) );
		assertEquals( src.getRGB( 10, 3 ), dst.getRGB( 14, 3 ) );
	}

}
