/*
 * Checks that getBounds hands back a new rectangle on each call, so a caller growing or moving it
 * leaves the layer's own bounds at its location and image size.
 */
package com.jhlabs.ie.layer;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LayerBoundsTest {

	@Test
	public void callersMayChangeTheBoundsTheyAreGiven() {
		Layer layer = new Layer(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB));
		layer.setLocation(3, 4);
		Rectangle r = layer.getBounds();
		r.grow(5, 5);
		r.translate(1, 1);
		assertEquals(new Rectangle(3, 4, 20, 10), layer.getBounds());
		assertNotSame(layer.getBounds(), layer.getBounds());
	}
}
