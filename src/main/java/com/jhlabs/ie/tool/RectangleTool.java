/*
 * Supplies DrawShapeTool with the dragged rectangle itself as the shape to draw.
 */
package com.jhlabs.ie.tool;

import java.awt.Shape;

/**
 * A tool for drawing rectangles.
 */


public class RectangleTool extends DrawShapeTool {

	public RectangleTool() {
	}

	public Shape makeShape() {
		return getRectangle();
	}

	public String getToolTipText() {
		return "Rectangle Tool";
	}

	public String getHelpText() {
		return "Rectangle Tool: Meta key picks color, Shift key fills";
	}
}
