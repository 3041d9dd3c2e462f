/*
 * Gives every visible component the largest preferred width and height among them and places them
 * left to right in one row that ends at the container's right inset. Hidden components take no
 * space and get no bounds. Preferred and minimum sizes are the same, and constraints and names are
 * ignored.
 */
package com.jhlabs.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out a row of buttons at the right of the container, all of the same size.
 */
public class ButtonLayout implements LayoutManager2 {

	private int hGap = 5, vGap = 5;

	public ButtonLayout() {
	}

	public void addLayoutComponent( String name, Component c ) {
	}

	public void addLayoutComponent( Component c, Object constraints ) {
	}

	public void removeLayoutComponent( Component c ) {
	}

	private Dimension buttonSize( Container target ) {
		Dimension size = new Dimension( 0, 0 );
		for ( int i = 0; i < target.getComponentCount(); i++ ) {
			Component c = target.getComponent( i );
			if ( c.isVisible() ) {
				Dimension d = c.getPreferredSize();
				size.width = Math.max( size.width, d.width );
				size.height = Math.max( size.height, d.height );
			}
		}
		return size;
	}

	private int visibleCount( Container target ) {
		int n = 0;
		for ( int i = 0; i < target.getComponentCount(); i++ )
			if ( target.getComponent( i ).isVisible() )
				n++;
		return n;
	}

	public Dimension preferredLayoutSize( Container target ) {
		Dimension b = buttonSize( target );
		int n = visibleCount( target );
		Insets insets = target.getInsets();
		// The width counts n+1 gaps: one between each pair of buttons and one at each end. For
		// example, 3 buttons, widest 80 and tallest 24, with no insets give 3*80 + 4*5 = 260 wide
		// and 24 + 10 = 34 high.
		return new Dimension( n*b.width + (n+1)*hGap + insets.left + insets.right, b.height + 2*vGap + insets.top + insets.bottom );
	}

	public Dimension minimumLayoutSize( Container target ) {
		return preferredLayoutSize( target );
	}

	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public void layoutContainer( Container target ) {
		Dimension b = buttonSize( target );
		Insets insets = target.getInsets();
		// The start is chosen so that one hGap is left after the last button: 3 buttons 80 wide in
		// a 300-wide container start at 300 - 255 = 45, and the last one ends at 295.
		int x = target.getWidth() - insets.right - visibleCount( target ) * (b.width + hGap);
		// Buttons sit vGap below the top inset; any extra height is left below them.
		int y = insets.top + vGap;
		for ( int i = 0; i < target.getComponentCount(); i++ ) {
			Component c = target.getComponent( i );
			if ( c.isVisible() ) {
				c.setBounds( x, y, b.width, b.height );
				x += b.width + hGap;
			}
		}
	}

	public float getLayoutAlignmentX( Container target ) {
		return 0.5f;
	}

	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	public void invalidateLayout( Container target ) {
	}

}
