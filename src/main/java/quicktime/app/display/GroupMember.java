package quicktime.app.display;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.Region;

/**
 * This is a layered grouped drawable member.
 * @deprecated Unsupported on Mac OS X and Java 1.4 and higher. 
 */

public class GroupMember implements Layerable
{
    
    static {
       // OS 4 is Mac OS X; 65540 is Java 1.4
       if (QTSession.isCurrentOS(QTSession.kMacOSX))
       {
	       // The class fails to load on that platform, so no member can be created there.
	       if (QTSession.getJavaVersion() >= 65540)
       		       throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher."); 
       }
    }
    
    QTDrawable drawer;
    int layer = 0;
    GroupDrawable group;
    Region clipRegion;

	protected GroupMember(GroupDrawable group, QTDrawable drawer, int layer)
	    throws QTException
	{
		this.drawer = drawer;
		this.layer = layer;
		this.group = group;
	}

	/** Is equal if other item has the same drawer and the same layer. */
	public boolean equals(Object other)
	{
	    if (this == other)
	        return true;
       if (other instanceof GroupMember) {
           GroupMember m = (GroupMember) other;
           // Drawers are compared by identity, and two members with the same drawer on different
           // layers are not equal.
           return m.layer == layer && m.drawer == drawer;      
       }else {
           return false;
       }
    }

	/** Gets the layer within the group.  */
	public int getLayer() { return layer; }
    
    /** Set the layer within the group. */
    public void setLayer(int layer) throws QTException
    {
        // Goes through the group so the member is moved within its list and the layer order stays
        // sorted; setting the field directly would leave it out of place.
        group.setMemberLayer(drawer, layer);
    }

	/** Gets the associated QuickTimeDrawable object. */
	public final QTDrawable getDrawer() { return drawer; }

	/** String representation. */
	public String toString() {
	    return getClass().getName()+"["+drawer+",layer="+layer+"]";
	}
}
