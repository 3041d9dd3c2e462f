/*
 * Stand-in for com.sun.jimi.core.encoder.png.PNGEncoder of Sun's Jimi image library, which no
 * registry serves: writes the image as PNG through javax.imageio, with or without its alpha.
 */
package com.sun.jimi.core.encoder.png;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiImageEnumeration;

import java.io.OutputStream;

public class PNGEncoder {
	private boolean alpha;

	public void setAlpha( Boolean alpha ) {
		this.alpha = alpha.booleanValue();
	}

	public void encodeImages( JimiImageEnumeration images, OutputStream out ) throws JimiException {
		Jimi.write( "image/png", Jimi.toBufferedImage( images.getImageProducer() ), out, -1, alpha );
	}
}
