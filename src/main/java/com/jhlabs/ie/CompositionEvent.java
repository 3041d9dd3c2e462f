/*
 * Event with a numeric kind, one of the constants here, and an optional dirty rectangle. bounds
 * stays null unless the three-argument constructor supplies one.
 */
package com.jhlabs.ie;

import java.awt.Rectangle;
import java.util.EventObject;

public class CompositionEvent extends EventObject {

	public static final int REPAINT = 0;
	public static final int CHANGED = 1;
	public static final int RESIZE = 3;
	public static final int ACTIVE_LAYER_CHANGED = 4;
	
	private int id;
	public Rectangle bounds;
	
	public CompositionEvent(Object source, int id) {
		super( source );
		this.id = id;
		bounds = null;
	}

	public CompositionEvent(Object source, int id, Rectangle dirtyRegion) {
		super( source );
		this.id = id;
		this.bounds = dirtyRegion;
	}

	public int getID() {
		return id;
	}
}
