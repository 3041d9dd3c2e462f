package quicktime.app.event;

/**
 * The listener interface for the mouse entering and leaving a target
 * (a member of a Space, such as a Sprite).
 *
 * @see quicktime.app.event.MouseTargetAdapter
 */
public interface MouseTargetListener extends QTMouseListener {

public void mouseTargetEntered(QTMouseEvent evt);
public void mouseTargetExited(QTMouseEvent evt);

}
