/*
 * Chooses and builds the event handler that links a QTPlayer with a GUI component. Registered
 * makers are asked first, in registration order, and the first non-null handler wins. Otherwise an
 * AWT handler is built when the component descends from java.awt.Component, and null is returned
 * for anything else. Subclasses attach in addedTo and detach in removedFrom.
 */
package quicktime.app.players;

import java.util.Vector;

import quicktime.QTRuntimeException;
import quicktime.QTSession;

public abstract class QTPlayerEventHandler {
	/**
	 * Registered makers; created on first registration and reset to null once the last one is
	 * removed.
	 */
	private static Vector vec;

	public static void registerEventHandlerMaker(QTPlayerEventHandlerMaker ehm) {
		if (vec == null) vec = new Vector();
		vec.addElement(ehm);
	}

	public static void removeEventHandlerMaker(QTPlayerEventHandlerMaker ehm) {
		if (vec != null) vec.removeElement(ehm);
		// removeElement drops only the first matching entry, so a maker registered twice stays
		// until removed twice.
		if (vec != null && vec.size() == 0) vec = null;
	}

	static QTPlayerEventHandler make(QTPlayer player, Object component) {
		QTPlayerEventHandler h;

		if (vec != null)
			for(int i = 0; i < vec.size(); i++) {
				QTPlayerEventHandlerMaker maker = (QTPlayerEventHandlerMaker)vec.elementAt(i);
				h = maker.make(player, component);
				if (h != null) return h;
			}

		Class c = component.getClass();
		String t = c.getName();
		
		// Climbs to the topmost superclass below Object; for a java.awt.Button the chain Button,
		// Component, Object leaves t as "java.awt.Component". A plain Object skips the loop and
		// keeps its own name.
		while (!c.getName().equals("java.lang.Object")) {
			t = c.getName();
			c = c.getSuperclass();
		}
	
		// Any other root class, including Swing-free non-AWT toolkits, yields no handler.
		if (t.equals("java.awt.Component"))
			h = new QTPlayerAWTEventHandler(player, component);
		else
			h = null;
		
		return h;
	}
	
	protected QTPlayerEventHandler() {}
	
	protected abstract void addedTo();

	protected abstract void removedFrom();
	
	static {	 	
		if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
		    (QTSession.getJavaVersion() >= 65540))
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}
}
