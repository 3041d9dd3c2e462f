package quicktime.app.spaces;

import java.util.Enumeration;

import quicktime.QTException;

/**
 * A Collection holds a group of members. Each implementation decides
 * which objects are appropriate members.
 */

public interface Collection {

  /**
   * Returns an Enumeration of the members of the Collection.
   */
  public Enumeration members();

  /**
   * Adds a member to the Collection, if it is appropriate.
   * @return true if the object is a member afterwards.
   */
  public boolean addMember(Object member) throws QTException;

  /**
   * Removes a member from the Collection, if it is a member of it.
   */
  public void removeMember(Object member) throws QTException;

  /**
   * Checks whether the given object is a member of the Collection.
   */
  public boolean hasMember(Object member);

  /**
   * Checks whether the given object may be a member of the Collection.
   */
  public boolean isAppropriate(Object member);

}
