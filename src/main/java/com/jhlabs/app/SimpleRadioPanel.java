/*
 * Stacks one radio button for each item in a single-column grid inside a titled border. The
 * buttons share a group, so choosing one clears the others, and getSelectedIndex reports the
 * chosen button's position in items.
 */
package com.jhlabs.app;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A titled column of radio buttons, the first one chosen.
 */
public class SimpleRadioPanel extends JPanel {
	private JRadioButton[] buttons;

	public SimpleRadioPanel(String title, String[] items) {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(title));
		ButtonGroup group = new ButtonGroup();
		buttons = new JRadioButton[items.length];
		for (int i = 0; i < items.length; i++) {
			// Only index 0 starts selected; with an empty items array nothing is chosen.
			buttons[i] = new JRadioButton(items[i], i == 0);
			group.add(buttons[i]);
			add(buttons[i]);
		}
	}

	/**
	 * Returns -1 if no button is chosen.
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i].isSelected())
				return i;
		return -1;
	}
}
