package com.apple.mrj.dnd;

/**
 * An adapter class for receiving drag-out (initiator) events.
 * The methods in this class are empty; this class is provided as a convenience
 * for easily creating listeners by extending this class and overriding only
 * the methods of interest.
 */
public class DragInitiatorAdapter extends java.awt.event.MouseAdapter implements DragInitiatorListener
{
    /**
     * Invoked when a drag is started.
     * @param   e   The details of the drag event.
     */
    public void dragGesture(DragInitiatorEvent e)
	{
	}

    /**
     * Invoked when a drag has failed to complete.
     * @param   e   The details of the drag event.
     */
    public void dragFailed(DragInitiatorEvent e)
	{
	}

    /**
     * Invoked when a drag has completed successfully.
     * @param   e   The details of the drag event.
     */
    public void dragCompleted(DragInitiatorEvent e)
	{
	}
}
