/*
 * Part of the stand-in for Sun's Jimi image library (see Jimi): reads and writes Sun raster
 * files (image/cmu-raster), which no served ImageIO plugin does. It reads uncompressed files of
 * depth 8 (grey or with a colour map), 24 and 32, and writes depth 32 with the alpha in the pad
 * byte.
 */
package com.sun.jimi.core;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class SunRasterCodec {
	static final int MAGIC = 0x59a66a95;
	static final int RT_STANDARD = 1;
	static final int RT_FORMAT_RGB = 3;
	static final int RMT_EQUAL_RGB = 1;

	static boolean isSunRaster( File file ) throws IOException {
		DataInputStream in = new DataInputStream( new FileInputStream( file ) );
		try {
			return in.readInt() == MAGIC;
		} catch ( IOException e ) {
			return false;
		} finally {
			in.close();
		}
	}

	static BufferedImage read( File file ) throws IOException {
		DataInputStream in = new DataInputStream( new BufferedInputStream( new FileInputStream( file ) ) );
		try {
			in.readInt();
			int width = in.readInt();
			int height = in.readInt();
			int depth = in.readInt();
			in.readInt();
			int type = in.readInt();
			int mapType = in.readInt();
			int mapLength = in.readInt();
			if ( type != RT_STANDARD && type != RT_FORMAT_RGB || depth != 8 && depth != 24 && depth != 32 )
				throw new IOException( "Unsupported Sun raster type "+type+", depth "+depth );
			int[] map = null;
			// Only an equal-RGB colour map (all reds, then all greens, then all blues) becomes
			// colours; a colour map of any other type is skipped, so the 8-bit pixels of such a
			// file come out grey.
			if ( mapType == RMT_EQUAL_RGB && mapLength > 0 ) {
				byte[] m = new byte[mapLength];
				in.readFully( m );
				int n = mapLength/3;
				map = new int[n];
				for ( int i = 0; i < n; i++ )
					map[i] = 0xff000000 | (m[i] & 0xff) << 16 | (m[n+i] & 0xff) << 8 | m[2*n+i] & 0xff;
			} else
				in.skipBytes( mapLength );
			int bytes = depth/8;
			byte[] row = new byte[(width*bytes+1) & ~1];
			BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
			for ( int y = 0; y < height; y++ ) {
				in.readFully( row );
				for ( int x = 0, i = 0; x < width; x++, i += bytes ) {
					int rgb;
					if ( depth == 8 ) {
						int v = row[i] & 0xff;
						rgb = map != null ? map[v] : 0xff000000 | v << 16 | v << 8 | v;
					} else {
						int j = depth == 32 ? i+1 : i;
						int a = depth == 32 ? row[i] & 0xff : 0xff;
						int b = row[j] & 0xff, g = row[j+1] & 0xff, r = row[j+2] & 0xff;
						if ( type == RT_FORMAT_RGB ) {
							int t = r; r = b; b = t;
						}
						rgb = a << 24 | r << 16 | g << 8 | b;
					}
					image.setRGB( x, y, rgb );
				}
			}
			return image;
		} finally {
			in.close();
		}
	}

	static void write( BufferedImage image, OutputStream out ) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		DataOutputStream dos = new DataOutputStream( out );
		dos.writeInt( MAGIC );
		dos.writeInt( width );
		dos.writeInt( height );
		dos.writeInt( 32 );
		dos.writeInt( width*height*4 );
		dos.writeInt( RT_STANDARD );
		dos.writeInt( 0 );
		dos.writeInt( 0 );
		for ( int y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++ ) {
				int rgb = image.getRGB( x, y );
				dos.writeByte( rgb >>> 24 );
				dos.writeByte( rgb );
				dos.writeByte( rgb >> 8 );
				dos.writeByte( rgb >> 16 );
			}
		}
		dos.flush();
	}
}
