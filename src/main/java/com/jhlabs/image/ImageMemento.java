package com.jhlabs.image;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Saves an area of an image. restore() swaps the saved pixels with the image's, so calling it
 * again brings the change back: undo and redo both go through it.
 */
public class ImageMemento {

	private BufferedImage image;
	private Rectangle bounds;
	private int[] pixels;

	public ImageMemento( BufferedImage image, int x, int y, int width, int height ) {
		this.image = image;
		bounds = new Rectangle( x, y, width, height ).intersection( new Rectangle( 0, 0, image.getWidth(), image.getHeight() ) );
		if ( !bounds.isEmpty() )
			pixels = ImageUtils.getRGB( image, bounds.x, bounds.y, bounds.width, bounds.height, null );
	}

	public void restore() {
		if ( pixels == null )
			return;
		int[] current = ImageUtils.getRGB( image, bounds.x, bounds.y, bounds.width, bounds.height, null );
		ImageUtils.setRGB( image, bounds.x, bounds.y, bounds.width, bounds.height, pixels );
		pixels = current;
	}

}
