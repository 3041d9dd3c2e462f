/*
 * Draws an ellipse fitted to the drag rectangle or, with Meta held, a circle centred on the drag
 * start whose radius reaches the cursor. doDrag previews the outline in view coordinates, and
 * makeShape builds the final Ellipse2D in image coordinates for DrawShapeTool.
 */
package com.jhlabs.ie.tool;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * A simple tool for drawing ovals and circles.
 */

public class OvalTool extends DrawShapeTool {
    private boolean ellipse;
    private boolean fill;

    public OvalTool() {
        this( true );
    }

    public OvalTool( boolean fill ) {
        this.fill = fill;
    }

    public boolean doStartDrag() {
        // The mode is read again on every step, so pressing or releasing Meta in the middle of a
        // drag switches between ellipse and circle.
        ellipse = !event.isMetaDown();
        return super.doStartDrag();
    }

    public void doDrag(boolean erase) {
        if (!erase)
            ellipse = !event.isMetaDown();
        if (ellipse)
            graphics.drawOval(Math.min(startX, currX), Math.min(startY, currY), Math.abs(startX - currX), Math.abs(startY - currY));
        else {
            double dx = startX-currX;
            double dy = startY-currY;
            // The radius is the distance from the start to the cursor, truncated, e.g. dx=3 and
            // dy=4 give 5.
            int r = (int)Math.sqrt( dx*dx+dy*dy );
            graphics.drawOval(startX-r, startY-r, 2*r, 2*r);
        }
    }

    public Shape makeShape() {
        ellipse = !event.isMetaDown();
        int a, b;
        int cx, cy;

        if (ellipse) {
            Rectangle r = getRectangle();
            // Half-sizes are truncated, so an odd width of 11 gives a=5.
            a = r.width/2;
            b = r.height/2;
            cx = r.x + a;
            cy = r.y + b;
        } else {
            cx = view.XTox( startX );
            cy = view.YToy( startY );
            int x1 = view.XTox( currX );
            int y1 = view.YToy( currY );
            double dx = x1-cx;
            double dy = y1-cy;
            a = b = (int)Math.sqrt( dx*dx+dy*dy );
        }

        // The +1 makes the shape cover 2a+1 pixels, e.g. a=5 gives a width of 11 centred on cx.
        return new Ellipse2D.Float(cx - a, cy - b, 2 * a + 1, 2 * b + 1);
    }
    
    public String getToolTipText() {
        return "Circle Tool";
    }

    public String getHelpText() {
        return "Circle Tool: Meta key picks color, Shift key fills, Control key draws an ellipse, Meta key draws a Circle";
    }
}
