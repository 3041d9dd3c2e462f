/*
 * Paints with a SimpleBrush, truncating each dab position to whole pixels before handing it to
 * BrushTool, and offers no customizer panel.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.SimpleBrush;

import java.awt.Component;

/**
 * A tool for drawing single-pixel lines;
 */

public class PencilTool extends BrushTool {

	public PencilTool() {
		setBrush( new SimpleBrush() );
	}

	public void dabBrush( float x, float y ) {
		// The cast truncates toward zero, so 3.7 becomes 3.
		super.dabBrush( (int)x, (int)y );
	}

	public boolean hasCustomizer() {
		return false;
	}

	public Component getCustomizer() {
		return null;
	}

	public String getToolTipText() {
		return "Pencil Tool";
	}
}
