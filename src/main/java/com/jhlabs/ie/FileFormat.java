package com.jhlabs.ie;

import com.jhlabs.image.ImageUtils;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Base class for image file import/export.
 */
public class FileFormat {
	
	protected String[] mimeTypes;
	protected String[] fileExtensions;
	protected String[] macFileTypes;
	protected String name;

	/**
	 * Each single value is wrapped in a one-element array.
	 */
	public FileFormat( String name, String mimeType, String fileExtension, String macFileType ) {
		String[] mimeTypes = new String[ 1 ];
		String[] fileExtensions = new String[ 1 ];
		String[] macFileTypes = new String[ 1 ];
		mimeTypes[ 0 ] = mimeType;
		fileExtensions[ 0 ] = fileExtension;
		macFileTypes[ 0 ] = macFileType;
		initialize( name, mimeTypes, fileExtensions, macFileTypes );
	}

	public FileFormat( String name, String[] mimeTypes, String[] fileExtensions, String[] macFileTypes ) {
		initialize( name, mimeTypes, fileExtensions, macFileTypes );
	}

	public void initialize( String name, String[] mimeTypes, String[] fileExtensions, String[] macFileTypes ) {
		this.name = name;
		this.mimeTypes = mimeTypes;
		this.fileExtensions = fileExtensions;
		this.macFileTypes = macFileTypes;
	}

	public void dispose() {
	}

	public String getName() {
		return name;
	}

	public String[] getMimeTypes() {
		return mimeTypes;
	}

	public String[] getFileExtensions() {
		return fileExtensions;
	}

	/**
	 * Returns the sub-formats of this format, or null if there are none.
	 */
	public Enumeration getSubFileFormats() {
		return null;
	}

	/**
	 * Returns true if we can read image files with the passed extension.
	 */
	public boolean canRead( String extension ) {
		// A null extension list reads nothing. The match is exact and case-sensitive.
		if ( fileExtensions != null ) {
			for (int i = 0; i < fileExtensions.length; i++) {
				if ( extension.equals( fileExtensions[ i ] ) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if we can read a file which has this byte sequence as the header
	 */
	public boolean canRead( byte[] fileStart ) {
		// Header sniffing is off unless a subclass overrides this.
		return false;
	}

	/**
	 * Returns true if we can write image files of this format.
	 */
	public boolean canWrite() {
		return true;
	}

	public boolean shouldOpenFile() {
		return true;
	}

	/**
	 * Reads the file into a new composition for the document. Returns false if no image could be read.
	 */
	public boolean readImage( File file, InputStream in, CompositionDocument document ) throws IOException {
		// The BufferedImage reader is tried first. The ImageProducer reader is asked only when it
		// returns null.
		BufferedImage image = readBufferedImage( file, in );
		if ( image == null ) {
			ImageProducer producer = readImage( file, in );
			if ( producer != null ) {
				try {
					image = ImageUtils.createImage( producer );
				}
				catch ( RuntimeException e ) {
					// The producer reported an error: no image was read.
				}
			}
		}
		boolean result;
		if ( image != null ) {
			// The composition gets a copy of the image, not the image the reader returned.
			image = ImageUtils.cloneImage( image );
			Composition oldComposition = document.getComposition();
			Composition composition = new Composition( image );
			if ( composition != null ) {
				// Listeners move over from the old composition so the document's observers keep
				// getting events after it is replaced.
				composition.setCompositionListeners( oldComposition.getCompositionListeners() );
			}
			document.setComposition( composition );
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}

	/**
	 * Override to read the file as a BufferedImage.
	 */
	public BufferedImage readBufferedImage( File file, InputStream in ) throws IOException {
		return null;
	}

	/**
	 * Override to read the file as an ImageProducer.
	 */
	public ImageProducer readImage( File file, InputStream in ) throws IOException {
		return null;
	}

	/**
	 * Override to write the document's image.
	 */
	public void writeImage( File file, OutputStream out, CompositionDocument document ) throws IOException {
	}

	public boolean showOptionsDialog( Frame frame, CompositionDocument document ) {
		return true;
	}

	/**
	 * The last extension is stripped and the first listed extension is appended as stored; no dot
	 * is added. For example "photo.png" with ".jpg" gives "photo.jpg".
	 */
	public String getSaveFilename( String filename ) {
		int index = filename.lastIndexOf( '.' );
		if ( index != -1 )
			filename = filename.substring( 0, index );
		if ( fileExtensions != null )
			filename += fileExtensions[ 0 ];
		return filename;
	}

	@Override
	public String toString() {
		return name;
	}
}
