/*
 * Panel for choosing a font family, point size, bold and italic. Each control's listener updates
 * one of family, size or style and calls fontChanged, which builds a Font from all three and
 * notifies the registered ActionListeners. getObject returns that font, and setObject loads an
 * existing font into the fields and controls.
 */
package com.jhlabs.ie.ui;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontChooser extends JPanel implements ItemListener, ChangeListener
{
	private Font sampleFont;
	private JComboBox families, sizes;
	private JSpinner sizeSpinner;
	private JCheckBox bold, italic;
	private String family;
	/**
	 * style holds Font.BOLD and Font.ITALIC bits and starts at 0, plain.
	 */
	private int size, style;

	private int[] sizeValues = {
		8, 9, 10, 12, 14, 18, 24, 36, 48, 56, 72, 96, 128, 192, 255
	};
	
	private Vector listeners = null;

	public FontChooser()
	{
		add( new Label( "Font:", Label.RIGHT ) );
		this.families = new JComboBox();
		add( families );

		families.setMaximumRowCount( 40 );

		// Family names come from the graphics environment; if that throws or returns null, the
		// Toolkit's font list is used.
		String[] fonts = null;
		
		try {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			fonts = ge.getAvailableFontFamilyNames();
		} catch ( Throwable e ) {
			// ignore
		}

		if ( fonts == null )
			fonts = getToolkit().getFontList();

		for ( int i = 0; i < fonts.length; i++ ) {
			families.addItem( fonts[i] );
		}

		 Integer v = new Integer(24);
		 Integer minimum = new Integer(1);
		 Integer maximum = new Integer(2000);
		 Integer step = new Integer(1);

		// Size spinner starts at 24 and runs from 1 to 2000 in steps of 1.
		SpinnerNumberModel model = new SpinnerNumberModel( v, minimum, maximum, step );
		sizeSpinner = new JSpinner( model );
		sizeSpinner.addChangeListener( this );
		add( sizeSpinner );

		bold = new JCheckBox( "Bold" );
		add( bold );
		italic = new JCheckBox( "Italic" );
		add( italic );

		// The initial family is the combo's selection, the first name added; sampleFont stays null
		// until fontChanged or setObject.
		family = (String)families.getSelectedItem();
		size = v.intValue();

		// Listeners are added after the combo is filled, so selecting its first item does not call
		// fontChanged.
		families.addItemListener( this );
		bold.addItemListener( this );
		italic.addItemListener( this );
	}

	public void setObject( Font font )
	{
		this.sampleFont = font;

		if ( font != null ) {
			family = font.getFamily();
			size = font.getSize();
			style = font.getStyle();

			// The fields are set before the controls, so a control whose value changes fires its
			// listener, which calls fontChanged with the new values already in place.
			families.setSelectedItem( family );
			// When sizes is null the spinner carries the size.
			if ( sizes != null )
				sizes.setSelectedItem( Integer.toString(size) );
			else
				sizeSpinner.setValue( new Integer(size) );
			bold.setSelected( (style&Font.BOLD)!=0 );
			italic.setSelected( (style&Font.ITALIC)!=0 );
		}
	}

	public Font getObject()
	{
		return sampleFont;
	}

	public void fontChanged()
	{
		// Example: bold and italic together give style 3, Font.BOLD 1 ORed with Font.ITALIC 2.
		sampleFont = new Font( family, style, size );
		notifyListeners();
	}

	public void itemStateChanged( ItemEvent event )
	{
		Object source = event.getSource();
		if ( source == families ) {
			family = (String)families.getSelectedItem();
			fontChanged();
		} else if ( source == sizes ) {
			// A non-numeric size entry is ignored and the previous size kept.
			try {
				size = Integer.parseInt( (String)sizes.getSelectedItem() );
				fontChanged();
			} catch ( NumberFormatException e ) {
			}
		} else if ( source == bold ) {
			if ( bold.isSelected() )
				style |= Font.BOLD;
			else
				style &= ~Font.BOLD;
			fontChanged();
		} else if ( source == italic ) {
			if ( italic.isSelected() )
				style |= Font.ITALIC;
			else
				style &= ~Font.ITALIC;
			fontChanged();
		}
	}

	public void stateChanged( ChangeEvent event )
	{
		Object source = event.getSource();
		if ( source == sizeSpinner ) {
			size = ((SpinnerNumberModel)sizeSpinner.getModel()).getNumber().intValue();
			fontChanged();
		}
	}

	/**
	 * Adds an <code>ActionListener</code>.
	 * The listener will receive an action event when the selected font changes.
	 *
	 * @param l  The action listener to be added
	 */
	public void addActionListener( ActionListener l )
	{
		// The vector is made on the first add; adding a listener twice means it is notified twice.
		if ( listeners == null )
			listeners = new Vector();
		
		listeners.addElement( l );
	}


	/**
	 * Removes the specified <code>ActionListener</code>
	 *
	 * @param l  The action listener to be removed
	 */
	public void removeActionListener( ActionListener l )
	{
		if ( listeners != null )
			listeners.removeElement( l );
	}

	/**
	 * Notify listeners of font changes.
	 */
	public void notifyListeners()
	{
		if ( listeners != null ) {
			Enumeration e = listeners.elements();
			while ( e.hasMoreElements() ) {
				ActionListener l = (ActionListener)e.nextElement();
				// Each listener gets its own event, with this panel as source and a null command.
				l.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null ) );
			}
		}
	}

}
