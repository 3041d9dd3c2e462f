/*
 * Reads and writes Macintosh PICT images through Jimi. It loads by file path and encodes the
 * composite image's producer under the image/pict type. It adds no canRead override of its own.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;

import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFormatPICT extends FileFormat {

	public FileFormatPICT() {
		super( "Macintosh PICT", new String[] { "image/pict" }, new String[] { ".pict", ".pct" }, new String[] { "PICT" } );
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		// Loads by path; the stream argument is unused.
		return Jimi.getImageProducer( file.getPath() );
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		try {
			// Jimi failures become IOException, keeping the exception's text.
			Jimi.putImage( "image/pict", document.getCompositeImage().getSource(), out );
		} catch ( JimiException e ) {
			throw new IOException( e+": "+e.getMessage() );
		}
	}
}
