/*
 * Stores a whole layered composition as a zip archive and restores it. writeImage stores each
 * layer as a PNG entry named layer1.png, layer2.png and so on, then writes an index.xml entry.
 * That entry holds the canvas size and, for each layer, its entry name and properties. readImage
 * decodes every other entry into an image keyed by entry name, then parses index.xml with
 * IEDocumentHandler, which builds a fresh Composition and looks up each layer's image in that
 * shared table. Because the writer puts index.xml last, all images are in the table before the
 * parser needs them.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;
import com.jhlabs.ie.layer.ImageLayer;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.xml.XMLParser;
import com.jhlabs.xml.XMLUtils;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FileFormatIE extends FileFormat {
	public FileFormatIE() {
		super( "Native", new String[] {}, new String[] { ".ie" }, new String[] { "IE" } );
	}

	public boolean canRead( byte[] fileStart ) {
		// Needs at least two bytes; zip archives begin with PK.
		return fileStart[0] == 'P' && fileStart[1] == 'K';
	}

	public boolean canWrite() {
		return true;
	}

	public boolean readImage( File file, InputStream in, CompositionDocument document ) throws IOException {
		// read and parse layers and composition info individually
		Composition newComposition = null;
		ZipInputStream zis = new ZipInputStream( new BufferedInputStream( in ) );
		ZipEntry entry = zis.getNextEntry();
		Hashtable index = new Hashtable();
		while ( entry != null ) {
			final String entryName = entry.getName();
			// index.xml is parsed as soon as its entry is reached. A layer whose PNG entry comes
			// after index.xml finds no image in the table.
			if ( entry.getName().equals( "index.xml" ) ) {
				IEDocumentHandler handler = new IEDocumentHandler( index );
				try {
					XMLParser xp = new XMLParser( false );
					xp.setDocumentHandler( handler );
					xp.parse( new InputSource( zis ) );
					newComposition = handler.getComposition();
				} catch ( SAXException e ) {
					throw new IOException( "Can't read image: "+e.getMessage() );
				}
			}
			else {
				// The entry name is the key that the layer id attributes refer to.
				BufferedImage image = ImageUtils.cloneImage( ImageIO.read( zis ) );
				index.put( entryName, image );
			}
			zis.closeEntry();
			entry = zis.getNextEntry();
		}
		zis.close();

		Composition oldComposition = document.getComposition();
		// Existing listeners move to the new composition so observers keep receiving events. With
		// no index.xml entry, the archive cannot be read.
		if (newComposition == null)
			throw new IOException( "Can't read image: missing index.xml" );
		newComposition.setCompositionListeners( oldComposition.getCompositionListeners() );
		document.setComposition( newComposition );
		return true;
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document ) throws IOException {
		Composition composition = document.getComposition();
		ZipOutputStream zos = new ZipOutputStream( new BufferedOutputStream( out ) );
		// One timestamp is shared by every entry in the archive.
		long time = new Date().getTime();

		zos.setMethod( ZipOutputStream.DEFLATED );
		// The second call leaves STORED in effect. Stored entries need their size and CRC set
		// before putNextEntry, so each entry is first buffered in memory to compute them.
		zos.setMethod( ZipOutputStream.STORED );

		// now output the layers
		int i = 0;
		for ( Enumeration e = composition.getLayerEnumeration(); e.hasMoreElements(); ) {
			Layer layer = (Layer)e.nextElement();
			ZipEntry entry = new ZipEntry( "layer"+(++i)+".png" );
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write( layer.getImage(), "png", bos );
			byte[] data = bos.toByteArray();
			entry.setSize( data.length );
			CRC32 crc = new CRC32();
			crc.update( data );
			entry.setCrc( crc.getValue() );
			entry.setTime( time );
			zos.putNextEntry( entry );
			zos.write( data );
			zos.closeEntry();
		}

		// last, the composition info
		ZipEntry entry = new ZipEntry( "index.xml" );
		entry.setTime( time );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream( bos );
		ps.println( "<composition version='1.0' width='"+composition.getWidth()+"' height='"+composition.getHeight()+"'>" );

		i = 0;
		for ( Enumeration e = composition.getLayerEnumeration(); e.hasMoreElements(); ) {
			Layer layer = (Layer)e.nextElement();
			++i;
			// Only the name is escaped, since the ids are generated. Opacity is stored as a
			// fraction, so 255 is written as 1.0 and 0 as 0.0.
			ps.println( " <layer id='"+"layer"+i+".png"+"' name='"+XMLUtils.xmlEscape( layer.getName() )+"' locked='"+layer.isLocked()+"' visible='"+layer.isVisible()+"' mode='"+layer.getOperation()+"' opacity='"+(layer.getOpacity()/255f)+"'>" );
			ps.println( " </layer>" );
		}

		ps.println( "</composition>" );
		ps.close();

		byte[] data = bos.toByteArray();
		entry.setSize( data.length );
		CRC32 crc = new CRC32();
		crc.update( data );
		entry.setCrc( crc.getValue() );
		entry.setTime( time );

		zos.putNextEntry( entry );
		zos.write( data );
		zos.closeEntry();

		zos.close();
	}

	/**
	 * SAX callback that turns index.xml into a Composition. The table passed in must already hold
	 * each layer's image under its id.
	 */
	public class IEDocumentHandler extends HandlerBase {
		private Composition composition;
		private Hashtable index;

		public IEDocumentHandler( Hashtable index ) {
			this.index = index;
		}

		public void startElement( String tag, AttributeList attrs ) throws SAXException {
			if ( tag.equals( "composition" ) ) {
				// The composition element creates the canvas, so it must start before any layer
				// element.
				int width = Integer.parseInt( attrs.getValue( "width" ) );
				int height = Integer.parseInt( attrs.getValue( "height" ) );
				composition = new Composition( width, height );
			}
			else if ( tag.equals( "layer" ) ) {
				String id = attrs.getValue( "id" );
				String name = attrs.getValue( "name" );
				int mode = Integer.parseInt( attrs.getValue( "mode" ) );
				// Reverses the fraction written on save, truncating the result: 1.0 gives 255.
				int opacity = (int)( 255*Float.parseFloat( attrs.getValue( "opacity" ) ) );
				// Any value other than true, in any letter case, gives false.
				boolean locked = Boolean.valueOf( attrs.getValue( "locked" ) ).booleanValue();
				boolean visible = Boolean.valueOf( attrs.getValue( "visible" ) ).booleanValue();
				BufferedImage image = (BufferedImage)index.get( id );
				ImageLayer layer = new ImageLayer( name, image );
				layer.setLocked( locked );
				layer.setVisible( visible );
				layer.setOperation( mode );
				layer.setOpacity( opacity );
				// Layers are added in the order their elements appear, which is the order they
				// were written.
				composition.addLayer( layer );
			}
		}

		public void endElement( String tag ) throws SAXException {}

		/**
		 * Returns null if no composition element was seen.
		 */
		public Composition getComposition() {
			return composition;
		}
	}

}
