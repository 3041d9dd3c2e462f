/*
 * Base for selection tools. It marks them as selection tools rather than painting tools, and lets
 * the arrow keys nudge the selection through the composition.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.ImageTool;

import java.awt.event.KeyEvent;

public abstract class SelectionTool extends ImageTool {
	
	public boolean isSelectionTool() {
		return true;
	}

	public boolean isPaintingTool() {
		return false;
	}

    public void keyPressed( KeyEvent e ) {
        Composition composition = getComposition();
        int dx = 0, dy = 0;
        // Any other key leaves both offsets at zero and is ignored.
        switch ( e.getKeyCode() ) {
            case KeyEvent.VK_LEFT:  dx = -1; break;
            case KeyEvent.VK_RIGHT: dx = 1; break;
            case KeyEvent.VK_UP:    dy = -1; break;
            case KeyEvent.VK_DOWN:  dy = 1; break;
        }
        if ( dx != 0 || dy != 0 ) {
            if ( e.isShiftDown() ) {
                // Shift makes each step 10 pixels, so Shift+Left gives dx = -10.
                dx *= 10;
                dy *= 10;
            }
            // The Alt state is passed through; its effect is decided by offsetSelection.
            composition.offsetSelection( dx, dy, e.isAltDown() );
        }
    }
}
