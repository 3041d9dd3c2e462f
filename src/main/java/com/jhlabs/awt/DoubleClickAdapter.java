package com.jhlabs.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Listens to a component for double clicks and passes each one on to an ActionListener
 * as an ActionEvent whose source is the component.
 */
public class DoubleClickAdapter extends MouseAdapter {

	private ActionListener listener;
	private JComponent component;

	public DoubleClickAdapter( ActionListener listener, JComponent component ) {
		this.listener = listener;
		this.component = component;
		component.addMouseListener( this );
	}

	public void mouseClicked( MouseEvent e ) {
		if ( e.getClickCount() == 2 )
			listener.actionPerformed( new ActionEvent( component, ActionEvent.ACTION_PERFORMED, "doubleClick", e.getModifiers() ) );
	}

}
