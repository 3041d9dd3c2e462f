/*
 * Carries an action command string and a modifier value from a source object, plus a consumed flag
 * that listeners can set and later read; the two-argument constructor passes modifiers 0.
 */
package quicktime.app.event;

import java.util.EventObject;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

public class QTActionEvent extends EventObject {

	String										actionCommand;
	private boolean						consume = false;
	int												modifiers;

	static {
		if (QTSession.isCurrentOS(QTSession.kMacOSX) && QTSession.getJavaVersion() >= 65540)
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}

	public	QTActionEvent(Object source, String ac) { this(source, ac, 0); }

	public	QTActionEvent(Object source, String ac, int modifiers) {
	  super(source);
	  actionCommand = ac;
	  this.modifiers = modifiers;
	}

	public	String	getActionCommand() { return actionCommand; }
	public	int			getModifiers() { return modifiers; }

	/**
	 * Setting the flag is one-way; QTEventCaster.actionPerformed checks it after the first
	 * listener and skips the second once it is set.
	 */
	public	void		consume()			 { consume = true; }
	public	boolean	isConsumed() { return consume; }

	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("[actionCommand=");
		sb.append(actionCommand);
		sb.append(",source=");
		sb.append(source);
		sb.append("]");

		return sb.toString();
		}
}
