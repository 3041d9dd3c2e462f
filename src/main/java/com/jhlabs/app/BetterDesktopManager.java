/*
 * Extends Swing's default desktop manager with an outline resize. When the desktop pane's
 * JDesktopPane.dragMode client property is "outline", resizing draws XOR rectangles and applies
 * the bounds once when the resize ends. Otherwise each step resizes the frame directly.
 */
package com.jhlabs.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/**
 * A better desktop manager
 */
public class BetterDesktopManager extends DefaultDesktopManager
{
static final int DEFAULT_RESIZE_MODE = 0;
static final int OUTLINE_RESIZE_MODE = 1;

int resizeMode;
transient Rectangle currentRect = null;

    public BetterDesktopManager()
    {
	resizeMode = DEFAULT_RESIZE_MODE;
    }

    @Override
    public void beginResizingFrame( JComponent f, int direction )
    {
	String mode = (String) getFrameDesktopPane(f).getClientProperty("JDesktopPane.dragMode");
	// A value other than null or "outline" keeps the mode from the previous resize.
	if ( mode == null )
	    resizeMode = DEFAULT_RESIZE_MODE;
	else if ( mode.equals( "outline") )
	    resizeMode = OUTLINE_RESIZE_MODE;
    }

    /**
     * Walks up the parents to the nearest JDesktopPane, or returns null if there is none.
     */
    private JDesktopPane getFrameDesktopPane(JComponent frame)
    {
	JDesktopPane pane = null;
	Component c = frame.getParent();
	while (pane == null) {
	    if (c instanceof JDesktopPane) {
		pane = (JDesktopPane) c;
	    } else if (c == null) {
		break;
	    } else {
		c = c.getParent();
	    }
	}
	return pane;
    }

    @Override
    public void resizeFrame( JComponent f, int newX, int newY, int newWidth, int newHeight )
    {
	if ( resizeMode == DEFAULT_RESIZE_MODE )
	    setBoundsForFrame(f, newX, newY, newWidth, newHeight);
	else {
	    JDesktopPane desktopPane = getFrameDesktopPane( f );
	    Graphics g = desktopPane.getGraphics();
	    // XOR drawing erases the previous outline before drawing the new one
	    g.setXORMode( Color.white);
	    // XOR with white makes drawing the same rectangle twice restore the pixels, so redrawing
	    // currentRect erases the last outline. Width minus one keeps the outline inside the
	    // bounds: 200 by 100 at (10, 20) spans (10, 20) to (209, 119).
	    if (currentRect != null)
		g.drawRect(currentRect.x, currentRect.y, currentRect.width-1, currentRect.height-1);
	    g.drawRect(newX, newY, newWidth-1, newHeight-1);
	    currentRect = new Rectangle(newX, newY, newWidth, newHeight);

	    g.setPaintMode();
	    g.dispose();
	}
    }

    @Override
    public void endResizingFrame( JComponent f )
    {
	// In default mode the bounds were already set step by step, so nothing is left to do.
	if ( resizeMode == OUTLINE_RESIZE_MODE && currentRect != null ) {
	    setBoundsForFrame(f, currentRect.x, currentRect.y, currentRect.width, currentRect.height);
	    currentRect = null;
	}
    }
}
