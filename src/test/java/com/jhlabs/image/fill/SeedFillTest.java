/*
 * Flood-fills a 10 by 8 int grid with SeedFill, marking filled cells 2 and accepting only cells
 * that are still 0. It checks the returned bounds and the marked cells.
 */
package com.jhlabs.image.fill;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

public class SeedFillTest {

	/** A 10x8 area with a wall; filled pixels are marked 2. */
	private int[][] area = new int[8][10];

	private Rectangle fill( int x, int y ) {
		return new SeedFill().fill( 10, 8, x, y,
			new PixelOp() {
				public void apply( int x, int y ) {
					area[y][x] = 2;
				}
			},
			new PixelCompareOp() {
				public boolean thisPixel( int x, int y ) {
					return area[y][x] == 0;
				}
			} );
	}

	@Test
	public void fillsTheEnclosedRegionAndReturnsItsBounds() {
		// A box from (2,1) to (7,6) with a U-shaped inside.
		for ( int i = 2; i <= 7; i++ ) {
			area[1][i] = area[6][i] = 1;
		}
		for ( int i = 1; i <= 6; i++ ) {
			area[i][2] = area[i][7] = 1;
		}
		area[2][4] = area[3][4] = area[4][4] = 1;
		// The U inside spans x 3..6 and y 2..5, giving Rectangle(3, 2, 4, 4). Refilling that seed
		// or seeding on the wall finds no 0 cell and returns null, while seeding outside the box
		// spans the whole area.
		assertEquals( new Rectangle( 3, 2, 4, 4 ), fill( 3, 2 ) );
		assertEquals( 2, area[2][6] );
		assertEquals( 2, area[5][5] );
		assertEquals( 0, area[0][0] );
		assertNull( fill( 3, 2 ) );
		assertNull( fill( 2, 1 ) );
		assertEquals( new Rectangle( 0, 0, 10, 8 ), fill( 0, 0 ) );
	}

}
