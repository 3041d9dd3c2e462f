package com.jhlabs.ie;

import com.jhlabs.app.Task;
import com.jhlabs.ie.layer.Layer;
import com.jhlabs.image.ImageMemento;
import com.jhlabs.image.TileCache;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A task that changes the pixels of the active layer. The area to be drawn can be specified and the necessary memento is
 * created automatically. The drawing is masked with the selection before it is composited; subclasses do their drawing
 * in doDrawing().
 */
public class DrawingTask extends Task {
	
	/**
	 * Snapshot of the area given to saveArea; undo restores it.
	 */
	protected ImageMemento memento;
	protected Rectangle saveBounds;
	protected Composition composition;
	protected String name;
	
	protected TileCache tileCache;

	public DrawingTask( Composition composition ) {
		this( composition, "Drawing" );
	}

	public DrawingTask( Composition composition, String name ) {
		this.composition = composition;
		this.name = name;
		
		// The tile cache exists only if a layer was active at construction; touchRectangle and
		// undo skip it otherwise.
		Layer layer = composition.getActiveLayer();
		if ( layer != null ) {
			tileCache = new TileCache( layer.getImage() );
		}
	}

	public Composition getComposition() {
		return composition;
	}

	// memento handling

	public void saveArea( Rectangle r ) {
		saveArea( r, composition.getActiveImage() );
	}

	public void saveArea( Rectangle r, BufferedImage image ) {
		saveBounds = r;
		memento = new ImageMemento( image, r.x, r.y, r.width, r.height );
	}

	public void touchRectangle( int x, int y, int w, int h ) {
		if (tileCache != null)
			tileCache.touchRectangle( x, y, w, h );
	}

	public void touchRectangle( Rectangle r ) {
		if (tileCache != null) {
			touchRectangle( r.x, r.y, r.width, r.height );
		}
	}

	TileCache getTileCache() {
		return tileCache;
	}

	/**
	 * Implement this if you want a simple one-shot job.
	 */
	@Override
	public void doTask() {
	}

	/**
	 * Override this and do your drawing to the graphics for yourself.
	 */
	public void doDrawing( Graphics2D g ) {
	}

	/**
	 * Draws into a temporary image, masks it with the selection and then composites it onto the active image.
	 */
	public void doTask( Rectangle r ) {
		doTask( r, null );
	}

	public void doTask( Rectangle r, Composite composite ) {
		// Drop the float and simplify the layer before fetching the active image, so the drawing
		// goes into the image left after both steps.
		composition.dropFloatingSelection();
		composition.simplifyActiveLayer();
		BufferedImage image = composition.getActiveImage();
		composition.startUpdate();
		// Save the area before any drawing so the memento holds the pixels from before the change.
		saveArea( r );
		Graphics2D g = image.createGraphics();
		BufferedImage selection = composition.getSelection();

		// The temporary image covers only r. The translate maps document coordinates into it: with
		// r at (10,20), a point at (15,25) lands at (5,5).
		BufferedImage tmp = new BufferedImage( r.width, r.height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = tmp.createGraphics();
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2.translate( -r.x, -r.y );
		doDrawing( g2 );
		// DST_IN keeps drawn pixels only where the selection has alpha. The selection is drawn at
		// the document origin in the translated space, so it lines up with the drawing.
		if ( composition.getSelectedBounds() != null ) {
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.DST_IN ) );
			g2.drawImage( selection, null, 0, 0 );
		}
		g2.dispose();
		// With no composite, the graphics default is used for the final paste.
		if ( composite != null ) {
			g.setComposite( composite );
		}
		g.drawImage( tmp, null, r.x, r.y );
		g.dispose();

		composition.update( r );
		composition.endUpdate();
	}

	@Override
	public void undo() {
		composition.startUpdate();
		if ( memento != null ) {
			memento.restore();
		}
		if (tileCache != null) {
			tileCache.restore();
			composition.update( tileCache.getBounds() );
		}
		composition.update( saveBounds );
		composition.endUpdate();
	}

	@Override
	public void redo() {
		undo();
	}

	@Override
	public String getPresentationName() {
		return name;
	}
}
