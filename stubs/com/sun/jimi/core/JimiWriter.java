/*
 * Stand-in for com.sun.jimi.core.JimiWriter of Sun's Jimi image library, which no registry
 * serves: writes one image of its type through the stand-in Jimi, with the JPEG quality of its
 * options.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.options.JPGOptions;

import java.awt.image.ImageProducer;
import java.io.OutputStream;

public class JimiWriter {
	private String mimeType;
	private ImageProducer source;
	private Object options;

	JimiWriter( String mimeType ) {
		this.mimeType = mimeType;
	}

	public void setSource( ImageProducer source ) {
		this.source = source;
	}

	public void setOptions( Object options ) {
		this.options = options;
	}

	public void putImage( OutputStream out ) throws JimiException {
		float quality = -1;
		if ( options instanceof JPGOptions )
			quality = ((JPGOptions)options).getQuality()/100f;
		Jimi.write( mimeType, Jimi.toBufferedImage( source ), out, quality, true );
	}
}
