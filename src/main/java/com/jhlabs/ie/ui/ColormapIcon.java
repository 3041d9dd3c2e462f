/*
 * Draws a colormap as a strip: the colormap is sampled once per pixel of the icon width into a
 * one-row image, which paintIcon stretches over the component's inner area on a checked
 * background. The image is made on first paint and refilled on the next paint after rebuild or
 * setColormap, reusing the same MemoryImageSource so the same Image object stays in use.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.Colormap;
import com.jhlabs.image.ImageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class ColormapIcon
	implements Icon
{
	private Image image;
	private MemoryImageSource source;
	/**
	 * True when the image must be regenerated before the next paint.
	 */
	private boolean newImage = true;
	private Colormap colormap;
	private int width, height;

	public ColormapIcon( Colormap colormap, int width, int height )
	{
		this.colormap = colormap;
		this.width = width;
		this.height = height;
	}

	public ColormapIcon( Colormap colormap )
	{
		// Default strip of 128 x 12 pixels.
		this( colormap, 128, 12 );
	}

	public void rebuild()
	{
		newImage = true;
	}

	public void setColormap( Colormap colormap )
	{
		this.colormap = colormap;
		newImage = true;
	}

	public Colormap getColormap()
	{
		return colormap;
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}

	public void paintIcon( Component component, Graphics g, int x, int y )
	{
		if ( colormap != null ) {
			if ( newImage || image == null ) {
				image = makeImage( component, width );
			}
			// The drawn size comes from the component, not from width and height; insets are
			// subtracted for containers.
			int w = component.getSize().width;
			int h = component.getSize().height;
			if ( component instanceof Container ) {
				Insets insets = ((Container)component).getInsets();
				w -= insets.left + insets.right;
				h -= insets.top + insets.bottom;
			}
			ImageUtils.paintCheckedBackground( component, g, x, y, w, h );
			g.drawImage( image, x, y, w, h, SwingUtilities.getRoot(component) );
		}
	}

	public Image getImage()
	{
		return image;
	}

	/**
	 * Samples at x / w; for w = 128 the positions run from 0 to 127/128, so 1.0 is never sampled.
	 */
	private Image makeImage( Component component, int w )
	{
		int[] pixels = new int[w];
		
		for ( int x = 0; x < w; x++ ) {
			pixels[x] = colormap.getColor( ((float)x)/w );
		}
		
		newImage = false;

		if ( image == null ) {
			image = component.createImage( source = new MemoryImageSource( w, 1, ColorModel.getRGBdefault(), pixels, 0, w ) );
			// Animated mode lets newPixels refresh the existing image in place.
			source.setAnimated( true );
		} else {
			source.newPixels( pixels, ColorModel.getRGBdefault(), 0, w );
		}
		return image;
	}
}
