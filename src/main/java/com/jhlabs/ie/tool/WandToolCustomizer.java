/*
 * Builds a one-row panel with a 0–255 tolerance slider and a readout label, and writes each slider
 * change into the WandTool given to setObject. Until setObject has been called, stateChanged
 * ignores events, so the readout keeps its "000" text.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.swing.SliderFactory;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WandToolCustomizer
		extends FilterCustomizer
		implements ChangeListener {

	private DecimalFormat format = new DecimalFormat( "###" );
	private JSlider tolerance;
	private JLabel toleranceLabel;
	private WandTool tool;

	public WandToolCustomizer() {
		setLayout( new SuperGridLayout( 1, 0 ) );
		add( new JLabel( "Tolerance:", JLabel.RIGHT ) );
		tolerance = SliderFactory.create0To255Slider( false );
		add( tolerance );
		tolerance.addChangeListener( this );
		toleranceLabel = new JLabel( "000" );
		add( toleranceLabel );
		// Pads the readout to three digits, so a tolerance of 7 shows as "007" and 255 as "255".
		format.setMinimumIntegerDigits( 3 );
	}

	/**
	 * Points the object being customized.
	 */
	public void setObject( Object o ) {
		// The tool is stored before the slider is moved, so any change event from setValue passes
		// the null check and updates the tool and the readout.
		tool = (WandTool)o;
		tolerance.setValue( tool.getTolerance() );
	}

	public void stateChanged( ChangeEvent e ) {
		if ( tool != null ) {
			int value = tolerance.getValue();
			tool.setTolerance( value );
			toleranceLabel.setText( format.format( value ) );
		}
	}
}
