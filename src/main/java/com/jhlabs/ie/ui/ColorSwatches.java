/*
 * Draws a fixed grid of color cells and sets the shared PaintingContext's foreground color to
 * whichever cell is pressed or dragged over. Cells are laid out row by row from the palette array,
 * the grid size comes from cols and rows, and cells beyond the palette's length are left blank.
 * The default palette is the 216-color web-safe set built by setWebPalette.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.PaintingContext;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class ColorSwatches extends JComponent {

    private Color[] palette;
    private int selected = 0, gap = 4, margin = 2, cellSize = 24;
    private int[] levels = { 0, 51, 102, 153, 204, 255 };
    private int cols = 4, rows = 4;

    public ColorSwatches() {
        // Replaces the field defaults with an 18 by 12 grid of 8-pixel cells and no gap, exactly
        // 216 cells.
        cols = 18;
        rows = 12;
        cellSize = 8;
        gap = 0;
        setWebPalette();
        enableEvents( AWTEvent.MOUSE_EVENT_MASK );
    }

    public void setWebPalette() {
        int index = 0;
        palette = new Color[6*6*6];

        // Splits green into two halves, so each 18-cell row holds one red level with three greens
        // by six blues. Rows 0..5 carry greens 0..102, and rows 6..11 carry greens 153..255.
        for ( int r = 0; r < 6; r++ )
            for ( int g = 0; g < 3; g++ )
                for ( int b = 0; b < 6; b++ )
                    palette[index++] = new Color( levels[r], levels[g], levels[b] );

        for ( int r = 0; r < 6; r++ )
            for ( int g = 3; g < 6; g++ )
                for ( int b = 0; b < 6; b++ )
                    palette[index++] = new Color( levels[r], levels[g], levels[b] );
        repaint();
    }

    public void setPalette( Color[] palette ) {
        this.palette = palette;
        if ( palette != null && selected >= palette.length )
            selected = 0;
        repaint();
    }

    public Color[] getPalette() {
        return palette;
    }

    public Color getColor() {
        return palette[selected];
    }

    public Color getColorAt( int row, int col ) {
        int index = cols*row+col;
        // The column check stops an x past the last column from wrapping into the next row. The
        // index check rejects negative rows and cells past a shorter palette.
        return col >= 0 && col < cols && index >= 0 && index < palette.length ? palette[index] : null;
    }

    public Dimension getPreferredSize() {
        // With the constructor's values this is 4+144 = 148 wide by 4+96 = 100 high.
        return new Dimension( 2*margin+cols*(cellSize+gap)-gap, 2*margin+rows*(cellSize+gap)-gap );
    }

    public void paintComponent( Graphics g ) {
        for ( int r = 0; r < rows; r++ ) {
            int y = margin+(cellSize+gap)*r;
            for ( int col = 0; col < cols; col++ ) {
                int x = margin+(cellSize+gap)*col;		
                Color color = getColorAt(r,col);
                if (color != null) {
                    g.setColor( color );
                    g.fillRect( x, y, cellSize, cellSize );
                    g.setColor( Color.black );
                    // drawRect spans cellSize+1 pixels, so the outline reaches one pixel past the
                    // fill.
                    g.drawRect( x, y, cellSize, cellSize );
                }
            }
        }
    }

    protected void doMouseEvent( MouseEvent e ) {
        int x = e.getX(), y = e.getY();
        // Example: a press at (30,20) gives col 28/8=3 and row 18/8=2, index 39, which is red 102,
        // green 0, blue 153. Division truncates toward zero, so the two margin pixels also map to
        // cell 0.
        int row = (y-margin)/(cellSize+gap);
        int col = (x-margin)/(cellSize+gap);

        Color c = getColorAt(row,col);
        if ( c != null ) {
            selected = cols*row+col;
            // Sets the context foreground on every press, drag step and release over a cell, even
            // when the cell does not change.
            PaintingContext.getInstance().setFgColor(getColor().getRGB());
        }
    }

    protected void processMouseEvent( MouseEvent e ) {
        switch ( e.getID() ) {
            case MouseEvent.MOUSE_PRESSED:
                doMouseEvent(e);
                // Motion events are enabled only while the button is down, so dragging across the
                // grid keeps picking colors.
                enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
                break;
            case MouseEvent.MOUSE_RELEASED:
                doMouseEvent(e);
                enableEvents( AWTEvent.MOUSE_EVENT_MASK );
                break;
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent( MouseEvent e ) {
        switch ( e.getID() ) {
            case MouseEvent.MOUSE_DRAGGED:
                doMouseEvent(e);
                break;
        }
        super.processMouseMotionEvent(e);
    }
}
