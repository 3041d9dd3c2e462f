/*
 * Sets the foreground colour, or with Control held the background colour, to the active image's
 * ARGB value under the pointer; sampling repeats on press, every drag step and release, so the
 * colour follows the pointer.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Tool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class DropperTool extends Tool {
    private static Cursor cursor;

    public boolean doStartDrag() {
        BufferedImage image = view.getActiveImage();
        int x = view.XTox( currX );
        int y = view.YToy( currY );
        // Points outside the image are skipped, leaving both colours as they were.
        if ( x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight() ) {
            return true;
        }
        int p = image.getRGB( x, y );

        if ( event.isControlDown() ) {
            view.setBgColor( p );
        } else {
            view.setFgColor( p );
        }

        return true;
    }

    public void doDrag( boolean erase ) {
        doStartDrag();
    }

    public void doEndDrag() {
        doStartDrag();
    }

    /**
     * The cursor is built once from DropperTool.gif and shared by all instances, with its hot spot
     * at (2, 20) in the image.
     */
    public void setCursor( Component c ) {
        if ( cursor == null ) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image image = toolkit.getImage( getClass().getResource( "DropperTool.gif" ) );
            cursor = toolkit.createCustomCursor( image, new Point( 2, 20 ), "tool" );
        }
        c.setCursor( cursor );
    }

    public char getShortcutKey() {
        return 'i';
    }

    public String getToolTipText() {
        return "Dropper Tool";
    }

    public String getHelpText() {
        return "Dropper Tool: Control key sets background color";
    }
}
