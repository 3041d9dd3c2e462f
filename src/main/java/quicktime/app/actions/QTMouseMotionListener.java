package quicktime.app.actions;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * A MouseMotionListener that is also told when the mouse enters or
 * leaves a target.
 *
 * @see quicktime.app.actions.QTMouseMotionAdapter
 * @see quicktime.app.actions.GenericResponder
 */

public interface QTMouseMotionListener extends MouseMotionListener {

  public void mouseEnteredTarget(MouseEvent e);

  public void mouseExitedTarget(MouseEvent e);

}
