/*
 * Applies a perspective transform to the selection by dragging the four corners of a
 * quadrilateral, or the whole quadrilateral. setView seeds the corners from the selected bounds.
 * The first drag floats the selection, saves an undo area as a pending task and attaches the
 * PerspectiveFilter as a preview. Each release passes the corners, relative to the origin, to the
 * filter and redraws. Deactivating drops the floating selection, clears the preview and performs
 * the pending task.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.CompositionDocument;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTask;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PerspectiveFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public class PerspectiveTool extends ImageTool {
	/**
	 * Top-left of the selection when the corners were seeded; the filter receives corners relative
	 * to this point.
	 */
	private float xOrigin, yOrigin;
	/**
	 * Corners in image coordinates, in the order setView gives them: 0 top-left, 1 top-right, 2
	 * bottom-right, 3 bottom-left.
	 */
	private float[] xPoints = new float[4];
	private float[] yPoints = new float[4];
	/**
	 * Values 0 to 3 name a dragged corner, and 5 means the whole quadrilateral moves.
	 */
	private int handle = -1;
	private PerspectiveFilter filter = new PerspectiveFilter();

	public boolean usesFloatingSelection() {
		return true;
	}

	public boolean doStartDrag() {
		int x = view.XTox(currX);
		int y = view.YToy(currY);
		handle = -1;

		// The default is a whole-quadrilateral move unless a corner handle is hit.
		handle = 5;
		for (int i = 0; i < 4; i++) {
			if (GrabHandle.inHandle(x, y, (int)xPoints[i], (int)yPoints[i])) {
				handle = i;
				break;
			}
		}

		if (handle != -1) {
			Composition composition = getComposition();
			// The selection is floated only once, so later drags reuse the existing floating layer
			// and pending task.
			if (composition.getFloatingLayer() == null) {
				CompositionDocument document = view.getDocument();
				ImageTask task = new ImageTask(composition);
				document.setPendingTask(task);
				// The active layer's area is saved before floating so that the task can restore
				// it.
				task.saveArea(composition.getActiveLayer().getBounds());

				composition.floatSelection(
					event.isControlDown());
				composition.setPreviewFilter(
					composition.getFloatingLayer(),
					filter,
					0,
					0);
			}
			return true;
		}
		return false;
	}

	public void doDrag(boolean erase) {
		Composition composition = getComposition();

		composition.getFloatingLayer();

		if (erase == false && handle != -1) {
			int x = view.XTox(currX);
			int y = view.YToy(currY);

			// For a whole move, the image-space change since the last event is added to every
			// corner; a 5-pixel move right adds 5 to each x.
			if (handle == 5) {
				for (int i = 0; i < 4; i++) {
					xPoints[i] += (float)(x - view.XTox(lastX));
					yPoints[i] += (float)(y - view.YToy(lastY));
				}
			} else {
				// For a corner drag, that corner follows the pointer exactly.
				xPoints[handle] = x;
				yPoints[handle] = y;
			}
		}
		paint(graphics);
	}

	public void doEndDrag() {
		Composition composition = getComposition();
		// Because corners are relative to the origin, an untouched quadrilateral maps the
		// selection onto its own rectangle.
		filter.setCorners(
			xPoints[0] - xOrigin,
			yPoints[0] - yOrigin,
			xPoints[1] - xOrigin,
			yPoints[1] - yOrigin,
			xPoints[2] - xOrigin,
			yPoints[2] - yOrigin,
			xPoints[3] - xOrigin,
			yPoints[3] - yOrigin);
		// The offset moves the filter output so that corner 0 lands where the user placed it,
		// after allowing for the filter's own origin.
		composition.setPreviewFilter(
			composition.getFloatingLayer(),
			filter,
			(xPoints[0] - xOrigin) - filter.getOriginX(),
			(yPoints[0] - yOrigin) - filter.getOriginY());
		composition.startUpdate();
		composition.updateAll();
		composition.endUpdate();
		view.repaint();
	}

	public void setView(CompositionView view) {
		super.setView(view);
		Composition composition = getComposition();
		// Corners are seeded only when nothing is floating, so an edit in progress keeps its
		// quadrilateral.
		if (view != null
			&& composition.getFloatingLayer() == null
			&& composition.getActiveLayer() != null) {
			Rectangle r = composition.getSelectedBounds();
			// Without a selection, the bounds are computed by ImageUtils from the active layer's
			// image.
			if (r == null) {
				r = ImageUtils.getSelectedBounds(composition.getActiveLayer().getImage());
			}
			// If neither source gives bounds, the corners keep their previous values.
			if (r != null) {
				xOrigin = r.x;
				yOrigin = r.y;
				xPoints[0] = xPoints[3] = r.x;
				yPoints[0] = yPoints[1] = r.y;
				xPoints[1] = xPoints[2] = r.x + r.width;
				yPoints[2] = yPoints[3] = r.y + r.height;
			}
		}
	}

	public void paint(Graphics2D g) {
		Composition composition = getComposition();
		g.setColor(Color.white);

		int x, y;
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < 4; i++) {
			// Corners are converted to screen coordinates for drawing; the int cast drops
			// fractional positions.
			x = view.xToX((int)xPoints[i]);
			y = view.yToY((int)yPoints[i]);
			if (i == 0) {
				p.moveTo(x, y);
			} else {
				p.lineTo(x, y);
			}
		}
		p.closePath();
		g.draw(p);

		for (int i = 0; i < 4; i++) {
			x = view.xToX((int)xPoints[i]);
			y = view.yToY((int)yPoints[i]);
			GrabHandle.drawHandle(x, y, g);
		}
	}

	public void setActive(boolean active) {
		super.setActive(active);

		// The pending task is performed only after the floating selection is dropped and the
		// preview cleared.
		if (!active && view != null) {
			CompositionDocument document = view.getDocument();
			Composition composition = getComposition();
			if (composition != null) {
				composition.dropFloatingSelection();
			}
			if (composition != null) {
				composition.setPreviewFilter(null, null, 0, 0);
			}
			if (document != null) {
				document.performPendingTask();
			}
		}
	}

	public String getToolTipText() {
		return "Perspective Transform Tool";
	}

	public String getHelpText() {
		return "Perspective Transform Tool";
	}
}
