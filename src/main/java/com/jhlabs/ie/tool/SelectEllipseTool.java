/*
 * Makes elliptical selections by reusing SelectAreaTool's drag handling, modifier keys and mask
 * writing, but outlining and filling the ellipse inscribed in the dragged rectangle.
 */
package com.jhlabs.ie.tool;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

/**
 * A tool for selecting elliptical regions of the image.
 */

public class SelectEllipseTool extends SelectAreaTool {
	
	public SelectEllipseTool() {
	}

   	public String getToolTipText() {
		return "Ellipse Selection Tool";
	}

	public String getHelpText() {
		return "Ellipse Selection Tool: Shift key adds, Control key subtracts";
	}

    /**
     * Uses the same bounds and Meta-key square rule as the rectangle tool, so Meta gives a circle.
     */
    public void doDrag( boolean erase ) {
        int x = Math.min( startX, currX );
        int y = Math.min( startY, currY );
        int w = Math.abs( startX-currX );
        int h = Math.abs( startY-currY );
        if ( !erase )
            square = event.isMetaDown();
        if ( square ) {
            h = Math.min( w, h );
            w = h;
        }
        graphics.drawOval( x, y, w, h );
    }

	public void doDrawing( Graphics2D g, Rectangle r ) {
		// The ellipse fills its bounding rectangle; with the antialiasing hint set by doEndDrag,
		// edge pixels of the mask get partial coverage.
		Ellipse2D s = new Ellipse2D.Float( r.x, r.y, r.width, r.height );
		g.fill( s );
	}
}
