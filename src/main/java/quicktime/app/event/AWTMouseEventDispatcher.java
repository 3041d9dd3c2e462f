package quicktime.app.event;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.Space;

/**
 * Dispatcher based on java.awt.event.MouseListener.
 * <p>
 * <h2>Introduction</h2>
 * This is the dispatcher for the QuickTime for Java Event Framework based on
 * the AWT mouse listener framework. It only applies to Spaces that
 * are derived from java.awt.Component. Other Spaces must implement their
 * own custom dispatchers. You can make those visible to the Event Framework
 * by calling EventDispatcher.registerMaker() and implementing the EventDispatcherMaker
 * interface.
 *
 */
public class AWTMouseEventDispatcher extends EventDispatcher implements MouseListener, MouseMotionListener {

	/**
	 * The component this dispatcher listens on. It is null after removedFrom, so no add method may
	 * run after that.
	 */
	protected Component          comp;
	protected QTMouseController  cont;
	protected Space              space;
	private boolean              addedButtonForTarget;
	private boolean              addedMouseMoveForTarget;
	private boolean              addedButtonForEE;
	private boolean              addedMouseMoveForEE;
	/**
	 * These flags stop a second registration with comp. AWT keeps duplicate registrations of the
	 * same listener, and every event would then arrive twice.
	 */
	private boolean              hasMouseListener = false;
	private boolean              hasMMotionListener = false;
	/**
	 * One event object per dispatcher, created in addedTo and refilled by every AWT callback. A
	 * listener that keeps it past the call will see later values.
	 */
	private QTMouseEvent         theEvent;

static {
	// When this check holds, class initialization throws. The first use fails with
	// ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
	if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
		throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
}

/**
 * Constructor. Users don't call this directly; instances are created by
 * EventDispatcher.makeDispatcher.
 */
public AWTMouseEventDispatcher(QTMouseController aMouseComp, Space aSpace, Object obj)
{
	// A non-Component obj throws ClassCastException here. makeDispatcher builds this class only
	// when the topmost superclass of obj is java.awt.Component.
	this.comp = (Component) obj;
	this.cont = aMouseComp;
	this.space = aSpace;
}

/**
 * Notifies the dispatcher object that it has been added to a Space so that it
 * can initialize itself. It creates a QTMouseEvent for the Space if none
 * exists yet. The QTMouseEvent will be reused and populated with data when an
 * event occurs.
 */
protected void addedTo()
{
	// Repeated calls keep the existing event object.
	if (theEvent == null)
		theEvent = new QTMouseEvent(space);
}

/**
 * Notifies the dispatcher object that it has been removed from a Space so that
 * it can de-initialize itself. It removes itself as a listener from the
 * underlying component and clears its references.
 */
protected void removedFrom()
{
	// Removing a listener that AWT never registered does nothing, so no flag check is needed
	// before these calls.
	comp.removeMouseListener(this);
	comp.removeMouseMotionListener(this);
	comp = null;
	theEvent = null;
	// The flags are reset so that a later add call registers again instead of assuming a
	// registration still exists.
	hasMouseListener = false;
	hasMMotionListener = false;
}

private void addAWTMouseListener() {
	if (!hasMouseListener) {
		comp.addMouseListener(this);
		hasMouseListener = true;
	}
}

private void addAllAWTMouseListeners() {
	addAWTMouseListener();

	if (!hasMMotionListener) {
		comp.addMouseMotionListener(this);
		hasMMotionListener = true;
	}
}

private void removeAWTMouseListener() {
	// remove the AWT mouse listener only when no button, move, enter/exit or
	// target listener is left on the controller

	boolean needEE;
	boolean needMM;
	boolean needButton;

	// Each need flag is true when the controller has no listener of that kind left. The AWT mouse
	// listener is removed only when all of them are true.
	needButton = !cont.hasMouseButtonListener();
	needMM     = !cont.hasMouseMoveListener();
	needEE     = !cont.hasMouseEnterExitListener();

	// Target listeners count together with button listeners here, so the mouse listener stays
	// while any target listener remains.
	if (cont instanceof QTMouseTargetController)
		needButton = needButton && !((QTMouseTargetController) cont).hasMouseTargetListener();

	if (needButton && needMM && needEE) {
		comp.removeMouseListener(this);
		hasMouseListener = false;
	}
}

/**
 * The motion listener stays while move, enter/exit or target listeners remain. Button listeners
 * alone do not keep it.
 */
private void removeAWTMouseMotionListener() {
	boolean needEE;
	boolean needMM;

	needMM     = !cont.hasMouseMoveListener();
	needEE     = !cont.hasMouseEnterExitListener();

	if (cont instanceof QTMouseTargetController)
		needMM = needMM && !((QTMouseTargetController) cont).hasMouseTargetListener();

	if (needMM && needEE) {
		comp.removeMouseMotionListener(this);
		hasMMotionListener = false;
	}
}

/**
 * When the first mouse button listener is added to a mouse controller (i.e. a
 * MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to add this dispatcher as a AWT mouse listener and do nothing
 * else.
 */
void addMouseButtonListener()
{
	addAWTMouseListener();
}

/**
 * When the last mouse button listener is removed from a mouse controller (i.e.
 * a MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to remove this dispatcher as a AWT mouse listener if no other
 * listener still needs it.
 */
void removeMouseButtonListener()
{
	removeAWTMouseListener();
}

/**
 * When the first mouse move listener is added to a mouse controller (i.e. a
 * MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to add this dispatcher as a AWT mouse listener and mouse motion
 * listener and do nothing else.
 */
void addMouseMoveListener()
{
	// Move listeners register both AWT interfaces, since dragged and moved events come only
	// through MouseMotionListener.
	addAllAWTMouseListeners();
}

/**
 * When the last mouse move listener is removed from a mouse controller (i.e. a
 * MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to remove the AWT mouse listeners that are no longer needed.
 */
void removeMouseMoveListener()
{
	// Both removals ask the controller what is still needed, so each keeps the registrations that
	// other listener kinds depend on.
	removeAWTMouseListener();
	removeAWTMouseMotionListener();
}

/**
 * When the first mouse enter/exit listener is added to a mouse controller
 * (i.e. a MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to add this dispatcher as a AWT mouse listeners and do nothing
 * else.
 */
void addMouseEnterExitListener()
{
	addAllAWTMouseListeners();
}

/**
 * When the last mouse enter/exit listener is removed from a mouse controller
 * (i.e. a MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to remove the AWT mouse listeners that are no longer needed.
 */
void removeMouseEnterExitListener()
{
	removeAWTMouseListener();
	removeAWTMouseMotionListener();
}

/**
 * When the first mouse target enter/exit listener is added to a mouse
 * controller (i.e. a MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to add this dispatcher as a AWT mouse listeners and do nothing
 * else.
 */
void addMouseTargetListener()
{
	addAllAWTMouseListeners();
}

/**
 * When the last mouse target enter/exit listener is removed from a mouse
 * controller (i.e. a MouseSensor), this method will be called.
 *
 * May be overwritten by subclasses, no need to call super(). The default
 * behaviour is to remove the AWT mouse listeners that are no longer needed.
 */
void removeMouseTargetListener()
{
	removeAWTMouseListener();
	removeAWTMouseMotionListener();
}

// java.awt.MouseListener interface

/**
 * Populates the reused QTMouseEvent from the AWT event and forwards it to the
 * mouse controller.
 */
public void mouseClicked(MouseEvent evt)
{
	// Every callback copies position, time, modifiers and click count into the shared event before
	// forwarding it. The event type is the matching AWT MouseEvent constant.
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_CLICKED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseClicked(theEvent);
}

public void mousePressed(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_PRESSED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mousePressed(theEvent);
}

public void mouseReleased(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_RELEASED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseReleased(theEvent);
}

public void mouseEntered(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_ENTERED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseEntered(theEvent);
}

public void mouseExited(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_EXITED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseExited(theEvent);
}

// java.awt.MouseMotionListener interface

public void mouseDragged(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_DRAGGED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseDragged(theEvent);
}

public void mouseMoved(MouseEvent evt)
{
	theEvent.initialiseEventProfile(MouseEvent.MOUSE_MOVED,
																	evt.getX(),
																	evt.getY(),
																	evt.getWhen(),
																	evt.getModifiers(),
																	evt.getClickCount());
	cont.mouseMoved(theEvent);
}

}
