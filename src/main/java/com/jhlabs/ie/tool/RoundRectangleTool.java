/*
 * Draws rounded rectangles and provides a spinner panel for the corner size. makeShape turns the
 * dragged rectangle into a RoundRectangle2D using radius. The customizer copies the tool's radius
 * into the spinner in setObject and writes each spinner change back through setRadius.
 */
package com.jhlabs.ie.tool;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tool for drawing rounded rectangles.
 */

public class RoundRectangleTool extends DrawShapeTool {
	/**
	 * Used as both arc width and arc height, which are arc diameters, so the default of 16 rounds
	 * each corner over 8 pixels each way.
	 */
	private float radius = 16;

	public RoundRectangleTool() {
	}

	public void setRadius( float radius ) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public Shape makeShape() {
		Rectangle r = getRectangle();
		return new RoundRectangle2D.Float( r.x, r.y, r.width, r.height, radius, radius );
	}

	public String getToolTipText() {
		return "Round Rectangle Tool";
	}

	public String getHelpText() {
		return "Round Rectangle Tool: Meta key picks color, Shift key fills";
	}

	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		return new Customizer();
	}

	class Customizer extends DrawShapeToolCustomizer implements ChangeListener {
		private JSpinner radiusField;

		public Customizer() {
			add( new JLabel( "Radius:", JLabel.RIGHT ) );
			// The spinner limits values to 0 through 100 in steps of 1, while setRadius itself
			// accepts any value.
			Float value = new Float( radius );
			Float min = new Float( 0 );
			Float max = new Float( 100 );
			Float step = new Float( 1 );
			SpinnerNumberModel model = new SpinnerNumberModel( value, min, max, step );
			radiusField = new JSpinner( model );
			radiusField.addChangeListener( this );
			add( radiusField );
		}

		public void setObject( Object o ) {
			// Shows the tool's current radius whenever the panel is attached to a tool.
			radiusField.setValue( new Float( getRadius() ) );
			super.setObject( o );
		}

		public void stateChanged( ChangeEvent e ) {
			Object source = e.getSource();
			// The model holds Float values, so the number is read back as a float.
			if ( source == radiusField )
				setRadius( ((SpinnerNumberModel)radiusField.getModel()).getNumber().floatValue() );
			super.stateChanged( e );
		}
	}
}
