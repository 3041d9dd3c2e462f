package quicktime.app.event;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * Adapter class for the <code>MouseMoveListener</code> interface. Extend
 * this class to create a mouse move sensor listener by overriding only the
 * methods in which you are interested.
 *
 */
public class MouseMoveAdapter implements MouseMoveListener {

static {
	// Same load-time check as the other event classes. When it holds, this class cannot be
	// initialized.
	if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
		throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
}

public void mouseDragged(QTMouseEvent evt) {}
public void mouseMoved(QTMouseEvent evt) {}

/**
 * Whether this listener accepts events with the given modifiers. The default
 * accepts all modifiers.
 *
 * @return true, if events with these modifiers should be delivered, else false.
 */
public boolean matchModifierFilter(int modifiers) {
	// Accepting all modifiers means a QTEventCaster chain always delivers move and drag events
	// here.
	return true;
}

}
