package com.jhlabs.ie.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each texture of a list as its icon, on the list's selection colour when selected.
 */
public class TextureCellRenderer extends JLabel implements ListCellRenderer {
	public TextureCellRenderer() {
		setOpaque( true );
		setHorizontalAlignment( CENTER );
	}

	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		setIcon( (Icon)value );
		setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
		return this;
	}
}
