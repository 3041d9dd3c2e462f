package quicktime.app.event;

import java.util.Vector;

import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.spaces.ListenerController;
import quicktime.app.spaces.Space;

/**
 * Abstract base class of all EventDispatchers
 * <p>
 * <h2>Introduction</h2>
 * QTJava ships with a mouse event dispatcher that cross-dispatches mouse events
 * to the QTMouseController classes. The default implementation only applies
 * to Spaces derived from java.awt.Component.
 * <p>
 * If you want to provide your own implementation of low-level mouse dispatchers
 * or if you need a custom dispatcher for your custom Space, you can subclass
 * EventDispatcher directly or indirectly and implement custom dispatching there.
 *
 */
public abstract class EventDispatcher {

	// a static vector of dispatcher makers
	private static Vector vec;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

/**
 * Register an EventDispatcherMaker with the QTJava Event Framework
 */
public static void registerMaker(EventDispatcherMaker aMaker) {
	// The list is created lazily and dropped when the last maker goes, so null means no makers are
	// registered.
	if (vec == null) vec = new Vector();
	// Registering the same maker twice adds it twice, and removeMaker drops only one entry per
	// call.
	vec.addElement(aMaker);
}

/**
 * Unregister an EventDispatcherMaker with the QTJava Event Framework
 */
public static void removeMaker(EventDispatcherMaker aMaker) {
	if (vec != null) vec.removeElement(aMaker);
	if (vec != null && vec.size() == 0) vec = null;
}

/**
 * get a Dispatcher for a QTMouseController or Space implementation
 */
static EventDispatcher makeDispatcher(ListenerController aListener, Space theSpace, Object obj)
{
	/* call all upwards the chain of makers */

	if (vec != null) {
		// Makers are asked in registration order, and the first non-null dispatcher wins over the
		// built-in default.
		for (int i = 0; i < vec.size(); i++) {
			EventDispatcher disp = ((EventDispatcherMaker) vec.elementAt(i)).make(aListener, theSpace, obj);
			if (disp != null) return disp;
		}
	}

	/* Implement defaults for QTMouseController and Component */

	/* find the topmost class below java.lang.Object */

	Class cls = obj.getClass();
	String superClsName = cls.getName();
	String clsName;

	// Walks up to java.lang.Object, leaving superClsName as the class directly below it. For a
	// java.awt.Panel the chain is Panel, Container, Component, Object, so superClsName ends as
	// java.awt.Component. For a plain Object it stays java.lang.Object and null is returned.
	while (!(clsName = cls.getName()).equals("java.lang.Object")) {
		cls = cls.getSuperclass();
		superClsName = clsName;
	}

	/* check if cls is a sub-class of java.awt.Component */

	if (superClsName.equals("java.awt.Component") && (aListener instanceof QTMouseController)) {
		return new AWTMouseEventDispatcher((QTMouseController)aListener, theSpace, obj);
	}
	else return null;
}

/**
 * Constructor for subclasses.
 */

protected EventDispatcher() {}

/**
 * These hooks do nothing by default, so a dispatcher overrides only the listener kinds it serves.
 */
void addMouseButtonListener() {}
void removeMouseButtonListener() {}
void addMouseMoveListener() {}
void removeMouseMoveListener() {}
void addMouseEnterExitListener() {}
void removeMouseEnterExitListener() {}
void addMouseTargetListener() {}
void removeMouseTargetListener() {}
protected abstract void addedTo();
protected abstract void removedFrom();
}
