/*
 * Builds regular polygon or star outlines centred on the press point, with the current drag point
 * setting both the radius and the angle of the first vertex. The side count, shape kind and inner
 * radius ratio are read each time a shape is made, so a change applies to the next drag. An inner
 * customizer panel edits these fields on the tool given to its setObject and passes every change
 * on to the base customizer.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.swing.SliderFactory;

import java.awt.Component;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StarTool extends DrawShapeTool {
	public static final int POLYGON = 0;
	public static final int STAR = 1;

	/**
	 * Number of outer points; when edited through the customizer it stays within the spinner's
	 * range of 3 to 100.
	 */
	private int sides = 6;
	private int shape = POLYGON;
	/**
	 * Ratio of inner to outer radius, used only for stars; the customizer shows it as a slider
	 * value times 100, so 0.4 appears as 40.
	 */
	private double innerRadius = 0.4;

	public StarTool() {
	}

	public void setSides(int sides) {
		this.sides = sides;
	}

	public int getSides() {
		return sides;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getShape() {
		return shape;
	}

	public void setInnerRadius(double innerRadius) {
		this.innerRadius = innerRadius;
	}

	public double getInnerRadius() {
		return innerRadius;
	}

	public void doDrag(boolean erase) {
		// The rubber-band outline uses raw view coordinates, while the public makeShape converts
		// to image coordinates for the shape that is kept.
		graphics.draw(makeShape(startX, startY, currX, currY));
	}

	public String getToolTipText() {
		return "Star Tool";
	}

	public String getHelpText() {
		return "Star Tool: Meta key picks color";
	}

	public boolean hasCustomizer() {
		return true;
	}

	public Component getCustomizer() {
		return new StarToolCustomizer();
	}

	public Shape makeShape() {
		return makeShape(view.XTox(startX), view.YToy(startY), view.XTox(currX), view.YToy(currY));
	}

	private Shape makeShape(float cx, float cy, float rx, float ry) {
		double dx = rx-cx;
		double dy = ry-cy;
		double startAngle = Math.atan2(dy, dx);
		double radius = Math.sqrt(dx*dx+dy*dy);

		GeneralPath path = new GeneralPath();
		// A star alternates outer and inner vertices, so it needs twice as many points: 6 sides
		// give 12 vertices 30 degrees apart.
		int n = shape == POLYGON ? sides : sides*2;
		for ( int i = 0; i < n; i++ ) {
			double angle = startAngle+i*2*Math.PI/n;
			// Odd-numbered star vertices sit on the inner circle; with radius 50 and innerRadius
			// 0.4 they lie 20 from the centre.
			double r = (shape == POLYGON) ? radius : radius * (((i&1) != 0) ? innerRadius : 1);
			float x = (float)(cx + r * Math.cos(angle));
			float y = (float)(cy + r * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.closePath();
		return path;
	}

	class StarToolCustomizer extends DrawShapeToolCustomizer implements ChangeListener {
		
		private StarTool tool;
		
		private JRadioButton polygonRadio;
		private JRadioButton starRadio;
		private JSpinner repetitionsField;
		private JSlider innerRadiusSlider;
		
		public StarToolCustomizer() {
			setLayout( new SuperGridLayout( 1, 0 ) );
			
			add( new JLabel( "Shape:", JLabel.RIGHT ) );
			polygonRadio = new JRadioButton( "Polygon" );
			starRadio = new JRadioButton( "Star" );
			polygonRadio.addChangeListener(this);
			starRadio.addChangeListener(this);
			ButtonGroup group = new ButtonGroup();
			group.add( polygonRadio );
			group.add( starRadio );
			add( polygonRadio );
			add( starRadio );
			
			add( new JLabel( "Repetitions:", JLabel.RIGHT ) );
			Integer value = new Integer(6);
			Integer min = new Integer(3);
			Integer max = new Integer(100);
			Integer step = new Integer(1);
			SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
			repetitionsField = new JSpinner( model );
			repetitionsField.addChangeListener(this);
			add( repetitionsField );

			add( new JLabel( "Inner Radius:", JLabel.RIGHT ) );
			innerRadiusSlider = SliderFactory.createPercentageSlider( false );
			innerRadiusSlider.addChangeListener( this );
			add( innerRadiusSlider );
		}
		
		public void setObject( Object tool ) {
			this.tool = (StarTool)tool;
			repetitionsField.setValue( new Integer(this.tool.getSides()) );
			innerRadiusSlider.setValue( (int)(this.tool.getInnerRadius() * 100 ));
			if ( this.tool.getShape() == STAR )
				starRadio.setSelected( true );
			else
				polygonRadio.setSelected( true );

			super.setObject( tool );
		}
		
		public void stateChanged(ChangeEvent e) {
			Object source = e.getSource();
			// Events are ignored until setObject supplies a tool; setObject assigns the tool
			// before it sets the controls, so the values it loads come back through this listener.
			if ( tool != null ) {
				if (source == innerRadiusSlider) {
					tool.setInnerRadius(innerRadiusSlider.getValue() / 100.0);
				} else if (source == polygonRadio && polygonRadio.isSelected()) {
					tool.setShape( POLYGON );
				} else if (source == starRadio && starRadio.isSelected()) {
					tool.setShape( STAR );
				} else if (source == repetitionsField) {
					SpinnerNumberModel model = (SpinnerNumberModel)repetitionsField.getModel();
					Number n = model.getNumber();
					tool.setSides( n.intValue() );
				}
			}
			super.stateChanged(e);
		}
	}
}
