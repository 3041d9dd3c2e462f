/*
 * Lays out a container's children in a grid worked out afresh on each call. gridSize turns the row
 * and column settings and the child count into a grid, sizes finds each column's widest and each
 * row's tallest visible child, and preferredLayoutSize adds these to the gaps and insets.
 * layoutContainer repeats those steps, gives spare width to weighted columns, then sets each
 * child's bounds within its cell.
 */
package com.jhlabs.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager2;
import javax.swing.SwingConstants;

/**
 * A grid layout whose columns and rows each take the width and height of their largest
 * component, rather than all being the same size. Components fill the rows in turn; a number of
 * columns fixes the rows to as many as the components need, else the number of rows fixes the
 * columns. Extra width goes to the columns by their weights (none by default); within
 * its cell a component is sized by the fill (a GridBagConstraints fill) and placed by the
 * alignment (a SwingConstants position). String constraints are ignored.
 */
public class SuperGridLayout implements LayoutManager2 {

	/**
	 * A positive cols takes precedence; rows is read only when cols is zero or less.
	 */
	private int rows, cols;
	private int hGap = 4, vGap = 4;
	private int alignment = SwingConstants.CENTER;
	private int fill = GridBagConstraints.BOTH;
	/**
	 * Indexed by column; columns past its length weigh 0, and entries past the grid's columns are
	 * ignored.
	 */
	private int[] colWeights = new int[0];

	public SuperGridLayout( int rows, int cols ) {
		this.rows = rows;
		this.cols = cols;
	}

	public void setAlignment( int alignment ) {
		this.alignment = alignment;
	}

	public void setFill( int fill ) {
		this.fill = fill;
	}

	public void setColWeight( int col, int weight ) {
		// Grows the array just far enough to hold col and keeps the old weights; a negative col
		// throws ArrayIndexOutOfBoundsException.
		if ( col >= colWeights.length ) {
			int[] w = new int[col+1];
			System.arraycopy( colWeights, 0, w, 0, colWeights.length );
			colWeights = w;
		}
		colWeights[col] = weight;
	}

	public void addLayoutComponent( String name, Component c ) {
	}

	public void addLayoutComponent( Component c, Object constraints ) {
	}

	public void removeLayoutComponent( Component c ) {
	}

	/**
	 * Returns {rows, cols}, each at least 1. With 7 children and cols 3 the rows are (7+2)/3 = 3;
	 * with rows 2 and cols 0 the columns are 4; with both 0 all children share one row.
	 */
	private int[] gridSize( Container target ) {
		int n = target.getComponentCount();
		int r = rows, c = cols;
		if ( c > 0 )
			r = (n + c - 1) / c;
		else
			c = r > 0 ? (n + r - 1) / r : n;
		return new int[] { Math.max( r, 1 ), Math.max( c, 1 ) };
	}

	/**
	 * Cells follow child index, invisible children included, so hiding a child leaves its cell
	 * empty instead of moving the others up.
	 */
	private int row( int i, int[] grid ) {
		return i / grid[1];
	}

	private int col( int i, int[] grid ) {
		return i % grid[1];
	}

	private void sizes( Container target, int[] grid, int[] widths, int[] heights ) {
		for ( int i = 0; i < target.getComponentCount(); i++ ) {
			Component c = target.getComponent( i );
			// Hidden children add no size, so a column of only hidden children is 0 wide, though
			// its gaps still count.
			if ( c.isVisible() ) {
				Dimension d = c.getPreferredSize();
				int col = col( i, grid ), row = row( i, grid );
				widths[col] = Math.max( widths[col], d.width );
				heights[row] = Math.max( heights[row], d.height );
			}
		}
	}

	public Dimension preferredLayoutSize( Container target ) {
		int[] grid = gridSize( target );
		int[] widths = new int[grid[1]], heights = new int[grid[0]];
		sizes( target, grid, widths, heights );
		Insets insets = target.getInsets();
		int w = insets.left + insets.right + (grid[1]-1)*hGap;
		int h = insets.top + insets.bottom + (grid[0]-1)*vGap;
		for ( int i = 0; i < widths.length; i++ )
			w += widths[i];
		for ( int i = 0; i < heights.length; i++ )
			h += heights[i];
		return new Dimension( w, h );
	}

	public Dimension minimumLayoutSize( Container target ) {
		return preferredLayoutSize( target );
	}

	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public void layoutContainer( Container target ) {
		int[] grid = gridSize( target );
		int[] widths = new int[grid[1]], heights = new int[grid[0]];
		sizes( target, grid, widths, heights );
		Insets insets = target.getInsets();
		// Only width is shared out: spare height stays below the last row, and a container
		// narrower than preferred shrinks nothing.
		int extra = target.getWidth() - preferredLayoutSize( target ).width;
		int totalWeight = 0;
		for ( int i = 0; i < colWeights.length && i < widths.length; i++ )
			totalWeight += colWeights[i];
		if ( extra > 0 && totalWeight > 0 ) {
			// Integer division drops remainders: 100 extra pixels over weights 1 and 2 give 33 and
			// 66, leaving 1 pixel unused.
			for ( int i = 0; i < colWeights.length && i < widths.length; i++ )
				widths[i] += extra * colWeights[i] / totalWeight;
		}
		int[] xs = new int[widths.length], ys = new int[heights.length];
		int x = insets.left, y = insets.top;
		for ( int i = 0; i < widths.length; i++ ) {
			xs[i] = x;
			x += widths[i] + hGap;
		}
		for ( int i = 0; i < heights.length; i++ ) {
			ys[i] = y;
			y += heights[i] + vGap;
		}
		for ( int i = 0; i < target.getComponentCount(); i++ ) {
			Component c = target.getComponent( i );
			int col = col( i, grid ), row = row( i, grid );
			int cw = widths[col], ch = heights[row];
			Dimension d = c.getPreferredSize();
			// BOTH or HORIZONTAL stretch to the cell width; any other fill keeps the preferred
			// width, cut down to the cell.
			int w = fill == GridBagConstraints.BOTH || fill == GridBagConstraints.HORIZONTAL ? cw : Math.min( d.width, cw );
			int h = fill == GridBagConstraints.BOTH || fill == GridBagConstraints.VERTICAL ? ch : Math.min( d.height, ch );
			// Centred first: a 30-wide child in a 50-wide cell starts 10 in. LEFT and RIGHT then
			// move only x, TOP and BOTTOM only y, and any other alignment keeps both centred.
			int cx = xs[col] + (cw-w)/2, cy = ys[row] + (ch-h)/2;
			switch ( alignment ) {
			case SwingConstants.LEFT:
				cx = xs[col];
				break;
			case SwingConstants.RIGHT:
				cx = xs[col] + cw-w;
				break;
			case SwingConstants.TOP:
				cy = ys[row];
				break;
			case SwingConstants.BOTTOM:
				cy = ys[row] + ch-h;
				break;
			}
			c.setBounds( cx, cy, w, h );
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
