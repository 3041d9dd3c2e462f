package com.jhlabs.app;

import javax.swing.JTextField;

/**
 * A text field for numbers, over a NumericDocument.
 */
public class NumericTextField extends JTextField {

	public NumericTextField(int columns, int value, boolean signed, boolean decimal, boolean exponent) {
		super(new NumericDocument(), null, columns);
		((NumericDocument)getDocument()).setup(0, signed, decimal, exponent, false);
		setText(Integer.toString(value));
	}
}
