/*
 * Shows the foreground and background colors of a PaintingContext as two overlapping 32-pixel
 * squares. A small black-and-white reset icon sits at the lower left and a swap arrow at the upper
 * right. Presses are hit-tested against fixed regions and write both colors back to the context,
 * and tooltips use the same regions. The component registers as a context listener on construction
 * and repaints when either color property changes.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PaintingContext;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class ColorPatches extends JComponent implements PropertyChangeListener {

    /**
     * The background square sits at (16,16) and the foreground square at (0,0), overlapping from
     * 16 to 31. The foreground is painted last, so it lies on top.
     */
    private int cellSize = 32, offset = 16;
    private PaintingContext context;

    public ColorPatches( PaintingContext context ) {
        this.context = context;
        ToolTipManager.sharedInstance().registerComponent(this);
        enableEvents( AWTEvent.MOUSE_EVENT_MASK );
        context.addPropertyChangeListener(this);
    }

    public Dimension getPreferredSize() {
        return new Dimension(48, 48);
    }

    public void paint( Graphics g ) {
        if ( (context.getFgColor() & 0xff000000) == 0 ) {
            g.setColor( Color.gray );
            g.fillRect( offset, offset, cellSize, cellSize );
        }

        paintColorCell( g, offset, offset, context.getBgColor() );
        paintColorCell( g, 0, 0, context.getFgColor() );
        paintBlackAndWhite( g );
        paintSwap( g );
    }

    protected void paintColorCell( Graphics g, int x, int y, int color ) {
        // A zero alpha byte, as in 0x00ff0000, draws a checkerboard instead of the color.
        if ( ( ~0xffffff & color ) == 0 )
            ImageUtils.paintCheckedBackground( this, g, x, y, cellSize, cellSize );
        else {
            g.setColor(new Color(color));
            g.fillRect( x, y, cellSize, cellSize );
        }
        g.setColor( Color.black );
        // The outline is drawn one pixel inside, so it fits within the 32-pixel cell.
        g.drawRect( x, y, cellSize -1 , cellSize -1 );
    }

    protected void paintBlackAndWhite( Graphics g ) {
        // With the defaults y is 39, which puts the icon below the foreground square and left of
        // the background square.
        int y = offset + cellSize - 9;
        g.setColor( Color.white );
        g.fillRect( 0, y, 4, 4 );
        g.setColor( Color.black );
        g.drawRect( 0, y, 5, 5 );
        g.fillRect( 3, y+3, 6, 6 );
    }

    protected void paintSwap( Graphics g ) {
        // x is 40, which puts the arrow right of the foreground square and above the background
        // square.
        int x = offset + cellSize - 8;
        g.drawLine( x, 3, x, 0 );
        g.drawLine( x, 0, x+3, 0 );

        g.drawLine( x+3, 6, x+6, 6 );
        g.drawLine( x+6, 6, x+6, 3 );

        g.drawLine( x, 0, x+6, 6 );
    }

    protected void processMouseEvent( MouseEvent e ) {
        if ( e.getID() == MouseEvent.MOUSE_PRESSED ) {
            int x = e.getX(), y = e.getY();
            int fgColor = context.getFgColor();
            int bgColor = context.getBgColor();

            // Tests run in order, so the foreground square wins where regions overlap. A press on
            // the visible part of the background square matches no test, and both colors are
            // written back unchanged.
            if ( x < cellSize && y < cellSize ) {
                // Click on the foreground patch leaves the colors unchanged
            }
            else if ( x < offset && y >= cellSize ) {
                fgColor = 0xff000000;
                bgColor = 0xffffffff;
            }
            else if ( y < offset && x >= cellSize ) {
                // Example: a foreground of 0xffff0000 and a background of 0xff0000ff swap into a
                // blue foreground and a red background.
                int t = fgColor;
                fgColor = bgColor;
                bgColor = t;
            }
            // Both setters are called on every press, including presses that change nothing.
            context.setFgColor( fgColor );
            context.setBgColor( bgColor );
        }
        super.processMouseEvent(e);
    }

    private String colorString(int c) {
        // Example: 0x80336699 gives "A=128 R=51 G=102 B=153 ARGB=80336699". Masking after each
        // shift keeps the sign bit that >> copies out of the alpha value.
        int a = ( c >> 24 ) & 0xff, r = ( c >> 16 ) & 0xff, g = ( c >> 8 ) & 0xff, b = c & 0xff;
        return "A=" + a + " R=" + r + " G=" + g + " B=" + b + " ARGB=" + Integer.toHexString(c);
    }

    public String getToolTipText( MouseEvent e ) {
        int x = e.getX(), y = e.getY();

        // These are the same regions processMouseEvent tests; any other point is treated as the
        // background square.
        if ( x < cellSize && y < cellSize )
            return "Foreground color: " + colorString(context.getFgColor());
        if ( x < offset && y >= cellSize )
            return "Set colors to black and white";
        if ( y < offset && x >= cellSize )
            return "Exchange colors";
        else
            return "Background color: " + colorString(context.getBgColor() );
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ( PaintingContext.FGCOLOR_PROPERTY.equals(name) || PaintingContext.BGCOLOR_PROPERTY.equals(name) )
            repaint();
    }

    public float getAlignmentX() {
        return 0.5f;
    }

    public float getAlignmentY() {
        return 0.5f;
    }
}
