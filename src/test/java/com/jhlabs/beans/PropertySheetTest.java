/*
 * Checks PropertySheet end to end: rows read from XML create their editors at once, setting an
 * object lays out a label and an editor per usable row, and editing a text field writes the parsed
 * value to the bean and notifies change listeners. Bad input is rolled back to the current value.
 * A last test drives FireFilter's own XML sheet.
 */
package com.jhlabs.beans;

import static org.junit.Assert.*;

import com.jhlabs.image.FireFilter;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class PropertySheetTest {

	/**
	 * A bean with a point, a float, a boolean, and an Object property that has no editor, so its
	 * row is dropped.
	 */
	public static class Bean {
		private Point2D.Float centre = new Point2D.Float( 0.5f, 0.5f );
		private float radius = 10;
		private boolean on;
		private Object thing;
		public void setCentre( Point2D.Float centre ) { this.centre = centre; }
		public Point2D.Float getCentre() { return centre; }
		public void setRadius( float radius ) { this.radius = radius; }
		public float getRadius() { return radius; }
		public void setOn( boolean on ) { this.on = on; }
		public boolean getOn() { return on; }
		public void setThing( Object thing ) { this.thing = thing; }
		public Object getThing() { return thing; }
	}

	/**
	 * Wraps the given rows in a properties element and loads them into a new sheet.
	 */
	private static PropertySheet load( String xml ) {
		PropertySheet sheet = new PropertySheet();
		sheet.loadXML( new ByteArrayInputStream( ("<properties>"+xml+"</properties>").getBytes() ) );
		return sheet;
	}

	/**
	 * Collects label texts in component order, which skips the editors between them.
	 */
	private static Vector labels( PropertySheet sheet ) {
		Vector v = new Vector();
		Component[] c = sheet.getComponents();
		for ( int i = 0; i < c.length; i++ )
			if ( c[i] instanceof JLabel )
				v.add( ((JLabel)c[i]).getText() );
		return v;
	}

	@Test
	public void loadsTheRowsTheSheetNames() {
		PropertySheet sheet = load(
			"<property name='radius' label='Radius:' editor='com.jhlabs.beans.RadiusPropertyEditor' centre='centre'/>"+
			"<property name='centre' editor='com.jhlabs.beans.Point2DPropertyEditor'/>"+
			"<property name='missing'/><property label='no name'/><property name='thing'/><property name='on'/>" );
		// Editors named in the sheet exist at once, knowing their property and centre
		Iterator it = sheet.getPropertyEditors();
		RadiusPropertyEditor radius = (RadiusPropertyEditor)it.next();
		assertEquals( "radius", radius.getProperty() );
		assertEquals( "centre", radius.getCentreProperty() );
		// Only the first two rows name an editor, so the iterator yields exactly those two.
		assertEquals( "centre", ((AbstractPropertyEditor)it.next()).getCentreProperty() );
		assertFalse( it.hasNext() );

		sheet.setObject( new Bean() );
		// Labels default to the name; properties the bean lacks or has no editor for aren't shown
		assertEquals( "[Radius:, centre, on]", labels( sheet ).toString() );
		// Components alternate label then editor, so index 5 is the editor for on, a combo box,
		// and index 3 is the text field for centre.
		assertTrue( sheet.getComponent( 5 ) instanceof JComboBox );
		assertEquals( "0.5, 0.5", ((JTextField)sheet.getComponent( 3 )).getText() );
	}

	@Test
	public void editsWriteToTheBeanAndTellTheListeners() {
		PropertySheet sheet = load( "<property name='radius' editor='com.jhlabs.beans.RadiusPropertyEditor'/><property name='centre' editor='com.jhlabs.beans.Point2DPropertyEditor'/>" );
		final int[] changes = { 0 };
		sheet.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				changes[0]++;
			}
		} );
		Bean bean = new Bean();
		sheet.setObject( bean );
		bean.setRadius( 3 );
		sheet.setObject( bean );
		// Index 1 is the editor in the first row, radius.
		JTextField radius = (JTextField)sheet.getComponent( 1 );
		assertEquals( "3.0", radius.getText() );
		// setObject refreshes the field from the bean, 3.0 here, without counting as a change.
		assertEquals( 0, changes[0] );

		radius.setText( "7.5" );
		// postActionEvent stands in for pressing Enter: the text is parsed, written to the bean
		// and reported to listeners once.
		radius.postActionEvent();
		assertEquals( 7.5f, bean.getRadius(), 0 );
		assertEquals( 1, changes[0] );

		JTextField centre = (JTextField)sheet.getComponent( 3 );
		centre.setText( "oops" );
		centre.postActionEvent();
		// Text that does not parse reverts the field to the bean's current value, and no change is
		// counted.
		assertEquals( "0.5, 0.5", centre.getText() );
		centre.setText( "0.25,1" );
		centre.postActionEvent();
		// The comma form "0.25,1" parses even without a space after the comma.
		assertEquals( new Point2D.Float( 0.25f, 1 ), bean.getCentre() );
		// Only the radius edit and the valid centre edit count, so the total is 2.
		assertEquals( 2, changes[0] );
	}

	@Test
	public void theFireSheetEditsTheFireFilter() {
		PropertySheet sheet = new PropertySheet();
		// The sheet is read from FireFilter.xml next to the filter class.
		sheet.loadXML( FireFilter.class.getResourceAsStream( "FireFilter.xml" ) );
		FireFilter filter = new FireFilter();
		sheet.setObject( filter );
		// Index 3 is the editor in the second row of that sheet, the intensity field.
		JTextField intensity = (JTextField)sheet.getComponent( 3 );
		intensity.setText( "0.25" );
		intensity.postActionEvent();
		assertEquals( 0.25f, filter.getIntensity(), 0 );
	}

}
