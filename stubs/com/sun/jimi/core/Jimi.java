/*
 * Stand-in for com.sun.jimi.core.Jimi of Sun's Jimi image library, which no registry serves.
 * Reading and writing hand on to javax.imageio (the JDK's readers and writers, and the
 * TwelveMonkeys plugins for PSD, PCX, PICT and TGA); Sun raster (image/cmu-raster) and PCX writing,
 * which no served package does, are done by SunRasterCodec and PCXEncoder beside this class.
 */
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

public class Jimi {
	private static Hashtable formatNames = new Hashtable();

	static {
		formatNames.put( "image/png", "png" );
		formatNames.put( "image/jpeg", "jpeg" );
		formatNames.put( "image/gif", "gif" );
		formatNames.put( "image/bmp", "bmp" );
		formatNames.put( "image/tiff", "tiff" );
		formatNames.put( "image/psd", "psd" );
		formatNames.put( "image/pict", "pict" );
		formatNames.put( "image/tga", "tga" );
		formatNames.put( "image/targa", "tga" );
	}

	/**
	 * Reads the image file at path, of whatever type its contents show. If it can't be read, the
	 * producer reports an error to its consumers.
	 */
	public static ImageProducer getImageProducer( String path ) {
		try {
			File file = new File( path );
			BufferedImage image = SunRasterCodec.isSunRaster( file ) ? SunRasterCodec.read( file ) : ImageIO.read( file );
			if ( image != null )
				return image.getSource();
		} catch ( IOException e ) {
		}
		return new ErrorProducer();
	}

	public static void putImage( String mimeType, ImageProducer producer, OutputStream out ) throws JimiException {
		write( mimeType, toBufferedImage( producer ), out, -1, true );
	}

	public static JimiWriter createTypedJimiWriter( String mimeType ) throws JimiException {
		if ( !mimeType.equals( "image/cmu-raster" ) && !mimeType.equals( "image/pcx" ) && formatNames.get( mimeType ) == null )
			throw new JimiException( "No writer for "+mimeType );
		return new JimiWriter( mimeType );
	}

	/**
	 * Renders the producer's image into a new ARGB image.
	 */
	public static BufferedImage toBufferedImage( ImageProducer producer ) throws JimiException {
		Image image = new ImageIcon( Toolkit.getDefaultToolkit().createImage( producer ) ).getImage();
		int width = image.getWidth( null );
		int height = image.getHeight( null );
		if ( width <= 0 || height <= 0 )
			throw new JimiException( "Can't get the image" );
		BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = bi.createGraphics();
		g.drawImage( image, 0, 0, null );
		g.dispose();
		return bi;
	}

	/**
	 * Writes the image in the type's format. Quality (0..1) is used where the format has one, or
	 * the writer's default when it is negative. The alpha is dropped where the format can't hold
	 * it, or when alpha is false.
	 */
	public static void write( String mimeType, BufferedImage image, OutputStream out, float quality, boolean alpha ) throws JimiException {
		try {
			if ( mimeType.equals( "image/cmu-raster" ) ) {
				SunRasterCodec.write( image, out );
				return;
			}
			if ( mimeType.equals( "image/pcx" ) ) {
				PCXEncoder.write( image, out );
				return;
			}
			String formatName = (String)formatNames.get( mimeType );
			Iterator it = formatName != null ? ImageIO.getImageWritersByFormatName( formatName ) : null;
			if ( it == null || !it.hasNext() )
				throw new JimiException( "No writer for "+mimeType );
			ImageWriter writer = (ImageWriter)it.next();
			ImageWriterSpi spi = writer.getOriginatingProvider();
			if ( !alpha || spi != null && !spi.canEncodeImage( ImageTypeSpecifier.createFromRenderedImage( image ) ) ) {
				BufferedImage rgb = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB );
				rgb.setRGB( 0, 0, image.getWidth(), image.getHeight(), image.getRGB( 0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth() ), 0, image.getWidth() );
				image = rgb;
			}
			ImageWriteParam param = writer.getDefaultWriteParam();
			if ( quality >= 0 && param.canWriteCompressed() ) {
				param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
				param.setCompressionQuality( quality );
			}
			ImageOutputStream ios = ImageIO.createImageOutputStream( out );
			writer.setOutput( ios );
			writer.write( null, new IIOImage( image, null, null ), param );
			writer.dispose();
			ios.close();
			out.flush();
		} catch ( IOException e ) {
			throw new JimiException( e.getMessage() );
		}
	}

	/**
	 * Produces no image: tells each consumer that the file couldn't be read.
	 */
	static class ErrorProducer implements ImageProducer {
		public void addConsumer( ImageConsumer ic ) {
			ic.imageComplete( ImageConsumer.IMAGEERROR );
		}

		public boolean isConsumer( ImageConsumer ic ) {
			return false;
		}

		public void removeConsumer( ImageConsumer ic ) {
		}

		public void startProduction( ImageConsumer ic ) {
			addConsumer( ic );
		}

		public void requestTopDownLeftRightResend( ImageConsumer ic ) {
		}
	}
}
