/*
 * Makes rectangular selections. During a drag it outlines the rectangle from the start point to
 * the pointer. On release it paints the shape into the view's selection mask: a plain drag
 * replaces the selection, Shift adds to it and Control cuts from it. The Meta key forces a square.
 * Subclasses change the selected shape by overriding doDrawing, and the composition is then told
 * which area changed.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A selection tool for rectangular areas.
 */

public class SelectAreaTool extends SelectionTool {
    /**
     * Read at start, and re-read only on drawing passes, so an erase pass redraws the same outline
     * that was drawn.
     */
    protected boolean square;

	public SelectAreaTool() {
	}

	public boolean doStartDrag() {
        square = event.isMetaDown();
		return super.doStartDrag() ;
	}

	public void doDrag( boolean erase ) {
		int x = Math.min( startX, currX );
		int y = Math.min( startY, currY );
		int w = Math.abs( startX-currX );
		int h = Math.abs( startY-currY );

        if ( !erase )
            square = event.isMetaDown();
        
        if ( square ) {
            // A square uses the smaller side anchored at the top-left corner, so an 80×50 drag
            // becomes 50×50.
            h = Math.min( w, h );
            w = h;
        }     
        graphics.drawRect( x, y, w, h );
	}

    public void doDrawing( Graphics2D g, Rectangle r ) {
        Rectangle2D s = new Rectangle2D.Float( r.x, r.y, r.width, r.height );
        g.fill( s );
    }

	public void doEndDrag() {
		// A plain drag replaces the selection; Shift or Control keeps the existing one.
		boolean clear = !(event.isShiftDown() || event.isControlDown());
		Rectangle r = getRectangle();
        square = event.isMetaDown();
        // The square rule is applied again on release so that the stored selection matches the
        // outline.
        if ( square )
            r.width = r.height = Math.min( r.width, r.height );
		if ( !r.isEmpty() ) {
			BufferedImage selection = view.getSelection();
			CompositionDocument document = view.getDocument();
			Composition composition = document.getComposition();
            // Captured before clearing so that the old selection's area can be included in the
            // update.
            Rectangle bounds = composition.getSelectedBounds();
            
            if ( clear )
                composition.selectNone();	
            
            Graphics2D g = selection.createGraphics();
            g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            if ( event.isControlDown() )
                g.setComposite( AlphaComposite.getInstance( AlphaComposite.CLEAR ) );
            else {
                g.setColor( new Color( Composition.SELECTED ) );
                g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC ) );
            }
            doDrawing( g, r );
            g.dispose();

            // Joining the old bounds makes sure the removed selection is refreshed too; old
            // (0,0,10,10) with new (20,20,5,5) gives (0,0,25,25).
            if ( clear && bounds != null )
                r = r.union( bounds );
			composition.startUpdate();
			composition.updateSelection( r );
			composition.endUpdate( false );
		}
	}

	public char getShortcutKey() {
		return 'm';
	}

	public String getToolTipText() {
		return "Rectangle Selection Tool";
	}

	public String getHelpText() {
		return "Rectangle Selection Tool: Shift key adds, Control key subtracts";
	}
}
