package quicktime.app.event;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * Adapter class for the <code>MouseEnterExitListener</code> interface.
 * Extend this class to create a mouse enter exit listener by overriding
 * only the methods in which you are interested.
 *
 */
public class MouseEnterExitAdapter extends MouseMoveAdapter implements MouseEnterExitListener {

static {
	if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
		throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
}

/**
 * Extending MouseMoveAdapter also brings no-op move methods and an accept-all filter. Loading this
 * class runs the parent's check too.
 */
public void mouseEntered(QTMouseEvent evt) {}
public void mouseExited(QTMouseEvent evt) {}

}
