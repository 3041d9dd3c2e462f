/*
 * Checks that ImageMemento and TileCache save parts of an image, and that each restore swaps the
 * saved and the current pixels, so a second restore redoes.
 */
package com.jhlabs.image;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageMementoTest {

	@Test
	public void restoreSwapsSoUndoAndRedoBothWork() {
		BufferedImage image = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_ARGB );
		image.setRGB( 1, 1, 0xff0000ff );
		// Only the 2 by 2 block at (1, 1) is saved, so restore reverts (1, 1) but keeps the later
		// change at (3, 3).
		ImageMemento memento = new ImageMemento( image, 1, 1, 2, 2 );
		image.setRGB( 1, 1, 0xffff0000 );
		image.setRGB( 3, 3, 0xff00ff00 );
		memento.restore();
		assertEquals( 0xff0000ff, image.getRGB( 1, 1 ) );
		assertEquals( 0xff00ff00, image.getRGB( 3, 3 ) );
		memento.restore();
		assertEquals( 0xffff0000, image.getRGB( 1, 1 ) );
	}

	@Test
	public void tileCacheSavesTouchedTilesAndSwaps() {
		BufferedImage image = new BufferedImage( 100, 70, BufferedImage.TYPE_INT_ARGB );
		TileCache cache = new TileCache( image );
		assertTrue( cache.getBounds().isEmpty() );
		cache.touchRectangle( 60, 10, 10, 5 );
		image.setRGB( 65, 12, 0xffffffff );
		cache.touchRectangle( 65, 12, 1, 1 );
		image.setRGB( 65, 12, 0xff000000 );
		// The touches grow the bounds to whole tiles, 100 by 64 from the origin. The first touch
		// saved (65, 12) before it turned white, so restore gives 0 and a second restore brings
		// back the black.
		assertEquals( new Rectangle( 0, 0, 100, 64 ), cache.getBounds() );
		cache.restore();
		assertEquals( 0, image.getRGB( 65, 12 ) );
		cache.restore();
		assertEquals( 0xff000000, image.getRGB( 65, 12 ) );
	}

}
