package com.jhlabs.image;

import com.jhlabs.composite.MiscComposite;

import javax.swing.JComboBox;

/**
 * A choice of the ways of combining colours, in MiscComposite's rule order, so that the
 * selected index is the rule.
 */
public class CombineComboBox extends JComboBox {

	public CombineComboBox() {
		super( MiscComposite.RULE_NAMES );
	}

}
