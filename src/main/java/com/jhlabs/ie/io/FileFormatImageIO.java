/*
 * Exposes every writer format offered by the installed ImageIO plugins as a separate save format,
 * and reads files through ImageIO. getSubFileFormats takes ImageIO's writer format names and drops
 * duplicates that differ only in case. It keeps the names that have a writer able to encode ARGB
 * int images and wraps each in a Writer, which saves the document's composite image under that
 * format name.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileCacheImageOutputStream;

public class FileFormatImageIO extends FileFormat {

	public FileFormatImageIO() {
		// The String cast selects the single-string constructor over the array form; a bare null
		// would make the call ambiguous.
		super( "ImageIO", (String)null, null, null );
	}

	// SUBS
	public Enumeration getSubFileFormats() {
		Set added = new HashSet();
		Vector list = new Vector();
		String[] names = ImageIO.getWriterFormatNames();
		ImageTypeSpecifier its = ImageTypeSpecifier.createFromBufferedImageType( BufferedImage.TYPE_INT_ARGB );

		for ( int i = 0; i < names.length; i++ ) {
			// Names such as png and PNG collapse to one key, and the spelling met first is the one
			// passed to the Writer.
			String name = names[i].toUpperCase();
			if ( !added.contains( name ) ) {
				added.add( name );

				Iterator<ImageWriter> it = ImageIO.getImageWriters( its, names[i] );
				if ( it != null && it.hasNext() )
					list.add( new Writer( names[i] ) );
			}
		}
		return list.elements();
	}

	public boolean canRead( byte[] fileStart ) {
		// Returns false for any header, so no file is picked by its content here.
		return false;
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public BufferedImage readBufferedImage( File file, InputStream in ) throws IOException {
		// Reads from the file path; the stream argument is not used.
		return ImageIO.read( file );
	}

	static class Writer extends FileFormat {
		private String formatName;

		public Writer( String formatName ) {
			// The extension is a dot and the lower-case format name, like every other format's.
			super( "ImageIO: "+formatName, (String)null, "."+formatName.toLowerCase(), null );
			this.formatName = formatName;
		}

		public boolean canWrite() {
			return true;
		}

		public BufferedImage readBufferedImage( File file, InputStream in ) throws IOException {
			return ImageIO.read( file );
		}

		public void writeImage( File file, OutputStream out, CompositionDocument document )
				throws IOException {
			BufferedImage image = document.getCompositeImage();
			// Buffers the encoder's output in a temporary file and forwards it to out. The null
			// cache directory means the default temporary directory is used. The finally block
			// closes the stream even if encoding throws.
			FileCacheImageOutputStream ios = new FileCacheImageOutputStream( out, null );
			try {
				ImageIO.write( image, formatName, ios );
			} finally {
				ios.close();
			}
		}
	}

}
