/*
 * Lets the user place pairs of source and destination lines that drive a FieldWarpFilter, and
 * previews the warp live on the composition. A press on the endpoint of a visible line grabs it. A
 * press anywhere else starts a new line, which is added to both arrays when the drag ends. Each
 * finished drag, and each change to a customizer slider, passes both arrays to the shared filter
 * in doEndDrag and sets it again as the preview filter of the floating layer. The view's XTox/YToy
 * and xToX/yToY pairs convert between pointer positions and line coordinates.
 */
package com.jhlabs.ie.tool;

import com.jhlabs.awt.ParagraphLayout;
import com.jhlabs.ie.Composition;
import com.jhlabs.ie.ImageTask;
import com.jhlabs.ie.CompositionView;
import com.jhlabs.ie.GrabHandle;
import com.jhlabs.ie.ImageTool;
import com.jhlabs.image.FieldWarpFilter;
import com.jhlabs.image.FieldWarpFilter.Line;
import com.jhlabs.image.FilterCustomizer;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.swing.SliderFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FieldWarpTool extends ImageTool {

	/**
	 * Selects which endpoint the drag moves: 0 moves (x1,y1) and 1 moves (x2,y2).
	 */
	private int dragHandle = -1;
	private int dragX = -1;
	private int dragY = -1;
	/**
	 * True while dragLine is a new line that is not yet in the arrays; doEndDrag appends it and
	 * clears the flag.
	 */
	private boolean adding;
	/**
	 * The show flags control painting and also hit testing, so hidden lines cannot be grabbed.
	 */
	private boolean showSource = true;
	private boolean showDest = true;
	/**
	 * Parallel arrays: entry i of each is the same line before and after the warp. paint indexes
	 * destLines by sourceLines positions, so both arrays must keep the same length.
	 */
	private Line[] sourceLines = new Line[0], destLines = new Line[0];
	private Line dragLine;
	/**
	 * The customizer reads and sets this same instance, so slider changes reach the preview.
	 */
	private FieldWarpFilter filter = new FieldWarpFilter();
	
	public boolean usesFloatingSelection() {
		return true;
	}

	public boolean doStartDrag() {
		int x = view.XTox(currX);
		int y = view.YToy(currY);
		
		// The first drag floats the selection the warp works on, as the other warping tools do;
		// deactivating the tool drops it through the preview filter.
		Composition composition = getComposition();
		if (composition.getFloatingLayer() == null) {
			ImageTask task = new ImageTask(composition);
			view.getDocument().setPendingTask(task);
			task.saveArea(composition.getActiveLayer().getBounds());
			composition.floatSelection(event.isControlDown());
		}
		
		// Destination lines are tested first, so they win where endpoints overlap. A set that is
		// hidden is skipped. If both sets miss, or both are hidden, the drag starts a new line.
		if (!showDest || !checkHit(destLines, x, y))
			if (!showSource || !checkHit(sourceLines, x, y)) {
				adding = true;
				// A new line starts with zero length at the press point and the drag stretches its
				// second end. For example, a press at (30,40) and a drag to (50,40) give the line
				// (30,40)-(50,40).
				dragLine = new Line(x, y, x, y);
				dragHandle = 1;
			}
			
		return true;
	}
	
	/**
	 * Clears adding and dragLine first, so a miss leaves no stale target. Returns on the first
	 * line in array order whose endpoint handle holds the point, testing the first endpoint before
	 * the second.
	 */
	private boolean checkHit(Line[] lines, int x, int y) {
		adding = false;
		dragLine = null;
		
		for (int i = 0; i < lines.length; i++) {
			Line line = lines[i];
			if (GrabHandle.inHandle(x, y, line.x1, line.y1))
				dragHandle = 0;
			else if (GrabHandle.inHandle(x, y, line.x2, line.y2))
				dragHandle = 1;
			else
				continue;
			dragLine = line;
			dragX = x;
			dragY = y;
			return true;
		}
		return false;
	}
	
	/**
	 * With erase set, the line is drawn again where it already is. Otherwise the grabbed endpoint
	 * first moves to the pointer.
	 */
	public void doDrag(boolean erase) {
		Composition composition = getComposition();
		composition.getFloatingLayer();
		
		if (!erase) {
			if (dragLine != null) {
				int x = view.XTox(currX);
				int y = view.YToy(currY);
				// For a grabbed line, dragLine is the object held in the array, so this edits that
				// entry in place.
				if (dragHandle == 0) {
					dragLine.x1 = x;
					dragLine.y1 = y;
				} else {
					dragLine.x2 = x;
					dragLine.y2 = y;
				}
			}
		}

		if (dragLine != null) {
			int x1, y1, x2, y2;
			x1 = view.xToX(dragLine.x1);
			y1 = view.yToY(dragLine.y1);
			x2 = view.xToX(dragLine.x2);
			y2 = view.yToY(dragLine.y2);
			graphics.drawLine(x1, y1, x2, y2);
		}
	}

	public void doEndDrag() {
		Composition composition = getComposition();

		if (adding) {
			sourceLines = addLine(sourceLines, dragLine);
			// The destination gets its own copy, so moving an endpoint of one line later does not
			// move its partner.
			destLines = addLine(destLines, new Line(dragLine.x1, dragLine.y1, dragLine.x2, dragLine.y2));
			adding = false;
		}
		
		// addLine replaces the arrays with new ones, so the filter must be handed the current
		// arrays every time.
		filter.setInLines(sourceLines);
		filter.setOutLines(destLines);
		
		composition.setPreviewFilter(composition.getFloatingLayer(), filter, 0, 0);
		composition.startUpdate();
		composition.updateAll();
		composition.endUpdate();
		view.repaint();
	}
	
	/**
	 * Returns a new array one longer with line at the end, for example 2 entries becoming 3, and
	 * leaves the input array unchanged.
	 */
	private Line[] addLine(Line[] array, Line line) {
		Line[] newArray = new Line[array.length+1];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[array.length] = line;
		return newArray;
	}
	
	public void setView(CompositionView view) {
		Composition oldComposition = getComposition();
		super.setView(view);
		
		Composition composition = getComposition();
		// A composition the tool moves away from, or whose view goes, loses the preview filter the
		// tool put on it; one that holds the tool's floating warp keeps it until the tool is left.
		if (oldComposition != null && oldComposition != composition && oldComposition.getFloatingLayer() == null)
			oldComposition.setPreviewFilter(null, null, 0, 0);
		// With no floating warp in progress, and with a selection or non-null bounds from the
		// active layer's image, the lines reset to a default pair and the preview goes on the
		// active layer. The value of r is only tested against null.
		if (view != null) {
			if (composition.getFloatingLayer() == null) {
				Rectangle r = composition.getSelectedBounds();
				if (r == null)
					r = ImageUtils.getSelectedBounds(composition.getActiveLayer().getImage());
				if (r != null) {
					sourceLines = new Line[] {
						new Line(10, 10, 10, 60),
						new Line(54, 10, 54, 60),
					};
					// Each destination line sits closer to the middle than its source line (x 10
					// to about 20, x 54 to about 44), so the default preview shows a visible warp.
					destLines = new Line[] {
						new Line(21, 10, 20, 60),
						new Line(43, 10, 44, 60),
					};
					filter.setInLines(sourceLines);
					filter.setOutLines(destLines);
					composition.setPreviewFilter(composition.getActiveLayer(), filter, 0, 0);
				}
			}
		}
	}
	
	/**
	 * Lines are drawn at half opacity, source in red and destination in green. A dotted yellow
	 * connector joins each source endpoint to the matching destination endpoint, and these
	 * connectors are drawn whatever the show flags say.
	 */
	public void paint(Graphics2D g) {
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
		
		if (showSource) {
			g.setColor(Color.red);
			paintLines(g, sourceLines);
		}
		if (showDest) {
			g.setColor(Color.green);
			paintLines(g, destLines);
		}
		g.setColor(Color.yellow);
		// The dotted stroke is set only after paintLines has run, so the lines themselves keep the
		// stroke that g already had.
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[] {1, 1}, 0));
		for (int i = 0; i < sourceLines.length; i++) {
			int x1, y1, x2, y2;
			
			Line line1 = sourceLines[i];
			Line line2 = destLines[i];
			
			x1 = view.xToX(line1.x1);
			y1 = view.yToY(line1.y1);
			x2 = view.xToX(line2.x1);
			y2 = view.yToY(line2.y1);
			g.drawLine(x1, y1, x2, y2);

			x1 = view.xToX(line1.x2);
			y1 = view.yToY(line1.y2);
			x2 = view.xToX(line2.x2);
			y2 = view.yToY(line2.y2);
			g.drawLine(x1, y1, x2, y2);
		}
	}
	
	private void paintLines(Graphics2D g, Line[] lines) {
		for (int i = 0; i < lines.length; i++) {
			int x1, y1, x2, y2;
			
			Line line = lines[i];
			x1 = view.xToX(line.x1);
			y1 = view.yToY(line.y1);
			x2 = view.xToX(line.x2);
			y2 = view.yToY(line.y2);
			g.drawLine(x1, y1, x2, y2);
			// Each endpoint gets a 4-pixel dot centred on it, hence the offset of 2.
			g.fillOval(x1-2, y1-2, 4, 4);
			g.fillOval(x2-2, y2-2, 4, 4);
		}
	}
	
	public void setActive(boolean active) {
		super.setActive(active);
		
		// Deactivating drops the floating selection the tool worked on through the preview filter,
		// clears the preview and records the warp for undo. The commands are enabled again even
		// when only the tool's idle preview was there, with no warp to record.
		if (!active) {
			Composition composition = getComposition();
			
			if (composition != null) {
				composition.dropFloatingSelection();
				composition.setPreviewFilter(null, null, 0, 0);
				view.getDocument().performPendingTask();
				view.getDocument().getController().enableCommands();
			}
		}
	}

	public boolean hasCustomizer() {
		return true;
	}
	
	public Component getCustomizer() {
		return new FieldWarpToolCustomizer();
	}
	
	/**
	 * An inner class that reads and writes the enclosing tool's filter and show flags directly.
	 * Its tool field only keeps events out until setObject has run.
	 */
	class FieldWarpToolCustomizer extends FilterCustomizer implements ChangeListener {
		private FieldWarpTool tool;
		private JSlider amountSlider, powerSlider, strengthSlider;
		private JCheckBox showSourceCheck, showDestCheck;
		
		public FieldWarpToolCustomizer() {
			setLayout(new ParagraphLayout());
			add(new JLabel("Amount:", SwingConstants.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
			amountSlider = SliderFactory.createPercentageSlider();
			add(amountSlider);
			amountSlider.addChangeListener(this);
			add(new JLabel("Power:", SwingConstants.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
			powerSlider = SliderFactory.createPercentageSlider();
			add(powerSlider);
			powerSlider.addChangeListener(this);
			add(new JLabel("Strength:", SwingConstants.RIGHT), ParagraphLayout.NEW_PARAGRAPH);
			strengthSlider = SliderFactory.createPercentageSlider();
			add(strengthSlider);
			strengthSlider.addChangeListener(this);
			showSourceCheck = new JCheckBox("Show Source: ");
			add(showSourceCheck, ParagraphLayout.NEW_LINE);
			showSourceCheck.addChangeListener(this);
			showDestCheck = new JCheckBox("Show Destination: ");
			add(showDestCheck);
			showDestCheck.addChangeListener(this);
		}
		
		/**
		 * tool is set before the controls, so any change events fired here are handled. The
		 * sliders show factors as percentages: an amount of 0.5 shows as 50.
		 */
		public void setObject(Object object) {
			tool = (FieldWarpTool)object;
			showSourceCheck.setSelected(showSource);
			showDestCheck.setSelected(showDest);
			amountSlider.setValue((int)(filter.getAmount()*100));
			powerSlider.setValue((int)(filter.getPower()*100));
			strengthSlider.setValue((int)(filter.getStrength()*100));
		}
		
		public void stateChanged(ChangeEvent e) {
			if (tool == null)
				return;
			Object source = e.getSource();
			// Events are ignored while a slider thumb is still moving, so only the value it is
			// released at gets applied.
			if (source instanceof JSlider && ((JSlider)source).getValueIsAdjusting())
				return;
			if (source == showSourceCheck)
				showSource = showSourceCheck.isSelected();
			else if (source == showDestCheck)
				showDest = showDestCheck.isSelected();
			else if (source == amountSlider)
				filter.setAmount(amountSlider.getValue()/100.0f);
			else if (source == powerSlider)
				filter.setPower(powerSlider.getValue()/100.0f);
			else if (source == strengthSlider)
				filter.setStrength(strengthSlider.getValue()/100.0f);
			// A slider value goes back as a fraction (75 becomes 0.75) and re-renders the warp
			// through doEndDrag. A checkbox only changes the overlay, so a repaint is enough.
			if (source == amountSlider || source == powerSlider || source == strengthSlider)
				doEndDrag();
			else
				view.repaint();
		}
	}

	public String getToolTipText() {
		return "Field Warp Tool";
	}
	
	public String getHelpText() {
		return "Field Warp Tool";
	}
}
