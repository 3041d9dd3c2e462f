/*
 * Edits a QuantizeFilter through a text field for the color count plus dither and serpentine
 * checkboxes, writing each edit straight into the filter and then calling preview.
 */
package com.jhlabs.image;

import com.jhlabs.awt.SuperGridLayout;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QuantizeFilterCustomizer extends PreviewFilterCustomizer implements ChangeListener, DocumentListener {
	private JSlider colors;
	private JTextField colorsText;
	private JCheckBox dither;
	private JCheckBox serpentine;
	/**
	 * Separate from the inherited filter field that preview uses; it is null while setObject fills
	 * in the widgets, so the listeners ignore the events that filling causes.
	 */
	private QuantizeFilter filter;

	public QuantizeFilterCustomizer() {
		JPanel p = new JPanel();
		SuperGridLayout sgl = new SuperGridLayout( 4, 2 );
		p.setLayout( sgl );
		sgl.setColWeight( 1, 1 );
		// Goes into CENTER of the superclass's BorderLayout, which is free because the no-argument
		// superclass constructor passes no property sheet.
		add( p, BorderLayout.CENTER );

		p.add( new JLabel( "Colors:", JLabel.RIGHT ) );
		colorsText = new JTextField( 5 );
		p.add( colorsText );
		colorsText.getDocument().addDocumentListener( this );

		dither = new JCheckBox( "Dither" );
		p.add( dither );
		dither.addChangeListener( this );

		serpentine = new JCheckBox( "Serpentine" );
		p.add( serpentine );
		serpentine.addChangeListener( this );
	}

	public void setObject( Object o ) {
		super.setObject( o );
		QuantizeFilter filter = (QuantizeFilter) o;
		this.filter = null;
		serpentine.setSelected( filter.getSerpentine() );
		colorsText.setText( Integer.toString(filter.getNumColors()) );
		dither.setSelected( filter.getDither() );
		// Assigned last so the widget updates above are not written back into the filter.
		this.filter = filter;
	}

	public void stateChanged( ChangeEvent e ) {
		Object source = e.getSource();
		if ( filter != null ) {
			if ( source == serpentine )
				filter.setSerpentine( serpentine.isSelected() );
			else if ( source == dither )
				filter.setDither( dither.isSelected() );
			preview();
		}
	}

	// Document Listener methods

    public void insertUpdate( DocumentEvent e ) {
		textValueChanged( e );
	}

    public void removeUpdate( DocumentEvent e ) {
		textValueChanged( e );
	}

    public void changedUpdate( DocumentEvent e ) {
		textValueChanged( e );
	}

	public void textValueChanged( DocumentEvent event ) {
		if ( filter != null ) {
			try {
				// Empty or non-integer text throws NumberFormatException and is ignored, keeping
				// the previous count; typing 2 then 56 sets 2, then 256, with a preview after
				// each.
				filter.setNumColors( Integer.parseInt( colorsText.getText() ) );
				preview();
			}
			catch ( NumberFormatException e ) {
			}
		}
	}
}
