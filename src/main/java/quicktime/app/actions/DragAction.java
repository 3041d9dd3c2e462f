package quicktime.app.actions;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.app.display.QTDisplaySpace;
import quicktime.app.event.DragAdapter;
import quicktime.app.event.QTMouseEvent;
import quicktime.app.image.Transformable;

/**
 * Drag adapter that hands drag events to a <code>TransformMatrix</code>.  On a
 * mouse press the TransformMatrix is initialized with the event's display space,
 * target and location; on each drag it transforms the target, and the current
 * <code>Actionable</code> (if any) is triggered when the TransformMatrix reports
 * that it reached its bounds.
 *
 * @see quicktime.app.actions.TransformMatrix
 */
public class DragAction extends DragAdapter {
	private Actionable actor;
	private TransformMatrix transformer;
	
	static {
		// Loading the class fails with QTRuntimeException when both checks hold, so no DragAction
		// can be built there.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}
	

	/**
	 * constructs a new DragAction using the TransformMatrix <code>t</code>
	 */
	public DragAction(TransformMatrix t) {
		this.transformer = t;
	}

	/**
	 * returns the current Actionable
	 */

	public Actionable getActionable() {
		return actor;
	}

	/**
	 * sets the current Actionable
	 */

	public void setActionable(Actionable a) {
		this.actor = a;
	}

	/**
	 * set the TransformMatrix
	 */

	public void setTransformer(TransformMatrix t) {
		this.transformer = t;
	}

	/**
	 * get the TransformMatrix
	 */

	public TransformMatrix getTransformer() {
		return transformer;
	}

	public void mousePressed(QTMouseEvent mqe) {
		try {
			// The event source must be a QTDisplaySpace and its target a Transformable, or these
			// casts throw ClassCastException.
			transformer.initialize((QTDisplaySpace) mqe.getSource(),
					(Transformable) mqe.getTarget(), mqe.getX(), mqe.getY());
		}catch(QTException e){
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this, "mousePressed");
		}
	}

	public void mouseDragged(QTMouseEvent mqe) {
		try {
		    boolean reachedBounds = transformer.transformTarget(mqe.getX(), mqe.getY());
			// The Actionable fires only on drags where transformTarget returns true, and never
			// while none is set.
			if (reachedBounds && actor != null) {
				actor.trigger();
			}
		}catch(QTException e){
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e), this, "mouseDragged");
		}
	}
}
