package quicktime.app.spaces;

import quicktime.QTException;

/**
 * A Controller performs some activity in the Space it is added to.
 * @see quicktime.app.spaces.Space#addController
 */

public interface Controller {

  /**
   * Called by the Space when the Controller is added to it.
   */
  public void addedToSpace(Space space) throws QTException;

  /**
   * Called by the Space when the Controller is removed from it.
   */
  public void removedFromSpace();

}
