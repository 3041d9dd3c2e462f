/*
 * Forwards the mouse events this MouseResponder receives to three listener chains: AWT mouse
 * listeners, AWT mouse motion listeners and QuickTime mouse motion listeners. Each chain is held
 * either as a single listener or as a multicaster tree. The static factories choose the flags
 * passed to the superclass, and each add method registers a listener only when isInterested
 * accepts the same value the matching factory uses. Dispatch methods skip a chain that is null, so
 * an event with no listener is simply dropped. The nested multicaster keeps the QuickTime chain
 * typed as QTMouseMotionListener so it can be stored and called through that type.
 */
package quicktime.app.actions;

import java.awt.AWTEventMulticaster;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

public class GenericResponder extends MouseResponder {

	static {
		// On Mac OS X with a Java version at or above this value, loading the class throws from
		// the static initializer, which surfaces as ExceptionInInitializerError, so no instance
		// can be created there.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	/**
	 * Each factory's flag value is the one a matching add method later passes to isInterested,
	 * e.g. 51 here and in addMouseListener.
	 */
	public static GenericResponder asMouseListener(int priority, int order) {
		return new GenericResponder(priority, order, 51);
	}

	public static GenericResponder asMouseMotionListener(int priority, int order) {
		return new GenericResponder(priority, order, 12);
	}

	public static GenericResponder asMouseOrMouseMotionListener(int priority, int order) {
		return new GenericResponder(priority, order, 63);
	}

	public static GenericResponder asQTMouseMotionListener(int priority, int order) {
		return new GenericResponder(priority, order, 76);
	}

	public static GenericResponder asRolloverListener(int priority, int order) {
		return new GenericResponder(priority, order, 100);
	}

	public static GenericResponder asAnyMouseListener(int priority, int order) {
		return new GenericResponder(priority, order, 127);
	}


	public GenericResponder(int priority, int order, int flags) {
		super(priority, order, flags);
	}

	/**
	 * Untyped because isAppropriate accepts any object, and setTargetSpace and setTarget store
	 * whatever they receive without casting.
	 */
	protected Object space, target;

	protected void setTargetSpace(Object s) {
		this.space = s;
	}

	protected void setTarget(Object o) {
		this.target = o;
	}

	/**
	 * Override notification to remove the target when it is removed.
	 */
	protected void removeTarget() {
		this.target = null;
	}

	public Object getSpace() {
		return space;
	}

	/**
	 * Returns the object that this mouse responder is associated with.
	 */
	public Object getTarget() {
		return target;
	}

	public boolean isAppropriate(Object possibleTarget) {
		return true;
	}

	//Simply pass on the mouse event to any AWT mouse listeners

	public void mouseClicked(MouseEvent e) {
		if (mouseListener != null) mouseListener.mouseClicked(e);
	}

	public void mouseEntered(MouseEvent e) {
		if (mouseListener != null) mouseListener.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		if (mouseListener != null) mouseListener.mouseExited(e);
	}

	//pass along to any QuickTime mouse motion listeners

	public void mouseEnteredTarget(MouseEvent e) {
		if (qtMouseListener != null) qtMouseListener.mouseEnteredTarget(e);
	}

	public void mouseExitedTarget(MouseEvent e) {
		if (qtMouseListener != null) qtMouseListener.mouseExitedTarget(e);
	}

	/**
	 * Moves and drags go to both motion chains, QuickTime listeners first; clicks, presses and
	 * releases go only to the AWT mouse listeners.
	 */
	public void mouseMoved(MouseEvent e) {
		if (qtMouseListener != null) qtMouseListener.mouseMoved(e);
		if (mouseMotionListener != null) mouseMotionListener.mouseMoved(e);
	}

	public void mousePressed(MouseEvent e) {
		if (mouseListener != null) mouseListener.mousePressed(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (qtMouseListener != null) qtMouseListener.mouseDragged(e);
		if (mouseMotionListener != null) mouseMotionListener.mouseDragged(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (mouseListener != null) mouseListener.mouseReleased(e);
	}

	private QTMouseMotionListener qtMouseListener;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;


	public void addQTMouseMotionListener(QTMouseMotionListener l) {
		// A listener offered when isInterested(76) is false is dropped without notice; removal
		// performs no such check.
		if (isInterested(76))
			qtMouseListener = GREventMulticaster.add(qtMouseListener, l);
	}

	public void removeQTMouseMotionListener(QTMouseMotionListener l) {
		qtMouseListener = GREventMulticaster.remove(qtMouseListener, l);
	}

	public void addMouseListener(MouseListener listener) {
		if (isInterested(51))
			mouseListener = GREventMulticaster.add(mouseListener, listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseListener = GREventMulticaster.remove(mouseListener, listener);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		if (isInterested(12))
			mouseMotionListener = GREventMulticaster.add(mouseMotionListener, l);
	}

	public void removeMouseMotionListener(MouseMotionListener l) {
		mouseMotionListener = GREventMulticaster.remove(mouseMotionListener, l);
	}

	static class GREventMulticaster
			extends AWTEventMulticaster
			implements QTMouseMotionListener {

		GREventMulticaster(EventListener a, EventListener b) {
			super(a, b);
		}

		/**
		 * If either side is null the other is returned, so a lone listener is stored unwrapped;
		 * two non-null listeners are joined into one node, and repeated adds grow a tree.
		 */
		public static QTMouseMotionListener add(QTMouseMotionListener a, QTMouseMotionListener b) {
			if (a != null) {
				if (b == null)
					return a;
				else
					return new GREventMulticaster(a, b);
			}
			return b;
		}

		public static QTMouseMotionListener remove(QTMouseMotionListener l, QTMouseMotionListener oldl) {
			// Removing the exact stored listener, or removing from an empty chain, gives null; a
			// lone listener that differs is kept.
			if (l == oldl || l == null)
				return null;
			else if (l instanceof GREventMulticaster)
				return (QTMouseMotionListener) ((GREventMulticaster) l).remove(oldl);
			else
				return l;
		}

		protected EventListener remove(EventListener oldl) {
			// Rebuilds what is left as this class, not as a plain AWTEventMulticaster, so the chain
			// stays a QTMouseMotionListener.
			if (oldl == a)
				return b;
			if (oldl == b)
				return a;
			// removeInternal recurses into nested nodes through this override. If neither branch
			// changed, this node is returned; otherwise the remaining parts are rejoined through
			// add so null halves collapse. For example, removing x from ((x,y),z) gives a=(x,y)
			// becoming y and b=z, so the result is (y,z).
			EventListener a2 = removeInternal(a, oldl);
			EventListener b2 = removeInternal(b, oldl);
			if (a2 == a && b2 == b)
				return this;
			return add((QTMouseMotionListener) a2, (QTMouseMotionListener) b2);
		}

		/**
		 * Both halves are cast to QTMouseMotionListener, which holds because add only joins
		 * listeners of that type.
		 */
		public void mouseEnteredTarget(MouseEvent e) {
			((QTMouseMotionListener) a).mouseEnteredTarget(e);
			((QTMouseMotionListener) b).mouseEnteredTarget(e);
		}

		public void mouseExitedTarget(MouseEvent e) {
			((QTMouseMotionListener) a).mouseExitedTarget(e);
			((QTMouseMotionListener) b).mouseExitedTarget(e);
		}
	}
}
