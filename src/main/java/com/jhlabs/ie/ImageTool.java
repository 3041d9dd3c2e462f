/*
 * Base for drawing tools. It keeps a composite index chosen from a combine combo box and turns the
 * inherited drag start and current points into an image-space rectangle through the view. It
 * reaches the composition through the view's document. The nested customizer edits the painting
 * context's line width and this tool's composite.
 */
package com.jhlabs.ie;

import com.jhlabs.awt.SuperGridLayout;
import com.jhlabs.ie.tool.PaintingTool;
import com.jhlabs.image.CombineComboBox;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.PaintingContext;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A base class for tools that draw.
 */
public class ImageTool extends PaintingTool {

	private int composite;

	public void setComposite( int composite ) {
		this.composite = composite;
	}

	public int getComposite() {
		return composite;
	}

	/**
	 * Min and max are taken before conversion, so the rectangle is the same whichever way the drag
	 * went: a drag from 50 back to 20 spans converted 20 to converted 50.
	 */
	public Rectangle getRectangle() {
		int x1 = view.XTox( Math.min( startX, currX ) );
		int y1 = view.YToy( Math.min( startY, currY ) );
		int x2 = view.XTox( Math.max( startX, currX ) );
		int y2 = view.YToy( Math.max( startY, currY ) );
		return new Rectangle( x1, y1, x2-x1, y2-y1 );
	}

	/**
	 * Null when no view or no document is attached.
	 */
	public Composition getComposition() {
		if ( view != null ) {
			CompositionDocument document = view.getDocument();
			if ( document != null ) {
				return document.getComposition();
			}
		}
		return null;
	}
	
	public PaintingContext getPaintingContext() {
		return PaintingContext.getInstance();
	}

	public class DrawingToolCustomizer extends FilterCustomizer implements ChangeListener, ActionListener {
		private ImageTool tool;
		private JSpinner lineWidth;
		private JComboBox blendChoice;

		public DrawingToolCustomizer() {
			super();
			setLayout( new SuperGridLayout( 1, 0 ) );
			add( new JLabel( "Line Width:", SwingConstants.RIGHT ) );
			Float value = new Float( 1 );
			Float min = new Float( 0 );
			Float max = new Float( 100 );
			Float step = new Float( .1 ) ;
			SpinnerNumberModel model = new SpinnerNumberModel( value, min, max, step );
			lineWidth = new JSpinner( model );
			lineWidth.addChangeListener( this );
			add( lineWidth );

			blendChoice = new CombineComboBox();
			blendChoice.addActionListener( this );
			add( blendChoice );
		}

		@Override
		public void setObject( Object o ) {
			// The tool is assigned before the spinner value changes, so the resulting change event
			// passes the null check in stateChanged and writes the width back to the context.
			tool = (ImageTool)o;
			lineWidth.setValue( new Float( getPaintingContext().getLineWidth() ) );
		}

		@Override
		public void stateChanged( ChangeEvent e ) {
			Object source = e.getSource();
			if ( tool == null ) {
				return;
			}

			if ( source == lineWidth ) {
				SpinnerNumberModel model = (SpinnerNumberModel)lineWidth.getModel();
				float lw = model.getNumber().floatValue();
				getPaintingContext().setLineWidth( lw );
			}
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			Object source = e.getSource();
			if ( tool == null ) {
				return;
			}
			if ( source == blendChoice ) {
				// The composite is kept as the combo box's selected index, not as a Composite
				// object.
				tool.setComposite( blendChoice.getSelectedIndex() );
			}
		}
	}
}
