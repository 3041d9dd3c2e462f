/*
 * Saves the composite image as an uncompressed 32-bit BMP written byte by byte, and loads BMP
 * files through ImageIO. writeImage emits the 14-byte file header, then the 40-byte info header,
 * then the pixel rows from bottom to top. Every multi-byte field goes through writeLEInt so it is
 * stored little-endian. Files are recognised only by their first two bytes.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.jhlabs.image.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class FileFormatBMP extends FileFormat {
	public FileFormatBMP() {
		super( "BMP", "image/bmp", ".bmp", null );
	}

	public boolean canRead( byte[] fileStart ) {
		// Needs at least two bytes in fileStart; matches files that start with the ASCII signature
		// BM.
		return fileStart[0] == 'B' && fileStart[1] == 'M';
	}

	public boolean shouldOpenFile() {
		return false;
	}

	public BufferedImage readBufferedImage( File file, InputStream in ) throws IOException {
		// Reads from the file path; the stream argument is not used.
		return ImageIO.read( file );
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		BufferedImage image = document.getCompositeImage();
		int w = image.getWidth();
		int h = image.getHeight();

		DataOutputStream dos = new DataOutputStream( out );
		// Pixel data starts after both headers. At four bytes a pixel, a 3x2 image gives imageSize
		// 24 and size 78. A row of 32-bit pixels is always a multiple of four bytes, so no row
		// padding is written.
		int offset = 14+40;
		int imageSize = w*4*h;
		int size = offset+imageSize;

		// bmp header
		dos.writeByte( 'B' );
		dos.writeByte( 'M' );
		writeLEInt( dos, size );
		writeLEInt( dos, 0 ); // reserved
		writeLEInt( dos, offset ); // start of image data

		// windows bitmap info header size
		writeLEInt( dos, 40 );

		// image size
		writeLEInt( dos, w );
		writeLEInt( dos, h );

		dos.writeByte( 1 ); // planes
		dos.writeByte( 0 ); // planes (hi byte)

		dos.writeByte( 32 ); // depth
		dos.writeByte( 0 ); // depth (hi byte)

		writeLEInt( dos, 0 ); // compression method (none)

		writeLEInt( dos, imageSize ); // size of image

		// write x,y pixels per meter
		writeLEInt( dos, 2835 );
		writeLEInt( dos, 2835 );

		// number of colors
		writeLEInt( dos, 0 );
		writeLEInt( dos, 0 );

		int[] pixels = null;
		// write image bottom up
		for ( int y = 0; y < h; y++ ) {
			// Reads one row per pass and reuses the pixels buffer. When y is 0 it fetches the last
			// row, h-1, because BMP stores rows bottom up.
			pixels = ImageUtils.getRGB( image, 0, h-y-1, w, 1, pixels );
			// An ARGB int 0xAARRGGBB goes out as the bytes BB GG RR AA, which is the blue, green,
			// red, alpha order of a 32-bit BMP.
			for ( int x = 0; x < w; x++ ) 
				writeLEInt( dos, pixels[x] );
		}
		// Closing the data stream also closes out.
		dos.close();
	}

	/**
	 * Writes the low byte first. writeByte keeps only the low eight bits of each shifted value, so
	 * 54 becomes the hex bytes 36 00 00 00.
	 */
	private void writeLEInt( DataOutputStream dos, int n ) throws IOException {
		dos.writeByte( n );
		dos.writeByte( n>>8 );
		dos.writeByte( n>>16 );
		dos.writeByte( n>>24 );
	}
}
