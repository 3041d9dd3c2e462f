/*
 * Shows how QTMouseController routes mouse events. Adding its space to a Canvas installs an AWT
 * dispatcher with one AWT listener for the whole QT listener chain. The chain is called in the
 * order listeners were added, each listener's modifier filter decides what it sees, and a consumed
 * event stops there. Dispatchers come from registered makers first and the default afterward.
 */
package quicktime.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import quicktime.QTException;
import quicktime.app.spaces.ListenerController;
import quicktime.app.spaces.Protocol;
import quicktime.app.spaces.SimpleSpace;
import quicktime.app.spaces.Space;

/**
 * How mouse events reach the listeners of a QTMouseController: the dispatcher chosen for the
 * space's source, the QTEventCaster chain and the modifier filters.
 */
public class QTAppEventDispatchTest {
	static {
		// This runs when the class loads, so the property is set before any QT class used by a
		// test is touched.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	/**
	 * Keeps members in a Vector and never calls memberAdded or memberRemoved, so the space's only
	 * job here is to hold the controller and take a source.
	 */
	static class ListSpace extends SimpleSpace {
		Vector v = new Vector();
		ListSpace() throws QTException { super(new Protocol((Class) null)); }
		public Enumeration members() { return v.elements(); }
		public boolean addMember(Object o) { v.addElement(o); return true; }
		public void removeMember(Object o) { v.removeElement(o); }
	}

	/**
	 * Logs each press and drag. A listener's filter matches only when every one of its bits is set
	 * in the event's modifiers: a filter of 0 matches every event, and SHIFT_MASK matches shifted
	 * events only. If consume is set, presses are consumed after logging.
	 */
	static class Recorder extends DragAdapter {
		StringBuffer log = new StringBuffer();
		int filter;
		boolean consume;
		Recorder(int filter, boolean consume) { this.filter = filter; this.consume = consume; }
		public boolean matchModifierFilter(int modifiers) { return (modifiers & filter) == filter; }
		public void mousePressed(QTMouseEvent e) { log.append("pressed " + e.getX() + "," + e.getY() + ";"); if (consume) e.consume(); }
		public void mouseDragged(QTMouseEvent e) { log.append("dragged " + e.getX() + "," + e.getY() + ";"); }
	}

	/**
	 * Sends a synthetic press straight through the canvas's own dispatch, with a click count of 1.
	 */
	static void press(Canvas c, int modifiers, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
	}

	@Test
	public void awtEventsReachTheChainInOrderUntilConsumed() throws QTException {
		Space space = new ListSpace();
		QTMouseController mc = new QTMouseController();
		space.addController(mc);
		Canvas canvas = new Canvas();
		// Adding the space to a Canvas makes the controller build an AWT mouse dispatcher for it.
		space.addedTo(canvas);
		assertTrue(mc.handler instanceof AWTMouseEventDispatcher);

		Recorder first = new Recorder(0, false), shift = new Recorder(InputEvent.SHIFT_MASK, true), last = new Recorder(0, false);
		mc.addQTMouseListener(first);
		mc.addQTMouseListener(shift);
		mc.addQTMouseListener(last);
		// Three QT listeners share a single AWT mouse listener on the canvas.
		assertEquals(1, canvas.getMouseListeners().length);

		press(canvas, 0, 5, 7);
		press(canvas, InputEvent.SHIFT_MASK, 8, 9);
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 1, 2, 0, false));
		assertEquals("pressed 5,7;pressed 8,9;dragged 1,2;", first.log.toString());
		// the shift listener's filter keeps the unshifted press and drag from it
		assertEquals("pressed 8,9;", shift.log.toString());
		// the shift listener consumed the second press
		assertEquals("pressed 5,7;dragged 1,2;", last.log.toString());

		// Once the last listener is gone, both the mouse and the motion listeners leave the
		// canvas, even though shift was removed first.
		mc.removeQTMouseListener(shift);
		mc.removeQTMouseListener(first);
		mc.removeQTMouseListener(last);
		assertEquals(0, canvas.getMouseListeners().length);
		assertEquals(0, canvas.getMouseMotionListeners().length);
	}

	@Test
	public void aRegisteredMakerIsAskedBeforeTheDefault() throws QTException {
		final EventDispatcher custom = new EventDispatcher() {
			protected void addedTo() {}
			protected void removedFrom() {}
		};
		// The maker answers only for String sources and returns null for anything else. A Canvas
		// then falls through to the default AWT dispatcher, while a plain Object gets none.
		EventDispatcherMaker maker = new EventDispatcherMaker() {
			public EventDispatcher make(ListenerController l, Space s, Object o) {
				return o instanceof String ? custom : null;
			}
		};
		Space space = new ListSpace();
		QTMouseController mc = new QTMouseController();
		EventDispatcher.registerMaker(maker);
		try {
			assertSame(custom, EventDispatcher.makeDispatcher(mc, space, "source"));
			assertTrue(EventDispatcher.makeDispatcher(mc, space, new Canvas()) instanceof AWTMouseEventDispatcher);
			assertNull(EventDispatcher.makeDispatcher(mc, space, new Object()));
		} finally {
			// Removing the maker in finally keeps it from reaching the other tests. After that, a
			// String source gets no dispatcher.
			EventDispatcher.removeMaker(maker);
		}
		assertNull(EventDispatcher.makeDispatcher(mc, space, "source"));
	}
}
