/*
 * Loads GIF files through the AWT toolkit and blocks until each image is fully loaded. Saves the
 * composite image with the Acme GifEncoder, which takes its pixels from the image's producer and
 * writes them to out.
 */
package com.jhlabs.ie.io;

import Acme.JPM.Encoders.GifEncoder;

import com.jhlabs.app.Application;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFormatGIF extends FileFormat {
	public FileFormatGIF() {
		super( "GIF", "image/gif", ".gif", "GIFf" );
	}

	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		Frame f = Application.getInstance().getFrame();
		Image image = f.getToolkit().getImage( file.getPath() );
		MediaTracker tracker = new MediaTracker( f );
		tracker.addImage( image, 0 );
		try {
			// Blocks until the toolkit has finished loading, so the returned producer refers to
			// complete pixel data. An interrupt becomes an IOException.
			tracker.waitForID( 0 );
		} catch ( InterruptedException ex ) {
			throw new IOException( ex.getMessage() );
		}
		// The tracker is needed only for the wait, so the image is removed from it before its
		// source is returned.
		tracker.removeImage( image, 0 );
		return image.getSource();
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		// use Acme to write out the image
		GifEncoder encoder = new GifEncoder( document.getComposition().getCompositeImage().getSource(), out );
		encoder.encode();
	}
}
