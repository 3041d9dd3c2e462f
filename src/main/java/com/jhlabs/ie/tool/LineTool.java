/*
 * Draws one straight line between the drag's start and end points. While dragging, a preview line
 * is drawn in view coordinates. On release, the end points are converted to image coordinates, and
 * a LineTask draws the line with the painting context's stroke and the color chosen for the event.
 * The update is limited to the line's bounding box grown by the stroke width.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * A simple tool for drawing straight line segments.
 */

public class LineTool extends ImageTool {
    private boolean antialiased = false;

    public LineTool() {
    }

    public void setAntialiased(boolean antialiased) {
        this.antialiased = antialiased;
    }

    public boolean isAntialiased() {
        return antialiased;
    }
    
    public void doDrag(boolean erase) {
        graphics.drawLine(startX, startY, currX, currY);
    }

    public void doEndDrag() {
        view.doTask( new LineTask( view.getComposition(), view.XTox( startX ), view.YToy( startY ), view.XTox( currX ), view.YToy( currY ), view.getPaintColor( event ) ) );
    }

    class LineTask extends DrawingTask {
        /**
         * Kept as floats for GeneralPath, although they are built from integer image coordinates.
         */
        private float x1, y1, x2, y2;
        private int color;
        
        public LineTask( Composition composition, int x1, int y1, int x2, int y2, int color ) {
            super( composition );
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.color = color;
        }
        
        public void doDrawing( Graphics2D g ) {
            g.setColor( new Color( color ) );
            GeneralPath path = new GeneralPath();
            g.setStroke( getPaintingContext().getStroke() );
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            g.draw(path);
        }
        
        public void doTask() {
            // The +1 keeps a vertical or horizontal line from giving an empty rectangle, e.g.
            // (10,5) to (10,20) gives x=10, y=5, width 1, height 16.
            Rectangle r = new Rectangle( (int)Math.min( x1, x2 ), (int)Math.min( y1, y2 ), (int)Math.abs( x2-x1 )+1, (int)Math.abs( y2-y1 )+1 );
            // Grow the area by the stroke width so the line's edges are included
            float lineWidth = getPaintingContext().getLineWidth();
            // Rounds the stroke width to the nearest integer and grows every side by it, e.g. a
            // width of 2.4 grows each side by 2.
            int width = (int)(0.5f+lineWidth);
            r.grow( width, width );
            // Uses the tool's composite index at full opacity.
            doTask( r, MiscComposite.getInstance( getComposite(), 1 ) );
        }
    }  
    
    public String getToolTipText() {
        return "Line Tool";
    }
    
    public String getHelpText() {
        return "Line Tool: Meta key picks color";
    }
    
    public boolean hasCustomizer() {
        return true;
    }
    
    public Component getCustomizer() {
        return new DrawingToolCustomizer();
    }

}
