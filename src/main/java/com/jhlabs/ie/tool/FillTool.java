/*
 * Flood-fills the active layer from the pressed pixel. The tool passes itself to SeedFill twice:
 * thisPixel decides whether a pixel joins the fill and apply paints it. Pixels are copied into an
 * int array, filled there and written back in one go. A bit mask marks the pixels already painted
 * so that thisPixel turns them away. The alpha of a selection limits the fill and blends it at its
 * edges.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.Tool;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.PixelUtils;
import com.jhlabs.image.fill.PixelCompareOp;
import com.jhlabs.image.fill.PixelOp;
import com.jhlabs.image.fill.SeedFill;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class FillTool extends Tool implements PixelOp, PixelCompareOp {
	private static Cursor cursor;

	/**
	 * One bit per pixel at index width*y+x, with 64 pixels to each long. It exists only during a
	 * fill.
	 */
	private long[] mask;
	private int width, height;
	private int tolerance = 0;
	private BufferedImage image;
	/**
	 * When set, its alpha channel acts as the coverage for each pixel.
	 */
	private BufferedImage selection;
	private int oldColor;
	private int newColor;
	private boolean fillWithPattern = false;
	/**
	 * A pattern image that is tiled across the fill when pattern mode is on.
	 */
	protected BufferedImage sourceImage;
	protected int[] dataBufferRGB;
	protected int dataBufferOffset, dataBufferScanStride;

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setFillWithPattern(boolean fillWithPattern) {
		this.fillWithPattern = fillWithPattern;
	}

	public boolean getFillWithPattern() {
		return fillWithPattern;
	}

	public boolean doStartDrag() {
		boolean handled = true;
	
		Composition composition = view.getComposition();
		DrawingTask task = new DrawingTask(composition);
	
		// The floating selection is dropped first, so the fill reads and writes the layer
		// underneath.
		composition.dropFloatingSelection();
		Layer layer = composition.getActiveLayer();
	
		int x = view.XTox(currX);
		int y = view.YToy(currY);
		if (!layer.getBounds().contains(x, y))
			return false;

		// Shift in pattern mode takes the active image as the pattern and fills nothing, returning
		// false.
		if (fillWithPattern && event.isShiftDown()) {
			sourceImage = view.getActiveImage();
			handled = false;
		} else {
			if (graphics != null) {
				graphics.dispose();
				graphics = null;
			}
			image = layer.getImage();
			selection = view.getSelection();
			// The selection image is used only when the composition reports selected bounds.
			if (!(composition.getSelectedBounds() != null))
				selection = null;
			
			task.saveArea(layer.getBounds());
			view.doTask(task);
			
			// The colour of the seed pixel is what every other pixel is compared against.
			oldColor = image.getRGB(x, y);
			newColor = view.getPaintColor((event));
			width = image.getWidth();
			height = image.getHeight();
			// Rounds up to whole longs, for example a 100x10 image has 1000 bits and needs
			// (1000+63)/64 = 16 longs.
			mask = new long[(width*height+63)/64];
			dataBufferRGB = null;
			dataBufferOffset = 0;
			// The whole image is copied as one packed block, so rows are width apart with no
			// offset.
			dataBufferScanStride = width;
			dataBufferRGB = (int[])image.getRaster().getDataElements(0, 0, width, height, dataBufferRGB);
	
			SeedFill sf = new SeedFill();
			// Only when the fill reports bounds is the buffer written back and just that rectangle
			// updated.
			Rectangle bounds = sf.fill(width, height, x, y, this, this);
			mask = null;
			if (bounds != null) {
				composition.startUpdate();
				image.getRaster().setDataElements(0, 0, width, height, dataBufferRGB);
				composition.update(bounds);
				composition.endUpdate();
			}
		}
	
		return handled;
	}

	public void apply(int x, int y) {
		int alpha;
		if (selection != null)
			alpha = (selection.getRGB(x, y)>>24)&0xff;
		else
			alpha = 0xff;

		int color;
		// The pattern repeats: with a 16-pixel-wide pattern, x=37 reads column 5.
		if (fillWithPattern && sourceImage != null)
			color = sourceImage.getRGB(x % sourceImage.getWidth(), y % sourceImage.getHeight());
		else
			color = newColor;

		int offset = dataBufferOffset+dataBufferScanStride*y+x;
		// Full coverage overwrites the pixel; partial selection alpha blends the colour over the
		// pixel in NORMAL mode at that alpha.
		if (alpha == 255)
			dataBufferRGB[offset] = color;
		else
			dataBufferRGB[offset] = PixelUtils.combinePixels(color, dataBufferRGB[offset], PixelUtils.NORMAL, alpha);
		
		int index = width*y+x;
		// index>>6 picks the long and index&63 the bit, so index 130 sets bit 2 of long 2.
		mask[index>>6] |= 1L << (index & 63);
	}

	/**
	 * A pixel matches only if it is not yet filled, lies where the selection alpha is non-zero,
	 * and equals oldColor or, with a tolerance, is near it. The mask check stops the fill from
	 * revisiting pixels, even when the new colour matches the old one.
	 */
	public boolean thisPixel(int x, int y) {
		boolean match = false;
		int index = width*y+x;

		if ((mask[index>>6] & (1L << (index & 63))) == 0) {
			if (selection == null || (selection.getRGB(x, y) & ~0xffffff)  != 0) {
				int offset = dataBufferOffset+dataBufferScanStride*y+x;
				if (tolerance == 0) {
					if (dataBufferRGB[offset] == oldColor)
						match = true;
				} else
					match = PixelUtils.nearColors(dataBufferRGB[offset], oldColor, tolerance);
			}
		}
		return match;
	}

	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		return new FillToolCustomizer();
	}

	/**
	 * The cursor is static, so it is built once and shared by every instance. Its hotspot is at
	 * (2,22) of the image.
	 */
	public void setCursor(Component c) {
		if (cursor == null) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.getImage(getClass().getResource("FillTool.gif"));
			cursor = toolkit.createCustomCursor(image, new Point(2, 22), "tool");
		}
		c.setCursor(cursor);
	}

	public char getShortcutKey() {
		return 'f';
	}

	public String getToolTipText() {
		return "Fill Tool";
	}
	
	public String getHelpText() {
		return "Fill Tool: Meta key picks color";
	}
}
