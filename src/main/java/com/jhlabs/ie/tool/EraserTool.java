/*
 * A brush tool that paints with the MiscComposite.ERASE mode, has its own cursor and answers to
 * the shortcut key 'e'.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.composite.MiscComposite;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

public class EraserTool extends BrushTool {
    private static Cursor cursor;

    public EraserTool() {
        mode = MiscComposite.ERASE;
    }

    public void setCursor( Component c ) {
        // Built once from EraserTool.png and shared by all instances; the hot spot is at (2, 17)
        // in the image.
        if ( cursor == null ) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image image = toolkit.getImage( getClass().getResource( "EraserTool.png" ) );
            cursor = toolkit.createCustomCursor( image, new Point( 2, 17 ), "tool" );
        }
        c.setCursor( cursor );
    }

    public char getShortcutKey() {
        return 'e';
    }

    public String getToolTipText() {
        return "Eraser Tool";
    }
}
