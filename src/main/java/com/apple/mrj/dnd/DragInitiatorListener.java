package com.apple.mrj.dnd;

/**
 * An interface for receiving drag-out (initiator) events.
 */
public interface DragInitiatorListener extends java.awt.event.MouseListener
{
    /**
     * Invoked when a drag is started.
     * @param   e   The details of the drag event.
     */
    public void dragGesture(DragInitiatorEvent e);

    /**
     * Invoked when a drag has failed to complete.
     * @param   e   The details of the drag event.
     */
    public void dragFailed(DragInitiatorEvent e);

    /**
     * Invoked when a drag has completed successfully.
     * @param   e   The details of the drag event.
     */
    public void dragCompleted(DragInitiatorEvent e);
}
