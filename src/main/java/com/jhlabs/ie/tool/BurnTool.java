/*
 * Darkens the pixel under each dab by scaling red, green and blue to 90% with truncation, keeping
 * alpha; 200 becomes 180.
 */
package com.jhlabs.ie.tool;

public class BurnTool extends DodgeTool {

	protected int doPixel( int rgb ) {
		int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;

		r = (int)(r * 0.9);
		r = Math.max(r, 0);
		g = (int)(g * 0.9);
		g = Math.max(g, 0);
		b = (int)(b * 0.9);
		b = Math.max(b, 0);
		return a | (r << 16) | (g << 8) | b ;
	}

	public String getToolTipText() {
		return "Burn Tool";
	}
}
