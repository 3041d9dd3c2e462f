package com.jhlabs.ie.ui;

import com.jhlabs.awt.ParagraphLayout;
import com.jhlabs.ie.CompositionApplication;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The general page of the preferences: the folders the application loads plugins, brushes and
 * libraries from, and whether files are chosen with the Swing file chooser. The values are the
 * application's properties of the same names.
 */
public class GeneralPanel extends JPanel {
	private CompositionApplication application;
	private JTextField pluginsText, brushesText, librariesText;
	private JCheckBox fileChooserCheck;

	public GeneralPanel( CompositionApplication application ) {
		this.application = application;
		setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		setLayout( new ParagraphLayout() );

		add( new JLabel( "Plugins folder:", SwingConstants.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
		add( pluginsText = new JTextField( 20 ) );
		add( new JLabel( "Brushes folder:", SwingConstants.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
		add( brushesText = new JTextField( 20 ) );
		add( new JLabel( "Libraries folder:", SwingConstants.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
		add( librariesText = new JTextField( 20 ) );
		add( fileChooserCheck = new JCheckBox( "Use the Swing file chooser" ), ParagraphLayout.NEW_PARAGRAPH );
	}

	/**
	 * Shows the application's current values.
	 */
	public void getPreferences() {
		pluginsText.setText( application.getProperty( "pluginsFolder", "" ) );
		brushesText.setText( application.getProperty( "brushesFolder", "brushes" ) );
		librariesText.setText( application.getProperty( "libraryFolder", "libraries" ) );
		fileChooserCheck.setSelected( application.useFileChooser );
	}

	/**
	 * Stores the shown values in the application's preferences.
	 */
	public void setPreferences() {
		application.setProperty( "pluginsFolder", pluginsText.getText() );
		application.setProperty( "brushesFolder", brushesText.getText() );
		application.setProperty( "libraryFolder", librariesText.getText() );
		application.useFileChooser = fileChooserCheck.isSelected();
		application.setProperty( "useFileChooser", String.valueOf( application.useFileChooser ) );
	}
}
