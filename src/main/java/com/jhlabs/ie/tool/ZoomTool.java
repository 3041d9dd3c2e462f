/*
 * Zooms the view on each press, doubling the scale or halving it while Control is held. The custom
 * cursor is loaded once from an image beside the class and shared by every instance.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Tool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * A tool for zooming in and out of image.
 */
public class ZoomTool
		extends Tool {

	private static Cursor cursor;

	public ZoomTool() {
	}

	public boolean doStartDrag() {
		view.zoomBy( event.isControlDown() ? 0.5 : 2.0 );
		return true;
	}

	public void setCursor( Component c ) {
		if ( cursor == null ) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.getImage( getClass().getResource( "ZoomTool.gif" ) );
			// The cursor's hotspot is pixel (10, 9) of the image.
			cursor = toolkit.createCustomCursor( image, new Point( 10, 9 ), "tool" );
		}
		c.setCursor( cursor );
	}

	public char getShortcutKey() {
		return 'z';
	}

	public String getToolTipText() {
		return "Zoom Tool";
	}

	public String getHelpText() {
		return "Zoom Tool: Control key zooms out";
	}
}
