package com.jhlabs.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Saves an image in tiles, each the first time an edit touches it. restore() swaps the saved
 * tiles with the image's, so undo and redo both go through it.
 */
public class TileCache {

	public final static int TILE_SIZE = 64;

	private BufferedImage image;
	private Hashtable tiles = new Hashtable();
	private Rectangle bounds = new Rectangle();

	public TileCache( BufferedImage image ) {
		this.image = image;
	}

	/**
	 * Saves every tile of the rectangle that isn't saved yet; call it before changing the pixels.
	 */
	public void touchRectangle( int x, int y, int width, int height ) {
		Rectangle r = new Rectangle( x, y, width, height ).intersection( new Rectangle( 0, 0, image.getWidth(), image.getHeight() ) );
		if ( r.isEmpty() )
			return;
		int tx1 = r.x / TILE_SIZE;
		int ty1 = r.y / TILE_SIZE;
		int tx2 = (r.x+r.width-1) / TILE_SIZE;
		int ty2 = (r.y+r.height-1) / TILE_SIZE;
		for ( int ty = ty1; ty <= ty2; ty++ ) {
			for ( int tx = tx1; tx <= tx2; tx++ ) {
				Rectangle tile = new Rectangle( tx*TILE_SIZE, ty*TILE_SIZE, TILE_SIZE, TILE_SIZE ).intersection( new Rectangle( 0, 0, image.getWidth(), image.getHeight() ) );
				if ( !tiles.containsKey( tile ) ) {
					tiles.put( tile, ImageUtils.getRGB( image, tile.x, tile.y, tile.width, tile.height, null ) );
					bounds = bounds.isEmpty() ? tile : bounds.union( tile );
				}
			}
		}
	}

	public void restore() {
		for ( Enumeration e = tiles.keys(); e.hasMoreElements(); ) {
			Rectangle tile = (Rectangle)e.nextElement();
			int[] saved = (int[])tiles.get( tile );
			int[] current = ImageUtils.getRGB( image, tile.x, tile.y, tile.width, tile.height, null );
			ImageUtils.setRGB( image, tile.x, tile.y, tile.width, tile.height, saved );
			tiles.put( tile, current );
		}
	}

	/**
	 * The area of the saved tiles, empty if none.
	 */
	public Rectangle getBounds() {
		return new Rectangle( bounds );
	}

	/**
	 * Outlines the saved tiles.
	 */
	public void paint( Graphics2D g ) {
		g.setColor( Color.red );
		for ( Enumeration e = tiles.keys(); e.hasMoreElements(); ) {
			Rectangle tile = (Rectangle)e.nextElement();
			g.drawRect( tile.x, tile.y, tile.width-1, tile.height-1 );
		}
	}

}
