/*
 * Stand-in for Acme.JPM.Encoders.GifEncoder of the ACME Java library, which no registry serves:
 * writes the producer's image as GIF through the JDK's ImageIO GIF writer, which builds the
 * palette itself and keeps full transparency.
 */
package Acme.JPM.Encoders;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;

import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder {
	private ImageProducer producer;
	private OutputStream out;

	public GifEncoder( ImageProducer producer, OutputStream out ) {
		this.producer = producer;
		this.out = out;
	}

	public void encode() throws IOException {
		try {
			Jimi.write( "image/gif", Jimi.toBufferedImage( producer ), out, -1, true );
		} catch ( JimiException e ) {
			throw new IOException( e.getMessage() );
		}
	}
}
