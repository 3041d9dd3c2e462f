/*
 * Checks that VectorListModel edits the very Vector it was given and fires list events with the
 * right indices. It also checks that changes made to the vector directly show up in the model's
 * size but fire no event.
 */
package com.jhlabs.app;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class VectorListModelTest {

	@Test
	public void changesReachTheCallersVectorAndTheListeners() {
		Vector v = new Vector();
		VectorListModel model = new VectorListModel(v);
		final StringBuffer events = new StringBuffer();
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { events.append("+" + e.getIndex0()); }
			public void intervalRemoved(ListDataEvent e) { events.append("-" + e.getIndex0()); }
			public void contentsChanged(ListDataEvent e) { events.append("=" + e.getIndex0()); }
		});
		model.addElement("a");
		model.insertElementAt("b", 0);
		model.setElementAt("c", 1);
		// insertElementAt put b at the front and setElementAt replaced a at index 1 with c.
		assertEquals("[b, c]", v.toString());
		assertTrue(model.removeElement("b"));
		// Removing an element that is absent returns false and fires no event.
		assertFalse(model.removeElement("x"));
		assertEquals("[c]", v.toString());
		v.addElement("d");
		assertEquals(2, model.getSize());
		// The log reads +0 from adding a, +0 from inserting b at the front, =1 from replacing
		// index 1, and -0 from removing b; nothing else fired.
		assertEquals("+0+0=1-0", events.toString());
	}
}
