package com.jhlabs.ie.layer;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.util.Memento;

import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.Icon;

/**
 * A layer of a composition: an image placed at x, y, drawn through its transform (which may be
 * null) with its blend operation and opacity.
 */
public class Layer {
	protected BufferedImage image;
	private String name;
	private int opacity = 255;
	private int operation = MiscComposite.NORMAL;
	private AffineTransform transform;
	private int x, y;
	private boolean visible = true;
	private boolean locked;

	public Layer() {
	}

	public Layer( BufferedImage image ) {
		this.image = image;
	}

	public Layer( String name, BufferedImage image ) {
		this.name = name;
		this.image = image;
	}

	public void setImage( BufferedImage image ) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Opacity from 0 (transparent) to 255 (opaque).
	 */
	public void setOpacity( int opacity ) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}

	/**
	 * The blend rule of MiscComposite used to draw this layer.
	 */
	public void setOperation( int operation ) {
		this.operation = operation;
	}

	public int getOperation() {
		return operation;
	}

	public void setTransform( AffineTransform transform ) {
		this.transform = transform;
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void setX( int x ) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY( int y ) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public void setLocation( int x, int y ) {
		this.x = x;
		this.y = y;
	}

	public void setVisible( boolean visible ) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setLocked( boolean locked ) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public Dimension getSize() {
		return new Dimension( getWidth(), getHeight() );
	}

	/**
	 * Gives the layer a new image of this size, keeping the old contents at the top left.
	 */
	public void setSize( int width, int height ) {
		BufferedImage newImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		if ( image != null ) {
			Graphics2D g = newImage.createGraphics();
			g.drawImage( image, null, 0, 0 );
			g.dispose();
		}
		image = newImage;
	}

	/**
	 * Returns a new Rectangle each time, as callers change the one they get.
	 */
	public Rectangle getBounds() {
		return new Rectangle( x, y, getWidth(), getHeight() );
	}

	public Composite getComposite() {
		return MiscComposite.getInstance( operation, opacity/255f );
	}

	/**
	 * Returns the icon shown beside the layer's name, or null for the default one.
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * Returns true if the painting tools can paint straight into this layer's image.
	 */
	public boolean isPaintable() {
		return false;
	}

	/**
	 * Returns an image layer with this layer's pixels and attributes.
	 */
	public Layer simplify() {
		ImageLayer layer = new ImageLayer( name, image );
		layer.setOpacity( opacity );
		layer.setOperation( operation );
		layer.setTransform( transform );
		layer.setLocation( x, y );
		layer.setVisible( visible );
		layer.setLocked( locked );
		return layer;
	}

	/**
	 * The new size is whatever op produces.
	 */
	public void resize( int width, int height, BufferedImageOp op ) {
		image = op.filter( image, null );
	}

	public void crop( Rectangle r ) {
		image = ImageUtils.getSubimage( image, r.x, r.y, r.width, r.height );
	}

	/**
	 * Returns a memento restoring the layer's contents, or null if it can't be saved.
	 */
	public Memento getLayerContentsMemento() {
		return null;
	}
}
