/*
 * Routes mouse events to the members of a GroupDrawable. setTargetSpace stores the group, and
 * getSelected hit-tests the event point within it, keeping the member found in current. Once the
 * responder is activated, drags are passed to it while the group is locked, and the group then
 * repaints the area the member left behind.
 */
package quicktime.app.display;

import java.awt.event.MouseEvent;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.MouseController;
import quicktime.app.actions.MouseResponder;
import quicktime.app.spaces.Space;
import quicktime.qd.Region;

/*
	Mouse controller for the members of a GroupDrawable.
*/
public class GroupController extends MouseController
{
	private boolean isActive = false;
	private GroupDrawable group;
	private QTDrawable current;

	static {
		// Mac OS X with Java 1.4 or later
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
		}
	}

	public GroupController(MouseResponder response, boolean wholeSpace)
	{
		super(response, wholeSpace);
	}

	// Controller implementation

	/**
	 * Returns the drawable reference for the Group being managed by this mouseController.
	 */
	public Space getSpace()
	{
		return group;
	}

	protected void setTargetSpace(Space space)
	{
		group = (GroupDrawable) space;
	}

	protected Object getSelected(MouseEvent evt) throws QTException
	{
		 current = (QTDrawable) group.hitTest(evt.getX(), evt.getY());
		 // current keeps the hit member even when null is returned because the controller neither
		 // covers the whole space nor holds that member.
		 return (isWholespace() || hasMember(current) ? current : null);
	}

	protected void deactivateResponder()
	{
		current = null;
		isActive = false;
		super.deactivateResponder();
	}

	protected void responderActivated()
	{
		isActive = true;
	}

	// MouseMotionListener implementations

	public void mouseDragged(MouseEvent evt)
	{
		// isActive is set by responderActivated and cleared by deactivateResponder, so drags
		// before activation are ignored.
		if (!isActive) return;

		try {
			synchronized (group) {
			
				MouseResponder mr = getResponder();
				if (!mr.isInterested(4) ||
					!mr.isActive()) return;

				// doDragTarget may change current, so it is restored afterwards
				QTDrawable old_cur = current;
	
				doDragTarget(evt);
				current = old_cur;
		
				Region theOldBounds = new Region(current.getDisplayBounds());
				mr.mouseDragged(evt);
				Region newBounds = new Region(current.getDisplayBounds());
				// Old bounds minus new bounds: a member moved from (0,0,100,100) to (10,0,110,100)
				// leaves the strip from x 0 to 10 to be redrawn.
				Region region = 
					theOldBounds.union(newBounds).diff(newBounds);
				if (!region.empty()) group.redrawMember(current,region);
				// If the drag left the member outside the group, the responder is deactivated.
				if (!group.hasMember(current)) deactivateResponder();
			}
		} catch (QTException e) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this, "mouseDragged");
		}
	}
}
