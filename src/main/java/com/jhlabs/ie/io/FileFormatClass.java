/*
 * Exports the composite image as Java source for a class named from the document title. The class
 * embeds every pixel as an int literal and rebuilds an Image from them on demand. The format
 * cannot be read back, because both canRead overloads return false.
 */
package com.jhlabs.ie.io;

import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.FileFormat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class FileFormatClass extends FileFormat {

	public FileFormatClass() {
		super( "Java Source", "text/plain", ".java", "TEXT" );
	}

	public boolean canRead( String extension ) {
		return false;
	}

	public boolean canRead( byte[] fileStart ) {
		return false;
	}

	public void writeImage( File file, OutputStream out, CompositionDocument document )
			throws IOException {
		String name = document.getTitle();
		// A title such as Logo.java loses its last five characters and becomes the class name
		// Logo.
		if ( name.endsWith( "java" ) ) 
			name = name.substring( 0, name.length()-5 );
		BufferedImage image = document.getComposition().getCompositeImage();
		int width = image.getWidth();
		int height = image.getHeight();
		PrintStream ps = new PrintStream( out );
		ps.println( "import java.awt.*;" );
		ps.println( "import java.awt.image.*;" );
		ps.println();
		ps.println( "public class "+name+" {" );
		ps.println( "\tprivate static Image image;" );
		ps.println( "\tprivate static int width = "+width+";" );
		ps.println( "\tprivate static int height = "+height+";" );
		ps.println( "\tprivate static int[] pixels = {" );
		// ten pixel values per line
		for ( int i = 0, y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++, i++ ) {
				if ( i == 0 )
					ps.print( "\t\t" );
				else if ( i%10 == 0 ) {
					ps.println();
					ps.print( "\t\t" );
				}

				// getRGB gives default-model ARGB ints, which match ColorModel.getRGBdefault in
				// the generated getImage. A trailing comma after the last value is legal in a Java
				// array initializer.
				ps.print( image.getRGB( x, y ) );
				ps.print( "," );
			}
		}
		ps.println();
		ps.println( "\t};" );
		ps.println();
		ps.println( "\tpublic static Image getImage() {" );
		ps.println( "\t\tif (image != null)" );
		ps.println( "\t\t\treturn image;" );
		// The generated method builds the image once and caches it in the static image field.
		ps.println( "\t\treturn image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, ColorModel.getRGBdefault(), pixels, 0, width));" );
		ps.println( "\t}" );
		ps.println( "}" );
		ps.close();
	}
}
