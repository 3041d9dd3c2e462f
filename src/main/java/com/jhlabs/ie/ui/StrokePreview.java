/*
 * Small preview that draws a black horizontal line with the painting context's current stroke and
 * repaints whenever that stroke changes.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.PaintingContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class StrokePreview extends JComponent implements PropertyChangeListener {
	private PaintingContext paintingContext;

	public StrokePreview(PaintingContext paintingContext)
	{
		this.paintingContext = paintingContext;
		
		paintingContext.addPropertyChangeListener( this );
	}

	public Dimension getPreferredSize()
	{
		return new Dimension( 64, 32 );
	}

	public void paint( Graphics g )
	{
		Dimension size = getSize();
		
		Graphics2D g2d = (Graphics2D)g;

		g2d.setColor( Color.black );
		g2d.setStroke( paintingContext.getStroke() );
		// At the preferred 64x32 size, the line runs at y 16, the vertical middle, from x 10 to x
		// 54, inset 10 pixels at each end.
		g2d.drawLine( 10, 16, size.width-10, 16 );
	}
	
	public void propertyChange( PropertyChangeEvent event )
	{
		if ( PaintingContext.STROKE_PROPERTY.equals( event.getPropertyName() ) )
			repaint();
	}
	
	/**
	 * Both alignments are centered, so the preview sits centered in a box layout.
	 */
	public float getAlignmentX()
	{
		return 0.5f;
	}
	
	public float getAlignmentY()
	{
		return 0.5f;
	}
}
