/*
 * Paints the background image first and the sample over it, both at the top-left corner. Its
 * preferred size follows the sample once the sample's width is known, otherwise 256 by 128.
 */
package com.jhlabs.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Shows a sample image, drawn over a background image when there is one.
 */
public class ImageSample extends JComponent {

	private Image image;
	private Image backgroundImage;

	public void setImage( Image image ) {
		this.image = image;
		// Revalidating lets the layout pick up the preferred size, which depends on the new image.
		revalidate();
		repaint();
	}

	public void setBackgroundImage( Image backgroundImage ) {
		this.backgroundImage = backgroundImage;
		repaint();
	}

	public Dimension getPreferredSize() {
		if ( image != null && image.getWidth( this ) > 0 )
			return new Dimension( image.getWidth( this ), image.getHeight( this ) );
		return new Dimension( 256, 128 );
	}

	public void paintComponent( Graphics g ) {
		if ( backgroundImage != null )
			g.drawImage( backgroundImage, 0, 0, this );
		if ( image != null )
			g.drawImage( image, 0, 0, this );
	}

}
