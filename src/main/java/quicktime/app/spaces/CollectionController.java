package quicktime.app.spaces;

/**
 * A CollectionController is a Controller that controls a collection of
 * the members of its Space.
 */

public interface CollectionController extends Controller, Collection {

  /**
   * If true, the Space hands every one of its members to this Controller
   * as they are added; else the members are added to the Controller itself.
   */
  public boolean isWholespace();

}
