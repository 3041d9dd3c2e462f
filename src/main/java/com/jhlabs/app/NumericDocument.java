package com.jhlabs.app;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that only takes the characters of a number. What counts as a number is set by
 * setup: a sign, a decimal point, an exponent, or hexadecimal digits.
 */
public class NumericDocument extends PlainDocument {
	private int maxLength;
	private boolean signed, decimal, exponent, hex;

	/**
	 * A maxLength of 0 or less means no limit.
	 */
	public void setup(int maxLength, boolean signed, boolean decimal, boolean exponent, boolean hex) {
		this.maxLength = maxLength;
		this.signed = signed;
		this.decimal = decimal;
		this.exponent = exponent;
		this.hex = hex;
	}

	public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
		if (s == null)
			return;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean ok = Character.isDigit(c)
				|| (hex && "abcdefABCDEF".indexOf(c) != -1)
				|| (signed && (c == '-' || c == '+'))
				|| (decimal && c == '.')
				|| (exponent && (c == 'e' || c == 'E'));
			if (!ok)
				return;
		}
		if (maxLength > 0 && getLength() + s.length() > maxLength)
			return;
		super.insertString(offset, s, a);
	}
}
