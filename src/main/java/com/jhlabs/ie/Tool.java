package com.jhlabs.ie;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The base of the tools. A press in a view starts a drag: doStartDrag is called, and if it
 * returns true the tool follows the mouse until release. On each move doDrag(true) erases what
 * the last doDrag(false) drew, the coordinates move on, and doDrag(false) draws again; release
 * erases and calls doEndDrag. Coordinates are those of the view; graphics draws on the view in
 * XOR mode, so drawing twice erases.
 */
public abstract class Tool {
	protected CompositionView view;
	protected MouseEvent event;
	protected Graphics2D graphics;
	protected int startX, startY, currX, currY, lastX, lastY;
	private boolean drawn;
	private DragTracker tracker = new DragTracker();

	public void startDrag(CompositionView view, MouseEvent e) {
		this.view = view;
		event = e;
		startX = currX = lastX = e.getX();
		startY = currY = lastY = e.getY();
		drawn = false;
		graphics = (Graphics2D)view.getGraphics();
		if (graphics != null) {
			graphics.setColor(Color.black);
			graphics.setXORMode(Color.white);
		}
		if (doStartDrag()) {
			view.addMouseListener(tracker);
			view.addMouseMotionListener(tracker);
		} else
			disposeGraphics();
	}

	private void disposeGraphics() {
		if (graphics != null)
			graphics.dispose();
		graphics = null;
	}

	class DragTracker extends MouseInputAdapter {
		public void mouseDragged(MouseEvent e) {
			event = e;
			if (drawn)
				doDrag(true);
			lastX = currX;
			lastY = currY;
			currX = e.getX();
			currY = e.getY();
			doDrag(false);
			drawn = true;
		}

		public void mouseReleased(MouseEvent e) {
			CompositionView v = view;
			v.removeMouseListener(this);
			v.removeMouseMotionListener(this);
			event = e;
			if (drawn)
				doDrag(true);
			lastX = currX;
			lastY = currY;
			currX = e.getX();
			currY = e.getY();
			doEndDrag();
			disposeGraphics();
		}
	}

	/**
	 * Returns false if the press doesn't start a drag.
	 */
	public boolean doStartDrag() {
		return true;
	}

	public void doDrag(boolean erase) {
	}

	public void doEndDrag() {
	}

	public void setView(CompositionView view) {
		this.view = view;
	}

	public CompositionView getView() {
		return view;
	}

	/**
	 * Called when the tool is chosen and when another tool replaces it.
	 */
	public void setActive(boolean active) {
	}

	public void setCursor(Component c) {
		c.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Draws what the tool shows over the image, such as handles.
	 */
	public void paint(Graphics2D g) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public boolean needsMouseMovedEvents() {
		return false;
	}

	public boolean usesFloatingSelection() {
		return false;
	}

	public boolean isSelectionTool() {
		return false;
	}

	public boolean isPaintingTool() {
		return false;
	}

	public boolean hasCustomizer() {
		return false;
	}

	public Component getCustomizer() {
		return null;
	}

	/**
	 * The key that chooses this tool in a view, or 0 for none.
	 */
	public char getShortcutKey() {
		return 0;
	}

	public String getToolTipText() {
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.')+1);
	}

	public String getHelpText() {
		return getToolTipText();
	}
}
