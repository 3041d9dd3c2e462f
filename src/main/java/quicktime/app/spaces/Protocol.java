package quicktime.app.spaces;

import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * Protocols allow the use of approved sets of Classes for
 * particular applications. 
 */

public class Protocol implements Collection {
  static 
  {
   if (QTSession.isCurrentOS(QTSession.kMacOSX) && (QTSession.getJavaVersion() >= 65540))
     throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  private Vector protocolsVec   = new Vector();
  /**
   * The first defaultProtocolLimit entries come from the array constructor; removeMember never
   * removes them and defaultProtocol returns exactly them. The single-Class constructor leaves
   * this at 0, so that class is removable.
   */
  private int defaultProtocolLimit = 0;

  /**
   * Creates a protocol that allows only the Classes given in the
   * array. If the array is null or empty, anything is allowed.
   * @param validFunctions An array of Class objects that
   * are acceptable.
   * @see quicktime.app.spaces.Controller
   * @see quicktime.app.time.Taskable
   * @see quicktime.app.spaces.Listener
   */
  public Protocol(Class[] validFunctions) {
    if (validFunctions != null) {
      // Every array entry is stored and counted, duplicates included, so all of them are protected
      // from removal.
      defaultProtocolLimit = validFunctions.length;
      for (int i = 0; i < defaultProtocolLimit; i++) {
	protocolsVec.addElement(validFunctions[i]);
      }
    }
  }
  
  /**
   * Creates a protocol that allows only the Class given.
   * If the Class is null, anything is allowed.
   * @param validFunction A single Class that
   * is acceptable.
   * @see quicktime.app.spaces.Controller
   * @see quicktime.app.time.Taskable
   * @see quicktime.app.spaces.Listener
   */
  public Protocol(Class validFunction) {
    if (validFunction != null)
      protocolsVec.addElement(validFunction);
  }

  /**
   * Produces an enumeration of the basic Controllers that
   * make up the protocol.
   * @return an Enumeration of the basic Controllers.
   * @see quicktime.app.spaces.Protocol
   */
  public Enumeration defaultProtocol() {
    // Returns null, not an empty Enumeration, when there are no default classes, including after
    // the single-Class constructor.
    if (defaultProtocolLimit > 0) {
      Vector v = new Vector();
      for (int i = 0; i < defaultProtocolLimit; i++)
	v.addElement(protocolsVec.elementAt(i));
      return v.elements();
    }
    else
      return null;
  }

  /******** Collection implementation ********/

  /**
   * Returns an enumeration of the valid Classes for
   * the current protocol
   * @return an Enumeration of Class objects.
   * @see quicktime.app.spaces.Collection
   */
  public Enumeration members() {
    return protocolsVec.elements();
  }

  /**
   * Checks whether a Protocol is in any way restrictive.
   * @return true if all objects are allowed, does not
   * actually carry out checks passProtocol() makes
   * @see quicktime.app.spaces.Protocol#passProtocol
   * @see quicktime.app.spaces.Collection
   */
  public boolean isEmpty() {
    // True means passProtocol accepts every object, null included.
    return protocolsVec.isEmpty();
  }

  /**
   * Checks whether the argument object is one of the
   * accepted Classes.
   * @param obj the Class.
   * @return true if acceptable.
   * @see quicktime.app.spaces.Collection
   */
  public boolean hasMember(Object obj) {
    return protocolsVec.contains(obj);
  }

  /**
   * Gives the number of Classes used.
   * @return the number of acceptable Classes.
   * @see quicktime.app.spaces.Collection
   */
  public int size() {
    return protocolsVec.size();
  }

  /**
   * Sets the Protocol to also accept an argument
   * Class.
   * @return true if successful.
   * @see quicktime.app.spaces.Collection
   */
  public boolean addMember(Object obj) {
    if (!isAppropriate(obj))
      return false;
    else {
      // An already present Class is not stored twice but still reports success.
      if (!hasMember(obj))
	protocolsVec.addElement(obj);
      return true;
    }
  }

  /**
   * Sets the Protocol to no longer accept an argument
   * Class. The default Classes cannot be removed.
   * @see quicktime.app.spaces.Collection
   */
  public void removeMember(Object obj) {
    // indexOf gives -1 for an absent object, which never reaches the limit, and an index below the
    // limit marks a default class, so neither is removed.
    if (protocolsVec.indexOf(obj) >= defaultProtocolLimit)
      protocolsVec.removeElement(obj);
  }

  /**
   * Checks whether the argument object is actually
   * a Class.
   * @return true if a Class.
   * @see quicktime.app.spaces.Collection
   */
  public boolean isAppropriate(Object obj) {
    return obj instanceof Class;
  }

  /**
   * Checks whether a given object has all the required
   * Classes (that is, whether it is legitimate according
   * to the Protocol).
   * @param obj the object to be checked.
   * @return true if the object passes the Protocol.
   */
  public boolean passProtocol(Object obj){
    // The object must be an instance of every member Class, not just one. A null object fails
    // unless the protocol is empty.
    Enumeration e = members();
    while (e.hasMoreElements())
      if (!((Class)e.nextElement()).isInstance(obj))
	return false;
    return true;
  }

}
