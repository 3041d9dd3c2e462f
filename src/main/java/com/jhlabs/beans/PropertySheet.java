package com.jhlabs.beans;

import com.jhlabs.awt.ParagraphLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A panel which edits the properties of a bean. Which properties it shows, in which order and
 * with which editors, comes from an XML sheet:
 * <pre>
 * &lt;properties&gt;
 *     &lt;property name="radius" label="Radius:" editor="com.jhlabs.beans.RadiusPropertyEditor" centre="centre"/&gt;
 *     &lt;property name="amount"/&gt;
 * &lt;/properties&gt;
 * </pre>
 * Every property element gives one row; name is needed, label defaults to the name, editor
 * names a PropertyEditor class (else the editor registered for the property's type is used) and
 * centre names the point property that a position, radius or angle editor centres on. A row
 * whose property the bean lacks, or for whose type there is no editor, isn't shown. Each edit
 * is written to the bean and then reported to the change listeners.
 */
public class PropertySheet extends JPanel implements PropertyChangeListener {

	private Vector rows = new Vector();
	private Object object;
	private Class objectClass;
	private boolean updating;
	private EventListenerList listeners = new EventListenerList();

	/**
	 * One property of the sheet.
	 */
	class Row {
		String name;
		String label;
		PropertyEditor editor;
		PropertyDescriptor descriptor;
		Component component;
	}

	public PropertySheet() {
		setLayout( new ParagraphLayout() );
	}

	/**
	 * Reads the sheet, replacing any rows read before.
	 */
	public void loadXML( InputStream is ) {
		rows.removeAllElements();
		objectClass = null;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( is ).getDocumentElement();
			NodeList list = root.getElementsByTagName( "property" );
			for ( int i = 0; i < list.getLength(); i++ ) {
				Element e = (Element)list.item( i );
				Row row = new Row();
				row.name = e.getAttribute( "name" );
				if ( row.name.length() == 0 )
					continue;
				row.label = e.hasAttribute( "label" ) ? e.getAttribute( "label" ) : row.name;
				if ( e.hasAttribute( "editor" ) ) {
					try {
						row.editor = (PropertyEditor)Class.forName( e.getAttribute( "editor" ) ).newInstance();
					}
					catch ( Exception ex ) {
						ex.printStackTrace();
						continue;
					}
					if ( row.editor instanceof AbstractPropertyEditor ) {
						AbstractPropertyEditor ape = (AbstractPropertyEditor)row.editor;
						ape.setProperty( row.name );
						if ( e.hasAttribute( "centre" ) )
							ape.setCentreProperty( e.getAttribute( "centre" ) );
					}
					row.editor.addPropertyChangeListener( this );
				}
				rows.addElement( row );
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		if ( object != null )
			setObject( object );
	}

	/**
	 * Returns the editors of the rows: those named in the sheet at once, the others once an
	 * object has been set.
	 */
	public Iterator getPropertyEditors() {
		Vector editors = new Vector();
		for ( int i = 0; i < rows.size(); i++ ) {
			Row row = (Row)rows.elementAt( i );
			if ( row.editor != null )
				editors.addElement( row.editor );
		}
		return editors.iterator();
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Shows the properties of an object. This reports no change.
	 */
	public void setObject( Object object ) {
		this.object = object;
		if ( object == null )
			return;
		if ( object.getClass() != objectClass ) {
			objectClass = object.getClass();
			removeAll();
			for ( int i = 0; i < rows.size(); i++ ) {
				Row row = (Row)rows.elementAt( i );
				row.component = null;
				try {
					row.descriptor = BeanUtils.getPropertyDescriptor( object, row.name );
				}
				catch ( Exception e ) {
					row.descriptor = null;
				}
				if ( row.descriptor == null || row.descriptor.getReadMethod() == null )
					continue;
				if ( row.editor == null ) {
					row.editor = PropertyEditorManager.findEditor( row.descriptor.getPropertyType() );
					if ( row.editor == null )
						continue;
					row.editor.addPropertyChangeListener( this );
				}
				row.component = makeComponent( row );
				add( new JLabel( row.label, JLabel.RIGHT ), ParagraphLayout.NEW_PARAGRAPH );
				add( row.component );
			}
			revalidate();
			repaint();
		}
		updating = true;
		try {
			for ( int i = 0; i < rows.size(); i++ ) {
				Row row = (Row)rows.elementAt( i );
				if ( row.component != null ) {
					row.editor.setValue( row.descriptor.getReadMethod().invoke( object, new Object[0] ) );
					showValue( row );
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		finally {
			updating = false;
		}
	}

	private Component makeComponent( final Row row ) {
		final PropertyEditor editor = row.editor;
		if ( editor.supportsCustomEditor() )
			return editor.getCustomEditor();
		String[] tags = editor.getTags();
		if ( tags != null ) {
			final JComboBox combo = new JComboBox( tags );
			combo.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					if ( !updating && combo.getSelectedItem() != null )
						editor.setAsText( (String)combo.getSelectedItem() );
				}
			} );
			return combo;
		}
		final JTextField text = new JTextField( 10 );
		text.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				setText( row, text );
			}
		} );
		text.addFocusListener( new FocusAdapter() {
			public void focusLost( FocusEvent e ) {
				setText( row, text );
			}
		} );
		return text;
	}

	/**
	 * Sets a row's value from its text field; text that the editor refuses is put back as it was.
	 */
	private void setText( Row row, JTextField text ) {
		if ( text.getText().equals( row.editor.getAsText() ) )
			return;
		try {
			row.editor.setAsText( text.getText() );
		}
		catch ( IllegalArgumentException e ) {
			text.setText( row.editor.getAsText() );
		}
	}

	private void showValue( Row row ) {
		if ( row.component instanceof JTextField )
			((JTextField)row.component).setText( row.editor.getAsText() );
		else if ( row.component instanceof JComboBox )
			((JComboBox)row.component).setSelectedItem( row.editor.getAsText() );
	}

	/**
	 * Writes an edited value to the object and tells the listeners.
	 */
	public void propertyChange( PropertyChangeEvent e ) {
		if ( updating || object == null )
			return;
		for ( int i = 0; i < rows.size(); i++ ) {
			Row row = (Row)rows.elementAt( i );
			if ( row.editor == e.getSource() && row.component != null ) {
				Method method = row.descriptor.getWriteMethod();
				if ( method == null )
					return;
				try {
					method.invoke( object, new Object[] { row.editor.getValue() } );
				}
				catch ( Exception ex ) {
					ex.printStackTrace();
					// The rejected value is replaced by the one the object still holds.
					setObject( object );
					return;
				}
				fireStateChanged();
				return;
			}
		}
	}

	public void addChangeListener( ChangeListener l ) {
		listeners.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listeners.remove( ChangeListener.class, l );
	}

	protected void fireStateChanged() {
		ChangeEvent event = new ChangeEvent( this );
		Object[] l = listeners.getListenerList();
		for ( int i = l.length-2; i >= 0; i -= 2 )
			if ( l[i] == ChangeListener.class )
				((ChangeListener)l[i+1]).stateChanged( event );
	}

}
