package com.jhlabs.image;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

/**
 * The base of the filter customizers. Subclasses tell their listeners of a changed filter by
 * firing on support.
 */
public class FilterCustomizer extends JPanel implements Customizer {

	protected PropertyChangeSupport support;
	protected FilterContext filterContext;

	public FilterCustomizer() {
	}

	public void setObject( Object object ) {
	}

	public void setFilterContext( FilterContext filterContext ) {
		this.filterContext = filterContext;
	}

	/**
	 * Listeners go to support, on which the customizer fires its changes.
	 */
	public void addPropertyChangeListener( PropertyChangeListener l ) {
		if ( support == null )
			support = new PropertyChangeSupport( this );
		support.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l ) {
		if ( support != null )
			support.removePropertyChangeListener( l );
	}

	/**
	 * Gives this customizer and all its controls a smaller font, to fit in a palette.
	 */
	public void useSmallFont() {
		useSmallFont( this );
	}

	private void useSmallFont( Component c ) {
		Font font = c.getFont();
		if ( font != null )
			c.setFont( font.deriveFont( 10.0f ) );
		if ( c instanceof Container ) {
			Component[] children = ((Container)c).getComponents();
			for ( int i = 0; i < children.length; i++ )
				useSmallFont( children[i] );
		}
	}

}
