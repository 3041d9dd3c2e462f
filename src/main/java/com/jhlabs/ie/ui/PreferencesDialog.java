/*
 * Preferences dialog in which a toolbar of toggle buttons switches a CardLayout of settings
 * panels; only the General panel is registered. That panel loads the stored values once, when the
 * dialog is built. OK writes the values back and then hides the dialog, while Cancel only hides
 * it.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.DialogController;
import com.jhlabs.awt.ButtonLayout;
import com.jhlabs.ie.CompositionApplication;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class PreferencesDialog extends DialogController implements ActionListener {
	private Font 					smallSystemFont = new Font("dialog", Font.PLAIN, 11);
	private CompositionApplication	application;
	private CardLayout				cardLayout;
	private JToolBar				toolBar;
	private ButtonGroup				toolbarGroup;
	private GeneralPanel			generalPanel;
	private JPanel					cards;
	private JButton					closeButton;
	private JButton					okButton;

	public PreferencesDialog( CompositionApplication application ) {
		super( application.getFrame(), "Preferences", false );
		this.application	= application;
		
		cardLayout	= new CardLayout();
		getContentPane().setLayout( new BorderLayout() );
		
		toolBar	= new JToolBar();
		toolBar.setFloatable( false );
		toolbarGroup	= new ButtonGroup();
		
		generalPanel	= new GeneralPanel( application );
		// Runs only here, so later changes to the stored values are not picked up by this dialog
		// instance.
		generalPanel.getPreferences();
		cards	= new JPanel();
		cards.setLayout( cardLayout );
		getContentPane().add( cards, BorderLayout.CENTER );

		// setSelected fires no action, but CardLayout already shows the first card added, so the
		// selected button and the visible card agree.
		makeButton( "General", "menu.png", generalPanel ).setSelected( true );

		getContentPane().add( toolBar, BorderLayout.NORTH );

		Container contentPane = getContentPane();

		JPanel panel = new JPanel();
		contentPane.add( panel, BorderLayout.SOUTH );
		panel.setLayout( new ButtonLayout() );
		closeButton = new JButton("Cancel");
		panel.add( closeButton );
		okButton = new JButton("OK");
		panel.add( okButton );
		
		okButton.addActionListener( this );
		closeButton.addActionListener( this );
		
		pack();
	}
	
	/**
	 * Adds a toggle button to the toolbar and its exclusive group, and registers pane as a card
	 * keyed by title; clicking the button shows that card. Titles must be unique because
	 * CardLayout finds cards by name, and the icon resource is resolved relative to this class.
	 */
	private JToggleButton makeButton( String title, String icon, JComponent pane ) {
		JToggleButton b	= new JToggleButton();
		b.setIcon( new ImageIcon( getClass().getResource( icon ) ) );
		b.setText( title );
		b.setVerticalTextPosition( SwingConstants.BOTTOM );
		b.setHorizontalTextPosition( SwingConstants.CENTER );
		// Quaqua specific
		b.putClientProperty( "Quaqua.Button.style", "toolBarTab" );
		b.setFont( smallSystemFont );
		toolBar.add( b );
		toolbarGroup.add( b );
		cards.add( pane, title );
		
		b.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				cardLayout.show( cards, title );
			}
		} );
		
		return b;
	}
	
	/**
	 * Only OK commits the General panel before hiding.
	 */
	public void actionPerformed( ActionEvent event ) {
		Object source = event.getSource();
		if ( source == closeButton ) {
			setVisible( false );
		}
		else if ( source == okButton ) {
			generalPanel.setPreferences();
			setVisible( false );
		}
	}
}
