/*
 * Keyboard focus manager that selects all text when Tab traversal lands on a text field or a
 * spinner with a default editor, and that can steer meta-key presses in dialogs to the owning
 * frame's menu bar. focusNextComponent and focusPreviousComponent set traversed, and the
 * focusOwner listener picks up the new owner and clears the flag. selectText then schedules run on
 * the event thread, with textComponent as the shared target.
 */
package com.jhlabs.app;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public
class BetterFocusManager extends DefaultKeyboardFocusManager implements Runnable
{
private JTextComponent textComponent;
private boolean traversed;
private boolean acceleratorFix;

    public
    BetterFocusManager( boolean acceleratorFix )
    {
	this.acceleratorFix = acceleratorFix;
        addPropertyChangeListener( "focusOwner", new PropertyChangeListener() {
            @Override
            public void propertyChange( PropertyChangeEvent evt )
            {
		// The flag is cleared by the first non-null new owner even if it holds no text, so a later
		// mouse click does not select text.
		if ( traversed && evt.getNewValue() != null ) {
		    selectText( evt.getNewValue() );
		    traversed = false;
		}
	    }
	} );
    }

    private void
    selectText( Object component )
    {
	if ( component instanceof JTextField ) {
	    textComponent = (JTextComponent) component;
	    // Deferred so the selection is made after the current focus change finishes; if several
	    // are queued, each run uses the latest component.
	    SwingUtilities.invokeLater( this );
	}
	else if ( component instanceof JSpinner ) {
	    JSpinner spinner = (JSpinner) component;
	    if ( spinner.getEditor() instanceof JSpinner.DefaultEditor ) {
		textComponent = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		SwingUtilities.invokeLater( this );
	    }
	}
    }


    @Override
    public void
    run()
    {
	if (textComponent.getDocument() != null)
	    {
		Caret c = textComponent.getCaret();
		// Setting the dot at the end and then moving it to 0 selects the whole text with the caret
		// at the start: for "12.5" the selection runs from 0 to 4.
		c.setDot(textComponent.getDocument().getLength());
		c.moveDot(0);
	    }
    }

    @Override
    public void
    focusPreviousComponent( Component component )
    {
	traversed = true;
	super.focusPreviousComponent( component );
    }

    @Override
    public void
    focusNextComponent( Component component )
    {
	traversed = true;
	super.focusNextComponent( component );
    }

    public boolean
    dispatchKeyEvent( KeyEvent e )
    {
	if ( acceleratorFix && e.isMetaDown() && e.getID() == e.KEY_PRESSED ) {
	    Window w = getFocusedWindow();
	    if ( w instanceof JDialog ) {
		// We want this key event to be received by application menu bar
		do {
		    // Nested dialogs are skipped until a non-dialog owner is found; only a JFrame with a
		    // menu bar gets the event.
		    w = w.getOwner();
		} while ( w instanceof JDialog );

		if ( w instanceof JFrame ) {
		    JFrame f = (JFrame) w;
		    JMenuBar menuBar = f.getJMenuBar();
		    if ( menuBar != null ) {
			// Retargeting the source and focus to the menu bar lets its accelerator bindings
			// handle the key during normal dispatch.
			e.setSource( menuBar );
			setGlobalFocusOwner( menuBar );
		    }
		}
	    }
	}

	return super.dispatchKeyEvent( e );
    }
}
