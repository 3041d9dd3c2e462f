/*
 * RGB editor whose three fields stay in two-way sync with the foreground color of the shared
 * PaintingContext. Typing in any field parses all three in the current display mode and sets the
 * result as the new foreground color. Foreground changes that arrive through propertyChange are
 * formatted back into the fields, and the updating flag stops the two paths from feeding each
 * other. A popup menu switches between decimal, hex and 0.0-1.0 display by reconfiguring each
 * field's NumericDocument and reformatting the current color, and startup and shutdown add and
 * remove the context listener.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.app.Application;
import com.jhlabs.app.NumericDocument;
import com.jhlabs.app.NumericTextField;
import com.jhlabs.ie.Palette;
import com.jhlabs.image.PaintingContext;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RGBColorChooser extends JPanel implements Palette, DocumentListener, ActionListener, PropertyChangeListener {
	public final static int		DECIMAL255	= 0;
	public final static int		HEX255		= 1;
	public final static int		FLOAT1		= 2;
	private final static Font	SMALL_FONT	= new Font("dialog", Font.PLAIN, 9);
	/**
	 * True while this class itself is writing to the fields or to the context, so the events that
	 * causes are ignored instead of echoing back.
	 */
	private boolean				updating;
	/**
	 * One of the three constants above; each switch treats any other value as decimal.
	 */
	private int					mode		= DECIMAL255;
	private JTextField			red;
	private JTextField			green;
	private JTextField			blue;
	private JPopupMenu			menu;
	private JMenuItem			decimalItem;
	private JMenuItem			hexItem;
	private JMenuItem			floatItem;
	
	public RGBColorChooser() {
		setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
		
		add( new JLabel( "R:" ) );
		red = new NumericTextField(3, 0, false, false, false);
		add( red );
		
		add( new JLabel( "G:" ) );
		green = new NumericTextField(3, 0, false, false, false);
		add( green );
		
		add( new JLabel( "B:" ) );
		blue = new NumericTextField(3, 0, false, false, false);
		add( blue );
		
		red.getDocument().addDocumentListener(this);
		green.getDocument().addDocumentListener(this);
		blue.getDocument().addDocumentListener(this);
		
		// Applies the small font to every child added so far, labels and fields alike.
		int count = getComponentCount();
		for ( int i = 0; i < count; i++ )
			getComponent(i).setFont( SMALL_FONT );
		
		menu = new JPopupMenu( "Mode" );
		decimalItem = new JMenuItem( "Decimal 0-255" );
		menu.add( decimalItem );
		decimalItem.addActionListener( this );
		hexItem = new JMenuItem( "Hex 0-FF" );
		menu.add( hexItem );
		hexItem.addActionListener( this );
		floatItem = new JMenuItem( "0.0-1.0" );
		menu.add( floatItem );
		floatItem.addActionListener( this );
		addMouseListener( new MousePopupListener() );
	}
	
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if ( source == decimalItem )
			setMode( DECIMAL255 );
		else if ( source == hexItem )
			setMode( HEX255 );
		else if ( source == floatItem )
			setMode( FLOAT1 );
	}
	
	/**
	 * A request for the current mode does nothing. Otherwise all three documents are reconfigured
	 * first, so the reformatted text written by setColor fits the new format.
	 */
	public void setMode( int mode ) {
		if ( mode != this.mode ) {
			this.mode	= mode;
			setupDocument( red, mode );
			setupDocument( green, mode );
			setupDocument( blue, mode );
			setColor(PaintingContext.getInstance().getFgColor());
		}
	}
	
	public void setupDocument( JTextField text, int mode ) {
		NumericDocument document = (NumericDocument)text.getDocument();
		
		switch ( mode ) {
		case DECIMAL255:
		default:
			document.setup( 3, false, false, false, false);
			break;
		case HEX255:
			document.setup( 2, false, false, false, true );
			break;
		case FLOAT1:
			document.setup( 4, false, true, false, false);
			break;
		}
	}
	
	/**
	 * Shows the color's components without alpha, for example 0xff3399cc as 51 153 204 in decimal
	 * and 33 99 cc in hex. Hex text is lowercase and not zero-padded, so 5 shows as 5. A call made
	 * while updating is set does nothing, which stops a color change caused by typing from
	 * overwriting the field being typed in.
	 */
	public void setColor(int rgb) {
		if (!updating) {
			int r	= (rgb >> 16) & 0xff;
			int g	= (rgb >> 8) & 0xff;
			int b	= (rgb) & 0xff;
			String rText;
			String gText;
			String bText;

			switch ( mode ) {
			case DECIMAL255:
			default:
				rText	= Integer.toString( r );
				gText	= Integer.toString( g );
				bText	= Integer.toString( b );
				break;
			case HEX255:
				rText	= Integer.toHexString( r );
				gText	= Integer.toHexString( g );
				bText	= Integer.toHexString( b );
				break;
			case FLOAT1:
				rText	= Float.toString( r / 255.0f );
				gText	= Float.toString( g / 255.0f );
				bText	= Float.toString( b / 255.0f );
				break;
			}
			
			// Each setText fires document events; with the flag set, textValueChanged skips them,
			// so no mixed color such as a new red with the old green is pushed.
			updating = true;
			red.setText(rText);
			green.setText(gText);
			blue.setText(bText);
			updating = false;
		}
	}
	
	public void insertUpdate(DocumentEvent e) {
		textValueChanged(e);
	}
	
	public void removeUpdate(DocumentEvent e) {
		textValueChanged(e);
	}
	
	public void changedUpdate(DocumentEvent e) {
		textValueChanged(e);
	}
	
	/**
	 * Every edit typed into any field pushes a complete opaque color; setColor's own edits push
	 * none. A field that is empty or only partly typed reads as 0.
	 */
	public void textValueChanged(DocumentEvent event) {
		if (updating)
			return;
		int r = getValue(red);
		int g = getValue(green);
		int b = getValue(blue);
		
		// Guards the property change this push causes, so propertyChange does not rewrite the
		// fields in the middle of an edit.
		updating = true;
		PaintingContext.getInstance().setFgColor(0xff000000 | (r << 16) | (g << 8) | b);
		updating = false;
	}
	
	/**
	 * Parses the text in the current mode and clamps the result to 0-255, so 300 in decimal gives
	 * 255. Float input is scaled and truncated: 0.5 gives 127 and 1.0 gives 255.
	 */
	public int getValue(JTextField f) {
		int v;
		try {
			String n = f.getText();
			switch ( mode ) {
			case DECIMAL255:
			default:
				v	= Integer.parseInt(n);
				break;
			case HEX255:
				v	= Integer.parseInt(n, 16);
				break;
			case FLOAT1:
				v	= (int)(Float.parseFloat(n) * 255.0f);
				break;
			}

			if (v < 0)
				v = 0;
			else if (v > 255)
				v = 255;
		} catch (NumberFormatException e) {
			v = 0;
		}
		return v;
	}
	
	public void startup(Application application) {
		PaintingContext.getInstance().addPropertyChangeListener(this);
	}
	
	public void shutdown() {
		PaintingContext.getInstance().removePropertyChangeListener(this);
	}
	
	/**
	 * Mirrors only foreground color changes, and expects their new value to be a Color.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String	name	= event.getPropertyName();
		
		if ( PaintingContext.FGCOLOR_PROPERTY.equals(name) ) {
			Color c = (Color)event.getNewValue();
			setColor(c.getRGB());
		}
	}
	
	public String getName() {
		return "showRGBColors";
	}
	
	/**
	 * Checks press, click and release because the popup trigger comes on press on some platforms
	 * and on release on others.
	 */
	class MousePopupListener extends MouseAdapter {
		public void mousePressed( MouseEvent e ) {
			checkPopup( e );
		}
		
		public void mouseClicked( MouseEvent e ) {
			checkPopup( e );
		}
		
		public void mouseReleased( MouseEvent e ) {
			checkPopup( e );
		}
		
		private void checkPopup( MouseEvent e ) {
	        if ( e.isPopupTrigger() ) {
	            menu.show( RGBColorChooser.this, e.getX(), e.getY() );
	        }
	    }
	}
}
