/*
 * Checks that DragAdapter returns false from every drag callback unless a subclass overrides one,
 * that an overriding dragDropped receives the event with its component and coordinates, and that
 * DragInitiatorAdapter passes dragGesture to an override while dragCompleted does nothing visible.
 */
package com.apple.mrj.dnd;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class DragAdaptersTest {
	@Test
	public void adaptersReceiveTheirEventsAndRejectDragsUnlessOverridden() {
		Canvas c = new Canvas();
		// The last two arguments are the x and y of the event, 4 and 5 here, and the y is read
		// back through getY below.
		DragEvent e = new DragEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 4, 5);
		DragListener plain = new DragAdapter();
		// The || chain stops at the first true, so the assert passes only if all four callbacks
		// return false.
		assertFalse(plain.dragEntered(e) || plain.dragMoved(e) || plain.dragExited(e) || plain.dragDropped(e));
		final DragEvent[] got = new DragEvent[1];
		DragListener accepting = new DragAdapter() {
			public boolean dragDropped(DragEvent d) {
				got[0] = d;
				return true;
			}
		};
		assertTrue(accepting.dragDropped(e));
		assertSame(c, got[0].getComponent());
		assertEquals(5, got[0].getY());
		final DragInitiatorEvent[] started = new DragInitiatorEvent[1];
		DragInitiatorListener initiator = new DragInitiatorAdapter() {
			public void dragGesture(DragInitiatorEvent d) {
				started[0] = d;
			}
		};
		DragInitiatorEvent i = new DragInitiatorEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 1, 2);
		initiator.dragGesture(i);
		// dragCompleted is not overridden, so it must leave started[0] as dragGesture set it.
		initiator.dragCompleted(i);
		assertSame(i, started[0]);
	}
}
