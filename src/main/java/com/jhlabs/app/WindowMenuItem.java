package com.jhlabs.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

/**
 * An item of the Windows menu that brings its document window to the front.
 */
public class WindowMenuItem extends JMenuItem implements ActionListener {
	private DocumentWindow window;

	public WindowMenuItem(DocumentWindow window) {
		super(window.toString());
		this.window = window;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (window == null)
			return;
		JInternalFrame frame = window.getInternalFrame();
		if (frame != null) {
			try {
				frame.setIcon(false);
				frame.setSelected(true);
			} catch (PropertyVetoException ex) {
			}
		}
		window.toFront();
	}

	/**
	 * Lets go of the window once it has closed.
	 */
	public void dispose() {
		removeActionListener(this);
		window = null;
	}
}
