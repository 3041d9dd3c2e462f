/*
 * Presents a Vector held by the caller as a Swing list model. Reads go straight to the Vector, and
 * each method that changes it then fires the matching interval or contents event with the affected
 * indices. Changes made to the Vector directly, not through this model, send no events.
 */
package com.jhlabs.app;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A list model over a Vector that the caller keeps. The model changes the caller's Vector, not a
 * copy, and tells its listeners about each change.
 */
public class VectorListModel extends AbstractListModel {
	private Vector delegate;

	public VectorListModel(Vector delegate) {
		this.delegate = delegate;
	}

	/**
	 * Switches to another Vector; listeners see the whole list change.
	 */
	public void setDelegate(Vector delegate) {
		// The old size is read before the switch because the removed event needs the old range;
		// listeners that query during the events already see the new Vector.
		int oldSize = this.delegate.size();
		this.delegate = delegate;
		// Empty ranges are skipped, since 0 to -1 would name no element.
		if (oldSize > 0)
			fireIntervalRemoved(this, 0, oldSize-1);
		if (delegate.size() > 0)
			fireIntervalAdded(this, 0, delegate.size()-1);
	}

	public int getSize() {
		return delegate.size();
	}

	public Object getElementAt(int index) {
		return delegate.elementAt(index);
	}

	public int size() {
		return delegate.size();
	}

	public Object elementAt(int index) {
		return delegate.elementAt(index);
	}

	public Enumeration elements() {
		return delegate.elements();
	}

	public int indexOf(Object o) {
		return delegate.indexOf(o);
	}

	public void addElement(Object o) {
		// The new element's index is the old size: adding to a 3-element Vector fires 3..3.
		int index = delegate.size();
		delegate.addElement(o);
		fireIntervalAdded(this, index, index);
	}

	public void insertElementAt(Object o, int index) {
		delegate.insertElementAt(o, index);
		fireIntervalAdded(this, index, index);
	}

	public void setElementAt(Object o, int index) {
		delegate.setElementAt(o, index);
		fireContentsChanged(this, index, index);
	}

	public void removeElementAt(int index) {
		delegate.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

	public boolean removeElement(Object o) {
		int index = delegate.indexOf(o);
		// When the object isn't found, nothing changes and no event is fired.
		if (index < 0)
			return false;
		removeElementAt(index);
		return true;
	}

	public void removeAllElements() {
		int size = delegate.size();
		delegate.removeAllElements();
		if (size > 0)
			fireIntervalRemoved(this, 0, size-1);
	}
}
