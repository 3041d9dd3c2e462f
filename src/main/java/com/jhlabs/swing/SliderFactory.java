/*
 * Builds horizontal JSliders with ticks always painted and labels chosen by the caller. Each
 * preset gives a range, a start value and the tick spacing.
 */
package com.jhlabs.swing;

import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Makes the horizontal sliders the dialogs use, with ticks and, unless asked otherwise, labels.
 */
public class SliderFactory {

	public static JSlider createSlider( int min, int max, int value, int major, int minor, boolean labels ) {
		JSlider slider = new JSlider( SwingConstants.HORIZONTAL, min, max, value );
		slider.setPaintTicks( true );
		slider.setMajorTickSpacing( major );
		slider.setMinorTickSpacing( minor );
		slider.setPaintLabels( labels );
		return slider;
	}

	public static JSlider createPercentageSlider() {
		return createPercentageSlider( true );
	}

	public static JSlider createPercentageSlider( boolean labels ) {
		// Runs 0 to 100 and starts at 50, with major ticks at 0, 50 and 100.
		return createSlider( 0, 100, 50, 50, 10, labels );
	}

	public static JSlider create0To255Slider( boolean labels ) {
		// Major ticks fall only at the ends, 0 and 255, and minor ticks every 32.
		return createSlider( 0, 255, 0, 255, 32, labels );
	}

	public static JSlider create90AngleSlider() {
		return createSlider( 0, 90, 45, 45, 15, true );
	}

	public static JSlider create360AngleSlider() {
		// Starts at 0 with major ticks every 90 degrees.
		return createSlider( 0, 360, 0, 90, 15, true );
	}

}
