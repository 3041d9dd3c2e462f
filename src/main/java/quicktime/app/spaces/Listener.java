package quicktime.app.spaces;

/**
 * A Listener is told when it is added to or removed from the object
 * (for example a display component) that is its source.
 */

public interface Listener {

  /**
   * Called when the Listener is added to its source.
   */
  public void addedTo(Object source);

  /**
   * Called when the Listener is removed from its source.
   */
  public void removedFrom(Object source);

}
