/*
 * Edits a Gradient in place, with a KnotStrip that draws the bar and the knot markers and turns
 * mouse actions into knot changes. The combo boxes below set the type and blend of the selected
 * knot. The strip, the combos and the mouse handlers share the selected field. Only the inner
 * knots, 1 to getNumKnots()-2, are drawn, hit-tested or found, so the two end knots can't be
 * picked. After any change that may reorder knots, findKnot looks up the edited knot again by
 * position and colour.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.Gradient;
import com.jhlabs.image.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the knots of a gradient. A click on the bar or under it adds a knot there, a knot can be
 * dragged along, or dragged off downwards to remove it, and a double click sets its colour. The
 * combo boxes set the colour type and blend of the selected knot.
 */
public class GradientEditor extends JComponent implements ActionListener {
	private final static int MARGIN = 8;
	private final static int BAR_HEIGHT = 32;
	private final static int KNOT_SIZE = 8;
	/**
	 * TYPE_NAMES and TYPES run in parallel, so combo index i stands for TYPES[i]. The same holds
	 * for BLEND_NAMES and BLENDS, so reordering one array means reordering its partner.
	 */
	private final static String[] TYPE_NAMES = { "RGB", "Hue CW", "Hue CCW" };
	private final static int[] TYPES = { Gradient.RGB, Gradient.HUE_CW, Gradient.HUE_CCW };
	private final static String[] BLEND_NAMES = { "Linear", "Spline", "Circle Up", "Circle Down", "Constant" };
	private final static int[] BLENDS = { Gradient.LINEAR, Gradient.SPLINE, Gradient.CIRCLE_UP, Gradient.CIRCLE_DOWN, Gradient.CONSTANT };

	private Gradient gradient;
	/**
	 * -1 means no knot is selected, and the combos are then disabled.
	 */
	private int selected = -1;
	/**
	 * True while a drag has gone far enough below the strip. The removal waits until release, so
	 * dragging back up keeps the knot.
	 */
	private boolean dragOff;
	private KnotStrip strip;
	private JComboBox typeCombo, blendCombo;

	public GradientEditor( Gradient gradient ) {
		this.gradient = gradient;
		setLayout( new BorderLayout() );
		strip = new KnotStrip();
		add( strip, BorderLayout.CENTER );
		JPanel p = new JPanel( new FlowLayout() );
		p.add( new JLabel( "Color:" ) );
		p.add( typeCombo = new JComboBox( TYPE_NAMES ) );
		p.add( new JLabel( "Blend:" ) );
		p.add( blendCombo = new JComboBox( BLEND_NAMES ) );
		add( p, BorderLayout.SOUTH );
		typeCombo.addActionListener( this );
		blendCombo.addActionListener( this );
		// More than two knots means there is at least one inner knot, and index 1 is the first of
		// them.
		select( gradient.getNumKnots() > 2 ? 1 : -1 );
	}

	public void actionPerformed( ActionEvent e ) {
		if ( selected < 0 )
			return;
		if ( e.getSource() == typeCombo )
			gradient.setKnotType( selected, TYPES[typeCombo.getSelectedIndex()] );
		else
			gradient.setKnotBlend( selected, BLENDS[blendCombo.getSelectedIndex()] );
		strip.repaint();
	}

	private void select( int knot ) {
		// Set before the combos change, because setting their selection can fire actionPerformed,
		// which reads selected.
		selected = knot;
		boolean enabled = knot >= 0;
		typeCombo.setEnabled( enabled );
		blendCombo.setEnabled( enabled );
		if ( enabled ) {
			typeCombo.setSelectedIndex( indexOf( TYPES, gradient.getKnotType( knot ) ) );
			blendCombo.setSelectedIndex( indexOf( BLENDS, gradient.getKnotBlend( knot ) ) );
		}
		strip.repaint();
	}

	private static int indexOf( int[] a, int value ) {
		for ( int i = 0; i < a.length; i++ )
			if ( a[i] == value )
				return i;
		// A value missing from the table shows as the first entry.
		return 0;
	}

	/**
	 * Finds the knot now at this position with this colour, after the gradient has sorted its knots.
	 */
	private int findKnot( int position, int color ) {
		// If two inner knots share both position and colour, the lower index is returned. If no
		// knot matches, the result is -1.
		for ( int i = 1; i < gradient.getNumKnots()-1; i++ )
			if ( gradient.getKnotPosition( i ) == position && gradient.getKnot( i ) == color )
				return i;
		return -1;
	}

	class KnotStrip extends JComponent {
		KnotStrip() {
			// The bar is 256 pixels wide at the preferred size, so each knot position gets one
			// pixel.
			setPreferredSize( new Dimension( 256+2*MARGIN, BAR_HEIGHT+KNOT_SIZE+2*MARGIN ) );
			MouseAdapter m = new MouseAdapter() {
				public void mousePressed( MouseEvent e ) {
					int knot = knotAt( e.getX() );
					if ( knot < 0 ) {
						// A press away from every knot adds one with the colour the gradient
						// already has there, so the bar looks the same until the new knot is
						// moved. x/255f maps positions 0..255 onto 0..1.
						int x = xToPosition( e.getX() );
						int color = gradient.getColor( x/255f );
						gradient.addKnot( x, color, Gradient.RGB | Gradient.LINEAR );
						knot = findKnot( x, color );
					}
					dragOff = false;
					select( knot );
					// Cancelling the chooser returns null, which leaves the knot's colour as it
					// was.
					if ( knot >= 0 && e.getClickCount() == 2 ) {
						Color c = JColorChooser.showDialog( GradientEditor.this, "Knot Color", new Color( gradient.getKnot( knot ), true ) );
						if ( c != null )
							gradient.setKnot( knot, c.getRGB() );
						repaint();
					}
				}

				public void mouseDragged( MouseEvent e ) {
					if ( selected < 0 )
						return;
					// The pointer counts as dragged off once it is more than KNOT_SIZE pixels
					// below the strip's bottom edge.
					dragOff = e.getY() > getHeight()+KNOT_SIZE;
					int color = gradient.getKnot( selected );
					int x = xToPosition( e.getX() );
					gradient.setKnotPosition( selected, x );
					// Setting the position may re-sort the knots, so the index is looked up again.
					// It is assigned directly rather than through select, so the combos are not
					// reset mid-drag. If the lookup fails, selected becomes -1 and the rest of the
					// drag is ignored.
					selected = findKnot( x, color );
					repaint();
				}

				public void mouseReleased( MouseEvent e ) {
					if ( dragOff && selected >= 0 ) {
						gradient.removeKnot( selected );
						select( -1 );
					}
					dragOff = false;
				}
			};
			addMouseListener( m );
			addMouseMotionListener( m );
		}

		private int xToPosition( int x ) {
			// Maps the inner width onto positions 0..255 and clamps. At width 272 the inner width
			// is 256, so x=136 gives (136-8)*256/256 = 128.
			return Math.max( 0, Math.min( 255, (x-MARGIN)*256/(getWidth()-2*MARGIN) ) );
		}

		private int positionToX( int position ) {
			// Inverse of xToPosition. At width 272, position 255 lands at 8+255 = 263.
			return MARGIN+position*(getWidth()-2*MARGIN)/256;
		}

		private int knotAt( int x ) {
			// A press hits a knot within KNOT_SIZE/2 = 4 pixels of its marker. Where markers
			// overlap, the lowest index wins.
			for ( int i = 1; i < gradient.getNumKnots()-1; i++ )
				if ( Math.abs( positionToX( gradient.getKnotPosition( i ) )-x ) <= KNOT_SIZE/2 )
					return i;
			return -1;
		}

		public void paintComponent( Graphics g ) {
			int w = getWidth()-2*MARGIN;
			ImageUtils.paintCheckedBackground( this, g, MARGIN, MARGIN, w, BAR_HEIGHT );
			for ( int i = 0; i < w; i++ ) {
				// Column i samples the gradient at i/(w-1), so the first column shows 0 and the
				// last shows 1. Keeping alpha lets the checked background show through transparent
				// parts.
				g.setColor( new Color( gradient.getColor( (float)i/(w-1) ), true ) );
				g.drawLine( MARGIN+i, MARGIN, MARGIN+i, MARGIN+BAR_HEIGHT-1 );
			}
			g.setColor( Color.black );
			g.drawRect( MARGIN-1, MARGIN-1, w+1, BAR_HEIGHT+1 );
			int y = MARGIN+BAR_HEIGHT+1;
			for ( int i = 1; i < gradient.getNumKnots()-1; i++ ) {
				int x = positionToX( gradient.getKnotPosition( i ) );
				int[] xs = { x, x-KNOT_SIZE/2, x+KNOT_SIZE/2 };
				int[] ys = { y, y+KNOT_SIZE, y+KNOT_SIZE };
				// Color(int) ignores the alpha byte, so the markers are filled opaque even where
				// the knot is transparent.
				g.setColor( new Color( gradient.getKnot( i ) ) );
				g.fillPolygon( xs, ys, 3 );
				g.setColor( i == selected ? Color.red : Color.black );
				g.drawPolygon( xs, ys, 3 );
			}
		}
	}
}
