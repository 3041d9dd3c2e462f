package quicktime.app.event;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * Adapter class for the <code>MouseButtonListener</code> interface. Extend
 * this class to create a mouse button listener by overriding only the
 * methods in which you are interested.
 *
 */
public class MouseButtonAdapter implements MouseButtonListener {

static {
	// Same load-time check as the other event classes. When it holds, this class cannot be
	// initialized.
	if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
		throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
}

public void mouseClicked(QTMouseEvent evt) {}
public void mousePressed(QTMouseEvent evt) {}
public void mouseReleased(QTMouseEvent evt) {}

/**
 * Whether this listener accepts events with the given modifiers. Default implementation returns true.
 */
public boolean matchModifierFilter(int modifiers) {
	// With this default, a QTEventCaster chain never filters this listener out.
	return true;
}

}
