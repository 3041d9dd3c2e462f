/*
 * Holds a growable vector of native EditEntry records, each EditEntry.kNativeSize bytes wide.
 * Entries go in and come out by position, and makeElement supplies the blank entry the base vector
 * asks for.
 */
package quicktime.streaming;

import quicktime.QTException;
import quicktime.util.QTPointerRef;
import quicktime.util.QTVector;

public class EditList extends QTVector {
	
	public EditList(int count) throws QTException {
		// A count of zero or less is raised to 1, so the vector always starts with room for at
		// least one entry.
		super(EditEntry.kNativeSize, (count > 0) ? count : 1);
	}
		
	public void insert(EditEntry editEntry, int pos) throws QTException, ArrayIndexOutOfBoundsException {
		insertElement(editEntry, pos);
	}

	public EditEntry get(int index) throws ArrayIndexOutOfBoundsException, QTException {
		EditEntry editEntry = new EditEntry();
		// Returns a new EditEntry filled from the element at index, not an object held by the
		// vector.
		getElement(editEntry, index);
		
		return editEntry;
	}
	
	protected QTPointerRef makeElement() {
		EditEntry editEntry = null;
		// A QTException is swallowed here, so null is returned if the native entry cannot be
		// allocated.
		try { editEntry = new EditEntry();
		} catch (QTException e) {}
		
		return editEntry;
	}

}
