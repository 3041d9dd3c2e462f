/*
 * Edits a QuiltFilter through sliders for iterations and the A to D and K coefficients, a
 * Randomize button and a Use Colormap checkbox, each writing into the filter and calling preview.
 * setObject loads the filter's values into the widgets and remembers its colormap. Colormap events
 * from PaintingContext can replace that colormap while the checkbox is ticked.
 */
package com.jhlabs.image;

import com.jhlabs.awt.SuperGridLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QuiltFilterCustomizer extends PreviewFilterCustomizer implements ActionListener, ChangeListener, PropertyChangeListener {

	private JSlider iterations;
	private JSlider a, b, c, d, k;
	private JButton randomizeButton;
	private JCheckBox useColormap;
	private QuiltFilter filter;
	/**
	 * Last colormap known to the editor, kept while the checkbox is cleared so that ticking it
	 * again restores the same colormap.
	 */
	private Colormap colormap;

	public QuiltFilterCustomizer() {
		JPanel p = new JPanel();
		add( p, BorderLayout.SOUTH );
		SuperGridLayout sgl = new SuperGridLayout( 3, 2 );
		p.setLayout( sgl );
		sgl.setColWeight( 1, 1 );

		p.add( new JLabel( "Iterations:", JLabel.RIGHT ) );
		// Range 0 to 100000 with initial value 1, labelled every 50000.
		iterations = new JSlider( JSlider.HORIZONTAL, 0, 100000, 1 );
		p.add( iterations );
		iterations.setPaintTicks( true );
		iterations.setMajorTickSpacing( 50000 );
		iterations.setPaintLabels( true );
		iterations.addChangeListener( this );

		p.add( new JLabel( "A:", JLabel.RIGHT ) );
		// A to D are floats shown at a scale of 100, so the range -100 to 100 covers -1.0 to 1.0.
		a = new JSlider( JSlider.HORIZONTAL, -100, 100, 0 );
		p.add( a );
		a.setPaintTicks( true );
		a.setMajorTickSpacing( 100 );
		a.addChangeListener( this );

		p.add( new JLabel( "B:", JLabel.RIGHT ) );
		b = new JSlider( JSlider.HORIZONTAL, -100, 100, 0 );
		p.add( b );
		b.setPaintTicks( true );
		b.setMajorTickSpacing( 100 );
		b.addChangeListener( this );

		p.add( new JLabel( "C:", JLabel.RIGHT ) );
		c = new JSlider( JSlider.HORIZONTAL, -100, 100, 0 );
		p.add( c );
		c.setPaintTicks( true );
		c.setMajorTickSpacing( 100 );
		c.addChangeListener( this );

		p.add( new JLabel( "D:", JLabel.RIGHT ) );
		d = new JSlider( JSlider.HORIZONTAL, -100, 100, 0 );
		p.add( d );
		d.setPaintTicks( true );
		d.setMajorTickSpacing( 100 );
		d.addChangeListener( this );

		p.add( new JLabel( "K:", JLabel.RIGHT ) );
		// K is an integer used unscaled, from -10 to 10.
		k = new JSlider( JSlider.HORIZONTAL, -10, 10, 0 );
		p.add( k );
		k.setPaintTicks( true );
		k.setMajorTickSpacing( 10 );
		k.addChangeListener( this );

		randomizeButton = new JButton( "Randomize" );
		p.add( randomizeButton );
		randomizeButton.addActionListener( this );

		useColormap = new JCheckBox( "Use Colormap" );
		p.add( useColormap );
		useColormap.addChangeListener( this );

		add( p );
	}

	public void setObject( Object o ) {
		super.setObject( o );
		filter = (QuiltFilter) o;
		iterations.setValue( filter.getIterations() );
		// The cast truncates toward zero: 0.257 becomes 25 and reads back as 0.25; values beyond
		// 1.0 either way are clamped by the slider's model to 100 or -100.
		a.setValue( (int) (filter.getA()*100) );
		b.setValue( (int) (filter.getB()*100) );
		c.setValue( (int) (filter.getC()*100) );
		d.setValue( (int) (filter.getD()*100) );
		k.setValue( filter.getK() );
		colormap = filter.getColormap();
		// The checkbox starts ticked only if the filter already had a colormap.
		useColormap.setSelected( colormap != null );
	}

	public void stateChanged( ChangeEvent e ) {
		if ( filter == null )
			return;

		Object source = e.getSource();
		// Skips intermediate events while a slider is dragged, so the filter is updated and
		// previewed once on release; checkbox events pass straight through.
		if ( source instanceof JSlider && ((JSlider)source).getValueIsAdjusting() )
			return;

		if ( source == iterations ) {
			filter.setIterations( iterations.getValue() );
		} else if ( source == a ) {
			// Dividing by 100.0f undoes the slider scale, so slider 37 gives 0.37.
			filter.setA( a.getValue()/100.0f );
		} else if ( source == b ) {
			filter.setB( b.getValue()/100.0f );
		} else if ( source == c ) {
			filter.setC( c.getValue()/100.0f );
		} else if ( source == d ) {
			filter.setD( d.getValue()/100.0f );
		} else if ( source == k ) {
			filter.setK( k.getValue() );
		}
		else if ( source == useColormap ) {
			filter.setColormap( useColormap.isSelected() ? colormap : null );
		}
		preview();
	}

	public void actionPerformed( ActionEvent e ) {
		if ( filter == null )
			return;

		Object source = e.getSource();
		if ( source == randomizeButton ) {
			filter.randomize();
			// Reloads the widgets from the randomized values so they match the filter.
			setObject( filter );
			preview();
		}
	}

	public void propertyChange( PropertyChangeEvent e ) {
		if ( PaintingContext.COLORMAP_PROPERTY.equals(e.getPropertyName()) ) {
			Object source = e.getSource();
			// Incoming colormaps are ignored while the box is cleared, so a later tick restores
			// the older remembered one.
			if ( useColormap.isSelected() ) {
				colormap = (Colormap) e.getNewValue();
				filter.setColormap( colormap );
				preview();
			}
		}
	}

}
