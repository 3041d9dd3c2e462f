/*
 * Shows one colour and lets the user change it. When enabled, a click opens a colour chooser, and
 * a chosen colour goes through setColor and then fireStateChanged to the ChangeListeners. Calling
 * setColor from code repaints but notifies nobody. Listeners are kept in the listenerList
 * inherited from JComponent.
 */
package com.jhlabs.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A swatch of a colour. Clicking it opens a colour chooser; a chosen colour is shown and
 * reported to the change listeners.
 */
public class ColorWell extends JComponent {

	private Color color = Color.black;

	public ColorWell() {
		addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				if ( isEnabled() ) {
					Color c = JColorChooser.showDialog( ColorWell.this, "Choose a Color", color );
					// The chooser returns null when cancelled, and then neither the colour nor the
					// listeners change.
					if ( c != null ) {
						setColor( c );
						fireStateChanged();
					}
				}
			}
		} );
	}

	public void setColor( Color color ) {
		this.color = color;
		repaint();
	}

	public Color getColor() {
		return color;
	}

	public int getRGB() {
		return color.getRGB();
	}

	public Dimension getPreferredSize() {
		return new Dimension( 32, 20 );
	}

	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		repaint();
	}

	public void paintComponent( Graphics g ) {
		int w = getWidth(), h = getHeight();
		// A disabled well is painted grey whatever its colour, which is why setEnabled repaints.
		g.setColor( isEnabled() ? color : Color.lightGray );
		g.fillRect( 0, 0, w, h );
		g.setColor( isEnabled() ? Color.black : Color.gray );
		g.drawRect( 0, 0, w-1, h-1 );
	}

	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	protected void fireStateChanged() {
		// A single event object is shared by all listeners.
		ChangeEvent event = new ChangeEvent( this );
		Object[] l = listenerList.getListenerList();
		// The listener list holds pairs of class and listener, so the loop steps by two from the
		// end, and the last listener added is told first.
		for ( int i = l.length-2; i >= 0; i -= 2 )
			if ( l[i] == ChangeListener.class )
				((ChangeListener)l[i+1]).stateChanged( event );
	}

}
