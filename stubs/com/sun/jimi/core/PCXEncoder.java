/*
 * Part of the stand-in for Sun's Jimi image library (see Jimi): writes PCX files, which no served
 * ImageIO plugin does (TwelveMonkeys reads them). Version 5, 8 bits in three RGB planes,
 * run-length encoded; the alpha is dropped.
 */
package com.sun.jimi.core;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class PCXEncoder {
	static void write( BufferedImage image, OutputStream out ) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		int bytesPerLine = (width+1) & ~1;
		byte[] header = new byte[128];
		header[0] = 0x0a;
		header[1] = 5;
		header[2] = 1;
		header[3] = 8;
		putShort( header, 8, width-1 );
		putShort( header, 10, height-1 );
		putShort( header, 12, 72 );
		putShort( header, 14, 72 );
		header[65] = 3;
		putShort( header, 66, bytesPerLine );
		putShort( header, 68, 1 );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write( header );
		byte[] line = new byte[bytesPerLine];
		int[] pixels = new int[width];
		for ( int y = 0; y < height; y++ ) {
			image.getRGB( 0, y, width, 1, pixels, 0, width );
			for ( int plane = 16; plane >= 0; plane -= 8 ) {
				for ( int x = 0; x < width; x++ )
					line[x] = (byte)(pixels[x] >> plane);
				for ( int i = 0; i < bytesPerLine; ) {
					int n = 1;
					while ( i+n < bytesPerLine && n < 63 && line[i+n] == line[i] )
						n++;
					if ( n > 1 || (line[i] & 0xc0) == 0xc0 )
						bos.write( 0xc0 | n );
					bos.write( line[i] );
					i += n;
				}
			}
		}
		bos.writeTo( out );
		out.flush();
	}

	private static void putShort( byte[] b, int offset, int value ) {
		b[offset] = (byte)value;
		b[offset+1] = (byte)(value >> 8);
	}
}
