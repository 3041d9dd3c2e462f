package quicktime.app.anim;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.actions.MouseController;
import quicktime.app.actions.MouseResponder;
import quicktime.app.spaces.Space;
import quicktime.qd.QDPoint;
import quicktime.qd.QDRect;

/**
 * <p>The SWController is a MouseController that works on a SWCompositor
 * space.
 *<br><br>
 * A simple 2D hit-test controller.<br>
 * It can work in one of two modes, whole space
 * or sprite only. When working in the whole space,
 * it will return whatever whole space sprite intersects
 * a given point. When working on a sprite container,
 * it will select a single object (if any) corresponding to
 * the hit-test mode flags.
*/
public class SWController extends MouseController
{
    /**
     * Loading this class throws a QTRuntimeException when both session checks pass, so no
     * controller can be built in that environment.
     */
    static // class (static) initializer
    {
        if(QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
            throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }

    private boolean isActive;
    private SWCompositor sd;
    private QDPoint p = new QDPoint(0, 0);
    private int flags;

    /**
     * construct the controller given the space and the MouseResponder
     *
     * @param who MouseResponder if mouse actions should apply to
     * @param ws <code>true</code> to hit-test the whole space,
     *      <code>false</code> to hit-test the controller's member sprites
     */
    public SWController(MouseResponder who, boolean ws)
    {
        // Uses a fixed default flag value; setFlags can replace it later.
        this(who, ws, 10);
    }

    /**
     * construct with the hitTest flags to use when checking
     * each sprite's hit test.
     *
     * @param who MouseResponder if mouse actions should apply to
     * @param ws <code>true</code> to hit-test the whole space,
     *      <code>false</code> to hit-test the controller's member sprites
     * @param flags flags to pass to the hit tests
     */
    public SWController(MouseResponder who, boolean ws, int flags)
    {
        super(who, ws);
        this.flags = flags;
    }

    /**
     * get the space this controller works on
     */
    public Space getSpace()  { return sd; }

    /**
     * Set the target space
     */
    protected void setTargetSpace(Space des) { sd = (SWCompositor)des; }

    /**
     * get the flags being used by the controller.
     */
    public int getFlags()  { return flags; }

    /**
     * set the flags to be used by the controller
     */
    public void setFlags(int flags)  { this.flags = flags; }

    /**
     * stop controlling the responder
     */
    protected void deactivateResponder()
    {
        isActive = false;
        super.deactivateResponder();
    }

    /**
     * Only records that the responder is active; deactivateResponder clears the flag again.
     */
    protected void responderActivated()
    {
        isActive = true;
    }

    /**
     * Set the x and y translation fields by summing the display
     * bounds of this compositor and all of its parents
     */
    protected void setTranslation()
    {
        // The local copy shadows the field, so walking up the parents never changes the
        // controller's target. Offsets start at zero so that repeated calls do not accumulate.
        SWCompositor sd = this.sd;
        xLocationOffset = 0;
        yLocationOffset = 0;
        while(sd != null)
        {
            try {
                QDRect r = sd.getDisplayBounds();
                // Each level adds its own origin. A compositor at (10,20) inside a parent at (5,5)
                // gives offsets (15,25).
                xLocationOffset += r.getX();
                yLocationOffset += r.getY();
                sd = sd.getParent();
            }
            catch(QTException e) {
                // sd has not advanced here, so without the break the loop would retry the same
                // compositor forever. The offsets keep only the sums gathered so far.
                QTRuntimeException.handleOrThrow(new QTRuntimeException(e), sd, "getDisplayBounds");
                break;
            }
        }
    }

    /**
     * Obtain the selected object from a MouseEvent, will only be called
     * when the mouse is down. The object returned will persist until the
     * mouse is released. In sprite mode the hit sprite with the lowest
     * layer is returned. <i>Used internally by the system</i>
     */
    protected Object getSelected(MouseEvent e) throws QTException
    {
        Object selected = null;
        QDRect screenBounds = sd.getDisplayBounds();
        // The event point is shifted by the display origin so it can be tested against
        // screenBounds. A click at (3,4) with bounds at (100,50) becomes (103,54).
        p.setX(e.getX() + screenBounds.getX());
        p.setY(e.getY() + screenBounds.getY());
        if(screenBounds.inside(p.getX(), p.getY()))
        {
            if(isWholespace())
            {
                // The compositor's flag is set before every whole-space test, so it always uses
                // this controller's current flags.
                sd.hitTestFlag = flags;
                selected = sd.hitTest(p.getX(), p.getY());
            }
            else
            {
                TwoDSprite hitSprite = null;
                Enumeration myMembers = members();
                while(myMembers.hasMoreElements())
                {
                    // In sprite mode each candidate is tested with the unshifted event
                    // coordinates, which are set again before every test.
                    p.setX(e.getX());
                    p.setY(e.getY());
                    TwoDSprite candidate = (TwoDSprite)myMembers.nextElement();
                    if (candidate.hitTest(flags, p)) {
                        if (hitSprite != null) {
                            // Strict less-than means the lowest layer wins. On a tie the member
                            // enumerated first is kept.
                            if (candidate.getLayer() < hitSprite.getLayer()) {
                                hitSprite = candidate;
                            }
                        } else
                            hitSprite = candidate;
                    }
                }
                selected = hitSprite;
            }
        }
        // This is null when the point is outside the bounds, when nothing is hit, or when there
        // are no members.
        return selected;
    }
}
