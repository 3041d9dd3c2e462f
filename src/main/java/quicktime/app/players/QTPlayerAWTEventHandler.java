/*
 * Connects an AWT component to a QTPlayer's movie controller. Once attached, mouse presses and key
 * presses on the component go straight to the controller. Activation of the enclosing Window
 * activates the controller, deactivation deactivates it, and each change redraws the player.
 * addedTo registers the listeners and finds the nearest Window ancestor, and removedFrom undoes
 * both. Loading the class fails with a QTRuntimeException on Mac OS X for the Java versions it
 * checks.
 */
package quicktime.app.players;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.QDPoint;

/**
 * QTPlayerAWTEventHandler -- forwards mouse and key events to the player's
 * movie controller and activates or deactivates it with its parent window.
 *
 * Supports running applications with awt
 */
public class QTPlayerAWTEventHandler extends QTPlayerEventHandler
	implements MouseListener, KeyListener 
{
	/**
	 * Nearest Window ancestor found by addedTo; null when the component had none or after
	 * removedFrom.
	 */
	private Window parentWindow;
	/**
	 * Kept so that removedFrom can remove exactly the listener instance that addedTo installed.
	 */
	private WindowAdapter wa;  
	
	/**
	 * An instance of QTPlayer, this is our key to getting messages to
	 * the movie controller.
	 */
	protected QTPlayer player;
	/**
	 * An GUI component for catching events
	 */
	protected Component component;

	// instances are created via QTPlayerEventHandler.make()
	protected QTPlayerAWTEventHandler(QTPlayer player, Object component) {
		this.player = player;
		// The cast throws ClassCastException for anything that is not an AWT Component; make only
		// builds this handler when the component's topmost superclass below Object is
		// java.awt.Component.
		this.component = (Component) component;
	}

	protected void addedTo() {
		component.addMouseListener(this);
		component.addKeyListener(this);
		// Walks up the parent chain until a Window or null is reached; a component not yet placed
		// in a container has a null parent, so no window listener is installed.
		Container current = component.getParent(), aWindow = current;
		while ((current != null) && !(current instanceof Window)) 
			current = current.getParent();
		aWindow = current;
		if (aWindow instanceof Window)
		{
			parentWindow = (Window) aWindow;	
        	// Activation passes the player's GWorld to the controller before calling activate(),
        	// then redraws the whole player (null region); any QTException is swallowed.
        	wa = new WindowAdapter() {
        		public void windowActivated(WindowEvent we) { 
					try { 
						player.controller.activate(player.getGWorld(), true); 
						player.controller.activate(); 
						player.redraw(null);
					} catch (QTException e) {} 
				}
            	public void windowDeactivated(WindowEvent we) { 
            		// Checks isInitialized and uses the controller while holding QTSession's
            		// termination lock. If the session is gone, the player detaches from the
            		// component instead, and the controller is not touched. Deactivation runs in
            		// the reverse order of activation.
            		synchronized (QTSession.terminationLock()) {
	            		if (QTSession.isInitialized())
	            		{ 
		            		try { 
		            			player.controller.deactivate(); 
		            			player.controller.activate(player.getGWorld(), false); 
		            			player.redraw(null);
		            		} catch (QTException e) {} 
		            	}
		            	else
		            		player.removedFrom(component);
		        	}
            	}
        	}; 
			parentWindow.addWindowListener(wa);
		}
	}
	
	protected void removedFrom() {
		component.removeMouseListener(this);
		component.removeKeyListener(this);
		// Only set when addedTo found a window; clearing both fields lets a later addedTo attach
		// afresh.
		if (parentWindow != null)
		{
			parentWindow.removeWindowListener(wa);
			parentWindow = null;
			wa = null;
		}
	}

	public void keyPressed(KeyEvent evt) {
		try {
			// The AWT key code and modifier bits are passed to the controller unchanged.
			player.controller.key(evt.getKeyCode(), evt.getModifiers());
		}
		catch (QTException e) {
			// Checked QTException is wrapped and given to handleOrThrow, with this handler and the
			// method name as context.
			QTRuntimeException.handleOrThrow(new QTRuntimeException(e), 
				this, "keyPressed");
		}
	}

	public void keyTyped(KeyEvent evt) {}

	public void keyReleased(KeyEvent evt) {}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		try {
			// Component-local pixel coordinates become the QDPoint handed to the controller with
			// the AWT modifiers.
			player.controller.click(new QDPoint(e.getX(), e.getY()), e.getModifiers());
		}
		catch (QTException q) {
			QTRuntimeException.handleOrThrow(new QTRuntimeException(q), 
				this, "mousePressed");
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	static {	 	
		// Class-load guard: the same platform and Java-version check as the other classes, thrown
		// from the static initializer.
		if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
		    (QTSession.getJavaVersion() >= 65540))
			throw new QTRuntimeException("Unsupported on Mac OS X and Java 1.4 and higher.");
	}	
}
