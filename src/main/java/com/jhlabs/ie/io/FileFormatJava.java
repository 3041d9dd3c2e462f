/*
 * Reads GIF and JPEG files through the AWT toolkit and offers no saving: canWrite returns false
 * and writeImage does nothing. readImage loads the file by path, blocks on a MediaTracker until
 * loading finishes, and returns the image's producer.
 */
package com.jhlabs.ie.io;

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

public class FileFormatJava extends FileFormat {
	public FileFormatJava() {
		super( "Java", new String[] { "image/gif", "image/jpeg" }, new String[] { ".gif", ".jpeg", ".jpg" }, null );
	}

	public boolean canWrite() {
		return false;
	}

	/**
	 * The stream argument is unused; loading goes by the file's path.
	 */
	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		Frame f = Application.getInstance().getFrame();
		Image image = f.getToolkit().getImage( file.getPath() );
		MediaTracker tracker = new MediaTracker( f );
		tracker.addImage( image, 0 );
		try {
			tracker.waitForID( 0 );
		} catch ( InterruptedException ex ) {
			throw new IOException( ex.getMessage() );
		}
		tracker.removeImage( image, 0 );
		return image.getSource();
	}

	/**
	 * Writes nothing to out.
	 */
	public void writeImage( File file, OutputStream out, CompositionDocument document ) throws IOException {}
}
