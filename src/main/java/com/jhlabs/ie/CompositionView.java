/*
 * Displays a composition document in a scrollable Swing component, scaled by a zoom factor and
 * centred when the component is larger than the scaled image. Screen and document coordinates are
 * converted by xToX/yToY and XTox/YToy using a shared scale and origin, which setBounds and
 * setScale keep up to date. Painting draws, in order, the gray background, the checkerboard, the
 * composite image, an optional grid, the selection (as marching ants or a blue mask), the tool
 * overlay and the tile cache. Mouse and key events go to the application's current tool, which is
 * bound to this view before dragging and painting. Composition events and tool changes trigger
 * repaints.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Task;
import com.jhlabs.composite.MarchingAntsOp;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.ie.tool.ArrowTool;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.TileCache;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
* View of a composition.
*/
public class CompositionView extends JComponent implements Scrollable, MouseListener, MouseMotionListener,
	KeyListener, CompositionListener, PropertyChangeListener
{
	private CompositionController controller;
	private CompositionDocument document;
	/**
	 * Screen offset of document pixel (0,0). It is nonzero only when the component is larger than
	 * the scaled image; see setBounds.
	 */
	private float xOrigin = 0.0f, yOrigin = 0.0f;
	/**
	 * Screen pixels per document pixel. setScale refuses values above 16.
	 */
	private float scale = 1f;
	private boolean showGrid = false;
	private boolean showSelection = true, showSelectionAsMask = false;
	/**
	 * Passed to MarchingAntsOp and incremented on each non-mask selection paint, so repeated
	 * paintMarchingAnts calls shift the ants pattern.
	 */
	private int marchingAntPhase = 0;
	private boolean marchingAntsEnabled = true;
	public TileCache tileCache;

	/**
	 * Registers this view with the composition and the application, and dispose removes both
	 * registrations. The origin is still 0 here, so the initial size equals the scaled document
	 * size.
	 */
	public CompositionView(CompositionController controller, CompositionDocument document) {
		this.controller = controller;
		this.document = document;

		Composition composition = document.getComposition();
		setDoubleBuffered(true);
		setAutoscrolls(true);		
		setBackground(Color.gray);
		addMouseListener(this);
		addKeyListener(this);
		composition.addCompositionListener(this);
		document.getApplication().addPropertyChangeListener(this);
		setSize(xToX(document.getWidth()), yToY(document.getHeight()));
		revalidate();

		Tool tool = getCompositionApplication().getTool();
		if (tool != null)
			tool.setCursor(this);
	}
	
	/**
	 * Unbinds the current tool only if it points at this view, so a tool already rebound to
	 * another view keeps that binding.
	 */
	public void dispose() {
		Tool t = getTool(null);
		if (t != null && t.getView() == this)
			t.setView(null);
		document.getComposition().removeCompositionListener(this);
		document.getApplication().removePropertyChangeListener(this);
	}
	
	/**
	 * Recomputes the origin that centres the scaled image on every resize. Example: width 800 and
	 * scale 2 on a 200-pixel-wide composition give iw 400 and xOrigin (800-400)/2 = 200. If the
	 * image is wider than the view, the origin stays 0.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		Dimension size = getSize();
		Composition composition = document.getComposition();
		int iw = (int)(scale * composition.getWidth());
		int ih = (int)(scale * composition.getHeight());
		xOrigin = Math.max(0, (size.width - iw) / 2);
		yOrigin = Math.max(0, (size.height - ih) / 2);

		getPreferredSize();
	}
	
	public boolean isFocusTraversable() {
		return true;
	}
	
	public CompositionDocument getDocument() {
		return document;
	}

	public Composition getComposition() {
		return document.getComposition();
	}

	public void zoomBy(double factor) {
		setScale( (float)(scale * factor));
	}
	
	/**
	 * Picks one of the scales 1, 2, 4 or 8 from the smaller of the two view-to-document ratios,
	 * rounding up to the next of these. Example: an 800x600 view of a 300x200 document gives
	 * ratios 2.67 and 3; the minimum, 2.67, yields scale 4. Any ratio below 1 yields 1.
	 */
	public void zoomToFit() {
		Dimension size = getSize();
		double xScale = (double)size.width / (double)document.getWidth();
		double yScale = (double)size.height / (double)document.getHeight();
		xScale = Math.min(xScale, yScale);
		if (xScale < 1)
			setScale(1);
		else if (xScale <= 2)
			setScale(2);
		else if (xScale <= 4)
			setScale(4);
		else
			setScale(8);
	}
	
	/**
	 * Ignores a value equal to the current scale or above 16. After a change, the component is
	 * resized to the scaled document and revalidated so the enclosing scroll pane updates its
	 * bars.
	 */
	public void setScale(float newScale) {
		if (scale != newScale && newScale <= 16) {
			scale = newScale;

			setSize(xToX(document.getWidth()), yToY(document.getHeight()));
			revalidate();
			repaint();
		}
	}
	
	public float getScale() {
		return scale;
	}
	
	public void setShowSelection(boolean b) {
		showSelection = b;
		repaint();
	}
	
	public boolean getShowSelection() {
		return showSelection;
	}
	
	public void setShowSelectionAsMask(boolean b) {
		showSelectionAsMask = b;
		repaint();
	}
	
	public boolean getShowSelectionAsMask() {
		return showSelectionAsMask;
	}
	
	public void setShowGrid(boolean b) {
		showGrid = b;
		repaint();
	}
	
	public boolean getShowGrid() {
		return showGrid;
	}
	
	/**
	 * Converts document to screen coordinates: multiply by the scale, add the origin, then
	 * truncate. Example: scale 4, xOrigin 10 and x 5 give 30, and XTox(30) maps back to 5. Any
	 * screen point inside a zoomed pixel maps back to that pixel.
	 */
	public int xToX(int x) {
		return (int)( x * scale + xOrigin );
	}
	
	public int yToY(int y) {
		return (int)( y * scale + yOrigin );
	}
	
	public int XTox(int x) {
		return (int)( (x - xOrigin) / scale);
	}
	
	public int YToy(int y) {
		return (int)( (y - yOrigin) / scale);
	}

	private AffineTransform transform = new AffineTransform();
	/**
	 * Returns one shared transform, rebuilt on each call as a translation by the origin followed
	 * by the scale, so a caller that keeps it sees it change on the next call.
	 */
	public AffineTransform getViewTransform() {
		transform.setToTranslation(xOrigin, yOrigin);
		transform.scale(scale, scale);
		
		return transform;
	}
	
	public CompositionApplication getCompositionApplication() {
		 return (CompositionApplication)document.getApplication();
	}
	
	/**
	 * The event is not consulted; every caller gets the application's current tool.
	 */
	public Tool getTool(MouseEvent e) {
		return getCompositionApplication().getTool();
	}
	
	/**
	 * Scaled document size without the origin. When the viewport is larger, the
	 * getScrollableTracks methods stretch the view and setBounds centres the image.
	 */
	public Dimension getPreferredSize() {
		return new Dimension( (int)(scale * (float)(document.getWidth())),
			(int)(scale * (float)(document.getHeight())) );
	}
	
	public BufferedImage getActiveImage() {
		return document.getActiveImage();
	}
	
	public BufferedImage getSelection() {
		return document.getSelection();
	}
	
	public Frame getFrame() {
		return getCompositionApplication().getFrame();
	}
	
	/**
	 * Fills the whole component gray, draws the checkerboard only over the scaled image area, then
	 * draws a dark one-pixel frame just outside that area.
	 */
	public void paintBackground(Graphics g) {
		Dimension size = getSize();
		g.setColor(Color.gray);
		g.fillRect(0, 0, size.width, size.height);
		Composition composition = getComposition();
		int w = (int)(scale * composition.getWidth());
		int h = (int)(scale * composition.getHeight());
		ImageUtils.paintCheckedBackground(this, g, (int)xOrigin, (int)yOrigin, w, h);
		g.setColor(Color.darkGray);
		g.drawRect( (int)xOrigin-1, (int)yOrigin-1, w+1, h+1);
	}
	
	/**
	 * r is in document pixels. One line is drawn per row and column boundary, including the far
	 * edge (hence the +1), and each line runs from screen 0 to the document's far edge.
	 */
	public void paintGrid(Graphics2D g, Rectangle r) {
		int w = xToX(document.getWidth());
		int h = yToY(document.getHeight());
				
		g.setColor(Color.gray);
		for (int y = r.y; y < r.y + r.height + 1; y++) {
			int sy = yToY(y);
			g.drawLine(0, sy, w, sy);
		}
		for (int x = r.x; x < r.x + r.width + 1; x++) {
			int sx = xToX(x);
			g.drawLine(sx, 0, sx, h);
		}
	}
	
	/**
	 * Copies document rectangle r of the composition's composite image to its scaled screen
	 * rectangle with nearest-neighbour sampling, so zoomed pixels stay sharp blocks.
	 */
	public void paintImage(Graphics2D g, Rectangle r, BufferedImage image) {
		Composition composition = getComposition();
		Image screenImage = composition.getCompositeImage();
		if (screenImage != null) {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			int left = xToX( r.x );
			int top = yToY( r.y );
			int right = xToX( r.x + r.width );
			int bottom = yToY( r.y + r.height );
			g.drawImage(screenImage, left, top, right, bottom, r.x, r.y, r.x + r.width, r.y + r.height, this);
		}
	}
	
	/**
	 * Redraws only the selection outline through getGraphics, outside the normal paint cycle, so
	 * the ants can advance without repainting the image. It does nothing in mask mode, while the
	 * selection is hidden, while ants are disabled, or while a selection floats.
	 */
	public synchronized void paintMarchingAnts() {
		if (marchingAntsEnabled && showSelection && !showSelectionAsMask) {
			Composition composition = getComposition();
			if (composition.hasFloatingSelection())
				return;

			Graphics2D g = (Graphics2D)getGraphics();

			int cellSize = (int)scale;
			Dimension size = getSize();
			Rectangle clip = g.getClipBounds();
			Rectangle r = new Rectangle(0, 0, size.width, size.height);
			if (clip != null)
				r = r.intersection(clip);

			// Adding cellSize - 1 to the far edge includes a zoomed pixel that the clip covers
			// only partly.
			Rectangle bounds = new Rectangle(XTox(r.x), YToy(r.y), XTox(r.x + r.width + cellSize - 1), YToy(r.y + r.height + cellSize - 1));

			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			paintSelection(g, bounds, composition.getSelectionLayer());
			g.dispose();
		}
	}
	
	/**
	 * Draws the part of the selection layer inside document rectangle r. The overlap with the
	 * selected bounds is grown by one pixel so the outline at its edge is kept, then clamped to
	 * the composition. That region is scaled into an offscreen ARGB image the size of its screen
	 * rectangle, turned into ants or a half-transparent blue mask, and drawn at its screen
	 * position. Nothing is drawn when there are no selected bounds or when the region covers no
	 * screen pixel.
	 */
	public void paintSelection(Graphics2D g, Rectangle r, Layer selectionLayer) {
		Composition composition = getComposition();
		Rectangle bounds;
		Rectangle selectedBounds = composition.getSelectedBounds();
		if (selectedBounds != null) {
			bounds = r.intersection(selectedBounds);
			bounds.grow(1, 1);
			bounds = bounds.intersection(new Rectangle(0, 0, composition.getWidth(), composition.getHeight()));
			int x0 = xToX(bounds.x);
			int y0 = yToY(bounds.y);
			int x1 = xToX(bounds.x + bounds.width);
			int y1 = yToY(bounds.y + bounds.height);
			if (x1 <= x0 || y1 <= y0)
				return;
			BufferedImage selection = selectionLayer.getImage();
			BufferedImage screenImage = new BufferedImage(x1 - x0, y1 - y0, BufferedImage.TYPE_INT_ARGB);
			Graphics2D selectionGraphics = screenImage.createGraphics();
			// Mask mode fills blue and then applies DstIn, so blue remains only where the
			// selection has alpha. g uses the 50% composite only within this method.
			Composite oldComposite = g.getComposite();
			if (showSelectionAsMask) {
                                selectionGraphics.setColor(Color.blue);
                                selectionGraphics.fillRect(0, 0, x1-x0, y1-y0);
				selectionGraphics.setComposite(AlphaComposite.DstIn);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			}
			// Scales the selection region into the buffer. In mask mode, DstIn keeps the blue fill
			// only where this image has alpha.
			selectionGraphics.drawImage(selection, 0, 0, x1-x0, y1-y0, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, this);
			selectionGraphics.dispose();
			if (!showSelectionAsMask)
				screenImage = new MarchingAntsOp(marchingAntPhase++).filter(screenImage, screenImage);
			g.drawImage(screenImage, x0, y0, this);
			g.setComposite(oldComposite);
		}
	}
	
	/**
	 * Converts the clip into the document rectangle it covers, clamped to the document, and paints
	 * each layer over that rectangle. Example: scale 4, origin 0 and a clip at x 10 with width 5
	 * give x 2 and width XTox(18) - 2 = 2, which covers document columns 2 and 3.
	 */
	public void paintView(Graphics2D g) {
		Composition composition = getComposition();
		BufferedImage image = composition.getCompositeImage();

		int cellSize = (int)scale;
		Dimension size = getSize();
		Rectangle clip = g.getClipBounds();
		Rectangle r = new Rectangle(0, 0, size.width, size.height);
		if (clip != null)
			r = r.intersection(clip);
		int x = XTox(r.x);
		int y = YToy(r.y);
		Rectangle area = new Rectangle(x, y, XTox(r.x + r.width + cellSize - 1) - x, YToy(r.y + r.height + cellSize - 1) - y);
			
		Rectangle visible = area.intersection(new Rectangle(0, 0, document.getWidth(), document.getHeight()));
		paintBackground(g);
		paintImage(g, visible, image);
		// Below 4x, grid lines would be at most 3 screen pixels apart.
		if (showGrid && scale >= 4)
			paintGrid(g, visible);
		// The selection is drawn when either ants or mask display is on, but never while a
		// selection floats.
		if ( (marchingAntsEnabled || showSelectionAsMask) && showSelection && !composition.hasFloatingSelection())
			paintSelection(g, visible, composition.getSelectionLayer());

		Tool tool = getTool(null);
		if (tool != null) {
			// Only the view of the current document shows the tool overlay.
			if (getDocument() == document.getApplication().getCurrentDocument())
				tool.paint(g);
		}
		if (tileCache != null)
			tileCache.paint(g);
	}
	
	/**
	 * Binds the tool to this view before painting if it shows the current document, whose view
	 * alone shows tool overlays. Exceptions are printed rather than thrown, so one failure does
	 * not break Swing painting.
	 */
	protected void paintComponent(Graphics g) {
		try {
			Tool t = getTool(null);
			if (t != null && getDocument() == document.getApplication().getCurrentDocument())
				t.setView(this);
			paintView((Graphics2D)g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void busyCursor(boolean b) {
		controller.busyCursor(b);
	}
	
	/**
	 * REPAINT and CHANGED repaint the changed region, and only CHANGED marks the document changed.
	 * RESIZE resizes to the new document size. The +1 covers truncation in xToX/yToY.
	 */
	public void imageChanged(CompositionEvent e) {
		switch (e.getID()) {
			case CompositionEvent.REPAINT:
			case CompositionEvent.CHANGED:
				{
					Rectangle r = e.bounds;
					int x = xToX(r.x);
					int y = yToY(r.y);
					int w = xToX(r.x + r.width) - x + 1;
					int h = yToY(r.y + r.height) - y + 1;
					repaint(x, y, w, h);
					if (e.getID() == CompositionEvent.CHANGED)
						document.setChanged(true);
					controller.enableCommands();
				}
				break;
			case CompositionEvent.RESIZE:
				setSize(xToX(document.getWidth()), yToY(document.getHeight()));
				revalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Only a change of the current tool matters: the new tool sets this view's cursor, and the
	 * repaint redraws the overlay for that tool.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if (CompositionApplication.CURRENT_TOOL_PROPERTY.equals(name)) {
			Tool tool = getCompositionApplication().getTool();
			if (tool != null)
				tool.setCursor(this);
			repaint();
		}
	}
	
	public void doTask(Task task) {
		document.doTask(task);
	}
	
	public void moveSelection(int dx, int dy, boolean copy) {
		document.moveSelection(dx, dy, copy);		
	}
	
	/**
	 * Maps screen point (x, y) to document coordinates and samples the selection layer there,
	 * offset by the layer's position. Any nonzero ARGB value counts as selected; points outside
	 * the layer's bounds are not selected.
	 */
	public boolean isSelectedAt(int x, int y) {
		boolean selected = false;

		Composition composition = getComposition();
		Layer layer = composition.getSelectionLayer();
		int cx = XTox(x);
		int cy = YToy(y);

		if (layer.getBounds().contains(cx, cy)) {
			BufferedImage image = layer.getImage();
			if (image.getRGB(cx - layer.getX(), cy - layer.getY()) != 0)
				selected = true;
		}
		return selected;
	}

	public void setMarchingAntsEnabled(boolean marchingAntsEnabled) {
		this.marchingAntsEnabled = marchingAntsEnabled;
	}

	public void setToolFocus() {
		Tool t = getTool(null);
		// A tool still bound to another open window's view is left there first, as choosing
		// another tool would, so the work it floated there is finished.
		if (t != null && t.getView() != null && t.getView() != this && t.getView().isDisplayable())
			t.setActive(false);
		if (t != null)
			t.setView(this);
	}

	/**
	 * Chooses the tool for this press. With Alt, any tool other than a selection or arrow tool is
	 * swapped for the dropper. A selection tool pressed inside a floating selection becomes the
	 * arrow tool. A tool that does not use the floating selection first runs the pending task and
	 * drops the selection. A painting tool on an unpaintable layer only offers to simplify the
	 * layer and starts no drag. With no active layer, nothing more happens.
	 */
	public void mousePressed(MouseEvent e) {
		requestFocus();
		Tool t = getTool(e);
		if (t != null)
		{
			if ( ! t.isSelectionTool() && !(t instanceof ArrowTool) && e.isAltDown() && CompositionApplication.toolbox.dropperTool != null ) {
				t = CompositionApplication.toolbox.dropperTool;
			}
			else
			if ( t.isSelectionTool() && document.hasFloatingSelection() && isSelectedAt( e.getX(), e.getY() ) )
			{
				t = CompositionApplication.toolbox.arrowTool;
			}
			// tools that don't work on the floating selection commit it first
			if ( ! t.usesFloatingSelection() ) {
				document.performPendingTask();
				document.dropFloatingSelection();
			}
			Layer layer = getComposition().getActiveLayer();
			if (layer != null) {
				if (t.isPaintingTool() && !layer.isPaintable()) {
					if (document.makePaintable())
						document.doSimplifyLayer(layer);
				} else {
					t.setView(this);
					t.startDrag(this, e);
				}
			}
		}
	}
	
	public void mouseReleased(MouseEvent e) {
		controller.enableCommands();
	}
	
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * The motion listener is added only if the tool asks for moved events when the pointer enters,
	 * and mouseExited always removes it.
	 */
	public void mouseEntered(MouseEvent e) {
		Tool t = getTool(e);
		if (t != null)
			if (t.needsMouseMovedEvents())
				addMouseMotionListener(this);
	}
	
	public void mouseExited(MouseEvent e) {
			removeMouseMotionListener(this);
	}
	
	public void mouseMoved(MouseEvent e) {
		Tool t = getTool(e);
		if (t != null)
			t.mouseMoved(e);
	}
	
	/**
	 * Drag events reach the tool through mouseMoved, and only while the motion listener is
	 * registered.
	 */
	public void mouseDragged(MouseEvent e) {
		Tool t = getTool(e);
		if (t != null)
			t.mouseMoved(e);
	}
	
	public void keyTyped(KeyEvent e) {
		Tool t = getTool(null);
		if (t != null)
			t.keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		Tool t = getTool(null);
		if (t != null)
			t.keyPressed(e);
	}
	
	public void keyReleased(KeyEvent e) {
		Tool t = getTool(null);
		if (t != null)
			t.keyReleased(e);
	}

	/**
	 * Holding Control selects the background color; otherwise the foreground color is used.
	 */
	public int getPaintColor(MouseEvent e) {
		return e.isControlDown() ? getBgColor() : getFgColor();
	}
	
	public int getFgColor() {
		return ((CompositionApplication)document.getApplication()).getFgColor();	
	}
	
	public int getBgColor() {
		return ((CompositionApplication)document.getApplication()).getBgColor();
	}
	
	public void setFgColor(int c) {
		((CompositionApplication)document.getApplication()).setFgColor(c);
	}
	
	public void setBgColor(int c) {
		((CompositionApplication)document.getApplication()).setBgColor(c);
	}
	
	public void showMessage(String message) {
		controller.showMessage(message);
	}
	
	// Scrollable
	
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	
	/**
	 * Both increments are a fixed 16 pixels, whatever the zoom or direction.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 16;
	}
	
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 16;
	}
	
	/**
	 * True when the viewport is wider than the scaled image, so the view stretches to the viewport
	 * width and setBounds centres the image. The parent must be a JViewport; the scroll pane in
	 * CompositionWindow supplies one.
	 */
	public boolean getScrollableTracksViewportWidth() {
		JViewport vp = (JViewport)getParent();
		Dimension size = vp.getExtentSize();
		Composition composition = document.getComposition();
		int w = (int)(scale * composition.getWidth());
		return (size.width > w);
	}
	
	public boolean getScrollableTracksViewportHeight() {
		JViewport vp = (JViewport)getParent();
		Dimension size = vp.getExtentSize();
		Composition composition = document.getComposition();
		int h = (int)(scale * composition.getHeight());
		return (size.height > h);
	}
}
