package com.apple.mrj.dnd;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A drag that enters, moves over, leaves or is dropped on a component, at a point in it.
 */
public class DragEvent extends MouseEvent {
	public DragEvent(Component source, int id, long when, int modifiers, int x, int y) {
		super(source, id, when, modifiers, x, y, 0, false);
	}
}
