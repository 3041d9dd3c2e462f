package quicktime.app.actions;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.CollectionController;
import quicktime.app.spaces.Space;
import quicktime.app.spaces.TicklishController;
import quicktime.app.time.Ticklish;

/**
 A <code>TickleList</code> is an implementation of <code>TicklishController</code> that 
 passes input to all of the constituent <code>Ticklish</code>s in the list. The <code>TickleList</code> only 
 passes input to the constituent <code>Ticklish</code>s if they are active. <p>

 As a <code>CollectionController</code> it controls the membership of
 its collection, which is restricted to <code>Ticklish</code> objects.

 @see quicktime.app.actions.TickleNode
 @see quicktime.app.spaces.CollectionController
 @see quicktime.app.spaces.TicklishController
  */
public class TickleList implements TicklishController, CollectionController {
    /**
     * Head of a singly linked list kept in insertion order; null means the list is empty. Inactive
     * nodes stay linked.
     */
    protected TickleNode list;
    private boolean wholespace = false;

    public TickleList() {
    }

    public void addedToSpace(Space space) {
    }

    public void removedFromSpace() {
    }

    /**
     Tells the <code>TickleList</code> that the movie containing the <code>Ticklish</code>s
     controlled by the list has reached a new time. 
     Loops through the list of active <code>Ticklish</code>s and calls
     their <code>timeChanged</code> methods. 
     @see quicktime.app.actions.TickleNode
     */
    public synchronized void timeChanged(int time) throws QTException {
        TickleNode node;
        // Inactive members are skipped. A QTException from one member ends the loop, so members
        // after it do not get the new time.
        for (node = list ; node != null ; node = node.next)
            if (node.active)
                node.action.timeChanged(time);
    }
    /**
     Tells the TickleList to tickle the contained <code>Ticklish</code>s.
     Loops through the list of active <code>Ticklish</code>s and calls
     their <code>tickle</code> methods. A <code>Ticklish</code> whose
     <code>tickle</code> returns false is made inactive.
     <code>TickleList</code> passes the same rate to all the <code>Ticklish</code>s.
     Returns true if the list is not empty.
     @see quicktime.app.actions.TickleNode
     @see quicktime.app.spaces.TicklishController
     */
    public synchronized boolean tickle(float time,
                                           int flags) throws QTException
    {
        boolean hasMore = false;
        TickleNode node;
        // A member whose tickle returns false is switched off. It is not tickled again until
        // setMemberActive or setActive turns it back on.
        for (node = list ; node != null ; node = node.next)
            if (node.active && !node.action.tickle(time, flags))
                node.active = false;
        // True whenever any node exists, even if every node is inactive.
        return list != null;
    }

    public Enumeration members() {
        // The enumeration walks the live nodes rather than a copy and yields the Ticklish objects;
        // nodes() yields the TickleNode objects instead.
        return new ListEnumerator(list);
    }

    public boolean isEmpty() {
        return list == null;
    }
	
    public int size() {
        // Inactive members are counted too.
        int i = 0;
        for (TickleNode n = list ; n != null ; n = n.next)
            i++;
        return i;
    }
	
    /**
     Inserts the given <code>Ticklish</code> at the end
     of the TickleList, unless it is already a member.
     Returns false if the given object is not a <code>Ticklish</code>.
     */
    public synchronized boolean addMember(Object _action) throws QTException {
        // A duplicate still returns true, so true means the object is a member afterwards, not
        // that a node was added.
        boolean added = true;
        if (!isAppropriate(_action))
            added = false;
        else if (!hasMember(_action)) {
            Ticklish _newaction = (Ticklish) _action;
			
            if (list == null) {
                list = makeTickleNode(_newaction);
            } else {
                TickleNode node, next;

                node = list;
                // Walks to the tail on every add, so each insertion costs time proportional to the
                // list length.
                for (next = list.next ; next != null ; next = next.next)
                    node = next;
                node.next = makeTickleNode(_newaction);
            }
        }
        return added;
    }
    /**
     * Every node made by addMember comes from here, so a subclass can override this to supply its
     * own TickleNode subclass.
     */
    protected TickleNode makeTickleNode(Ticklish action)
    {
        return new TickleNode(action);
    }
    /**
     Makes the given <code>Ticklish</code> active or
     inactive based upon the <code>active</code> flag.
     If the given <code>Ticklish</code> is not a member, nothing happens.
     @see #timeChanged
     @see #tickle
     */
    public void setMemberActive(Ticklish member, boolean active) {
        TickleNode n = _findNode(member);
        if (n != null)
            n.active = active;
    }

    public boolean isMemberActive(Ticklish member) {
        TickleNode n = _findNode(member);
        return (n != null) ? n.active : false;
    }

    public boolean hasMember(Object object) {
        return _findNode(object) != null;
    }

    public TickleNode findNode(Object action) {
        return _findNode(action);
    }

    public Enumeration nodes() {
        return new NodeEnumerator(list);
    }

    private synchronized TickleNode _findNode(Object action) {
        TickleNode result = null;
        // Matching uses the member's equals, so two distinct objects that compare equal count as
        // the same member; the first match wins.
        for (TickleNode tn = list ; tn != null ; tn = tn.next)
            if (tn.action.equals(action)) {
                result = tn;
                break;
            }
        return result;
    }

    public synchronized void removeMember(Object action) {
        if (list != null) {			
            // Only the first equal node is removed, and addMember never links a second equal
            // member. Removing a non-member does nothing.
            if (!list.action.equals(action)) {
                TickleNode last = list;
                for (TickleNode tn = list.next ; tn != null ; tn = tn.next) {
                    if (tn.action.equals(action)) {
                        last.next = tn.next;
                        break;
                    }
                    // last trails tn by one node, so it is always tn's predecessor when unlinking.
                    last = last.next;
                }
            } else
                list = list.next;
        }
    }

    public boolean isAppropriate(Object obj) {
        return obj instanceof Ticklish;
    }

    /**
     Returns the state of the <code>wholespace</code> flag. Initially this value
     is false.
     @see quicktime.app.actions.TickleNode
     @see quicktime.app.spaces.CollectionController
     */
    public boolean isWholespace() {
        // The flag is only stored here; tickling and membership do not depend on it.
        return wholespace;
    }
    /**
     Sets the state of the <code>wholespace</code> flag.
     @see quicktime.app.actions.TickleNode
     @see quicktime.app.spaces.CollectionController
     */
    public void setWholespace(boolean wholespace) {
        this.wholespace = wholespace;
    }

    public String  toString() {
        // Each member is followed by a comma, including the last.
        String result = getClass().getName() + "[";
        for (Enumeration e = members() ; e.hasMoreElements() ; )
            result += e.nextElement() + ",";
        return result + "]";
    }
	
    static class NodeEnumerator implements Enumeration {
        private TickleNode current;
		
        private NodeEnumerator(TickleNode list) {
            current = list;
        }
		
        public boolean hasMoreElements() {
            return current != null;
        }
		
        public Object nextElement() {
            if (current == null)
                throw new NoSuchElementException("TickleList");

            TickleNode item = current;
            current = current.next;
            return item;
        }
    }
	
    static class ListEnumerator implements Enumeration {
        private TickleNode current;
		
        private ListEnumerator(TickleNode list) {
            current = list;
        }
		
        public boolean hasMoreElements() {
            return current != null;
        }
		
        public Object nextElement() {
            if (current == null)
                throw new NoSuchElementException("TickleList");

            TickleNode item = current;
            current = current.next;
            return item.action;
        }
    }
	
    static {
        // Loading this class throws on the platform and Java version named in the message, so
        // nothing here can be used there.
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
            QTSession.getJavaVersion() >= 65540)
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
}
