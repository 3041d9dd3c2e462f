package quicktime.app.event;

import java.util.EventObject;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.QDPoint;

/**
 * Used to send information about a mouse interaction to a mouse listener. The x and y
 * positions are translated by the QTMouseController into the coordinates of the
 * Space object that the controller is added to.
 */
public class QTMouseEvent extends EventObject {
  public static final int kMouseMoved = 503;
  public static final int kMouseEntered = 504;
  public static final int kMouseExited = 505;
  public static final int kMouseDragged = 506;
  public static final int kMouseTargetEnter = 507;
  public static final int kMouseTargetExit = 508;
  public static final int kMouseClick = 500;
  public static final int kMousePressed = 501;
  public static final int kMouseReleased = 502;
  
  int eventType;
  int y;
  private boolean consumed = false;
  Object target;
  private QDPoint cacheLocationPt;
  int clickCount;
  long when;
  int x;
  int modifiers;
  
  static {
    // When this check holds, loading the class throws a QTRuntimeException, so no event can be
    // created there.
    if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540) {
      throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
    }
  }
  
  /**
   * The other fields keep their default 0. Event type 0 matches none of the constants, so toString
   * reports "unknown".
   */
  public QTMouseEvent(Object source) {
    super(source);
  }
  
  public QTMouseEvent(Object source, int eventType, int x, int y, long when, 
             int modifiers, int clickCount) {
    
    super(source);
    
    this.eventType = eventType;
    this.modifiers = modifiers;
    this.x = x;
    this.y = y;
    this.when = when;
    this.clickCount = clickCount;
  }
  
  /**
   * This constructor stores only the source. Every other field keeps its default until
   * initialiseEventProfile sets it.
   */
  private QTMouseEvent(Object source, int eventType, int x, int y, long when, 
              int modifiers, int clickCount, boolean isProfile) {
    super(source);
  }
  
  /**
   * The same QDPoint is returned on every call and refreshed from x and y. A point held from an
   * earlier call changes after translate or reuse.
   */
  public QDPoint getLocation() {
    // the point is created once and reused
    if (cacheLocationPt == null)
      cacheLocationPt = new QDPoint(x, y);
    cacheLocationPt.setX(x);
    cacheLocationPt.setY(y);
    return cacheLocationPt;
  }
  
  /**
   * Gets the modifiers attribute of the QTMouseEvent object
   *
   * @return The modifiers value
   */
  public int getModifiers() {
    return modifiers;    
  }
  
  /**
   * Gets the target attribute of the QTMouseEvent object
   *
   * @return The target value
   */
  public Object getTarget() {
    return target;
  }
  
  /**
   * Sets the target attribute of the QTMouseEvent object
   *
   * @param target The new target value
   */
  public void setTarget(Object target) {
    this.target = target;
  }
  
  /**
   * Gets the x attribute of the QTMouseEvent object
   *
   * @return The x value
   */
  public int getX() {
    return x;
  }
  
  /**
   * Gets the y attribute of the QTMouseEvent object
   *
   * @return The y value
   */
  public int getY() {
    return y;
  }
  
  /**
   * Gets the when attribute of the QTMouseEvent object
   *
   * @return The when value
   */
  public long getWhen() {
    return when;
  }
  
  /**
   * Gets the clickCount attribute of the QTMouseEvent object
   *
   * @return The clickCount value
   */
  public int getClickCount() {
    return clickCount;
  }
  
  /**
   * Gets the eventType attribute of the QTMouseEvent object
   *
   * @return The eventType value
   */
  public int getEventType() {
    return eventType;
  }
  
  /**
   * This is package-private so the controller can switch the type while sending entered and exited
   * events.
   */
  void setEventType(int type) {
    this.eventType = type;
  }
  
  /**
   * adjusts the event's access coordinates 
   *
   * @param dX The amount to translate the event by in the x dimension
   * @param dY The amount to translate the event by in the y dimension
   */
  public synchronized void translate(int dX, int dY) {
    // Coordinates are shifted in place. The controller passes negative display offsets here to
    // change window coordinates into space coordinates.
    x += dX;
    y += dY;
  }
  
  public synchronized void initialiseEventProfile(int eventType, int x, int y, long when, int modifiers, int clickCount) {
    // For use when we want to reuse QTMouseEvent objects.
    this.eventType = eventType;
    this.modifiers = modifiers;
    this.x = x;
    this.y = y;
    this.when = when;
    this.clickCount = clickCount;
    // consumed and target are reset so a reused event carries no state from its last dispatch.
    consumed = false;
    target = null;
  }
  
  /**
   * Consumes a QTMouseEvent. Consuming an event sets <code>consumed</code> to <code>true</code>.
   *
   * @see #isConsumed
   */
  public void consume() {
    consumed = true;
  }
  
  /**
   * isConsumed returns true if the instance has been consumed otherwise
   * it returns false
   *
   * @return true if the instance has been consumed
   * @see #consume
   */
  public boolean isConsumed() {
    return consumed;
  }
  
  /**
   * Gets the string representation of the Event
   */
  public String toString() {
    String d;
    
    // Each type constant has its own case here, so a new constant needs a new case or it prints as
    // "unknown".
    switch (eventType) {
      case QTMouseEvent.kMousePressed:
        d = "pressed";
      break;
      case QTMouseEvent.kMouseMoved:
        d = "moved";
      break;
      case QTMouseEvent.kMouseClick:
        d = "click";
      break;
      case QTMouseEvent.kMouseDragged:
        d = "dragged";
      break;
      case QTMouseEvent.kMouseEntered:
        d = "entered";
      break;
      case QTMouseEvent.kMouseExited:
        d = "exited";
      break;
      case QTMouseEvent.kMouseReleased:
        d = "released";
      break;
      case QTMouseEvent.kMouseTargetEnter:
        d = "targetEnter";
      break;
      case QTMouseEvent.kMouseTargetExit:
        d = "targetExit";
      break;
      default:
        d = "unknown";
    }
    String t = (target != null) ? (",target=" + target) : "";
    return getClass().getName()
        + "[eventType=" + d +
        ",(" + x + "," + y + ")" +
        ",mods=" + modifiers + ",when=" + when +
        ",clicks=" + clickCount +
        ",consumed=" + consumed +
        ",source=" + source + t + "]";
  }
}
