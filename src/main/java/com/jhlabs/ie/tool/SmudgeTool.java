/*
 * Smears colour by blurring the brush buffer inherited from CloneTool with a 3×3 convolution
 * before every dab, then letting CloneTool lay down the blurred buffer.
 */
package com.jhlabs.ie.tool;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * A tool for smearing the image color.
 */

public class SmudgeTool extends CloneTool {
	private BufferedImageOp op;
	/**
	 * The weights sum to 1.0 (eight times 0.1 plus 0.2), so overall brightness is kept.
	 */
	private float[] blur = {0.1f, 0.1f, 0.1f,
						  0.1f, 0.2f, 0.1f,
						  0.1f, 0.1f, 0.1f};

	public SmudgeTool() {
		// EDGE_NO_OP copies the border pixels unfiltered.
		op = new ConvolveOp( new Kernel( 3, 3, blur ), ConvolveOp.EDGE_NO_OP, null );
	}

	public void dabBrush( float x, float y ) {
		// A new destination image is made for each dab because ConvolveOp cannot filter an image
		// into itself.
		BufferedImage bb = new BufferedImage( brushBuffer.getWidth(), brushBuffer.getHeight(), brushBuffer.getType() );
		op.filter( brushBuffer, bb );
		brushBuffer = bb;
		super.dabBrush( x, y );
	}

	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		return new BrushToolCustomizer();
	}

	public String getToolTipText() {
		return "Smudge Tool";
	}

	public String getHelpText() {
		return "Smudge Tool";
	}
}
