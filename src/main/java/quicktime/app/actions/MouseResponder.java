package quicktime.app.actions;

import java.awt.event.MouseEvent;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 Base class for MouseResponders.
 @see MouseController
 */

public abstract class MouseResponder {

  /**
   * Receive events only when some modifier is depressed.
   */
  public static final int kAnyModifiers = -2;

  /**
   * Receive events where the modifier(s) specified are the only one(s) depressed.
   */
  public static final int kAnyModifiersMask = 0;

  /**
   * Pass any mouse event to this MouseResponder.
   */
  public static final int kAnyMouseEvent = 0x7f;

  /**
   * Receive events only when one of the modifiers are depressed.
   */
  public static final int kAnyOneOfModifiers = -3;

  /**
   * Click events.
   */
  public static final int kClickEvents = 0x01;

  /**
   * Drag events.
   */
  public static final int kDragEvents = 0x04;

  /**
   * Enter events.
   */
  public static final int kEnterEvents = 0x10;

  /**
   * Exit events.
   */
  public static final int kExitEvents = 0x20;

  /**
   * Modifiers are disregarded.
   */
  public static final int kModifiersDisregarded = -4;

  /**
   * Receive events only if the modifier(s) specified match the modifier(s) exactly.
   */
  public static final int kModifiersExactMatch = -5;

  /**
   * Mouse events, including enter, exit, press, release, click.
   */
  public static final int kMouseEvents = 0x33;

  public static final int kMouseMotionEvents      = 0xc;

  /**
   * Mouse events Java receives.
   */
  public static final int kMouseOrMouseMotionEvents = 0x3f;

  /**
   * Move events.
   */
  public static final int kMoveEvents = 0x08;

  /**
   * No modifiers.
   */
  public static final int kNoModifiers = -1;

  /**
   * Receive all mouse events not containing modifiers.
   */
  public static final int kNoModifiersMask = 0;

  /**
   * Press and release events.
   */
  public static final int kPressReleaseEvents = 0x02;

  /**
   * Receive all mouse motion events.
   */
  public static final int kQTMouseMotionEvents = 0x4c;

  /**
   * Events associated with rolling over an object.
   */
  public static final int kRolloverEvents = 0x64;

  /**
   * Receive events with no modifiers or exactly the modifier(s) specified.
   */
  public static final int kSpecifiedModifiersOrNone = -6;

  /**
   * Move events over a registered Target object.
   */
  public static final int kTargetMoveEvents = 0x40;
  /**
   * Set by the MouseController constructor.
   */
  MouseController         controller;
  /**
   * Zero means inactive; otherwise this holds the event type that caused activation.
   */
  private int             activationEvent   = 0;
  private int             eventInterests    = 0;
  public  int             modifierKeyMask;
  public  int             modifierTestConditions;

  static {
    // Class initialization throws when the QTSession check holds, so the class cannot be used
    // there.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
        QTSession.getJavaVersion() >= 0x00010004)
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
  }


  /**
   *
   * @param mask The modifier key mask to use for tests
   * @param modifierTestConditions the mask test conditions
   * @param interests the event types this responder is interested in
   * @see #kAnyModifiers
   * @see #kAnyModifiersMask
   * @see #kModifiersExactMatch
   * @see #kModifiersDisregarded
   * @see #kNoModifiersMask
   * @see #kNoModifiers
   * @see #kSpecifiedModifiersOrNone
   */
  protected MouseResponder (int mask, int modifierTestConditions, int interests) {

    this.modifierKeyMask = mask;
    this.modifierTestConditions = modifierTestConditions;
    this.eventInterests = interests;
  }


  /**
   * Get the associated controller for reference.
   * @see MouseController
   */
  public MouseController getMouseController() {
    return this.controller;
  }


  /**
   * Return true if the MouseResponder is interested in this event.
   * @param eventType the type of event
   * @see #kMouseEvents
   * @see #kClickEvents
   * @see #kPressReleaseEvents
   * @see #kDragEvents
   * @see #kEnterEvents
   * @see #kExitEvents
   * @see #kMouseMotionEvents
   * @see #kMoveEvents
   * @see #kTargetMoveEvents
   */
  public boolean isInterested(int eventType) {
    // True if any bit overlaps. Interests 0x33 tested against 0x48 (move or target move) give
    // false.
    return ((this.eventInterests & eventType) != 0);
  }


  public boolean isInterested(int eventType, int modifiers) {
    // Both the event type and the modifier test must pass.
    return (((this.eventInterests & eventType) != 0) && this.doModifiersTest(modifiers));
  }
  
  private boolean doModifiersTest(int modifiers)
  {
    boolean modifierOK = false;
    // Keeps the AWT key masks SHIFT 1, CTRL 2, META 4 and ALT 8 and drops the button bits. Shift
    // with button 1 (0x11) becomes 0x1.
    modifiers = modifiers & 0x0000000f; // only four bits of modifiers
    // Conditions are negative values. Any other value, including the 0 mask constants, rejects
    // every event.
    switch (modifierTestConditions)
    {
      case kSpecifiedModifiersOrNone:
        // With mask 1 (shift), modifiers 0 and 1 pass and 3 (shift with ctrl) fails.
        modifierOK = ((modifiers == 0) || (modifiers == modifierKeyMask));
        break;
        
      case kModifiersExactMatch:
        modifierOK = (modifiers == modifierKeyMask);
        break;
        
      case kModifiersDisregarded:
        modifierOK = true;
        break;
        
      case kAnyOneOfModifiers:
        // Passes if at least one of the masked keys is down.
        modifierOK = ((modifiers & modifierKeyMask) != 0);
        break;
      
      case kAnyModifiers:
        modifierOK = (modifiers != 0);
        break;
      
      case kNoModifiers:
        modifierOK = (modifiers == 0);
        break;
      
      default:
        modifierOK = false;
    } 
    return(modifierOK);
  }


  /**
   * An event triggered the activation of this MouseResponder.
   */
  void activate(int eventType) {
    // eventType must be nonzero, because zero reads as inactive.
    this.activationEvent = eventType;
  }


  /**
   * See what event triggered the activation of this MouseResponder.
   * @see #isInterested
   */
  public int activationEventType() {
    return this.activationEvent;
  }


  /**
   * See if the MouseResponder is activated.
   * @return true if activated.
   */
  public boolean isActive() {
    return (this.activationEvent != 0);
  }


  /**
   * Deactivate the MouseResponder.
   */
  protected void deactivate() {
    this.activationEvent = 0;
    // Deactivation always removes the target as well.
    this.removeTarget();
  }


  /**
   * @exclude
   */
  public void mouseClicked(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseEntered(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseExited(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseEnteredTarget(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseExitedTarget(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseMoved(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mousePressed(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseDragged(MouseEvent e) {
  }


  /**
   * @exclude
   */
  public void mouseReleased(MouseEvent e) {
  }


  /**
   * Remove the Target and cleanup after a mouse event.
   * @exclude
   */
  protected abstract void removeTarget();


  /**
   * Set this MouseResponder's current target to the specified object.
   * @param obj
   * @exclude
   */
  protected abstract void setTarget(Object obj);


  /**
   * @exclude
   */
  protected abstract void setTargetSpace(Object space);


  /**
   * See if this Object is an object this MouseResponder can handle.
   * @param obj object to be tested.
   */
  public abstract boolean isAppropriate(Object obj);
  
}
