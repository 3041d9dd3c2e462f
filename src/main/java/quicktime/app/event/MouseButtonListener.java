package quicktime.app.event;

/**
 * The listener interface for mouse button events in a Space.
 *
 * @see quicktime.app.event.MouseButtonAdapter
 */
public interface MouseButtonListener extends QTMouseListener {

public void mouseClicked(QTMouseEvent evt);
public void mousePressed(QTMouseEvent evt);
public void mouseReleased(QTMouseEvent evt);

}
