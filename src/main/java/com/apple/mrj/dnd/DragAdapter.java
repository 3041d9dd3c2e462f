package com.apple.mrj.dnd;

/**
 *
 * A convenience class for implementing DragListener.
 * Provides dummy implementations of all the interface methods.
 *
 */
public class DragAdapter extends java.awt.event.MouseAdapter implements DragListener
{
    /**
     * Invoked when a drag is dropped within the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragDropped (DragEvent e)
	{
		// Returning false rejects the drop. A listener built on this adapter must override this
		// method before any drop is accepted.
		return false;
	}

    /**
     * Invoked when a drag enters the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragEntered (DragEvent e)
	{
		// Every drag callback here returns false, so overriding only dragDropped still rejects the
		// drag on entry, on move and on exit.
		return false;
	}

    /**
     * Invoked when a drag leaves the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragExited (DragEvent e)
	{
		return false;
	}

    /**
     * Invoked when a drag is over the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragMoved (DragEvent e)
	{
		return false;
	}
}
