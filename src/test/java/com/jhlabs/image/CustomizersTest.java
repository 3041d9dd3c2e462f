/*
 * Tests filter customizers without any window. Each customizer is bound to a new filter with
 * setObject, and its controls are found by type with find, then changed directly. The tests then
 * check the filter's properties and, where needed, the names of the property-change events fired.
 * Controls are picked by their position in find's depth-first order, so the tests depend on each
 * customizer's layout.
 */
package com.jhlabs.image;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

public class CustomizersTest {

	/**
	 * Searches depth-first: a matching container is added before any of its children. Results are
	 * appended to found, which is also returned.
	 */
	public static Vector find( Container c, Class type, Vector found ) {
		Component[] children = c.getComponents();
		for ( int i = 0; i < children.length; i++ ) {
			if ( type.isInstance( children[i] ) )
				found.add( children[i] );
			if ( children[i] instanceof Container )
				find( (Container)children[i], type, found );
		}
		return found;
	}

	/**
	 * Clicks every button whose tooltip equals tip exactly, not just the first one. If none
	 * matches, nothing happens.
	 */
	static void click( Container c, String tip ) {
		Vector buttons = find( c, AbstractButton.class, new Vector() );
		for ( int i = 0; i < buttons.size(); i++ )
			if ( tip.equals( ((AbstractButton)buttons.get( i )).getToolTipText() ) )
				((AbstractButton)buttons.get( i )).doClick();
	}

	/**
	 * Records property names in the order they are fired. The listener is added before setObject,
	 * so events fired during binding are recorded too.
	 */
	static Vector events( FilterCustomizer customizer ) {
		final Vector events = new Vector();
		customizer.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent e ) {
				events.add( e.getPropertyName() );
			}
		} );
		return events;
	}

	@Test
	public void quantizeCustomizerSetsColorsAndDither() {
		QuantizeFilter filter = new QuantizeFilter();
		QuantizeFilterCustomizer customizer = new QuantizeFilterCustomizer();
		Vector events = events( customizer );
		customizer.setObject( filter );
		// The first text field holds the colour count, which starts at 256. Typing 16 must set the
		// filter at once and fire an "Image" event.
		JTextField colors = (JTextField)find( customizer, JTextField.class, new Vector() ).get( 0 );
		assertEquals( "256", colors.getText() );
		colors.setText( "16" );
		assertEquals( 16, filter.getNumColors() );
		assertTrue( events.contains( "Image" ) );
		((AbstractButton)find( customizer, AbstractButton.class, new Vector() ).get( 0 )).doClick();
		assertTrue( filter.getDither() );
	}

	@Test
	public void quiltCustomizerSetsTheCoefficients() {
		QuiltFilter filter = new QuiltFilter();
		QuiltFilterCustomizer customizer = new QuiltFilterCustomizer();
		customizer.setObject( filter );
		Vector sliders = find( customizer, JSlider.class, new Vector() );
		assertEquals( 100000, ((JSlider)sliders.get( 0 )).getValue() );
		((JSlider)sliders.get( 1 )).setValue( 50 );
		assertEquals( 0.5f, filter.getA(), 0 );
		((JSlider)sliders.get( 5 )).setValue( 2 );
		assertEquals( 2, filter.getK() );
	}

	@Test
	public void lightCustomizerEditsLightsAndMaterial() {
		LightFilter filter = new LightFilter();
		LightFilterCustomizer customizer = new LightFilterCustomizer();
		Vector events = events( customizer );
		customizer.setObject( filter );
		Vector sliders = find( customizer, JSlider.class, new Vector() );
		JSlider azimuth = (JSlider)sliders.get( 0 );
		assertEquals( 135, azimuth.getValue() );
		// The azimuth slider is in degrees. It starts at 135, and 90 must give the first light an
		// azimuth of pi/2 radians.
		azimuth.setValue( 90 );
		LightFilter.Light light = (LightFilter.Light)filter.getLights().get( 0 );
		assertEquals( Math.PI/2, light.getAzimuth(), 1e-6 );
		((JSlider)sliders.get( 9 )).setValue( 40 );
		assertEquals( 0.4f, filter.material.opacity, 1e-6 );
		assertTrue( events.contains( "Image" ) );

		// Adding a point light gives two lights. Duplicating the selected light, the new point
		// light, adds a distinct POINT copy at index 2. Two removals must then leave only the
		// original light object.
		click( customizer, "Create a new point light" );
		click( customizer, "Duplicate the selected light" );
		assertEquals( 3, filter.getLights().size() );
		assertEquals( LightFilter.POINT, ((LightFilter.Light)filter.getLights().get( 2 )).type );
		assertNotSame( filter.getLights().get( 1 ), filter.getLights().get( 2 ) );
		click( customizer, "Remove the selected light" );
		click( customizer, "Remove the selected light" );
		assertEquals( 1, filter.getLights().size() );
		assertSame( light, filter.getLights().get( 0 ) );
	}

	@Test
	public void mapCustomizerSetsTheEdgeAction() {
		MapFilter filter = new MapFilter();
		MapFilterCustomizer customizer = new MapFilterCustomizer();
		customizer.setObject( filter );
		javax.swing.JComboBox edges = (javax.swing.JComboBox)find( customizer, javax.swing.JComboBox.class, new Vector() ).get( 0 );
		assertEquals( 0, edges.getSelectedIndex() );
		// Index 2 of the edge action combo box must map to MapFilter.WRAP.
		edges.setSelectedIndex( 2 );
		assertEquals( MapFilter.WRAP, filter.getEdgeAction() );
	}

	@Test
	public void scaleCustomizerGivesExactlyTheSizeTyped() {
		// Built for a 64x48 source. The text "x" is not a number, so the height is expected to
		// stay at 48 while the width becomes 33. The filter's output must have exactly that size.
		ScaleFilterCustomizer customizer = new ScaleFilterCustomizer( 64, 48 );
		Vector fields = find( customizer, JTextField.class, new Vector() );
		((JTextField)fields.get( 0 )).setText( "33" );
		((JTextField)fields.get( 1 )).setText( "x" );
		assertEquals( 33, customizer.getNewWidth() );
		assertEquals( 48, customizer.getNewHeight() );
		BufferedImage dst = customizer.getFilter().filter( new BufferedImage( 64, 48, BufferedImage.TYPE_INT_ARGB ), null );
		assertEquals( 33, dst.getWidth() );
		assertEquals( 48, dst.getHeight() );
	}

}
