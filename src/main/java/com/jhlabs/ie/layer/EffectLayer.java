/*
 * Layer subclass holding a BufferedImageOp field; only toString is defined.
 */
package com.jhlabs.ie.layer;

import java.awt.image.BufferedImageOp;

public class EffectLayer extends Layer {
	private BufferedImageOp op;

	public String toString() {
		return "EffectLayer";
	}
}
