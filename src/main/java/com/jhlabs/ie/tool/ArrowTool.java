/*
 * Interactive transform tool for a composition's floating selection. A drag or arrow key first
 * floats the selection if nothing floats yet, registering a TransformTask as the document's
 * pending task, which later calls dropFloatingSelection. doStartDrag must precede doDrag: it
 * records the handle, mode, pivot, start angle and originalTransform, from which doDrag rebuilds
 * the layer transform on every move and repaints the union of old and new bounds. Escape restores
 * the transform captured right after floating.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.ImageUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * A Transform tool with transforms, translate, shear, rotate, reflect
 */
public class ArrowTool extends ImageTool {
	/**
	 * Drag mode codes compared by doDrag; doStartDrag chooses one per drag from the grabbed
	 * handle.
	 */
	private static int TRANSLATE = 1;
	private static int ROTATE = 2;
	private static int SHEAR = 3;
	private static int REFLECT = 4;
	private static int SCALE = 5;
	private static int SHEAR_X = 6;
	private static int SHEAR_Y = 7;

	private int mode = TRANSLATE;
	/**
	 * Centre of the floating layer's untransformed bounds mapped through its transform, in
	 * composition coordinates; rotation pivots on it and shear on its layer-space equivalent.
	 */
	private Point2D.Double center;
	/**
	 * Angle from center to the drag start point; getRotation subtracts it so the layer starts
	 * unrotated and follows the pointer's angular change.
	 */
	private double startAngle;
	/**
	 * originalTransform is the layer transform at drag start, the base every drag step builds on;
	 * startTransform is a copy taken right after floating, the target of Escape.
	 */
	private AffineTransform originalTransform, startTransform;
	private TransformTask task;
	private int handle;
	private NumberFormat format = NumberFormat.getInstance();

	public ArrowTool() {
		format.setMinimumFractionDigits(2);
	}

	public boolean usesFloatingSelection() {
		return true;
	}

	public boolean isPaintingTool() {
		return false;
	}

	public boolean doStartDrag() {
		Composition composition = getComposition();
		Layer layer = composition.getFloatingLayer();

		// is there a floating layer?
		if (layer == null) {
			// there wasn't a floating layer, we're dragging a new one
			// out now.
			boolean copy = event.isAltDown();
			CompositionDocument document = view.getDocument();
			task = new TransformTask(composition);
			document.setPendingTask(task);
			// Without Alt the task is given the source area first: the selection bounds, or the
			// whole active layer's bounds when nothing is selected.
			if (!copy) {
				Rectangle r = composition.getSelectedBounds();
				if (r == null)
					r = composition.getActiveLayer().getBounds();
				task.touchRectangle(r);
			}
			composition.floatSelection(copy);
			layer = composition.getFloatingLayer();
			// Copied because keyPressed later translates the layer's transform in place, which
			// would otherwise alter this snapshot too.
			startTransform = new AffineTransform(layer.getTransform());
		}

		if (layer != null) {
			AffineTransform viewTransform = view.getViewTransform();
			originalTransform = layer.getTransform();
			if (originalTransform == null)
				originalTransform = new AffineTransform();

			handle = GrabHandle.findHandle(startX, startY, layer.getBounds(), originalTransform,
					viewTransform, 8);

			// Body or Meta gives translate, top or bottom shear handles shear along x, left or
			// right ones along y, a point off every handle rotates, and any other handle scales.
			if (handle == GrabHandle.ALL || event.isMetaDown())
				mode = TRANSLATE;
			else if (handle == (GrabHandle.SHEAR|GrabHandle.TOP) || handle == (GrabHandle.SHEAR|GrabHandle.BOTTOM))
				mode = SHEAR_X;
			else if (handle == (GrabHandle.SHEAR|GrabHandle.LEFT) || handle == (GrabHandle.SHEAR|GrabHandle.RIGHT))
				mode = SHEAR_Y;
			else if (handle == GrabHandle.NONE)
				mode = ROTATE;
			else
				mode = SCALE;

			Rectangle2D r = layer.getBounds();
			center = new Point2D.Double(r.getCenterX(), r.getCenterY());
			originalTransform.transform(center, center);

			Point2D.Double sxy = new Point2D.Double(startX, startY);
			try {
				viewTransform.inverseTransform(sxy, sxy);
			} catch (NoninvertibleTransformException e) {
			}
			
			// Example: center at (0,0) and start at (10,10) give π/4.
			startAngle = Math.atan2(sxy.y - center.y, sxy.x - center.x);
		}

		return true;
	}

	/**
	 * Each move rebuilds the transform from originalTransform and the total pointer offset since
	 * drag start, replacing rather than adding to the previous step's result.
	 */
	public void doDrag(boolean erase) {
		Composition composition = getComposition();
		Layer layer = composition.getFloatingLayer();
		if (layer == null)
			return;

		AffineTransform t = layer.getTransform();
		AffineTransform transform;
		Point2D.Double cxy = new Point2D.Double(currX, currY);
		Point2D.Double sxy = new Point2D.Double(startX, startY);

		try {
			AffineTransform viewTransform = view.getViewTransform();
			viewTransform.inverseTransform(cxy, cxy);
			viewTransform.inverseTransform(sxy, sxy);
		} catch (NoninvertibleTransformException e) {
		}
		
		if (mode == SCALE) {
			// Scaling works in the layer's own untransformed space, so handle movement follows the
			// layer's axes even when it is rotated or sheared.
			try {
				originalTransform.inverseTransform(cxy, cxy);
				originalTransform.inverseTransform(sxy, sxy);
			} catch (NoninvertibleTransformException e) {
			}
			Rectangle r = layer.getBounds();
			Rectangle2D nr = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
			GrabHandle.moveHandle(handle, cxy.getX() - sxy.getX(), cxy.getY() - sxy.getY(), nr);
			// The opposite handle is the fixed pivot; if moveHandle widens a 100-wide rectangle to
			// 150, sx is 1.5 anchored there, and Shift applies the larger factor to both axes.
			Point2D start = GrabHandle.getHandle(GrabHandle.oppositeHandle(handle), nr);
			double sx = nr.getWidth() / r.width;
			double sy = nr.getHeight() / r.height;
			if (event.isShiftDown())
				sx = sy = Math.max(sx, sy);
			transform = new AffineTransform();
			transform.translate(start.getX(), start.getY());
			transform.scale(sx, sy);
			transform.translate(-start.getX(), -start.getY());
		} else if (mode == ROTATE)
			transform = getRotation(center, cxy);
		else if (mode == SHEAR || mode == SHEAR_X || mode == SHEAR_Y) {
			Point2D.Double c = new Point2D.Double();
			try {
				originalTransform.inverseTransform(cxy, cxy);
				originalTransform.inverseTransform(sxy, sxy);
				originalTransform.inverseTransform(center, c);
			} catch (NoninvertibleTransformException e) {
			}
			transform = getShear(c, sxy, cxy, mode, handle == (GrabHandle.SHEAR|GrabHandle.RIGHT) || handle == (GrabHandle.SHEAR|GrabHandle.TOP));
			
		} else if (mode == REFLECT)
			transform = getReflection(center, cxy);
		else
			transform = getTranslation(sxy, cxy);

		// Scale and shear were built in layer space, so originalTransform is applied after them;
		// rotation and translation were built in composition space, so they apply after
		// originalTransform.
		if (mode == SCALE || mode == SHEAR_X || mode == SHEAR_Y)
			transform.preConcatenate(originalTransform);
		else
			transform.concatenate(originalTransform);
		layer.setTransform(transform);

		// The repaint area is the union of the old and new transformed bounds so the vacated
		// region is refreshed too.
		Rectangle2D r1 = getAffectedBounds(t);
		Rectangle2D r2 = getAffectedBounds(transform);
		Rectangle2D.union(r1, r2, r1);

		Rectangle r = new Rectangle();
		r.setRect(r1);
		composition.startUpdate();
		composition.update(r);
		composition.endUpdate();
		view.repaint();
	}

	public void doEndDrag() {
		originalTransform = null;
		task = null;
	}

	private Rectangle2D getAffectedBounds(AffineTransform t) {
		Rectangle2D bounds;
		Composition composition = getComposition();

		if (composition.hasFloatingSelection()) {
			Layer layer = composition.getFloatingLayer();
			Rectangle r = layer.getBounds();
			bounds = t.createTransformedShape(r).getBounds();
		} else
			bounds = null;

		return bounds;
	}

	/**
	 * Red handles follow the floating layer's transform; otherwise orange untransformed handles
	 * frame the selection, or, with no selection, the bounds ImageUtils reports for the active
	 * layer's image.
	 */
	public void paint(Graphics2D g) {
		Rectangle r;
		Composition composition = getComposition();
		if (composition.hasFloatingSelection()) {
			Layer layer = composition.getFloatingLayer();
			r = layer.getBounds();
			g.setColor(Color.red);
			AffineTransform t = layer.getTransform();
			if (t != null)
				GrabHandle.drawHandles(g, r, t, view.getViewTransform(), 8);
			else
				GrabHandle.drawHandles(g, r, new AffineTransform(), view.getViewTransform(), 8);
		} else {
			r = composition.getSelectedBounds();
			if (r == null) {
				Layer layer = composition.getActiveLayer();
				if (layer != null) {
					r = ImageUtils.getSelectedBounds(layer.getImage());
				}
			}
			if (r != null) {
				g.setColor(Color.orange);
				GrabHandle.drawHandles(g, r, new AffineTransform(), view.getViewTransform(), 8);
			}
		}
	}

	/**
	 * Start minus end is negated into the translation, so the layer moves with the pointer.
	 * Example: start (10,10), end (25,14) with Shift zeroes the smaller y offset and yields a move
	 * of (15,0).
	 */
	protected AffineTransform getTranslation(Point2D.Double start, Point2D.Double end) {
		double tx = start.x - end.x;
		double ty = start.y - end.y;
		if (event.isShiftDown()) {
			if (Math.abs(tx) > Math.abs(ty))
				ty = 0;
			else
				tx = 0;
		}
		view.showMessage("Distance: x=" + tx + ", y=" + ty);
		AffineTransform t = new AffineTransform();
		t.setToTranslation(-tx, -ty);
		return t;
	}

	/**
	 * Pointer angle around start minus startAngle; Shift snaps to 24 steps per turn. Example: 0.30
	 * rad gives round(1.15)=1, so π/12, which is 15°. The message shows the negated angle in
	 * degrees.
	 */
	protected AffineTransform getRotation(Point2D.Double start, Point2D.Double end) {
		double tx = end.x - start.x;
		double ty = end.y - start.y;
		double angle = Math.atan2(ty, tx);
		angle -= startAngle;
		if (event.isShiftDown()) {
			angle = Math.round((24 * angle) / (2 * Math.PI));
			angle = (2 * Math.PI * angle) / 24;
		}
		view.showMessage("Angle: " + format.format(Math.toDegrees(-angle)));
		return AffineTransform.getRotateInstance(angle, start.x, start.y);
	}

	/**
	 * Pointer offset divided by 64 is the shear factor, y negated; the matrix maps (x,y) to
	 * (x+sx·y, sy·x+y) around center. Example: a 32-unit rightward drag on the top handle gives sx
	 * 0.5, negated by invert to -0.5.
	 */
	protected AffineTransform getShear(Point2D.Double center, Point2D.Double start, Point2D.Double end, int mode, boolean invert) {
		double sx = (end.x - start.x) / 64;
		double sy = -(end.y - start.y) / 64;
		
		if (event.isShiftDown()) {
			if (Math.abs(sx) > Math.abs(sy))
				sx = 0;
			else
				sy = 0;
		}
		if (mode == SHEAR_X)
			sy = 0;
		else if (mode == SHEAR_Y)
			sx = 0;
		
		if (invert) {
			sx = -sx;
			sy = -sy;
		}

		view.showMessage("Scale: x=" + sx + ", y=" + sy);

		AffineTransform t = new AffineTransform();
		t.translate(center.x, center.y);
		t.concatenate(new AffineTransform(1, sy, sx, 1, 0, 0));
		t.translate(-center.x, -center.y);
		return t;
	}

	/**
	 * Flips x after rotating by the pointer angle about start, which together mirror across a line
	 * through start; Shift snaps the angle to 45° steps.
	 */
	protected AffineTransform getReflection(Point2D.Double start, Point2D.Double end) {
		double tx = (start.x - end.x);
		double ty = (start.y - end.y);
		double angle = Math.atan2(-ty, tx);
		if (event.isShiftDown()) {
			angle = Math.round(8 * angle / (2 * Math.PI));
			angle = (2 * Math.PI * angle) / 8;
		}
		view.showMessage("Angle: " + Math.toDegrees(angle));
		AffineTransform t = new AffineTransform();
		t.translate(start.x, start.y);
		t.scale(-1, 1);
		t.rotate(angle);
		t.translate(-start.x, -start.y);
		return t;
	}

	public boolean needsMouseMovedEvents() {
		return true;
	}

	/**
	 * Without a floating layer the selection bounds are tested with an identity transform; with no
	 * selection the cursor is left unchanged.
	 */
	public void mouseMoved(MouseEvent e) {
		if (view != null) {
			int x = e.getX();
			int y = e.getY();
			Composition composition = getComposition();
			AffineTransform viewTransform = view.getViewTransform();
			AffineTransform originalTransform = null;
			Rectangle bounds;
			Layer layer = composition.getFloatingLayer();
			if (layer == null) {
				// There isn't a floating selection.
				bounds = composition.getSelectedBounds();
				if (bounds == null)
					return;
			} else {
				originalTransform = layer.getTransform();
				bounds = layer.getBounds();
			}

			if (originalTransform == null)
				originalTransform = new AffineTransform();

			int handle = GrabHandle.findHandle(x, y, bounds, originalTransform, viewTransform, 8);
			int cursorType = -1;
			switch (handle) {
			case GrabHandle.NONE:
				cursorType = Cursor.DEFAULT_CURSOR;
				break;
			case GrabHandle.LEFT:
				cursorType = Cursor.W_RESIZE_CURSOR;
				break;
			case GrabHandle.RIGHT:
				cursorType = Cursor.E_RESIZE_CURSOR;
				break;
			case GrabHandle.TOP:
				cursorType = Cursor.N_RESIZE_CURSOR;
				break;
			case GrabHandle.LEFT|GrabHandle.TOP:
				cursorType = Cursor.NW_RESIZE_CURSOR;
				break;
			case GrabHandle.RIGHT|GrabHandle.TOP:
				cursorType = Cursor.NE_RESIZE_CURSOR;
				break;
			case GrabHandle.BOTTOM:
				cursorType = Cursor.S_RESIZE_CURSOR;
				break;
			case GrabHandle.LEFT|GrabHandle.BOTTOM:
				cursorType = Cursor.SW_RESIZE_CURSOR;
				break;
			case GrabHandle.RIGHT|GrabHandle.BOTTOM:
				cursorType = Cursor.SE_RESIZE_CURSOR;
				break;
			case GrabHandle.ALL:
				cursorType = Cursor.MOVE_CURSOR;
				break;
			// Side shear handles move points vertically, so they get a vertical resize cursor; top
			// and bottom ones get a horizontal one.
			case GrabHandle.SHEAR|GrabHandle.LEFT:
			case GrabHandle.SHEAR|GrabHandle.RIGHT:
				cursorType = Cursor.N_RESIZE_CURSOR;
				break;
			case GrabHandle.SHEAR|GrabHandle.TOP:
			case GrabHandle.SHEAR|GrabHandle.BOTTOM:
				cursorType = Cursor.E_RESIZE_CURSOR;
				break;
			}
			if (cursorType != -1)
				view.setCursor(Cursor.getPredefinedCursor(cursorType));
		}
	}

	/**
	 * Moves floating selection via the cursor keys.
	 */
	public void keyPressed(KeyEvent e) {
		int c = e.getKeyCode();
		int dx = 0, dy = 0;
		Composition composition = getComposition();
		Layer layer = composition.getFloatingLayer();

		switch (c) {
		case KeyEvent.VK_LEFT:
			dx = -1;
			break;
		case KeyEvent.VK_RIGHT:
			dx = 1;
			break;
		case KeyEvent.VK_UP:
			dy = -1;
			break;
		case KeyEvent.VK_DOWN:
			dy = 1;
			break;
		// Escape applies a copy of startTransform, so later nudges cannot change the saved
		// snapshot; nothing happens while startTransform is null.
		case KeyEvent.VK_ESCAPE:
			if (layer != null) {
				if (startTransform != null) {
					composition.startUpdate();
					layer.setTransform(new AffineTransform(startTransform));
					composition.updateAll();
					composition.endUpdate();
				}
			}
			break;
		}

		if (view != null && (dx != 0 || dy != 0)) {
			if (e.isShiftDown()) {
				dx *= 10;
				dy *= 10;
			}

			if (layer == null) {
				CompositionDocument document = view.getDocument();
				task = new TransformTask(composition);
				document.setPendingTask(task);

				Rectangle r = composition.getSelectedBounds();
				if (r == null)
					r = composition.getActiveLayer().getBounds();
				task.touchRectangle(r);
				composition.floatSelection(false);
				layer = composition.getFloatingLayer();
				startTransform = new AffineTransform(layer.getTransform());
			}

			if (layer != null) {
				composition.startUpdate();
				// The transform is changed in place; translate prepends the offset in the layer's
				// own coordinates, so on a rotated layer the nudge follows its axes. Updating
				// before and after covers both areas.
				AffineTransform transform = layer.getTransform();
				composition.update(layer);
				transform.translate(dx, dy);
				composition.update(layer);
				composition.endUpdate();
				view.repaint();
			}
		}
	}

	public void setActive(boolean active) {
		super.setActive(active);
	}

	public char getShortcutKey() {
		return 'v';
	}

	public String getToolTipText() {
		return "Transform Selection Tool";
	}

	public String getHelpText() {
		return "Transform Selection Tool: Alt key copies selection, Shift key constrains, Meta key forces move";
	}

	// called to drop the floating selection
	class TransformTask extends ImageTask {
		public TransformTask(Composition composition) {
			super(composition);
		}

		/**
		 * super.doTask runs first; if the floating layer has a transform, its four corners are
		 * mapped and their integer bounding box touched before dropping. Example: a 100 by 50
		 * layer translated by (10,20) touches (10,20,100,50).
		 */
		public void doTask() {
			Composition composition = getComposition();
			super.doTask();
			composition.simplifyActiveLayer();
			Layer layer = composition.getFloatingLayer();
			if (layer != null) {
				int w = layer.getWidth();
				int h = layer.getHeight();
				AffineTransform transform = layer.getTransform();
				if (transform != null) {
					float[] s = new float[] { 0, 0, w, 0, 0, h, w, h };
					float[] t = new float[8];
					transform.transform(s, 0, t, 0, 4);
					Rectangle r = new Rectangle((int) t[0], (int) t[1], 0, 0);
					r.add((int) t[2], (int) t[3]);
					r.add((int) t[4], (int) t[5]);
					r.add((int) t[6], (int) t[7]);
					touchRectangle(r);
				}
			}
			composition.startUpdate();
			composition.dropFloatingSelection();
			composition.endUpdate();
		}

		public String getPresentationName() {
			return "Move";
		}
	}
}
