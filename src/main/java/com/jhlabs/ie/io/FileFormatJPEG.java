/*
 * Saves the composite image as JPEG through a Jimi writer at a quality the user can adjust, and
 * loads JPEG files through the AWT toolkit. The quality field is shared state. showOptionsDialog
 * seeds a slider panel with it and stores the slider value back only when the dialog is confirmed,
 * and every later writeImage on this instance uses that value. Reading waits on a MediaTracker
 * until the image is fully loaded before returning its producer.
 */
package com.jhlabs.ie.io;

import com.jhlabs.app.Application;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CustomizerDialog;
import com.jhlabs.ie.FileFormat;
import com.jhlabs.swing.SliderFactory;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageProducer;
import java.beans.Customizer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class FileFormatJPEG extends FileFormat {
	/**
	 * Starts at 100 and persists between saves made with this instance.
	 */
	private int quality = 100;

	public FileFormatJPEG() {
		super( "JPEG", new String[] { "image/jpeg" }, new String[] { ".jpg", ".jpeg" }, new String[] { "JPEG" } );
	}

	public boolean canRead( byte[] fileStart ) {
		// Returns false for any header, so JPEG files are not picked by content here.
		return false;
	}

	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		Frame f = Application.getInstance().getFrame();
		Image image = f.getToolkit().getImage( file.getPath() );
		MediaTracker tracker = new MediaTracker( f );
		tracker.addImage( image, 0 );
		try {
			// An interrupted wait surfaces as an IOException carrying the interrupt's message.
			tracker.waitForID( 0 );
		} catch ( InterruptedException ex ) {
			throw new IOException( ex.getMessage() );
		}
		tracker.removeImage( image, 0 );
		return image.getSource();
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		try {
			JPGOptions options = new JPGOptions();
			options.setQuality( quality );
			// The source and options are set before putImage, which encodes the image and writes
			// it to out.
			JimiWriter writer = Jimi.createTypedJimiWriter( "image/jpeg" );
			writer.setSource( document.getCompositeImage().getSource() );
			writer.setOptions( options );
			writer.putImage( out );
		} catch ( JimiException e ) {
			// Library exceptions are rewrapped so that callers deal only with IOException; the
			// message keeps the exception's text.
			throw new IOException( e+": "+e.getMessage() );
		}
	}

	public boolean showOptionsDialog( Frame frame, CompositionDocument document ) { 
		JpegQualityPanel customizer = new JpegQualityPanel( quality );
		CustomizerDialog d = new CustomizerDialog( frame, "JPEG Options", customizer );
		// On cancel, quality keeps its previous value and false is returned.
		if ( d.showDialog() ) {
			quality = customizer.getQuality();
			return true;
		}
		return false;
	}

	/**
	 * Customizer panel holding a percentage slider. The quality is read straight from the slider,
	 * and setObject ignores its argument.
	 */
	class JpegQualityPanel extends JPanel implements Customizer {
		private JSlider qualitySlider;

		public JpegQualityPanel( int quality ) {
			JPanel p = new JPanel();
			add( p, BorderLayout.CENTER );
			p.setLayout( new FlowLayout() );
			p.add( new JLabel( "Quality (%):", SwingConstants.RIGHT ) );
			qualitySlider = SliderFactory.createPercentageSlider();
			p.add( qualitySlider );
			setQuality( quality );
		}

		public void setQuality( int quality ) {
			qualitySlider.setValue( quality );
		}

		public int getQuality() {
			return qualitySlider.getValue();
		}

		public void setObject( Object o ) {
		}
	}
}
