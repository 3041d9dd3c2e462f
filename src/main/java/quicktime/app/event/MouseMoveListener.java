package quicktime.app.event;

/**
 * The listener interface for mouse move and drag events in a Space.
 *
 * @see quicktime.app.event.MouseMoveAdapter
 */
public interface MouseMoveListener extends QTMouseListener {

public void mouseDragged(QTMouseEvent evt);
public void mouseMoved(QTMouseEvent evt);

}
