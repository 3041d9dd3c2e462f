/*
 * Panel that edits a filter object and shows it applied to a sample image. The constructor builds
 * an optional top strip through the addBefore, addCenter and addAfter hooks and an optional
 * scrolling PropertySheet whose change events reach stateChanged and then preview. preview fires
 * an Image event and, when it can, runs the filter as an ImageFilter or a BufferedImageOp and
 * shows the result in the after sample.
 */
package com.jhlabs.image;

import com.jhlabs.beans.PropertySheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PreviewFilterCustomizer extends FilterCustomizer implements ChangeListener {

	/**
	 * Read when the constructor runs: if false then, no top strip or after sample is built;
	 * preview also returns early while it stays false.
	 */
	public static boolean showPreviews = true;
	public static boolean previewWholeImage = false;

	protected ImageSample after;
	protected Object filter;
	protected BufferedImage previewImage;
	protected PropertySheet propertySheet;

	public PreviewFilterCustomizer() {
		this( null, false );
	}

	/**
	 *@param  propertySheet can be null.
	 */
	public PreviewFilterCustomizer( PropertySheet propertySheet, boolean hasPreview ) {
		setLayout( new BorderLayout( 8, 8 ) );

		if ( showPreviews ) {
			JPanel p = new JPanel();
			this.add( p, BorderLayout.NORTH );
			addBefore( p );
			addCenter( p );
			// Only addAfter creates the after sample, so with hasPreview false preview has nowhere
			// to show a result.
			if ( hasPreview )
				addAfter( p );
		}

		this.propertySheet = propertySheet;
		if ( propertySheet != null ) {
			propertySheet.addChangeListener( this );
			JScrollPane scrollPane = new JScrollPane(propertySheet);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBorder( null );
			this.add( scrollPane, BorderLayout.CENTER );
		}
	}

	/**
	 *@return    the propertySheet
	 */
	public PropertySheet getPropertySheet() {
		return propertySheet;
	}

	protected void addBefore( Container c ) {
	}

	protected void addCenter( Container c ) {
	}

	protected void addAfter( Container c ) {
		c.add( after = new ImageSample() );
	}

	public void setObject( Object o ) {
		super.setObject( o );
		this.filter = o;
		// With a sheet, previews come from its change events through stateChanged; without one,
		// preview runs here directly.
		if ( propertySheet != null )
			propertySheet.setObject( o );
		if ( propertySheet == null )
			preview();
	}

	public boolean previewWholeImage() {
		return previewWholeImage;
	}

	public Dimension getPreviewSize() {
		// Falls back to 256 by 128 unless whole-image previews are on and a preview image has been
		// set.
		return previewWholeImage && previewImage != null ?
				new Dimension(previewImage.getWidth( this ), previewImage.getHeight( this )) :
				new Dimension( 256, 128 );
	}

	public void setPreviewImage( BufferedImage image ) {
		this.previewImage = image;
	}

	public void setBackgroundImage( Image image ) {
		if ( after != null )
			after.setBackgroundImage( image );
	}

	public void busyCursor( boolean busy ) {
		// Marks the sample by drawing a red diagonal on it; busyCursor(false) does nothing here.
		if ( busy ) {
			if ( after != null ) {
				Graphics g = after.getGraphics();
				if ( g != null ) {
					g.setColor( Color.red );
					g.drawLine( 0, 0, 1000, 1000 );
					g.dispose();
				}
			}
		}
	}

	public void stateChanged( ChangeEvent e ) {
		preview();
	}

	public void preview() {
		if ( support != null )
			support.firePropertyChange( "Image", null, null );

		if ( !showPreviews )
			return;

		if ( previewImage == null )
			return;

		busyCursor( true );

		if ( after != null && filter != null ) {
			if ( filter instanceof ImageFilter ) {
				// The filtered image is produced asynchronously; the MediaTracker wait blocks
				// until it is built, and an interrupt ends the wait early but the image is still
				// handed to the sample.
				Image image = createImage( new FilteredImageSource( previewImage.getSource(), (ImageFilter) filter ) );
				MediaTracker tracker = new MediaTracker( this );
				tracker.addImage( image, 0 );
				try {
					tracker.waitForID( 0 );
				} catch ( InterruptedException e ) {
				}
				tracker.removeImage( image, 0 );
				after.setImage( image );
			} else if ( filter instanceof BufferedImageOp ) {
				// A null destination makes the op create a new output image on each preview.
				after.setImage( ((BufferedImageOp) filter).filter( previewImage, null ) );
			}
		}

		busyCursor( false );
	}

}
