package quicktime.app.spaces;

import java.util.Enumeration;

import quicktime.QTException;
import quicktime.app.time.Ticklish;
import quicktime.app.time.Timer;

/**
 * A Space is a collection which is able to hold a list of either members or
 * Controllers. It is also a Listener, so it is able to operate as both.
 * Spaces may contain other Spaces.
 */

public interface Space extends Listener, DynamicCollection, Ticklish { 
	     		     

  /**
   * Returns the object in which the Space is placed, if its
   * addedTo() method has been called.
   */
  public Object getSource();

  /**
   * Adds a Controller to the Space, if all requirements are met.
   */
  public void addController(Controller controller) throws QTException;
   
  /**
   * Removes a Controller from the Space, if it is a member of
   * it.
   */
  public void removeController(Controller controller) throws QTException;

  /**
   * Returns an Enumeration containing all the controllers that can 
   * perform activities in the Space.
   */
  public Enumeration controllers();

  /**
   * Returns an Enumeration containing the Ticklish objects that receive
   * the Space's tickle events.
   */
  public Enumeration tickleList();

  /**
   * Returns the Timer object which keeps track of the Space's time.
   * @see quicktime.app.time.Timer
   */
  public Timer getTimer(); 
           
}
