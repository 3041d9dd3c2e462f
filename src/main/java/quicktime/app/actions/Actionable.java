package quicktime.app.actions;

import quicktime.QTException;

/**
 * An Actionable is told when an action it is set on reaches its
 * constraint, for example when a PeriodicAction fires or a drag
 * reaches its bounds.
 *
 * @see quicktime.app.actions.PeriodicAction#setActionable
 * @see quicktime.app.actions.Dragger#setActionable
 */

public interface Actionable {
  /**
   * Called when the action this Actionable is set on is triggered.
   */
  public void trigger() throws QTException;
}
