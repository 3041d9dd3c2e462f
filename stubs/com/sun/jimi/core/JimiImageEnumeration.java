/*
 * Stand-in for com.sun.jimi.core.JimiImageEnumeration of Sun's Jimi image library, which no
 * registry serves: the images handed to an encoder, here a single one.
 */
package com.sun.jimi.core;

import java.awt.image.ImageProducer;

public class JimiImageEnumeration {
	private ImageProducer producer;

	public JimiImageEnumeration( ImageProducer producer ) {
		this.producer = producer;
	}

	public ImageProducer getImageProducer() {
		return producer;
	}
}
