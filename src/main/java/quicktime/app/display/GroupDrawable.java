package quicktime.app.display;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.image.Transformable;
import quicktime.app.spaces.Protocol;
import quicktime.app.spaces.SimpleSpace;
import quicktime.qd.QDColor;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;

/**
 * This contains a variety of QuickTimeDisplays and/or QuickTimeGroups.
 * @deprecated Unsupported on Mac OS X and Java 1.4 and higher. 
 */

public abstract class GroupDrawable extends SimpleSpace implements QTDisplaySpace
{
    static {
       // OS 4 is Mac OS X; 65540 is Java 1.4
       if (QTSession.isCurrentOS(QTSession.kMacOSX))
       {
	       if (QTSession.getJavaVersion() >= 65540)
       		       throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher."); 
       }
    }
    
    
    static final boolean debug = false;
    
    protected Vector vec;
    
    QDRect displayBounds;
    protected Region clip;
    Region eraseRegion;
    QDDimension initSize;

    boolean visible = false;
    QDGraphics port = QDGraphics.scratch;
    QDColor bgColor;

    
	/** Creates a group of the given size and background color. */
	protected GroupDrawable(Dimension dim, QDColor backColor,  
	    int x, int y, Protocol proto) throws QTException { 
	    this(new QDDimension(dim.width, dim.height), backColor, x, y, proto);
	}

	/** Creates a group of the given size and background color. */
	protected GroupDrawable(QDDimension initSize, QDColor backColor,  
	    int x, int y, Protocol proto) throws QTException { 
	    
	    // Members are kept in vec sorted by ascending layer, so index 0 is the front and the last
	    // element is the back.
	    super(proto, x, y);

		vec = new Vector(8);
		displayBounds = new QDRect(initSize); 
		eraseRegion = new Region(displayBounds);
		// clip and eraseRegion start out as the same Region object.
		clip = eraseRegion;
		    this.initSize = initSize;

		// Runs while port is still scratch and visible is false, so a null color takes the scratch
		// port's back color and no redraw happens.
		setBackgroundColor(backColor);
	}

    public QDGraphics getGWorld() throws StdQTException
    {
        return port;
    }

    public void setGWorld(QDGraphics gw) throws QTException
    {
        port = gw;    
        boolean wasVisible = visible;
        // visible is false exactly when the group draws into the scratch port, and every redraw
        // below depends on it.
        visible = !(QDGraphics.scratch.equals(gw));
    }

	/** Sets the display x,y-position within the space.  */
    public void setLocation(int x, int y)
	    throws QTException {
		displayBounds.setX(x);
		displayBounds.setY(y);
        // displayBounds is changed in place and then passed to setDisplayBounds, so an override of
        // that method still sees every move.
        setDisplayBounds(displayBounds);
	}

	/** Sets the display bounds located within the space. **/

    public void setDisplayBounds(QDRect r) throws QTException
    {
	    displayBounds = r;
    }
	
    public QDRect getDisplayBounds() throws StdQTException
    {
        return displayBounds;
    }

    public QDColor getBackgroundColor()
    {
        return bgColor;
    }
    
    public void setBackgroundColor(QDColor bgColor) throws QTException
    {
        // A null color falls back to the back color of the current port.
        if (bgColor == null) {
            this.bgColor = port.getBackColor();
        }
        else {
            this.bgColor = bgColor;
        }
        if (visible)    {
           redraw(null);
        }
    }
    
    /** Removes a QuickTimeDrawable from this.  */
    public synchronized void removeMember(Object o) throws QTException {
        for (int i = 0; i < vec.size(); i++) {
            GroupMember q = (GroupMember) vec.elementAt(i);
            QTDrawable qd = q.drawer;
            if (qd.equals(o)) {
                // Moves the removed drawer back to the scratch port before it leaves the list.
                qd.setGWorld(QDGraphics.scratch);
                vec.removeElementAt(i);
                memberRemoved(o);
                if (visible) {
                    setClip(null);
                    redraw(null);  //not optimized
                }
                break;
            }
        }
    }

	/** Enumerates over the QuickTimeDrawables. */
	public synchronized Enumeration members()
	{
		// Returns a snapshot of the drawers, so later adds or removes do not change an enumeration
		// already handed out.
		Vector nv = new Vector();

		for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			nv.addElement(((GroupMember)e.nextElement()).drawer); 
		return nv.elements();
	}

	/** Determines if this is empty */
	public boolean isEmpty() {
	    return vec.isEmpty();
	}

	public GroupMember getGroupMember(Object q)
	{
	    for (Enumeration e = vec.elements(); e.hasMoreElements(); )
		{
	        GroupMember qd = (GroupMember) e.nextElement();
	        if (qd.drawer.equals(q))
	            return qd;
	    }
	    return null;
	} 
	
	public int size()
	{
	    return vec.size();
	}
	

	/** Aligns a member of the group within the area of the group.
	 * @param m the QuickTimeDrawable to align
	 * @param xAlign 0.0 is left; 1.0 is right
	 * @param yAlign 0.0 is top; 1.0 is bottom
	 * @return true where false means no such member existed
	 */
	public boolean setMemberAlignment(QTDrawable m, float xAlign, float yAlign)
	    throws QTException
	{
	    GroupMember qd = getGroupMember(m);
	    if (qd != null)
	        setAlignedMemberLocation(qd.drawer, xAlign, yAlign);
	    return qd != null;
	}

    /** Sets the layer of the member.
     * @param m the member whose layer is set
     */
	public boolean setMemberLayer(QTDrawable m, int layerIndex)
	throws QTException
	{
        GroupMember mp = null;
        if (isAppropriate(m) && hasMember(m)) {
            // not very efficient but keep it simple
            for (int i = 0; i < vec.size(); i++) {
                GroupMember qd = (GroupMember) vec.elementAt(i);
                if (qd.drawer.equals(m)) {
                    // remove the stuff
                    vec.removeElementAt(i);
                    mp = qd;
                    break;
                }
            }
            if (mp != null) {
                mp.layer = layerIndex;
                // reinsert the stuff by layerIndex
                boolean inserted = false;
                // Inserts before the first member whose layer is equal or greater, so among equal
                // layers the moved member ends up in front.
                for (int i = 0; i < vec.size(); i++) {
                    GroupMember qd = (GroupMember) vec.elementAt(i);
                    if (layerIndex <= qd.layer) {
                        vec.insertElementAt(mp, i);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    vec.addElement(mp);
                }
            }
        }
		return mp != null;
	}

	public int getBackLayer()
	{
		// Gives -1 for an empty group; otherwise the last element holds the highest layer number.
		return vec.size() == 0 ? -1 : ((GroupMember)vec.elementAt(vec.size()-1)).getLayer();
	}
	public int getFrontLayer()
	{
		return vec.size() == 0 ? -1 : ((GroupMember)vec.elementAt(0)).getLayer();
	}

	/** Gets the initial size of this. */
	public Dimension getInitialSize()	throws QTException
	{
	    return new Dimension(initSize.getWidth(), initSize.getHeight());
	}

    public QDDimension getOriginalSize()throws QTException
    {
        return this.initSize.copy();
    }

	/** Handles a change of the given member. */
	public abstract GroupMember memberChanged(QTDrawable m)
	    throws QTException;

	public synchronized void redraw(Region redrawRegion) throws QTException
	{
	    // Erases the background first, then draws from the back (the end of vec) to the front, so
	    // lower layer numbers paint over higher ones.
	    if (!eraseRegion.empty()) {
            port.setBackColor(bgColor);
            port.eraseRgn(eraseRegion);
        }
		for (int i = vec.size() - 1; i >= 0; i--) {
		    GroupMember grp = (GroupMember) vec.elementAt(i);
			grp.drawer.redraw(redrawRegion);
		}
	}
	
	public abstract void setClip(Region qr) throws QTException;

	public abstract void redrawMember(QTDrawable m, Region r)
	    throws QTException;

	public Layerable getLayerable(Object o)
    {
        return getGroupMember(o);
    }
    
    public Transformable getTransformable(Object o)
    {
        return hasMember(o) ? (Transformable) o : null;   // impled by QTDrawable
    }


	/** @return the QuickTimeDrawable or null if not found */
	public Object hitTest(int x, int y) throws QTException {
	   // not yet implem. via queue sort or via region
	   
	    if (vec != null) {      
    		if (!(displayBounds.inside(x, y))) {
    		    // we are not inside
    		    return null;
		    }
		    // Scans from the front, so where members overlap the topmost one is returned.
		    for (int i = 0; i < vec.size(); i++) {
		        GroupMember qd = (GroupMember) vec.elementAt(i);
		        QDRect r = qd.drawer.getDisplayBounds();
			    if (r.inside(x,y)) {
				    return qd.drawer;
                }	
			}
		}
		return null;
	}
	
    public Matrix getMatrix() throws StdQTException
    {
        // Carries only the translation of the display bounds, with no scaling.
        Matrix result = new Matrix();
        result.setTx(displayBounds.getX());
        result.setTy(displayBounds.getY());
        return result;
    }

    public void setMatrix(Matrix matrix) throws QTException
    {
        // Adds 0.5 and truncates, so a Tx of 12.6 gives 13 and 12.4 gives 12.
        int x = (int) (matrix.getTx() + 0.5f);
        int y = (int) (matrix.getTy() + 0.5f);
        setDisplayBounds(new QDRect(x, y, displayBounds.getWidth(), displayBounds.getHeight()));
    }
	
    public Region getClip() throws QTException
    {
        return clip;
    }

    public Region getBackgroundClip() 
    {
        return eraseRegion;
    }
  
    final synchronized void _addQTDrawable(GroupMember qmember) throws QTException
    {
        QDRect r = getDisplayBounds();
        
		synchronized(vec)
		{
		    boolean inserted = false;
			// A new member goes in front of existing members on the same layer.
			for (int i = 0; i < vec.size(); i++) {
			    GroupMember qd = (GroupMember) vec.elementAt(i);
				if (qmember.drawer.equals(qd.drawer)) {
					return;	// already a member
				}
				else if (qmember.layer <= qd.layer)
				{
				    vec.insertElementAt(qmember, i);
				    inserted = true;
				    break;
				}
			}
			if (!inserted)
			    vec.addElement(qmember);
		}
		memberAdded(qmember.drawer);	

		// now see if we need to reset the clipping region
		if (visible) {
		    // The clip is recomputed before the drawer gets the port, so it draws with the new
		    // clip.
		    setClip(null);  // recomputed
        }

	    qmember.drawer.setGWorld(getGWorld());
		if (visible) {
		    redraw(null);   //not optimized
		}
	}

    protected void setAlignedMemberLocation(QTDrawable m, float xAlign, float yAlign)
        throws QTException
    {
        // Alignment is clamped to 0..1, so the member is never placed outside the left or top edge
        // of the group.
        if (xAlign < 0.0f)  xAlign = 0.0f;
        else if (xAlign > 1.0f)  xAlign = 1.0f;
        if (yAlign < 0.0f)  yAlign = 0.0f;
        else if (yAlign > 1.0f)  yAlign = 1.0f;

        QDRect fullSpace = getDisplayBounds();
        
        int originX = fullSpace.getX();
		int originY = fullSpace.getY();            
        int width = fullSpace.getWidth();
        int height = fullSpace.getHeight();
        
		QDRect memberSpace = m.getDisplayBounds();
		int remainingWidth = width - memberSpace.getWidth();
		int remainingHeight = height - memberSpace.getHeight();
        
		// minimal is 0
        if (remainingWidth < 0) remainingWidth = 0;
        if (remainingHeight < 0) remainingHeight = 0;
        
		// For example, a group 200 wide at x 10 and a member 50 wide with xAlign 0.5 give 10 + 150
		// * 0.5 = 85.
		m.setLocation(originX + (int) (remainingWidth * xAlign),
		    originY + (int) (remainingHeight * yAlign));
    }
  
}
