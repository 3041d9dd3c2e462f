package quicktime.app.event;

/**
 * The listener interface for the mouse entering and leaving a Space.
 *
 * @see quicktime.app.event.MouseEnterExitAdapter
 */
public interface MouseEnterExitListener extends QTMouseListener {

public void mouseEntered(QTMouseEvent evt);
public void mouseExited(QTMouseEvent evt);

}
