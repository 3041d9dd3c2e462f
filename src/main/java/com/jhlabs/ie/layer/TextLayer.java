package com.jhlabs.ie.layer;

import java.awt.image.BufferedImage;

/**
 * A layer holding text drawn into its image. It can't be painted on until it is simplified into
 * an image layer.
 */
public class TextLayer extends Layer {
	private String text;

	public TextLayer( String name, BufferedImage image ) {
		super( name, image );
	}

	public void setText( String text ) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
