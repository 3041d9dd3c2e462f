/*
 * Lightens the single pixel under each dab by moving red, green and blue 10% of the way toward 255
 * and keeping alpha; BurnTool swaps in a darkening doPixel.
 */
package com.jhlabs.ie.tool;

import java.awt.image.BufferedImage;

public class DodgeTool extends PencilTool {

	/**
	 * Each dab of the pencil changes its pixel.
	 */
	public void dabBrush(float x, float y) {
		// Coordinates are truncated toward zero, so 3.9 hits pixel 3.
		applyBrush((int)x, (int)y);
	}

	public void applyBrush(int x, int y) {
		BufferedImage image = view.getActiveImage();
		image.setRGB(x, y, doPixel( image.getRGB(x, y) ));
	}

	protected int doPixel( int rgb ) {
		int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;

		// The distance to white shrinks by 10% with truncation: 100 gives 255 - (int)(155 * 0.9) =
		// 255 - 139 = 116.
		r = 255 - Math.min((int)((255 - r) * 0.9), 255);
		g = 255 - Math.min((int)((255 - g) * 0.9), 255);
		b = 255 - Math.min((int)((255 - b) * 0.9), 255);
		return a | (r << 16) | (g << 8) | b ;
	}

	public String getToolTipText() {
		return "Dodge Tool";
	}

	public String getHelpText() {
		return "";
	}

}
