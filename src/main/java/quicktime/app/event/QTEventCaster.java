/*
 * Chains two listeners into one object that implements every listener interface, so a single field
 * can hold any number of listeners as a binary tree of casters. The static add and remove
 * overloads build and prune that tree through addListener and removeListener. Each event method
 * delivers to a and then to b, skipping a side whose matchModifierFilter rejects the event's
 * modifiers, and returns before b once the event is consumed. Because a and b are final, removal
 * never edits a caster in place but returns a sibling, this caster or a newly built one.
 */
package quicktime.app.event;

import java.util.EventListener;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

/**
 * This a utility class used implementing the event multicasting model;
 * this class is not intended to be used directly, but rather through 
 * the static method <code>add</code>.
 *
 */
public class QTEventCaster implements     EventListener,
									                    QTActionListener,
							                        MouseButtonListener,
							                        MouseMoveListener,
							                        MouseEnterExitListener,
							                        MouseTargetListener {

	/**
	 * a receives each event before b, so an event consumed by a never reaches b.
	 */
	protected final EventListener a;
	protected final EventListener b;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	/**
	 * The constructor is protected; use the <code>add</code> method
	 * to create instances of this class.
	 */
	protected QTEventCaster(EventListener a, EventListener b) {
		super();
		this.a = a;
		this.b = b;
	}

	// from QTMouseButtonListener
	public static MouseButtonListener	add(MouseButtonListener a, MouseButtonListener b) { return (MouseButtonListener)    addListener(a,b); }
	public static MouseButtonListener	remove(MouseButtonListener a, MouseButtonListener b) { return (MouseButtonListener)    removeListener(a,b); }

	public void mouseClicked(QTMouseEvent evt) {
		MouseButtonListener	ml;

		ml = ((MouseButtonListener) a);

		// The filter is asked separately for each side, so a and b may accept different modifier
		// sets; the consumed check between them runs whether or not a was called.
		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseClicked(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseButtonListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseClicked(evt);
  }

	/**
	 * The caster itself accepts every modifier, so a nested caster always forwards and its own
	 * children apply their filters.
	 */
	public boolean matchModifierFilter(int modifiers) {
		return true;
	}
  public void mousePressed(QTMouseEvent evt) {
		MouseButtonListener	ml;

		ml = ((MouseButtonListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mousePressed(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseButtonListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mousePressed(evt);
  }

  public void mouseReleased(QTMouseEvent evt) {
		MouseButtonListener	ml;

		ml = ((MouseButtonListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseReleased(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseButtonListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseReleased(evt);
  }

	// from MouseMoveListener
	public static MouseMoveListener		add(MouseMoveListener a, MouseMoveListener b) { return (MouseMoveListener)      addListener(a,b); }
	public static MouseMoveListener		remove(MouseMoveListener a, MouseMoveListener b) { return (MouseMoveListener)      removeListener(a,b); }

  public void mouseDragged(QTMouseEvent evt) {
		MouseMoveListener	ml;

		ml = ((MouseMoveListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseDragged(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseMoveListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseDragged(evt);
  }

  public void mouseMoved(QTMouseEvent evt) {
		MouseMoveListener	ml;

		ml = ((MouseMoveListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseMoved(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseMoveListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseMoved(evt);
  }

	// from MouseEnterExitListener
	public static MouseEnterExitListener		add(MouseEnterExitListener a, MouseEnterExitListener b) { return (MouseEnterExitListener) addListener(a,b); }
	public static MouseEnterExitListener		remove(MouseEnterExitListener a, MouseEnterExitListener b) { return (MouseEnterExitListener) removeListener(a,b); }

  public void mouseEntered(QTMouseEvent evt) {
		MouseEnterExitListener	ml;

		ml = ((MouseEnterExitListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseEntered(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseEnterExitListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseEntered(evt);
  }

  public void mouseExited(QTMouseEvent evt) {
		MouseEnterExitListener	ml;

		ml = ((MouseEnterExitListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseExited(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseEnterExitListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseExited(evt);
  }

	// from MouseTargetListener
	public static MouseTargetListener		add(MouseTargetListener a, MouseTargetListener b) { return (MouseTargetListener)    addListener(a,b); }
	public static MouseTargetListener		remove(MouseTargetListener a, MouseTargetListener b) { return (MouseTargetListener)    removeListener(a,b); }

  public void mouseTargetEntered(QTMouseEvent evt) {
    MouseTargetListener	ml;

		ml = ((MouseTargetListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))   ml.mouseTargetEntered(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseTargetListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))   ml.mouseTargetEntered(evt);
  }

  public void mouseTargetExited(QTMouseEvent evt) {
		MouseTargetListener	ml;

		ml = ((MouseTargetListener) a);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseTargetExited(evt);

		if (evt.isConsumed()) return;

		ml = ((MouseTargetListener) b);

		if (ml.matchModifierFilter(evt.getModifiers()))		ml.mouseTargetExited(evt);
  }

	// QTActionListener
	public static QTActionListener		add(QTActionListener a, QTActionListener b) { return (QTActionListener) addListener(a,b); }
	public static QTActionListener		remove(QTActionListener a, QTActionListener b) { return (QTActionListener) removeListener(a,b); }

  /**
   * Action listeners have no modifier filter here, so both sides are called unless a consumes the
   * event.
   */
  public void actionPerformed(QTActionEvent evt) {
    ((QTActionListener) a).actionPerformed(evt);
    if (evt.isConsumed()) return;
    ((QTActionListener) b).actionPerformed(evt);
  }

  /**
   * Null acts as the empty chain: add(null, x) and add(x, null) both return x, and only two
   * non-null listeners produce a new caster. Adding L1, L2 and L3 in turn to a null field as
   * add(field, new) gives L1, then Caster(L1,L2), then Caster(Caster(L1,L2),L3).
   */
  protected static EventListener addListener(EventListener a, EventListener b) {
	EventListener r = null;
    if (a == null)
      r = (b == null) ? null : b;
    else
      r = (b == null) ? a : new QTEventCaster(a, b);

    return r;
  }

  /**
   * Removing the whole current chain, or removing from null, yields null; a plain listener that is
   * not oldl is returned unchanged; a caster delegates to _remove. Matching is by identity, not
   * equals.
   */
  protected static EventListener removeListener(EventListener l, EventListener oldl) {
	EventListener r;
    if (l == oldl || l == null) 
      r =  null;
    else if (l instanceof QTEventCaster) 
      r = ((QTEventCaster)l)._remove(oldl);
    else 
      r = l;

    return r;
  }

  /**
   * A direct child match returns the sibling, collapsing this node. Otherwise oldl is removed from
   * both subtrees and a new caster is built from what remains. Removing L2 from
   * Caster(Caster(L1,L2),L3) makes the inner caster return L1, giving Caster(L1,L3); Caster(L1,L1)
   * minus L1 gives L1.
   */
  EventListener _remove(EventListener oldl) {
	EventListener r = null;
    if (oldl == a) 
      r = b;
    else if (oldl == b) 
      r = a;
    else {
      EventListener remainingA = removeListener(a, oldl);
      EventListener remainingB = removeListener(b, oldl);
      // When neither subtree changed, oldl was not present, so this caster is reused instead of
      // allocating a copy.
      if (remainingA == a && remainingB == b) 
        r = this;
      else
        r = addListener(remainingA, remainingB);
    }
    return r;
  }
	
}
