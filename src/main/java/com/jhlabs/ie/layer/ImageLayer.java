/*
 * Paintable layer whose content is a BufferedImage, with antialiased drawing through getGraphics
 * and undo snapshots of its pixels. simplify returns the layer itself. The memento deep-copies the
 * raster when it is created.
 */
package com.jhlabs.ie.layer;

import com.jhlabs.util.Memento;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public class ImageLayer extends Layer {
	public ImageLayer(BufferedImage image) {
		super(image);
	}

	public ImageLayer(String name, BufferedImage image) {
		super(name, image);
	}

	public boolean isPaintable() {
		return true;
	}

	public void resize(int width, int height, BufferedImageOp op) {
		// op.filter with a null destination makes op allocate the result, which replaces the
		// layer's image.
		image = op.filter(image, null);
	}

	public Layer simplify() {
		return this;
	}

	public Graphics2D getGraphics() {
		Graphics2D g = getImage().createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return g;
	}

	public Memento getLayerContentsMemento() {
		return new LayerContentsMemento();
	}

	public class LayerContentsMemento implements Memento {
		private final ImageLayer imageLayer = ImageLayer.this;
		private BufferedImage image;

		public LayerContentsMemento() {
			BufferedImage src = ImageLayer.this.getImage();
			image = new BufferedImage(src.getColorModel(), src.copyData(null), src.isAlphaPremultiplied(), null);
		}

		/**
		 * Swaps the saved copy with the current image, so a second restore reverts the first.
		 */
		public void restore() {
			BufferedImage t = image;
			image = imageLayer.getImage();
			imageLayer.setImage(t);
		}
	}
}
