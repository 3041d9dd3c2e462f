/*
 * Layer holding an ordered Vector of child layers: adding appends, duplicates are allowed, and
 * removal drops the first equal entry.
 */
package com.jhlabs.ie.layer;

import java.util.Iterator;
import java.util.Vector;

public class GroupLayer extends Layer {
	private Vector children = new Vector();

	public void addLayer(Layer layer) {
		children.add(layer);
	}

	public void removeLayer(Layer layer) {
		children.remove(layer);
	}

	public int numLayers() {
		return children.size();
	}

	public Iterator getLayers() {
		return children.iterator();
	}

	public String toString() {
		return "GroupLayer";
	}
}
