package com.jhlabs.ie;

import com.jhlabs.util.Memento;

/**
 * A generic image task that stores the layers as a memento.
 */
public class ImageTask extends DrawingTask {
	
	private Memento layersMemento;

	public ImageTask( Composition composition ) {
		this( composition, null );
	}

	public ImageTask( Composition composition, String name ) {
		super( composition, name );
		// The layer structure is captured before any change, and an update batch is opened that
		// doTask closes.
		layersMemento = composition.getLayersMemento();
		composition.startUpdate();
	}

	@Override
	public void doTask() {
		composition.endUpdate();
	}

	/**
	 * Restores the layers and the saved pixel data.
	 */
	@Override
	public void undo() {
		Composition composition = getComposition();
		composition.startUpdate();
		// The layer structure is restored first, then the saved pixel area and tiles, each
		// followed by a repaint of its bounds.
		layersMemento.restore();
		if ( memento != null ) {
			memento.restore();
			composition.update( saveBounds );
		}
		if (tileCache != null) {
			tileCache.restore();
			composition.update( tileCache.getBounds() );
		}
		composition.endUpdate();
	}

	@Override
	public void redo() {
		undo();
	}
}
