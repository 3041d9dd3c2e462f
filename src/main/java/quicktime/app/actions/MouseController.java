/*
 * Routes AWT mouse and motion events to one MouseResponder, which the constructor links back to
 * this controller. For press, click and moves over targets, the subclass's getSelected picks the
 * object under the pointer, and the responder is activated with that object as its target only if
 * it finds the object appropriate. Fields shared across calls track the rollover target and the
 * drag's origin and current target, so enter and exit pairs stay matched. Event coordinates are
 * shifted by the offsets from setTranslation while the responder runs, then put back. Members are
 * kept in a Vector and admitted only if the responder accepts them.
 */
package quicktime.app.actions;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Collection;
import quicktime.app.spaces.ListenerController;
import quicktime.app.spaces.Space;

/**
 * Controls movie controller mouse events.<p>
 * @see MouseResponder
 * @see quicktime.app.spaces.Collection
 */
public abstract class MouseController
 implements ListenerController, Collection, MouseListener, MouseMotionListener {

  static {
    // Loading the class fails with a QTRuntimeException on Mac OS X when the reported Java version
    // is at or above the value checked, so no controller can exist there.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
    throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }

  /**
   * Object the pointer is over during a drag: set to the pressed object on activation and cleared
   * when a drag leaves every object. mouseReleased checks it to decide whether rollover tracking
   * survives.
   */
  private Object                 currentTargetInDrag;
  /**
   * Object the pointer last rolled over; while it is non-null the responder is active for
   * target-move events and must get mouseExitedTarget before any new target is set.
   */
  private Object                 mouseMoveCurrentTarget;
  /**
   * Object selected by the press that activated the responder; a drag re-enters a target only if
   * it is this same object, compared by identity.
   */
  private Object                 originalDragTarget;

  /**
   * Subtracted from event coordinates before the responder sees them and added back afterwards;
   * setTranslation refreshes them before each press, release, click, move and drag.
   */
  protected int                  xLocationOffset;
  protected int                  yLocationOffset;

  private MouseResponder         responder;
  private boolean                wholespace;
  private Vector                 table;


  /**
   * A null responder throws NullPointerException; otherwise the responder's package-visible
   * controller field is pointed at this instance.
   */
  protected MouseController (MouseResponder r, boolean onSpace) {
    this.responder = r;
    if (this.responder == null)
      throw new NullPointerException("Responder must NOT be null");
    this.wholespace = onSpace;
    this.table = new Vector();
    this.responder.controller = this;
  }


  /**
   * @exclude
   */
  public final void addedToSpace(Space space) {
    // The controller learns the space first, then the responder.
    setTargetSpace(space);
    responder.setTargetSpace(space);
  }


  /**
   * @exclude
   */
  public void removedFromSpace() {
    setTargetSpace(null);
    responder.setTargetSpace(null);
  }


  protected MouseResponder getResponder() {
    return responder;
  }


  /**
   * Registers this controller as a listener on the view if it is a Component.
   * @exclude
   */
  public void addedTo(Object view) {
    if (view instanceof Component) {
      // Listeners are attached only for the event groups the responder declared, but removedFrom
      // detaches both kinds regardless.
      if (responder.isInterested(MouseResponder.kMouseEvents))
        ((Component)view).addMouseListener(this);
      if (responder.isInterested(MouseResponder.kMouseMotionEvents))
        ((Component)view).addMouseMotionListener(this);
    }
  }


  /**
   * Unregisters this controller as a listener on the view if it is a Component.
   * @exclude
   */
  public void removedFrom(Object view) {
    if (view instanceof Component) {
      ((Component)view).removeMouseListener(this);
      ((Component)view).removeMouseMotionListener(this);
    }
  }


  /**
   * Get the wholeSpace mode.
   */
  public boolean isWholespace() {
    return wholespace;
  }


  /**
   * Set wholeSpace mode.
   */
  public void setWholespace(boolean b) {
    wholespace = b;
  }


  public boolean addMember(Object member) {
    // A rejected member returns false; an appropriate member already present is not added twice
    // but still returns true.
    if (!isAppropriate(member)) return false;
    if (!hasMember(member)) table.addElement(member);
    return true;
  }


  public boolean isAppropriate(Object member) {
    return responder.isAppropriate(member);
  }


  public void removeMember(Object member) {
    table.removeElement(member);
  }


  public Enumeration members() {
    return table.elements();
  }


  public boolean isEmpty() {
    return table.isEmpty();
  }


  public int size() {
    return table.size();
  }


  public boolean hasMember(Object member) {
    // Null is never a member; otherwise membership uses Vector.contains, which relies on equals.
    if (member == null)
      return false;
    return table.contains(member);
  }


  public void mouseEntered(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kEnterEvents,
                               e.getModifiers())) {
      // Enter events need no target: an idle responder is activated only for this call and
      // deactivated again, so an existing press or rollover activation is left alone.
      boolean activated = responder.isActive();
      if (!activated) {
        responder.activate(MouseResponder.kEnterEvents);
        responderActivated();
      }
      responder.mouseEntered(e);
      if (!activated)
        deactivateResponder();
    }
  }


  public void mouseExited(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kExitEvents,
                               e.getModifiers())) {
      boolean activated = responder.isActive();
      if (!activated) {
        responder.activate(MouseResponder.kExitEvents);
        responderActivated();
      }
      responder.mouseExited(e);
      // Leaving the component also ends any rollover by sending mouseExitedTarget and forgetting
      // the target.
      if (mouseMoveCurrentTarget != null) {
        responder.mouseExitedTarget(e);
        mouseMoveCurrentTarget = null;
      }
      if (!activated)
        deactivateResponder();
    }
  }


  /**
   * Redefine this method and it will be called before press, release, click,
   * move and drag events are processed.
   */
  protected void setTranslation() {
    // The default applies no translation; subclasses override it to set both offsets.
    xLocationOffset = 0;
    yLocationOffset = 0;
  }



  public void mousePressed(MouseEvent e) { 
    if (responder.isInterested(MouseResponder.kPressReleaseEvents,
                               e.getModifiers())) {
      setTranslation();
      // With offsets (10, 5), a press at (30, 20) reaches the responder as (20, 15), and the
      // reverse translate restores (30, 20) for other listeners.
      e.translatePoint(-xLocationOffset, -yLocationOffset);
      // The responder hears the press only if an appropriate object was selected; otherwise it is
      // not activated.
      if (_activateResponder(e, MouseResponder.kPressReleaseEvents))
        responder.mousePressed(e);
      e.translatePoint(xLocationOffset, yLocationOffset);
    }
  }


  public void mouseReleased(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kPressReleaseEvents,
                               e.getModifiers()) &&
          responder.isActive()) {
      setTranslation();
      e.translatePoint(-xLocationOffset, -yLocationOffset);
      responder.mouseReleased(e);
      // After release the responder stays active only if a rollover target exists and the drag is
      // still inside its target; otherwise it is deactivated and, in the second case, rollover
      // tracking ends.
      if (mouseMoveCurrentTarget == null)
        deactivateResponder();
      else if (currentTargetInDrag == null) {
        deactivateResponder();
        mouseMoveCurrentTarget = null;
      }
      originalDragTarget = null;
      e.translatePoint(xLocationOffset, yLocationOffset);
    }
  }


  public void mouseClicked(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kClickEvents,
                               e.getModifiers())) {
      setTranslation();
      e.translatePoint(-xLocationOffset, -yLocationOffset);
      // A click activates, dispatches and deactivates in one call, so it never leaves the
      // responder active.
      if (_activateResponder(e, MouseResponder.kClickEvents)) {
        responder.mouseClicked(e);
        deactivateResponder();
      }
      e.translatePoint(xLocationOffset, yLocationOffset);
    }
  }


  public void mouseMoved(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kMoveEvents | MouseResponder.kTargetMoveEvents,
                               e.getModifiers())) {
      setTranslation();
      e.translatePoint(-xLocationOffset, -yLocationOffset);
      // Rollover tracking compares the selected object with mouseMoveCurrentTarget, emitting an
      // exit before every new enter.
      if (responder.isInterested(MouseResponder.kTargetMoveEvents,
                                 e.getModifiers())) {
        try {
          Object selected = getSelected(e);
          if (selected == null) {
            if (mouseMoveCurrentTarget != null) {
              responder.mouseExitedTarget(e);
              deactivateResponder();
              mouseMoveCurrentTarget = null;
            }
          }
          else if (responder.isAppropriate(selected)) {
            if (mouseMoveCurrentTarget == null) {
              responder.setTarget(selected);
              responder.activate(MouseResponder.kTargetMoveEvents);
              responderActivated();
              responder.mouseEnteredTarget(e);
              mouseMoveCurrentTarget = selected;
            }
            else if (mouseMoveCurrentTarget == selected) {
              // Moving within the same target sends mouseMoved and returns early after restoring
              // coordinates, so the plain-move branch below cannot send it a second time.
              responder.mouseMoved(e);
              e.translatePoint(xLocationOffset, yLocationOffset);
              return;
            }
            else {
              // The old target gets its exit and deactivation, which calls removeTarget, before
              // the new target is set.
              responder.mouseExitedTarget(e);
              deactivateResponder();
              responder.setTarget(selected);
              responder.activate(MouseResponder.kTargetMoveEvents);
              responderActivated();
              responder.mouseEnteredTarget(e);
              mouseMoveCurrentTarget = selected;
            }
          }
          else if (mouseMoveCurrentTarget != null) {
              responder.mouseExitedTarget(e);
              deactivateResponder();
            mouseMoveCurrentTarget = null;
          }
        } catch (QTException err) {
          // A QTException from getSelected is wrapped and handed to
          // QTRuntimeException.handleOrThrow.
          QTRuntimeException.handleOrThrow(new QTRuntimeException(err),
              this, "getSelected");
        }
      }
      if (responder.isInterested(MouseResponder.kMoveEvents,
                                 e.getModifiers())) {
        // Plain move events use the same temporary activation as enter and exit.
        boolean activated = responder.isActive();
        if (!activated) {
          responder.activate(MouseResponder.kMoveEvents);
          responderActivated();
        }
        responder.mouseMoved(e);
        if (!activated)
          deactivateResponder();
      }
      e.translatePoint(xLocationOffset, yLocationOffset);
    }
  }


  public void mouseDragged(MouseEvent e) {
    // Drags are forwarded only while the responder is already active, and unlike other events no
    // modifier test is applied here.
    if (responder.isInterested(MouseResponder.kDragEvents) &&
          responder.isActive()) {
      setTranslation();
      e.translatePoint(-xLocationOffset, -yLocationOffset);
      doDragTarget(e);
      responder.mouseDragged(e);
      e.translatePoint(xLocationOffset, yLocationOffset);
    }
  }


  /**
   * Decide whether this target needs to be processed in the process of a mouse dragging.
   */
  protected void doDragTarget(MouseEvent e) {
    if (responder.isInterested(MouseResponder.kTargetMoveEvents,
                               e.getModifiers())) {
      try {
        Object selected = getSelected(e);
        // Leaving every object ends the drag target; re-entry is reported only for the object the
        // press selected, so dragging over other objects sends no enter events.
        if (selected == null && currentTargetInDrag != null) {
          responder.mouseExitedTarget(e);
          currentTargetInDrag = null;
        }
        else if (selected != null && currentTargetInDrag == null &&
            selected == originalDragTarget) {
          responder.mouseEnteredTarget(e);
          currentTargetInDrag = selected;
        }

      } catch (QTException err) {
        QTRuntimeException.handleOrThrow(new QTRuntimeException(err),
           this, "getSelected");
      }
    }
  }


  /**
   * Activate the responder if the selected object is appropriate, making it
   * the responder's target. If not, return false.
   */
  private boolean _activateResponder(MouseEvent e, int eventType) {
    try {
      Object sel = getSelected(e);
      // A null or inappropriate selection returns false without changing any state.
      if (sel != null && responder.isAppropriate(sel)) {
        responder.activate(eventType);
        responder.setTarget(sel);
        // The pressed object seeds both drag fields, so a drag starts inside its own target.
        originalDragTarget = sel;
        currentTargetInDrag = originalDragTarget;
        responderActivated();
        return true;
      }
    } catch (QTException err) {
      QTRuntimeException.handleOrThrow(new QTRuntimeException(err),
         this, "activateResponder");
    }
    return false;
  }


  protected void deactivateResponder() {
    responder.deactivate();
    originalDragTarget = null;
  }


  /**
   * Hook run after each activation; it does nothing by default.
   */
  protected void responderActivated() {
  }


  /**
   * Returns the object under the event's already translated point, or null if there is none.
   */
  protected abstract Object getSelected(MouseEvent me) throws QTException;

  public abstract Space getSpace();

  protected abstract void setTargetSpace(Space s);
  
}
