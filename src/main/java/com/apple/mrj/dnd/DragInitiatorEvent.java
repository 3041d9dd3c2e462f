package com.apple.mrj.dnd;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A drag that a component starts, and its end, at a point in the component.
 */
public class DragInitiatorEvent extends MouseEvent {
	public DragInitiatorEvent(Component source, int id, long when, int modifiers, int x, int y) {
		super(source, id, when, modifiers, x, y, 0, false);
	}
}
