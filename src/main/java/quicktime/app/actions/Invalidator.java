package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.anim.TwoDSprite;
import quicktime.app.time.Ticklish;

/**
 * This class causes a <code>TwoDSprite</code> to be invalidated at each tick
 * so that it will appear on the screen in the correct location.
 */
public class Invalidator implements Ticklish {
	protected TwoDSprite s;

	static {
		// Class loading fails with QTRuntimeException when both checks hold.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	/**
	 * Constructs a new Invalidator that is prepared to cause <code>s</code> to
	 * invalidate its area at each tick of its associated time base.
	 */

	public Invalidator(TwoDSprite s) {
		this.s = s;
	}

	/**
	 * Returns the <code>TwoDSprite</code> that is associated with this
	 * Invalidator.
	 */
	public TwoDSprite getTarget() {
		return s;
	}

	/**
	 * Called to respond to changing times.  The <code>Invalidator</code> does
	 * nothing upon time changes.
	 */
	public void timeChanged(int time) throws QTException { /* nothing */ }

	/**
	 * Called at each tick, this method tells the <code>TwoDSprite</code>
	 * referred to by this Invalidator to invalidate.
	 */

	public boolean tickle(float rate, int time) throws QTException {
		// Invalidates on every tick whatever the rate or time, and always returns true.
		s.invalidate();
		return true;
	}

}
