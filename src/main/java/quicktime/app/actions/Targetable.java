package quicktime.app.actions;

/**
 * An action that is applied to a target object.
 *
 * @see quicktime.app.actions.SimpleActionList
 */

public interface Targetable {
  /**
   * Returns the object the action is applied to.
   */
  public Object getTarget();
}
