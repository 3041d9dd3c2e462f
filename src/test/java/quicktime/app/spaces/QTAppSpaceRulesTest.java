/*
 * Exercises SimpleSpace's bookkeeping through a minimal space that reports each real add and
 * remove. Wholespace controllers get every member, whether it was added before or after them. The
 * space tickles its controllers, and a member that answers false is dropped from tickling.
 * Listener members get the space's source when the space is added to one, and lose it when
 * removed.
 */
package quicktime.app.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.app.actions.TickleList;
import quicktime.app.time.Ticklish;

/**
 * The rules a SimpleSpace keeps for its members and controllers: wholespace collection
 * controllers follow the members, ticklish controllers are tickled, listener controllers and
 * listener members follow the source.
 */
public class QTAppSpaceRulesTest {
	static {
		// This runs when the class loads, so the property is set before any QT class used by a
		// test is touched.
		System.setProperty("java.vendor", "Apple Computer, Inc.");
	}

	/** The plainest space: members in a Vector, any object allowed. */
	static class ListSpace extends SimpleSpace {
		Vector v = new Vector();
		ListSpace() throws QTException { super(new Protocol((Class) null)); }
		public Enumeration members() { return v.elements(); }
		public boolean addMember(Object o) throws QTException {
			// Inappropriate and duplicate objects are refused before memberAdded runs. That call
			// is what lets controllers and the source see the new member.
			if (!isAppropriate(o) || v.contains(o)) return false;
			v.addElement(o);
			memberAdded(o);
			return true;
		}
		public void removeMember(Object o) throws QTException {
			// removeElement answers true only for an object that was held, so memberRemoved is
			// never called for a stranger.
			if (v.removeElement(o)) memberRemoved(o);
		}
	}

	/**
	 * Counts tickles and returns more, so a test can make it ask to stop. It also records the
	 * source it was added to.
	 */
	static class Counter implements Ticklish, Listener {
		int ticks; boolean more = true; Object source;
		public boolean tickle(float rate, int time) { ticks++; return more; }
		public void timeChanged(int time) {}
		public void addedTo(Object s) { source = s; }
		public void removedFrom(Object s) { source = null; }
	}

	@Test
	public void wholespaceControllersFollowTheMembersAndAreTickled() throws QTException {
		ListSpace space = new ListSpace();
		Counter before = new Counter(), after = new Counter();
		// before joins ahead of the controllers and after joins behind them, yet the wholespace
		// list ends up holding both. The list not set to wholespace holds neither.
		space.addMember(before);
		TickleList whole = new TickleList();
		whole.setWholespace(true);
		TickleList own = new TickleList();
		space.addController(whole);
		space.addController(own);
		space.addMember(after);

		assertTrue(whole.hasMember(before) && whole.hasMember(after));
		assertFalse(own.hasMember(before) || own.hasMember(after));

		assertTrue(space.tickle(1f, 10));
		// after is tickled at 10, answering true, and at 20, answering false. It is skipped at 30,
		// which leaves it at 2 while before reaches 3.
		after.more = false;
		space.tickle(1f, 20);
		space.tickle(1f, 30);
		assertEquals(3, before.ticks);
		// a member that answers false is not tickled again
		assertEquals(2, after.ticks);

		space.removeMember(before);
		assertFalse(whole.hasMember(before));
		// A removed member leaves the wholespace list, so the tickle at 40 leaves before at 3.
		space.tickle(1f, 40);
		assertEquals(3, before.ticks);
		// Removing the controller takes its wholespace members away with it.
		space.removeController(whole);
		assertFalse(whole.hasMember(after));
	}

	@Test
	public void listenersFollowTheSourceOfTheSpace() throws QTException {
		ListSpace space = new ListSpace();
		Counter member = new Counter();
		space.addMember(member);
		Object source = new Object();
		// The member added earlier gets the source when the space is added to it, and so does a
		// member added later.
		space.addedTo(source);
		assertSame(source, member.source);
		assertSame(source, space.getSource());

		Counter late = new Counter();
		space.addMember(late);
		assertSame(source, late.source);

		try {
			// Removal from an object that is not the space's source throws and leaves the member's
			// source as it was.
			space.removedFrom(new Object());
			fail("removal from a source the space is not in");
		} catch (QTRuntimeException expected) {
		}
		assertSame(source, member.source);

		space.removedFrom(source);
		assertEquals(null, member.source);
		assertEquals(null, space.getSource());
	}
}
