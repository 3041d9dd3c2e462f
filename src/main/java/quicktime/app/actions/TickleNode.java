package quicktime.app.actions;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.time.Ticklish;

/**
    A <code>TickleNode</code> represents a <code>Ticklish</code> in a linked-list
    structure. An <code>active</code> flag indicates whether it is a member of the list;
    if it is inactive it is treated as not being a member. 
    @see quicktime.app.actions.TickleList
 */
public class  TickleNode {
    /* The action for the node to perform. */
    Ticklish action;
    /* The next node in the list. */
    TickleNode next;
    /* Whether or not the action is to be performed. */
    boolean active = true; 


    /**
     * Nodes are normally made through TickleList.makeTickleNode; a new node starts active.
     */
    protected TickleNode(Ticklish action)
    {
        this.action = action;
    }

    /**
     	Gets the <code>Ticklish</code> associated with the node.
     */
    public Ticklish getTicklish()
    {
        return action;
    }

    /**
     	Sets the <code>Ticklish</code> associated with the node to the given <code>Ticklish</code>.
     */
    public void setTicklish(Ticklish a)
    {
	    // The list matches members by this action, so replacing it changes what hasMember and
	    // removeMember find; no duplicate check runs here.
	    action = a;
    }

    /**
     * Returns true if the associated action is active.
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     Makes the <code>Ticklish</code> active or inactive based upon the given <code>active</code> flag.
     Sets the overall membership of the associated <code>Ticklish</code> 
     within the containing <code>TickleList</code>.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }


    /**
     * Converts the <code>TickleNode</code> to a <code>String</code>. 
     */
    public String  toString() {
        // Printing next prints every later node in turn, so the text covers the rest of the list.
        return getClass().getName() + "[action=" + action +
            ",active=" + active + ",next=" + next + "]";
        
    }

    static 
    {
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
            QTSession.getJavaVersion() >= 65540)
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
}
