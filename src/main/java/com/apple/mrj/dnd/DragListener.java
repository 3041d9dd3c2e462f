package com.apple.mrj.dnd;

/**
 * An interface for receiving "drag-in" events.
 */
public interface DragListener extends java.awt.event.MouseListener
{
    /**
     * Invoked when a drag is dropped within the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragDropped(DragEvent e);

    /**
     * Invoked when a drag enters the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragEntered(DragEvent e);

    /**
     * Invoked when a drag leaves the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragExited(DragEvent e);

    /**
     * Invoked when a drag is over the component.
     * @param	e	The details of the drag event.
     * @return true if drag is accepted, false to reject the drag.
     */
    public boolean dragMoved(DragEvent e);
}
