/*
 * Lets the user drag out a straight line that can carry an arrowhead at either end. While the
 * mouse is dragged the tool draws a plain line; when the drag ends it creates an ArrowTask holding
 * the endpoints, colour and the current arrow settings, and hands it to the view to run. The
 * nested customizer shows combo boxes and spinners that write straight into the tool's fields, so
 * later drags use the new settings. ArrowTask draws each head scaled by the painting context's
 * line width and shortens the line so it does not poke past a closed head.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class ArrowsTool extends ImageTool
{
	/**
	 * The four style values double as indexes into the customizer's combo boxes, whose items are
	 * added in this same order.
	 */
	public final static int ARROWHEAD_NONE = 0;
	public final static int ARROWHEAD_LINE = 1;
	public final static int ARROWHEAD_HOLLOW = 2;
	public final static int ARROWHEAD_FILLED = 3;

	private boolean antialiased = false;
	private int arrowStyleStart = ARROWHEAD_NONE;
	private int arrowStyleEnd = ARROWHEAD_NONE;
	/**
	 * Arrowhead half-width and length are multiples of the line width, applied when the task
	 * draws.
	 */
	private float arrowWidth = 2.0f;
	private float arrowLength = 4.0f;

	public void setAntialiased( boolean antialiased ) {
		this.antialiased = antialiased;
	}

	public boolean isAntialiased() {
		return antialiased;
	}
	
	public void setArrowStyleStart( int style ) {
		arrowStyleStart = style;
	}
	
	public int getArrowStyleStart() {
		return arrowStyleStart;
	}

	public void setArrowStyleEnd( int style ) {
		arrowStyleEnd = style;
	}
	
	public int getArrowStyleEnd() {
		return arrowStyleEnd;
	}

	public void setArrowWidth( float width ) {
		arrowWidth = width;
	}

	public float getArrowWidth() {
		return arrowWidth;
	}

	public void setArrowLength( float length ) {
		arrowLength = length;
	}

	public float getArrowLength() {
		return arrowLength;
	}

	public void doDrag( boolean erase )
	{
		// Only a plain line is drawn while dragging; arrowheads appear once the task runs at the
		// end of the drag.
		graphics.drawLine(startX, startY, currX, currY);
	}

	public void doEndDrag()
	{
		// View coordinates are converted to composition coordinates, and the arrow settings are
		// copied, so later edits to the tool do not change this task.
		view.doTask(new ArrowTask( view.getComposition(), view.XTox( startX ), view.YToy( startY ),
				view.XTox( currX ), view.YToy( currY ), view.getPaintColor( event ), arrowStyleStart, arrowStyleEnd, arrowWidth, arrowLength ));
	}

	public String getToolTipText()
	{
		return "Line Tool";
	}

	public String getHelpText()
	{
		return "Arrow Tool: Meta key picks color";
	}

	public boolean hasCustomizer()
	{
		return true;
	}

	public Component getCustomizer()
	{
		return new ArrowToolCustomizer();
	}

	protected class ArrowToolCustomizer extends DrawingToolCustomizer implements ActionListener {
		private ArrowsTool tool;
		private JComboBox arrowStyleStart, arrowStyleEnd;
		private JSpinner arrowWidth, arrowLength;

		/**
		 * The combo items go in none, line, hollow, filled order, so a selected index is the
		 * matching ARROWHEAD value.
		 */
		public ArrowToolCustomizer() {
			Icon noneIcon = getIcon("arrow_none.png");

			add( new JLabel( "Arrowheads:", JLabel.RIGHT ) ); {
				arrowStyleStart = new JComboBox();
				add( arrowStyleStart );
				arrowStyleStart.setToolTipText( "The arrowhead at the start of the line" );
				arrowStyleStart.addItem( noneIcon );
				arrowStyleStart.addItem( getIcon("arrow_l_line.png") );
				arrowStyleStart.addItem( getIcon("arrow_l_hollow.png") );
				arrowStyleStart.addItem( getIcon("arrow_l_filled.png") );
				arrowStyleStart.addActionListener( this );
			} {
				arrowStyleEnd = new JComboBox();
				add( arrowStyleEnd );
				arrowStyleEnd.setToolTipText( "The arrowhead at the end of the line" );
				arrowStyleEnd.addItem( noneIcon );
				arrowStyleEnd.addItem( getIcon("arrow_r_line.png") );
				arrowStyleEnd.addItem( getIcon("arrow_r_hollow.png") );
				arrowStyleEnd.addItem( getIcon("arrow_r_filled.png") );
				arrowStyleEnd.addActionListener( this );
			}
			arrowWidth = addSizeSpinner( "Width:" );
			arrowLength = addSizeSpinner( "Length:" );
		}

		private Icon getIcon( String name ) {
			// The resource name is resolved relative to this customizer class's package.
			return new ImageIcon( getClass().getResource( name ) );
		}

		private JSpinner addSizeSpinner( String label ) {
			JSpinner control;
			add( new JLabel( label, JLabel.RIGHT ) );
			// Each spinner runs from 0 to 100 in steps of 0.1 and starts at 1 until setObject
			// loads the tool's values.
			Float value = new Float( 1f ), min = new Float( 0f ),
					max = new Float( 100f ), step = new Float( 0.1f );
			SpinnerNumberModel model = new SpinnerNumberModel( value, min, max, step );
			control = new JSpinner( model );
			control.addChangeListener( this );
			add( control );
			return control;
		}

		public void setObject( Object o ) {
			super.setObject( o );
			// The tool is stored before the controls are set, so any events they fire write the
			// same values back to it.
			tool = (ArrowsTool)o;
			arrowStyleStart.setSelectedIndex( tool.getArrowStyleStart() );
			arrowStyleEnd.setSelectedIndex( tool.getArrowStyleEnd() );
			arrowWidth.setValue( new Float( tool.getArrowWidth() ) );
			arrowLength.setValue( new Float( tool.getArrowLength() ) );
		}		

		public void stateChanged( ChangeEvent e )
		{
			super.stateChanged( e );
			Object source = e.getSource();
			// Events that arrive before setObject has supplied a tool are ignored.
			if ( tool != null ) {
				if ( source == arrowWidth ) {
					float value = ((SpinnerNumberModel)arrowWidth.getModel()).getNumber().floatValue();
					tool.setArrowWidth( value );
				} else if ( source == arrowLength ) {
					float value = ((SpinnerNumberModel)arrowLength.getModel()).getNumber().floatValue();
					tool.setArrowLength( value );
                }
			}
		}

		public void actionPerformed( ActionEvent e )
		{
			Object source = e.getSource();
			if ( tool != null ) {
				if ( source == arrowStyleStart ) {
					tool.setArrowStyleStart( arrowStyleStart.getSelectedIndex() );
				} else if ( source == arrowStyleEnd ) {
					tool.setArrowStyleEnd( arrowStyleEnd.getSelectedIndex() );
				} else super.actionPerformed( e );
			}
		}
	}

	class ArrowTask extends DrawingTask
	{
		/**
		 * Line width and stroke are read from the owner's painting context when drawing, not
		 * captured when the task is made.
		 */
		private final ArrowsTool owner = ArrowsTool.this;
		private float x1, y1, x2, y2;
		private int color;
		private int arrowStyleStart, arrowStyleEnd;
		private float arrowWidth, arrowLength;

		public ArrowTask( Composition composition, int x1, int y1, int x2, int y2, int color, int arrowStart, int arrowEnd, float arrowWidth, float arrowLength )
		{
			super(composition);
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.color = color;
			this.arrowStyleStart = arrowStart;
			this.arrowStyleEnd = arrowEnd;
			this.arrowWidth = arrowWidth;
			this.arrowLength = arrowLength;
		}

		public void doDrawing( Graphics2D g )
		{
			g.setColor( new Color( color ) );
			GeneralPath path = new GeneralPath();
			float lx1 = x1, ly1 = y1, lx2 = x2, ly2 = y2;
			// A line with no arrowheads skips this block and is drawn at its full length.
			if ( arrowStyleStart != ARROWHEAD_NONE || arrowStyleEnd != ARROWHEAD_NONE ) {
				float lineWidth = owner.getPaintingContext().getLineWidth();
				float x1 = this.x1, y1 = this.y1;
				float dx = this.x2-this.x1, dy = this.y2-this.y1;
				float d = (float)Math.sqrt( dx*dx+dy*dy );
				double angle = Math.atan2( dy, dx );
				g.setStroke( new BasicStroke( lineWidth ) );
				if ( arrowStyleStart != ARROWHEAD_NONE ) {
					// The start head points backward, so the line's angle is turned by half a
					// turn.
					drawArrowHead( g, x1, y1, angle+Math.PI, arrowWidth*lineWidth, arrowLength*lineWidth, arrowStyleStart );
				}
				if ( arrowStyleEnd != ARROWHEAD_NONE ) {
					drawArrowHead( g, x2, y2, angle, arrowWidth*lineWidth, arrowLength*lineWidth, arrowStyleEnd );
				}
				// Pull the line ends back along the line by the arrowhead offsets
				float shorten = shortenAmount( arrowStyleStart )*lineWidth;
				lx1 += shorten*dx/d;
				ly1 += shorten*dy/d;
				shorten = shortenAmount( arrowStyleEnd )*lineWidth;
				lx2 -= shorten*dx/d;
				ly2 -= shorten*dy/d;
			}
			g.setStroke( owner.getPaintingContext().getStroke() );
			path.moveTo( lx1, ly1 );
			path.lineTo( lx2, ly2 );
			g.draw( path );
		}

		private float shortenAmount( int arrowStyle )
		{
			float offset;
			switch ( arrowStyle ) {
				case ARROWHEAD_HOLLOW:
				case ARROWHEAD_FILLED:
					// Closed heads pull the line back by the full head length so the line stops at
					// the head's base.
					offset = this.arrowLength;
					break;
				default:
					// Line and no-head ends move back only half a line width.
					offset = 0.5f;
			}
			return offset;
		}

		public void drawArrowHead( Graphics2D g, float x, float y, double angle, float headWidth, float headLength, int arrowStyle )
		{
			AffineTransform saveTransform = g.getTransform();
			g.translate( x, y );
			g.rotate( angle );
			GeneralPath path = new GeneralPath();
			// The head is built pointing along +x with its tip at the origin, then placed by the
			// translate and rotate above.
			path.moveTo( -headLength, headWidth );
			path.lineTo( 0, 0 );
			path.lineTo( -headLength, -headWidth );

			// Hollow and filled heads become closed triangles; the line style stays two open
			// strokes.
			if ( arrowStyle != ARROWHEAD_LINE ) {
				path.closePath();
			}
			if ( arrowStyle == ARROWHEAD_FILLED ) {
				g.fill( path );
			}
			g.draw( path );
			// The saved transform is restored so later drawing is not rotated.
			g.setTransform( saveTransform );
		}


		public void doTask()
		{
			// From (2,3) to (10,7) with line width 2 and arrow width 2, this gives x 2, y 3, width
			// 9, height 5. The first grow makes it x 0, y 1, width 13, height 9, and the second
			// grows by (int)4.5+1 = 5 to x -5, y -4, width 23, height 19.
			Rectangle r = new Rectangle( (int)Math.min(x1, x2), (int)Math.min(y1, y2), (int)Math.abs( x2-x1 )+1, (int)Math.abs( y2-y1 )+1 );
			float lineWidth = owner.getPaintingContext().getLineWidth();
			int width = (int)(lineWidth+0.5f);
			r.grow( width, width );
			// Extra margin covers arrowheads that extend sideways past the line's ends.
			r.grow( (int)(arrowWidth*lineWidth+0.5f)+1, (int)(arrowWidth*lineWidth+0.5f)+1 );
			doTask( r, MiscComposite.getInstance( owner.getComposite(), 1.0f ) );
		}
	}
}
