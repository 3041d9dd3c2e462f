/*
 * Builds a polygon over several drags. The first press starts the path with moveTo, and each
 * release appends a vertex. A release within 3 screen pixels of the first vertex commits the path
 * as a PathTask and resets the tool. While dragging, a rubber-band line runs from the last fixed
 * vertex to the pointer in screen coordinates, while path points are converted to image
 * coordinates with XTox and YToy.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.ie.Composition;
import com.jhlabs.ie.DrawingTask;
import com.jhlabs.ie.ImageTool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * A tool for drawing general paths.
 */

public class PathTool extends ImageTool {
	/**
	 * Screen position of the path's first vertex, used for the close-to-start test.
	 */
	private int firstX, firstY;
	/**
	 * Screen position of the last fixed vertex; rubber-band lines start here.
	 */
	private int freezeX, freezeY;
	private boolean first;
	private GeneralPath path;

	public PathTool() {
	}

	public boolean doStartDrag() {
		boolean b = super.doStartDrag();
		if (b) {
			// A null path means no path is in progress, so this press begins a new one.
			if (path == null) {
				path = new GeneralPath();
				first = true;
			}

			if (first) {
				path.moveTo(view.XTox(currX), view.YToy(currY));
				freezeX = currX;
				freezeY = currY;
				firstX = currX;
				firstY = currY;
			} else {
				path.lineTo(view.XTox(currX), view.YToy(currY));
			}

		}
		return true;
	}

	public void doDrag(boolean erase) {
		graphics.drawLine(freezeX, freezeY, currX, currY);
	}

	public void doEndDrag() {
		graphics.drawLine(freezeX, freezeY, currX, currY);
		// On a later segment, releasing near the start closes the path; with the first vertex at
		// (100,100), a release at (102,99) commits it.
		if (first == false
			&& (Math.abs(currX - firstX) < 3)
			&& (Math.abs(currY - firstY) < 3)) {
			view.doTask(
				new PathTask(
					view.getComposition(),
					path,
					view.getPaintColor(event),
					event.isShiftDown()));
			// Reset so that the next press starts a fresh path.
			path = null;

		} else {
			if (first) {
				firstX = currX;
				firstY = currY;

			}
			path.lineTo(view.XTox(currX), view.YToy(currY));
			first = false;
			freezeX = currX;
			freezeY = currY;
		}
	}

	public String getToolTipText() {
		return "Path Tool";
	}

	public String getHelpText() {
		return "Path Tool: Meta key picks color, Shift key fills";
	}

	class PathTask extends DrawingTask {
		private GeneralPath path;
		private int color;
		private boolean fill;

		public PathTask(
			Composition composition,
			GeneralPath path,
			int color,
			boolean fill) {
			super(composition);
			this.path = path;
			this.color = color;
			this.fill = fill;
		}

		public void doDrawing(Graphics2D g) {
			g.setColor(new Color(color));
			g.setStroke(getPaintingContext().getStroke());
			if (fill) {
				g.fill(path);
			} else {
				g.draw(path);
			}
		}

		public void doTask() {
			// The dirty area is the path's bounds when filling, or the stroked outline's bounds
			// when drawing, so wide strokes are fully covered.
			doTask(fill ? path.getBounds() : getPaintingContext().getStroke().createStrokedShape(path).getBounds());
		}
	}
}
