package com.jhlabs.app;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The strip along the bottom of a window that holds the status label.
 */
public class StatusBar extends JPanel {
	public StatusBar() {
		super(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
	}
}
