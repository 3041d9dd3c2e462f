/*
 * Reads and writes PCX images through Jimi. Files are identified by their first byte, and saving
 * encodes the document's composite image from its producer.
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

public class FileFormatPCX extends FileFormat {

    public FileFormatPCX() {
        super( "PCX", "image/pcx", ".pcx", null );
    }

    public boolean canRead( byte[] fileStart ) {
        // Needs at least one byte, and only the first byte is compared.
        return fileStart[0] == 0x0A;
    }

    public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		// Jimi loads by path; the stream argument is unused.
		return Jimi.getImageProducer( file.getPath() );
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		try {
			Jimi.putImage( "image/pcx", document.getCompositeImage().getSource(), out );
		} catch ( JimiException e ) {
			// Jimi errors are rewrapped as IOException, keeping the exception's text.
			throw new IOException( e+": "+e.getMessage() );
		}
	}
}
