/*
 * Scrolls the enclosing viewport by dragging. doStartDrag walks up from the view to the first
 * JViewport ancestor and records its view position, view size and extent size. Each doDrag then
 * shifts the view position against the pointer's movement and clamps it so the extent stays inside
 * the view. setCursor builds one custom cursor on first use and shares it across instances.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Tool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JViewport;

/**
 * A tool for panning around image.
 */

public class PanTool extends Tool {

	/**
	 * Built on the first setCursor call and then reused by every instance; its hotspot is at (12,
	 * 14) in the image.
	 */
	private static Cursor cursor;
	
	private JViewport viewport;
	private Point pos;
	private Dimension viewSize, extentSize;

	public PanTool() {
	}

	public boolean doStartDrag() {
		// Cleared first so that when no JViewport ancestor exists, doDrag does nothing.
		viewport = null;
		Container c = view.getParent();
		while ( c != null ) {
			if ( c instanceof JViewport ) {
				viewport = (JViewport)c;
				pos = viewport.getViewPosition();
				viewSize = viewport.getViewSize();
				extentSize = viewport.getExtentSize();
				break;
			}
			else
				c = c.getParent();
		}
		return true;
	}

	public void doDrag( boolean erase ) {
		// Erase passes are skipped because panning draws nothing that would need undoing.
		if ( !erase && viewport != null ) {
			Point p = viewport.getViewPosition();
			// Subtracting the pointer offset makes the content follow the pointer: moving right by
			// 10 pixels lowers the view position by 10.
			p.x -= currX-startX;
			p.y -= currY-startY;
			// The upper bound is applied first and the lower bound last, so a view smaller than
			// its extent (negative bound) ends at 0; with view width 500 and extent 300, x stays
			// within 0..200.
			p.x = Math.min( viewSize.width-extentSize.width, p.x );
			p.y = Math.min( viewSize.height-extentSize.height, p.y );
			p.x = Math.max( 0, p.x );
			p.y = Math.max( 0, p.y );
			viewport.setViewPosition( p );
		}
	}

	public void setCursor( Component c ) {
		if ( cursor == null ) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.getImage( getClass().getResource("PanTool.gif") );
			cursor = toolkit.createCustomCursor( image, new Point( 12, 14 ), "tool" );
		}
		c.setCursor( cursor );
	}

	public char getShortcutKey() {
		return 'p';
	}

	public String getToolTipText() {
		return "Panning Tool";
	}
}
