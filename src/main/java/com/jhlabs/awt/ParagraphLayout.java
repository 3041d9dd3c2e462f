/*
 * Places components in one pass over the container's order, keyed by the constraint each was added
 * with: NEW_PARAGRAPH and NEW_LINE components start a new line, and others flow right on the
 * current line. Size queries and placement share the same layout method, so the reported size
 * matches what layoutContainer produces. A second pass then centres each line's components on its
 * tallest. Components added without a constraint have no entry and simply follow on.
 */
package com.jhlabs.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays out labelled paragraphs: a component added with NEW_PARAGRAPH is a label, right-aligned in
 * a column as wide as the widest label; the components after it follow on the same line. NEW_LINE
 * starts a new line under the previous one, beside the label column.
 */
public class ParagraphLayout implements LayoutManager2 {

	public final static Integer NEW_PARAGRAPH = new Integer( 1 );
	public final static Integer NEW_LINE = new Integer( 2 );

	private int hGap = 5, vGap = 4, paragraphGap = 8;
	private Hashtable constraints = new Hashtable();

	public ParagraphLayout() {
	}

	public void addLayoutComponent( String name, Component c ) {
	}

	public void addLayoutComponent( Component c, Object constraint ) {
		// A null constraint stores nothing, so the component counts as an ordinary follower.
		if ( constraint != null )
			constraints.put( c, constraint );
	}

	public void removeLayoutComponent( Component c ) {
		constraints.remove( c );
	}

	private int labelWidth( Container target ) {
		int w = 0;
		for ( int i = 0; i < target.getComponentCount(); i++ ) {
			Component c = target.getComponent( i );
			// The == comparison checks identity, so only the shared NEW_PARAGRAPH constant marks a
			// label, not an equal Integer.
			if ( c.isVisible() && constraints.get( c ) == NEW_PARAGRAPH )
				w = Math.max( w, c.getPreferredSize().width );
		}
		return w;
	}

	/**
	 * Places the components (if doLayout) and returns the size they take.
	 */
	private Dimension layout( Container target, boolean doLayout ) {
		Insets insets = target.getInsets();
		int labelWidth = labelWidth( target );
		int fieldX = insets.left + labelWidth + hGap;
		int x = fieldX, y = insets.top, lineHeight = 0, width = 0;
		boolean first = true;
		int count = target.getComponentCount();
		for ( int i = 0; i < count; i++ ) {
			Component c = target.getComponent( i );
			if ( !c.isVisible() )
				continue;
			Object constraint = constraints.get( c );
			Dimension d = c.getPreferredSize();
			if ( constraint == NEW_PARAGRAPH || constraint == NEW_LINE ) {
				// The first visible component opens the first line at insets.top with no gap;
				// later line starts add the previous line's height plus 8 for a paragraph or 4 for
				// a line.
				if ( !first )
					y += lineHeight + (constraint == NEW_PARAGRAPH ? paragraphGap : vGap);
				lineHeight = 0;
				x = fieldX;
			}
			first = false;
			int cx = x;
			if ( constraint == NEW_PARAGRAPH ) {
				// Labels are right-aligned: with labelWidth 60 and a 40-wide label at a left inset
				// of 0, cx = 20, and fields start at fieldX = 65.
				cx = insets.left + labelWidth - d.width;
				x = fieldX;
			} else
				x += d.width + hGap;
			lineHeight = Math.max( lineHeight, d.height );
			width = Math.max( width, cx + d.width );
			if ( doLayout )
				c.setBounds( cx, y, d.width, d.height );
		}
		if ( doLayout ) {
			// Centre each line's components vertically on the line
			int lineStart = 0;
			for ( int i = 0; i <= count; i++ ) {
				Component c = i < count ? target.getComponent( i ) : null;
				Object constraint = c != null ? constraints.get( c ) : null;
				// Lines are split by constraint over all components, visible or not, so a hidden
				// label still ends a line. The i > lineStart test avoids an empty line at the
				// start, and i == count closes the last line.
				if ( i == count || (i > lineStart && (constraint == NEW_PARAGRAPH || constraint == NEW_LINE)) ) {
					int top = Integer.MAX_VALUE, h = 0;
					for ( int j = lineStart; j < i; j++ ) {
						Component lc = target.getComponent( j );
						if ( lc.isVisible() ) {
							top = Math.min( top, lc.getY() );
							h = Math.max( h, lc.getHeight() );
						}
					}
					for ( int j = lineStart; j < i; j++ ) {
						Component lc = target.getComponent( j );
						if ( lc.isVisible() )
							lc.setLocation( lc.getX(), top + (h-lc.getHeight())/2 );
					}
					lineStart = i;
				}
			}
		}
		// The last line's height is added because y holds only that line's top.
		return new Dimension( width + insets.right, y + lineHeight + insets.bottom );
	}

	public Dimension preferredLayoutSize( Container target ) {
		return layout( target, false );
	}

	public Dimension minimumLayoutSize( Container target ) {
		return layout( target, false );
	}

	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public void layoutContainer( Container target ) {
		layout( target, true );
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
