/*
 * Reads PNG files through Jimi and writes the composite image with Jimi's PNG encoder, keeping
 * alpha. Files are recognised by the PNG signature.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiImageEnumeration;
import com.sun.jimi.core.encoder.png.PNGEncoder;

import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFormatPNG extends FileFormat {

	public FileFormatPNG() {
		super( "PNG", "image/png", ".png", "PNGf" );
	}

	public boolean canRead( byte[] fileStart ) {
		// Needs at least eight bytes and compares them with the standard eight-byte PNG signature.
		return fileStart[0] == (byte)0x89 &&
				fileStart[1] == 'P' &&
				fileStart[2] == 'N' &&
				fileStart[3] == 'G' &&
				fileStart[4] == 0x0D &&
				fileStart[5] == 0x0A &&
				fileStart[6] == 0x1A &&
				fileStart[7] == 0x0A;
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		return Jimi.getImageProducer( file.getPath() );
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		try {
			PNGEncoder encoder = new PNGEncoder();
			// Keeps the alpha channel so that transparent pixels survive the save.
			encoder.setAlpha( Boolean.TRUE );
			// Wraps the single producer as the image sequence that encodeImages takes.
			encoder.encodeImages( new JimiImageEnumeration( document.getCompositeImage().getSource() ), out );
			// out is closed here only on success; if encoding throws, it stays open.
			out.close();
		} catch ( JimiException e ) {
			throw new IOException( e+": "+e.getMessage() );
		}
	}
}
