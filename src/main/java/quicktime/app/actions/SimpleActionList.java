package quicktime.app.actions;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * An action list whose members are Targetable actions.
 * <p>
 *
 * @see TickleList
 */
public class SimpleActionList extends TickleList {

  static {
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }


  static class TargetEnumerator implements Enumeration {
    private Vector rt = new Vector();
    TickleNode current;


    private TargetEnumerator(TickleNode list) {
      this.current = list;
    }


    public boolean hasMoreElements() {
      // Skips nodes whose target was already returned, compared with equals. Call this before
      // nextElement, which does not skip repeats.
      while (current != null) {
        if (!rt.contains(((Targetable)current.action).getTarget()))
          return true;
        else
          current = current.next;
      }
      return false;
    }


    public Object nextElement() {
      if (current == null)
        throw new NoSuchElementException("ActionList");
      Object old = current;
      current = current.next;
      Object obj = ((Targetable)((TickleNode)old).action).getTarget();
      rt.addElement(obj);
      return obj;
    }

  };


  public Enumeration targets() {
    return new TargetEnumerator(list);
  }


  /** Appropriate if the object implements the Targetable interface
   *  @see quicktime.app.actions.Targetable
   * @return true if this is Targetable.
   */
  public boolean isAppropriate(Object action) {
    // Every member must be Targetable, since the target walks cast without checking.
    return ((action instanceof Targetable)? true : false);
  }


  /** 
   * Remove all references to Targetable actions if the target is in the
   * list.
   */
  public synchronized void removeTarget(Object key) {
    // prefix
    Object          ct;
    TickleNode      tn;
    TickleNode      prev;
    if (list != null) {
      // Matching head nodes have no predecessor, so they are stripped first.
      do {
        ct = ((Targetable)list.action).getTarget();
        // Null targets are never removed, and a null key matches nothing.
        if ((ct != null) && ((ct.equals(key)))) {
          list = list.next;
        } else {
          break;
        }
      } while (list != null);
      // the prefix is handled, now handle the rest of the list
      prev = list;
      tn = (list != null) ? list.next : null;

      while (tn != null) {
        ct = ((Targetable)tn.action).getTarget();
        if ((ct != null) && ((ct.equals(key)))) {
          // prev stays put, so consecutive matches are all unlinked.
          prev.next = tn.next;
          tn = tn.next;
        } else {
          prev = tn;
          tn = tn.next;
        }
      }
    }
  }

}
