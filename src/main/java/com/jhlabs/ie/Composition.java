package com.jhlabs.ie;

import com.jhlabs.app.Application;
import com.jhlabs.app.VectorListModel;
import com.jhlabs.ie.layer.ImageLayer;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.OffsetFilter;
import com.jhlabs.image.PointFilter;
import com.jhlabs.util.Memento;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;

public class Composition {
	private Vector layers = new Vector();
	private Layer activeLayer;
	private transient Vector listeners = null;
	private int layerIndex = 0;
	private int width, height;
	private Rectangle dirtyRegion;
	private Rectangle dirtySelectionRegion;
	private transient VectorListModel layersModel;
	private boolean drawSelectionOnly;
	private int oldWidth, oldHeight;
	private BufferedImage compositeImage;
	private Layer documentSelection; // this is alpha only
	private Layer floatingLayer;
	private Layer floatingLayerParent;
	private Layer previewLayer;
	private BufferedImageOp previewFilter;
	private float previewOriginX, previewOriginY;
	private Rectangle selectionBounds;

	/**
	 * Only the alpha channel of the selection mask counts. Fully opaque means selected.
	 */
	public static final int SELECTED = 0xff000000;
	public static final int UNSELECTED = 0x00000000;

	public Composition(int width, int height) {
		this.width = width;
		this.height = height;
		layersModel = new VectorListModel(layers);
		compositeImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		documentSelection = new ImageLayer(image);
	}

	public Composition(BufferedImage image) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		layersModel = new VectorListModel(layers);
		compositeImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		BufferedImage selectionImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		documentSelection = new ImageLayer(selectionImage);
		// This add marks nothing dirty and sets layerIndex to 1.
		addLayer(image);
	}

	public Composition() {
		this(32, 32);
	}
	
	public Composition(int width, int height, int color) {
		this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), color);
	}
	
	public Composition(BufferedImage image, int color) {
		this(image);
		if (color != 0) {
			Graphics2D g = image.createGraphics();
			// Color(int) ignores the alpha byte, so any non-zero value fills opaquely. Only
			// exactly 0 leaves the image untouched.
			g.setColor(new Color(color));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
		}
	}

	public Rectangle getBounds() {
		return new Rectangle(width, height);
	}

	/**
	 * Call this to start a sequence of updates
	 * After changing the image, you must call one of the update() methods.
	 * If several regions have changed, you can call startUpdate, perform a
	 * series of update() calls and then endUpdate.
	 */
	public void startUpdate() {
		// Records the current size so endUpdate can detect a resize. Any pending dirty regions are
		// discarded.
		dirtyRegion = null;
		dirtySelectionRegion = null;
		oldWidth = getWidth();
		oldHeight = getHeight();
	}

	/**
	 * Notify the listeners. Typically called after a filtering operation.
	 */
	public void endUpdate() {
		endUpdate(true);
	}

	/**
	 * Notify the listeners. Typically called after a filtering operation.
	 */
	public void endUpdate(boolean saved) {
		// A canvas size change since startUpdate replaces the composite with one of the new size.
		// updateAll then marks all of it dirty, so the block below repaints everything in this
		// same call.
		if (oldWidth != getWidth() || oldHeight != getHeight()) {
			compositeImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			notifyListeners(new CompositionEvent(this, CompositionEvent.RESIZE));
			updateAll();
		}

		if (dirtyRegion != null || dirtySelectionRegion != null) {
			Rectangle r = (dirtyRegion != null) ? dirtyRegion : dirtySelectionRegion;
			if (dirtySelectionRegion != null) {
				r = r.union(dirtySelectionRegion);
				// selectionBounds is recomputed only when the selection itself was marked dirty.
				// Image-only updates leave it as it was.
				selectionBounds = ImageUtils.getSelectedBounds(documentSelection.getImage());
			}
			// Listeners get the dirty area clipped to the canvas. A dirty (-10, -10, 50, 50) on a
			// 100x100 canvas is reported as (0, 0, 40, 40).
			r = r.intersection(new Rectangle(0, 0, width, height));
			if (dirtyRegion != null)
				updateCompositeImage(dirtyRegion);
			notifyListeners(new CompositionEvent(this, saved ? CompositionEvent.CHANGED : CompositionEvent.REPAINT, r));
			// Both regions are reset, so a second endUpdate with no new update calls notifies
			// nobody.
			dirtyRegion = null;
			dirtySelectionRegion = null;
		}
	}

	/**
	 * The region updated will be recomposited and repainted.
	 * Provide a rectangle packed around the updated region. 
	 */
	public void update(Rectangle r) {
		if (r != null) {
			// The first rectangle is kept by reference. Later calls store the new Rectangle
			// returned by union, so the caller's rectangle is never grown. (0, 0, 10, 10) united
			// with (20, 20, 5, 5) gives (0, 0, 25, 25).
			if (dirtyRegion != null)
				dirtyRegion = dirtyRegion.union(r);
			else
				dirtyRegion = r;
		}
	}

	public void update(Layer l) {
		if (l != null) {
			Rectangle r = l.getBounds();
			AffineTransform at = l.getTransform();
			if (at != null)
				r.translate((int)at.getTranslateX(), (int)at.getTranslateY());
			update(r);
		}
	}

	/**
	 * All of the image will be updated and recomposited.
	 */
	public void updateAll() {
		update(new Rectangle(0, 0, getWidth(), getHeight()));
	}

	/**
	 * The region updated will be recomposited and repainted.
	 * Provide a rectangle packed around the updated region. 
	 */
	public void updateSelection(Rectangle r) {
		if (r != null) {
			if (dirtySelectionRegion != null)
				dirtySelectionRegion = dirtySelectionRegion.union(r);
			else
				dirtySelectionRegion = r;
		}
	}

	/**
	 * All of the selection will be updated and recomposited.
	 */
	public void updateAllSelection() {
		if (getSelection() != null) {
			updateSelection(getSelectionLayer().getBounds());
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	/**
	 * If set, draws the selection only to the composite image for preview
	 */
	public void setDrawSelectionOnly(boolean drawSelectionOnly) {
		this.drawSelectionOnly = drawSelectionOnly;
		// This runs its own update cycle, so it discards any dirty regions of an update already in
		// progress.
		startUpdate();
		updateAll();
		endUpdate();
	}

	public boolean getDrawSelectionOnly() {
		return drawSelectionOnly;
	}

	/**
	 * Gets the composite of the image layers
	 */
	public BufferedImage getCompositeImage() {
		return compositeImage;
	}
	
	/**
	 * Replace all layers with a single image layer
	 */
	public void setImage(BufferedImage image) {
		// Only the size, layers, layer references and selection are reset. The caller must still
		// call endUpdate for the new composite to be drawn.
		layerIndex = 0;
		activeLayer = null;
		floatingLayer = null;
		floatingLayerParent = null;
		width = image.getWidth();
		height = image.getHeight();
		layersModel.removeAllElements();
		addLayer(image);
		compositeImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		BufferedImage selectionImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		documentSelection = new ImageLayer(selectionImage);
		updateAll();
	}

	/**
	 * Gets the selection layer
	 */
	public Layer getSelectionLayer() {
		return documentSelection;
	}

	/**
	 * Sets the selection to the given layer. There is no checking of size at the moment, so be carefull.
	 */
	public void setSelection(Layer l) {
		documentSelection = l;

		// Recomputed here because other code reads selectionBounds directly. The layer must not be
		// null.
		selectionBounds = ImageUtils.getSelectedBounds(l.getImage());
	}

	/**
	 * Gets the selection as an image
	 */
	public BufferedImage getSelection() {
		return getSelectionLayer().getImage();
	}

	/**
	 * Sets the selection to the given image. There is no checking of size at the moment, so be carefull.
	 */
	public void setSelection(BufferedImage image) {
		setSelection(new ImageLayer(image));
	}

	/**
	 * Fill the whole selection with the given value
	 */
	public void selectAllRGB(int value) {
		BufferedImage image = documentSelection.getImage();
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(value));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		updateAllSelection();
	}

	/**
	 * Select all of the drawing
	 */
	public void selectAll() {
		BufferedImage selection = getSelection();
		Graphics2D g = selection.createGraphics();
		// Color(int) drops the alpha byte and is opaque, so every mask pixel gets alpha 255.
		g.setColor(new Color(SELECTED));
		g.fillRect(0, 0, selection.getWidth(), selection.getHeight());
		g.dispose();
		updateAllSelection();
	}

	/**
	 * Deselects the whole drawing
	 */
	public void selectNone() {
		BufferedImage selection = getSelection();
		Graphics2D g = selection.createGraphics();
		// Clear zeroes every channel, including alpha. Filling with a transparent colour under the
		// default composite would change nothing.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, selection.getWidth(), selection.getHeight());
		g.dispose();
		updateAllSelection();
	}

	/**
	 * Add an extra layer
	 */
	public Layer addNewImageLayer(String name) {
		if (name == null)
			name = "Layer " + (++layerIndex);
		Layer layer = new ImageLayer(name, new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		addLayer(layer);
		return layer;
	}

	/**
	 * Add a layer
	 */
	public void addLayer(Layer layer) {
		layersModel.addElement(layer);
		update(layer);
	}

	/**
	 * Add a layer
	 */
	public Layer addLayer(BufferedImage image) {
		// Unlike addLayer(Layer), this marks no region dirty. The caller must update.
		layerIndex++;
		Layer layer = new ImageLayer("Layer " + layerIndex, image);
		layersModel.addElement(layer);
		return layer;
	}

	/**
	 * Remove a layer
	 */
	public void removeLayer(Layer layer) {
		// Clearing these references keeps a removed layer from staying active, floating or
		// previewed. Removing the floating parent discards the floating layer without merging it.
		if (layer == activeLayer)
			activeLayer = null;
		if (layer == floatingLayer || layer == floatingLayerParent) {
			floatingLayerParent = null;
			floatingLayer = null;
		}
		if (layer == previewLayer) {
			previewLayer = null;
			previewFilter = null;
		}
		layersModel.removeElement(layer);
		updateAll();
	}

	/**
	 * Move a layer up one.
	 */
	public void moveLayerUp(Layer layer) {
		int index = layersModel.indexOf(layer);
		if (index == -1)
			return;
		// The top layer stays in place. Moving marks nothing dirty, so the caller must request the
		// repaint.
		if (index < layersModel.size() - 1) {
			layersModel.removeElementAt(index);
			layersModel.insertElementAt(layer, index+1);
		}
	}

	/**
	 * Move a layer Down one.
	 */
	public void moveLayerDown(Layer layer) {
		int index = layersModel.indexOf(layer);
		if (index > 0) {
			layersModel.removeElementAt(index);
			layersModel.insertElementAt(layer, index-1);
		}
	}

	/**
	 * Move a layer to a place.
	 */
	public void moveLayer(Layer layer, int newIndex) {
		int index = layersModel.indexOf(layer);
		// newIndex is a position in the list before removal. Moving A from 0 to 3 in [A, B, C, D]
		// gives [B, C, A, D]. Valid range is 0 to size.
		if (index < 0 || newIndex == index)
			return;
		layersModel.removeElementAt(index);
		if (newIndex > index)
			newIndex--;
		layersModel.insertElementAt(layer, newIndex);
	}

	/**
	 * Get the top layer
	 */
	public Layer getTopLayer() {
		return (layers.size() > 0) ? (Layer)layers.lastElement() : null;
	}

	/**
	 * Gets the active layer or the top layer if the list is invalidated
	 */
	public Layer getActiveLayer() {
		Layer layer;
		if (activeLayer != null) {
			layer = activeLayer;
		} else {
			// The fallback is cached. An empty list yields null and retries on the next call.
			layer = getTopLayer();
			activeLayer = layer;
		}
		return layer;
	}

	/**
	 * Set the active layer
	 */
	public void setActiveLayer(Layer layer) {
		if (layer != activeLayer) {
			activeLayer = layer;
			// Choosing any layer other than the floating parent merges the floating selection into
			// that parent first.
			if (layer != floatingLayerParent)
				dropFloatingSelection();
			notifyListeners(new CompositionEvent(this, CompositionEvent.ACTIVE_LAYER_CHANGED));
		}
	}

	/**
	 * Mark the layer as changed
	 */
	public void layerHasChanged(Layer layer) {
		notifyListeners(new CompositionEvent(this, CompositionEvent.ACTIVE_LAYER_CHANGED));
	}

	/**
	 * Gets an enumeration of all layers. Layers at the end of the enumeration are drawn last.
	 */
	public Enumeration getLayerEnumeration() {
		return layers.elements();
	}

	/**
	 * Replace the layers vector. Needed for undo
	 */
	public void setLayers(Vector layers) {
		// The vector is shared, not copied. The list model is pointed at it so views show the same
		// layers.
		this.layers = layers;
		layersModel.setDelegate(layers);
	}

	/**
	 * Gets the layers vector. Needed for undo
	 */
	public Vector getLayers() {
		return layers;
	}

	/**
	 * Gets the layers as a list model
	 */
	public VectorListModel getLayersModel() {
		return layersModel;
	}

	/**
	 * Get the number of layers
	 */
	public int getNumLayers() {
		return layersModel.size();
	}

	/**
	 * Get the document selection
	 */
	public Layer getDocumentSelectionLayer() {
		return documentSelection;
	}

	/**
	 * Get the floating layer
	 */
	public Layer getFloatingLayer() {
		return floatingLayer;
	}

	/**
	 * Set the floating layer
	 */
	public void setFloatingLayer(Layer layer) {
		setFloatingLayer(layer, null);
	}

	/**
	 * Set the floating layer
	 */
	public void setFloatingLayer(Layer layer, Layer parent) {
		Layer oldLayer = getFloatingLayer();
		if (oldLayer != null)
			update(oldLayer);
		if (layer != null) {
			if (parent == null)
				parent = getActiveLayer();
			floatingLayer = layer;
			// The parent must be set before setActiveLayer. Otherwise setActiveLayer would see a
			// layer other than the floating parent and merge the floating layer that was just set.
			floatingLayerParent = parent;
			update(layer);
			setActiveLayer(parent);
		} else {
			floatingLayer = null;
			floatingLayerParent = null;
		}
		// The selection mask is always cleared, because the floating layer's own pixels now carry
		// the floated shape.
		selectNone();
	}

	/**
	 * Add a floating layer with an image
	 */
	public void addFloatingLayer(BufferedImage image, int x, int y) {
		Layer l = new ImageLayer("Floating Selection", image);
		l.setLocation(x, y);
		setFloatingLayer(l, getActiveLayer());
	}

	/**
	 * Enable the preview filter.
	 * Set to null to disable
	 */
	public void setPreviewFilter(Layer layer, BufferedImageOp filter, float previewOriginX, float previewOriginY) {
		previewLayer = layer;
		previewFilter = filter;
		this.previewOriginX = previewOriginX;
		this.previewOriginY = previewOriginY;
	}

	/**
	 * Get the preview filter
	 */
	public BufferedImageOp getPreviewFilter() {
		return previewFilter;
	}

	/**
	 * Get the size of the composition
	 */
	public Dimension getSize() {
		// Requires at least one layer. getBounds uses the stored width and height instead.
		Layer layer = getBottomLayer();
		return layer.getSize();
	}

	/**
	 * Get the bottom layer for reference purposes
	 */
	public Layer getBottomLayer() {
		return (layers.size() > 0) ? (Layer)layers.firstElement() : null;
	}

	/**
	 * Gets the active image if there is one. May be null.
	 */
	public BufferedImage getActiveImage() {
		Layer layer = getActiveLayer();
		return (layer != null) ? layer.getImage() : null;
	}

	/**
	 * The composition has an active selection (always true)
	 */
	public boolean hasSelection() {
		return true;
	}
	
	/**
	 * The active layer is a floating selection layer
	 */
	public boolean hasFloatingSelection() {
		return (floatingLayer != null && floatingLayerParent != null);
	}

	/**
	 * Sets the canvas size, no scaling is done
	 */
	public void sizeChanged(int width, int height) {
		// Marking the area dirty before and after the size change unites old and new extents, so
		// shrinking also repaints. Layers keep their size, and the selection is replaced by an
		// empty one.
		startUpdate();
		dropFloatingSelection();
		updateAll();
		this.width = width;
		this.height = height;
		updateAll();
		setSelection(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		endUpdate();
	}
	
	/**
	 * Resize the image (canvas and layers)
	 */
	public void resize(int width, int height, BufferedImageOp scaleFilter) {
		startUpdate();
		// The floating layer is merged before scaling, so it is scaled with its parent.
		dropFloatingSelection();
		updateAll();
		
		for (Iterator it = layers.iterator(); it.hasNext();)	
			((Layer)it.next()).resize(width, height, scaleFilter);
		this.width = width;
		this.height = height;
		updateAll();
		setSelection(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		endUpdate();
	}

	/**
	 * Crop the layers
	 */
	public void crop(Rectangle r) {
		// No update cycle runs here. The caller must bracket this with startUpdate and endUpdate
		// for the composite to be rebuilt at the new size.
		for (Iterator it = layers.iterator(); it.hasNext();)	
			((Layer)it.next()).crop(r);
		width = r.width;
		height = r.height;
		setSelection(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}

	/**
	 * Gets the region of the contents enclosing all of the selection
	 */
	public Rectangle getSelectedBounds() {
		return selectionBounds;
	}

	/**
	 * Gets the region of the contents enclosing all of the selection
	 * or the active layer if there is no selection
	 */
	public Rectangle getSelectedOrActiveBounds() {
		// getActiveLayer must not return null here when nothing is selected.
		return (selectionBounds != null) ? selectionBounds : ImageUtils.getSelectedBounds(getActiveLayer().getImage());
	}

	/**
	 * Gets the region of the contents enclosing all of the selection
	 * or the whole composition if there is no selection
	 */
	public Rectangle getSelectedOrCompositionBounds() {
		return (selectionBounds != null) ? selectionBounds : getBounds();
	}

	/**
	 * Offset the selection mask
	 */
	public void offsetSelection(int dx, int dy, boolean wrapContents) {
		startUpdate();
		dropFloatingSelection();
		BufferedImage image = documentSelection.getImage();
		documentSelection.setImage(new OffsetFilter(dx, dy, wrapContents).filter(image, null));
		updateAllSelection();
		endUpdate();
	}

	/**
	 * Float the selection into a new layer
	 */
	public Layer floatSelection() {
		return floatSelection(false);
	}
	
	/**
	 * Float the selection into a new layer
	 */
	public Layer floatSelection(boolean copy) {
		// When a layer already floats, nothing is cut and the existing floating layer is returned.
		if (floatingLayer == null) { // Can't float when already floating
			Layer activeLayer = getActiveLayer();
			BufferedImage selection = getSelection();
			Rectangle r = getSelectedBounds();
			boolean hasSelection = (r != null);
			if (!hasSelection)
				r = ImageUtils.getSelectedBounds(activeLayer.getImage());
			// With no selection, the active layer's bounds are used. If those are also null, no
			// layer is created and null is returned.
			if (r == null) // nothing selected and empty
				return null;
			BufferedImage image = getActiveImage();
			ImageLayer floated = new ImageLayer("Floating Selection", ImageUtils.getSubimage(image, r.x, r.y, r.width, r.height));
			// The translation puts the cut-out at its original canvas position.
			floated.setTransform(AffineTransform.getTranslateInstance(r.x, r.y));
			if (hasSelection) {
				Graphics2D g = floated.getImage().createGraphics();
				g.setComposite(AlphaComposite.DstIn);
				// DstIn keeps the cut-out's pixels only where the mask has alpha. The mask is
				// shifted by -r so that mask pixel (r.x, r.y) lines up with the cut-out's pixel
				// (0, 0).
				g.drawRenderedImage(selection, AffineTransform.getTranslateInstance(-r.x, -r.y));
				g.dispose();
			}
			if (!copy) {
				Graphics2D g = image.createGraphics();
				if (hasSelection) {
					// The canvas-sized mask is drawn at 0, 0. DstOut erases the selected pixels
					// from the source layer, in proportion to mask alpha.
					g.setComposite(AlphaComposite.DstOut);
					g.drawRenderedImage(selection, null);
				} else {
					g.setComposite(AlphaComposite.Clear);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				g.dispose();
			}
	
			setFloatingLayer(floated, activeLayer);
			updateAll();
		}
		return floatingLayer;
	}

	/**
	 * Drop a floating selection into the active layer
	 */
	public void dropFloatingSelection() {
		// Merges the floating layer into its parent using the layer's transform. If the layer is
		// being previewed, the preview filter is applied, so an active preview is committed.
		// Afterwards nothing floats and the selection is empty.
		Layer layer = getFloatingLayer();
		if (layer != null) {
			Layer under = floatingLayerParent;
			BufferedImage image = under.getImage();
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			AffineTransform transform = layer.getTransform();
			if (transform != null)
				g.transform(transform);
			if (layer == previewLayer && previewFilter != null) {
				g.translate(previewOriginX, previewOriginY);
				g.drawImage(layer.getImage(), previewFilter, layer.getX(), layer.getY());
			} else
				g.drawImage(layer.getImage(), null, layer.getX(), layer.getY());
			g.dispose();

			update(layer);
			setFloatingLayer(null);
			BufferedImage selection = getSelection();
			g = selection.createGraphics();
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(0, 0, selection.getWidth(), selection.getHeight());
			g.dispose();	
			updateAllSelection();
			selectionBounds = ImageUtils.getSelectedBounds(documentSelection.getImage());
		}
	}
	
	/**
	 * Gets the selected area of one layer or the composite image.
	 * The selected area is all contents within the selection bounding box.
	 */
	public BufferedImage getSelectedArea(boolean merged) {
		BufferedImage image = merged ? getCompositeImage() : getActiveImage();
		BufferedImage copyImage;
		if (hasFloatingSelection()) {
			Layer layer = getFloatingLayer();
			Rectangle r = layer.getBounds();
			Rectangle bounds = new Rectangle();
			// A transformed floating layer is copied at its transformed size. A 20x10 layer
			// rotated a quarter turn gives a 10x20 copy. In this case merged has no effect.
			bounds.setRect(layer.getTransform().createTransformedShape(r).getBounds());
			copyImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = copyImage.createGraphics();
			g.translate(-bounds.x, -bounds.y);
			g.drawRenderedImage(layer.getImage(), layer.getTransform());
			g.dispose();
		} else {
			Rectangle bounds = getSelectedBounds();
			if (bounds == null)
				bounds = getBounds();
			copyImage = ImageUtils.getSubimage(image, bounds.x, bounds.y, bounds.width, bounds.height);
			BufferedImage selection = getSelection();
			Graphics2D g = copyImage.createGraphics();
			g.setComposite(AlphaComposite.DstIn);
			g.drawRenderedImage(selection, AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));
			g.dispose();
		}
		return copyImage;
	}

	/**
	 * Clear the selection
	 */
	public void clearSelection() {
		// The active layer is simplified first, so the image erased below is the one the layer
		// list holds after simplification.
		simplifyActiveLayer();
		if (hasFloatingSelection()) {
			update(getFloatingLayer());
			// Discarding the floating layer without merging removes the floated pixels from the
			// document.
			setFloatingLayer(null);
		} else {
			BufferedImage image = getActiveImage();
			BufferedImage selection = getSelection();
			Rectangle bounds = getSelectedBounds();
			if (bounds != null) {
				Graphics2D g = image.createGraphics();
				g.setComposite(AlphaComposite.DstOut);
				g.drawImage(selection, null, 0, 0);
				g.dispose();
				update(bounds);
			}
		}
	}

	/**
	 * Paste the image into the selection
	 */
	public Layer pasteIntoSelection(BufferedImage image) {
		Layer newLayer = new ImageLayer("Floating Selection", image);
		Rectangle bounds = getSelectedBounds();
		if (bounds == null)
			bounds = getBounds();
		// Centres the image on the selection bounds, with integer division. Bounds (10, 10, 100,
		// 50) and a 40x20 image give (40, 25). An image larger than the bounds gets a negative
		// offset.
		newLayer.setTransform(AffineTransform.getTranslateInstance(bounds.x+(bounds.width-image.getWidth())/2, bounds.y+(bounds.height-image.getHeight())/2));
		dropFloatingSelection();
		// The paste floats over a newly added empty layer. That layer becomes the parent and the
		// active layer.
		setFloatingLayer(newLayer, addNewImageLayer(null));
		return newLayer;
	}

	/**
	 * Simplify the active layer
	 */
	public Layer simplifyActiveLayer() {
		return simplifyLayer(getActiveLayer());
	}

	/**
	 * Simplify a layer, replacing it wherever it is referenced
	 */
	public Layer simplifyLayer(Layer layer) {
		if (layer == null)
			return null;
		// When simplify returns a different layer, every reference in the list, the active layer
		// and the floating pair moves to it, so none points at a layer that is no longer listed.
		Layer newLayer = layer.simplify();
		if (layer != newLayer) {
			int index = layersModel.indexOf(layer);
			if (index >= 0)
				layersModel.setElementAt(newLayer, index);
			if (layer == activeLayer)
				activeLayer = newLayer;
			if (layer == floatingLayer)
				floatingLayer = newLayer;
			if (layer == floatingLayerParent)
				floatingLayerParent = newLayer;
		}
		return newLayer;
	}

	/**
	 * Apply an ImageFilter to the selection
	 */
	public void filterSelection(ImageFilter filter) {
		startUpdate();
		dropFloatingSelection();
		BufferedImage selection = getSelection();
		FilteredImageSource source = new FilteredImageSource(selection.getSource(), filter);
		setSelection(ImageUtils.createImage(source));
		updateAllSelection();
		endUpdate();
	}

	/**
	 * Apply a BufferedImageOp to the selection
	 */
	public void filterSelection(BufferedImageOp filter) {
		startUpdate();
		dropFloatingSelection();
		BufferedImage selection = getSelection();
		setSelection(filter.filter(selection, null));
		updateAllSelection();
		endUpdate();
	}

	/**
	 * Set the selection from the alpha channel of a layer
	 */
	public void selectionFromAlpha(Layer layer) {
		final BufferedImage image = layer.getImage();
		BufferedImage selection = getSelection();
		startUpdate();
		dropFloatingSelection();
		PointFilter pointFilter = new PointFilter() {
			public int filterRGB(int x, int y, int rgb) {
				// Keeps alpha only and zeroes RGB, so the mask takes its shape from the layer's
				// transparency.
				return rgb&0xff000000;
			}
		};
		pointFilter.filter(image, selection);
		updateAllSelection();
		endUpdate();
	}

	/**
	 * Copy the alpha of the selection into a new layer
	 */
	public void newLayerFromSelection() {
		Layer layer = addNewImageLayer("Selection");
		final BufferedImage image = layer.getImage();
		BufferedImage selection = getSelection();
		startUpdate();
		dropFloatingSelection();
		PointFilter pointFilter = new PointFilter() {
			public int filterRGB(int x, int y, int rgb) {
				return rgb&0xff000000;
			}
		};
		pointFilter.filter(selection, image);
		updateAllSelection();
		updateAll();
		endUpdate();
	}

	/**
	 * Gets the layer under the given layer (lower index)
	 */
	public Layer layerUnder(Layer layer) {
		int index = layersModel.indexOf(layer);
		return (index > 0) ? (Layer)layersModel.elementAt(index-1) : null;
	}

	/**
	 * Merge a layer into the layer under it
	 */
	public void dropLayer(Layer layer) {
		// A floating layer is merged first unless it is the layer being dropped. A null layer or
		// the bottom layer then does nothing.
		if (layer != floatingLayer)
			dropFloatingSelection();
		if (layer == null)
			return;
		Layer under = layerUnder(layer);
		if (under == null)
			return;
		under = simplifyLayer(under);
		BufferedImage image = under.getImage();
		Graphics2D g = image.createGraphics();
		AffineTransform transform = layer.getTransform();
		if (transform != null)
			g.transform(transform);
		// The layer is drawn with its own composite, so it merges with the same blending it shows
		// while separate.
		g.setComposite(layer.getComposite());
		g.drawImage(layer.getImage(), null, layer.getX(), layer.getY());
		g.dispose();

		removeLayer(layer);
		setFloatingLayer(null);
		updateAllSelection();
	}

	/**
	 * Add a composition listener
	 */
	public void addCompositionListener(CompositionListener l) {
		// The list is created on first use. notifyListeners does nothing while it is null.
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(l);
	}

	/**
	 * Remove a composition listener
	 */
	public void removeCompositionListener(CompositionListener l) {
		if (listeners != null)
			listeners.removeElement(l);
	}

	/**
	 * Notify all listeners that the image has changed.
	 */
	public void notifyListeners(CompositionEvent event) {
		if (listeners != null) {
			for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
				CompositionListener l = (CompositionListener)e.nextElement();
				l.imageChanged(event);
			}
		}
	}

	/**
	 * Replace the listeners vector
	 */
	public void setCompositionListeners(Vector listeners) {
		this.listeners = listeners;
	}

	/**
	 * Gets the composition listeners
	 */
	public Vector getCompositionListeners() {
		return listeners;
	}

	/**
	 * Update the composite image
	 */
	public void updateCompositeImage(Rectangle r) {
		updateCompositeImage(r.x, r.y, r.width, r.height);
	}

	/**
	 * Update the composite image
	 */
	protected void updateCompositeImage(int x, int y, int w, int h) {
		// Clears the dirty rectangle to fully transparent, then draws visible layers bottom to
		// top. The clip keeps every later draw inside x, y, w, h, even though each layer draws its
		// whole image.
		if (compositeImage == null)
			compositeImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = compositeImage.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.clipRect(x, y, w, h);
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(x, y, w, h);
		// A selection whose size differs from the canvas is resized here, before drawing, so the
		// selection-only view below draws a mask of canvas size.
		if (documentSelection.getWidth() != getWidth() || documentSelection.getHeight() != getHeight()) {
			System.out.println("Selection size incorrect");
			documentSelection.setSize(getWidth(), getHeight());
		}
		if ((floatingLayer != null) != (floatingLayerParent != null))
			System.out.println("Bad floating layer");
		if (drawSelectionOnly) {
			g.drawImage(documentSelection.getImage(), null, documentSelection.getX(), documentSelection.getY());
			g.dispose();
		} else {
			boolean first = true;
			for (Enumeration e = layers.elements(); e.hasMoreElements();) {
				Layer layer = (Layer)e.nextElement();
			    if (layer.isVisible()) {
			    	Rectangle r = layer.getBounds();
					if (!first) {
						layer.getOperation();
					}
					AffineTransform transform = layer.getTransform();
					// Each layer's transform is undone after drawing, so one layer's transform
					// never carries over to the next.
					AffineTransform savedTransform = g.getTransform();
					if (transform != null)
						g.transform(transform);

					g.setComposite(layer.getComposite());
					// The floating layer is never in the layer list. It is drawn only here,
					// through its parent, so it shows only while its parent is in the list and
					// visible.
					if (layer == floatingLayerParent && floatingLayer != null) {
						// Composite the parent and the floating layer for this region first
						BufferedImage tmp = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
						Graphics2D tg = tmp.createGraphics();
						tg.translate(-x, -y);
						tg.drawImage(floatingLayerParent.getImage(), null, 0, 0);
						if (floatingLayer.isVisible()) {
							// The preview origin is added on top of the floating layer's own
							// transform and removed again, so the parent drawn before it stays
							// unshifted.
							if (floatingLayer == previewLayer && previewFilter != null) {
								tg.translate(previewOriginX, previewOriginY);
						        tg.drawRenderedImage(filteredLayer(floatingLayer, previewFilter, true), floatingLayer.getTransform());
								tg.translate(-previewOriginX, -previewOriginY);
							} else
								tg.drawRenderedImage(floatingLayer.getImage(), floatingLayer.getTransform());
						}
						tg.dispose();
						g.drawImage(tmp, r.x+x, r.y+y, Application.getInstance().getFrame());
					} else {
						if (layer == previewLayer && previewFilter != null) {
							g.drawImage(filteredLayer(previewLayer, previewFilter, false), null, r.x, r.y);
					    } else {
							g.drawImage(layer.getImage(), null, r.x, r.y);
					    }
				    }

					// Reset the transform
					g.setTransform(savedTransform);
					first = false;
				}
			}

			g.dispose();
		}
	}

	/**
	 * Apply a filter to a layer, limited to the selection unless wholeImage is set
	 */
	public BufferedImage filteredLayer(Layer sourceLayer, Object filter, boolean wholeImage) {
		BufferedImage selection = getSelection();
	    Rectangle bounds = sourceLayer.getBounds();

	    BufferedImage sourceImage = sourceLayer.getImage();
	
	    // Without a selection, the whole layer is filtered. Selection bounds are canvas
	    // coordinates and are applied directly to the layer image.
	    if (!wholeImage) {
	      bounds = getSelectedBounds();
	      if (bounds == null) {
	        bounds = sourceLayer.getBounds();
	        wholeImage = true;
	      }
	    }
	
	    BufferedImage imageToFilter;
	    if (wholeImage)
	      imageToFilter = sourceImage;
	    else
	      imageToFilter = ImageUtils.getSubimage(sourceImage, bounds.x,
	          bounds.y, bounds.width, bounds.height);
	    BufferedImage newImage = null;
	    // The filter must be a BufferedImageOp, a RasterOp or an ImageFilter. Any other type fails
	    // the ImageFilter cast.
	    if (filter instanceof BufferedImageOp)
	      newImage = ((BufferedImageOp) filter).filter(imageToFilter, null);
	    else if (filter instanceof RasterOp) {
	      newImage = new BufferedImage(imageToFilter.getWidth(),
	          imageToFilter.getHeight(), imageToFilter.getType());
	
	      ((RasterOp) filter).filter(imageToFilter.getRaster(), newImage
	          .getRaster());
	    } else {
	      ImageProducer src = imageToFilter.getSource();
	      ImageFilter realFilter = (ImageFilter) filter;
	      ImageProducer producer = new FilteredImageSource(src, realFilter);
	      newImage = ImageUtils.createImage(producer);
	    }
	
	    new Rectangle(newImage.getWidth(), newImage.getHeight());
	    // The filtered area is composed through the mask into a copy of the source. Unselected
	    // pixels and pixels outside the bounds keep their original values, and the source layer
	    // stays unchanged.
	    if (!wholeImage) {
	      BufferedImage resultimage = ImageUtils.cloneImage(sourceImage);
	      WritableRaster dstRaster = resultimage.getSubimage(bounds.x,
	          bounds.y, bounds.width, bounds.height).getRaster();
	      WritableRaster srcRaster = selection.getSubimage(bounds.x, bounds.y,
	          bounds.width, bounds.height).getRaster();
	      ImageUtils.composeThroughMask(newImage.getRaster(), dstRaster,
	          srcRaster);
	      newImage = resultimage;
	    }
	    return newImage;
	}

	public void dump() {
		System.out.println();
		System.out.println("Width: "+getWidth());
		System.out.println("Height: "+getHeight());
		System.out.println("Layers: ");
		for (Enumeration e = layers.elements(); e.hasMoreElements();) {
			Layer l = (Layer)e.nextElement();
			System.out.println(" "+l);
			try {
				// Writes PNGs named after each layer into the working directory. Write errors are
				// ignored.
				ImageIO.write(l.getImage(), "png", new File("_"+l.getName()+".png"));
			} catch (Exception e1) {}
		}
		System.out.println("Floating selection: "+getFloatingLayer());
		System.out.println("Floating parent: "+floatingLayerParent);
		System.out.println("Selection: "+documentSelection);
		System.out.println("Composite: "+compositeImage);
		try {
			if (floatingLayer != null)
				ImageIO.write(floatingLayer.getImage(), "png", new File("_floating.png"));
			ImageIO.write(documentSelection.getImage(), "png", new File("_selection.png"));
			ImageIO.write(compositeImage, "png", new File("_composite.png"));
		} catch (Exception e) {}
		
		startUpdate();
		updateAll();
		endUpdate();
	}

	public Memento getLayersMemento() {
		return new LayersMemento();
	}
	
	public class LayersMemento implements Memento {
		private Composition composition;
		private Vector layers;
		private Layer savedFloatingLayer, savedFloatingParent, savedDocumentSelection, savedActiveLayer;

		public LayersMemento() {
			composition = Composition.this;
			// The vector clone is shallow. Layer objects are shared, so pixel edits made inside a
			// layer are not undone by this memento.
			layers = (Vector)composition.getLayers().clone();
			savedFloatingLayer = floatingLayer;
			savedFloatingParent = floatingLayerParent;
			savedDocumentSelection = documentSelection;
			savedActiveLayer = activeLayer;
		}

		/**
		 * Swap the saved state with the composition's current state
		 */
		@Override
		public void restore() {
			Vector tv = composition.getLayers();
			composition.setLayers(layers);
			layers = tv;
			Layer t = savedFloatingLayer;
			savedFloatingLayer = composition.floatingLayer;
			composition.floatingLayer = t;
			t = savedFloatingParent;
			savedFloatingParent = composition.floatingLayerParent;
			composition.floatingLayerParent = t;
			t = savedDocumentSelection;
			savedDocumentSelection = composition.documentSelection;
			composition.documentSelection = t;
			t = savedActiveLayer;
			savedActiveLayer = composition.activeLayer;
			composition.activeLayer = t;
			// This only marks the region dirty. The caller's endUpdate rebuilds the composite and
			// notifies listeners.
			composition.updateAll();
		}
	}
}
