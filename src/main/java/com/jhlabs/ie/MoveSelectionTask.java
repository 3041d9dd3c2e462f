/*
 * Undoable move of the floating selection and its selection layer by a fixed offset. Unless a
 * selection is already floating, the constructor floats it at once, copying if asked, and records
 * whether it did. Undo moves back and then drops only a float this task created; redo floats again
 * before moving.
 */
package com.jhlabs.ie;

import com.jhlabs.app.Task;
import com.jhlabs.ie.layer.Layer;

/**
 * Move the selection
 */
public class MoveSelectionTask extends Task {
	private CompositionDocument document;
	private int dx;
	private int dy;
	private boolean wasFloating;
	private boolean copy;

	public MoveSelectionTask( CompositionDocument document, int dx, int dy, boolean copy ) {
		Composition composition = document.getComposition();
		this.document = document;
		this.dx = dx;
		this.dy = dy;
		this.copy = copy;
		wasFloating = composition.hasFloatingSelection();
		if ( !wasFloating ) {
			composition.floatSelection( copy );
		}
	}

	/**
	 * Updates the floating layer's area before and after the shift, so both the old and the new
	 * positions are refreshed. Without a floating layer, nothing moves.
	 */
	private void moveSelection( int dx, int dy ) {
		Composition composition = document.getComposition();
		Layer floatingLayer = composition.getFloatingLayer();
		Layer selectionLayer = composition.getSelectionLayer();
		if ( floatingLayer != null ) {
			composition.startUpdate();
			composition.update( floatingLayer );
			floatingLayer.setX( floatingLayer.getX()+dx );
			floatingLayer.setY( floatingLayer.getY()+dy );
			selectionLayer.setX( selectionLayer.getX()+dx );
			selectionLayer.setY( selectionLayer.getY()+dy );
			composition.update( floatingLayer );
			composition.endUpdate();
		}
	}

	@Override
	public void doTask() {
		moveSelection( dx, dy );
	}

	@Override
	public void undo() {
		Composition composition = document.getComposition();
		moveSelection( -dx, -dy );
		if ( !wasFloating ) {
			composition.dropFloatingSelection();
		}
	}

	@Override
	public void redo() {
		Composition composition = document.getComposition();
		if ( !wasFloating ) {
			composition.floatSelection( copy );
		}
		moveSelection( dx, dy );
	}

	@Override
	public String getPresentationName() {
		return "Move";
	}
}
