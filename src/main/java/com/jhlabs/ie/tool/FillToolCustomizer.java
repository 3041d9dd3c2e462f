/*
 * Shows a 0 to 255 slider that sets the fill tool's tolerance, with a three-digit readout of the
 * value.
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

public class FillToolCustomizer extends FilterCustomizer implements ChangeListener {

	private FillTool tool;
	private DecimalFormat format = new DecimalFormat("###");
	private JSlider tolerance;
	private JLabel toleranceLabel;
	
	public FillToolCustomizer() {
		setLayout(new SuperGridLayout(1, 0));
		add(new JLabel("Tolerance:"));
		tolerance = SliderFactory.create0To255Slider(false);
		add(tolerance);
		tolerance.addChangeListener(this);
		toleranceLabel = new JLabel("000");
		add(toleranceLabel);
		// Pads to three digits, so 7 shows as 007 and the readout keeps the width of the "000"
		// placeholder.
		format.setMinimumIntegerDigits(3);
	}
	
	public void setObject(Object object) {
		tool = (FillTool)object;
		tolerance.setValue(tool.getTolerance());
	}
	
	public void stateChanged(ChangeEvent e) {
		// Before setObject there is no tool to update, so events are ignored.
		if (tool == null)
			return;
		int value = tolerance.getValue();
		tool.setTolerance(value);
		toleranceLabel.setText(format.format(value));
	}
}
