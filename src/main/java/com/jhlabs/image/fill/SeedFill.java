package com.jhlabs.image.fill;

import java.awt.Rectangle;

/**
 * A scan-line flood fill: from a seed pixel it fills each run of matching pixels in a row and
 * goes on to the matching runs above and below.
 */
public class SeedFill {

	/**
	 * Fills from (x,y) in a width by height area and returns the bounds of the filled pixels,
	 * or null if the seed doesn't match.
	 */
	public Rectangle fill( int width, int height, int x, int y, PixelOp op, PixelCompareOp compareOp ) {
		if ( x < 0 || y < 0 || x >= width || y >= height )
			return null;
		int minX = width, minY = height, maxX = -1, maxY = -1;
		int[] stack = new int[64];
		int sp = 0;
		stack[sp++] = x;
		stack[sp++] = y;
		while ( sp > 0 ) {
			int sy = stack[--sp];
			int sx = stack[--sp];
			if ( !compareOp.thisPixel( sx, sy ) )
				continue;
			int x1 = sx;
			while ( x1 > 0 && compareOp.thisPixel( x1-1, sy ) )
				x1--;
			int x2 = sx;
			while ( x2 < width-1 && compareOp.thisPixel( x2+1, sy ) )
				x2++;
			for ( int i = x1; i <= x2; i++ )
				op.apply( i, sy );
			if ( x1 < minX )
				minX = x1;
			if ( x2 > maxX )
				maxX = x2;
			if ( sy < minY )
				minY = sy;
			if ( sy > maxY )
				maxY = sy;
			// Push the start of each matching run in the rows above and below.
			for ( int ny = sy-1; ny <= sy+1; ny += 2 ) {
				if ( ny < 0 || ny >= height )
					continue;
				boolean inRun = false;
				for ( int i = x1; i <= x2; i++ ) {
					boolean match = compareOp.thisPixel( i, ny );
					if ( match && !inRun ) {
						if ( sp+2 > stack.length ) {
							int[] newStack = new int[stack.length*2];
							System.arraycopy( stack, 0, newStack, 0, sp );
							stack = newStack;
						}
						stack[sp++] = i;
						stack[sp++] = ny;
					}
					inRun = match;
				}
			}
		}
		if ( maxX < 0 )
			return null;
		return new Rectangle( minX, minY, maxX-minX+1, maxY-minY+1 );
	}

}
