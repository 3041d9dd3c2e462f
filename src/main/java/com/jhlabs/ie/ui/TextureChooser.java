/*
 * Scrollable list of twenty texture icons loaded by file name from textures/Tex#1000.gif to
 * Tex#1019.gif, relative to the working directory. getTexture returns the image of the selected
 * icon.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.ie.CompositionApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TextureChooser extends JPanel implements ListSelectionListener {
	private CompositionApplication	application;
	private Vector							icons;
	private JList							list;
	private JScrollPane						scrollPane;
	
	public TextureChooser( CompositionApplication application ) {
		this.application	= application;

		setLayout( new BorderLayout() );
		icons = new Vector();
		// Both bounds are inclusive, giving 20 icons, and the Vector order is the list order, so a
		// list index maps directly into icons.
		for ( int i = 1000; i <= 1019; i++ ) {
			icons.addElement( new ImageIcon( "textures/Tex#" + i + ".gif" ) );
		}
		
		list	= new JList( icons );
		
		scrollPane	= new JScrollPane( list );
		add( scrollPane, BorderLayout.CENTER );
		list.setCellRenderer( new TextureCellRenderer() );
		list.setBackground( Color.white );
		list.getSelectionModel().addListSelectionListener( this );
		setSize( getPreferredSize().width, 200 );
	}
	
	/**
	 * Selection changes need no action here; getTexture reads the selection when it is called.
	 */
	public void valueChanged( ListSelectionEvent e ) {
	}
	
	/**
	 * Uses the selected list index to look up the icon in the same Vector the list displays.
	 */
	public Image getTexture() {
		int index = list.getSelectedIndex();
		
		ImageIcon icon	= (ImageIcon)icons.elementAt( index );
		
		return icon.getImage();
	}
}
