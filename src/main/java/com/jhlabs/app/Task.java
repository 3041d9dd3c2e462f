package com.jhlabs.app;

import javax.swing.undo.UndoableEdit;

/**
 * A command done on a document that can be undone. Subclasses do the work in doTask and undo
 * it in undo, usually by restoring mementos. A memento swaps on restore, so by default redo
 * restores again. Undo and redo are always available: the document's undo manager keeps one
 * task and toggles it between the two.
 */
public abstract class Task implements UndoableEdit {

	public abstract void doTask();

	public void undo() {
	}

	public void redo() {
		undo();
	}

	public boolean canUndo() {
		return true;
	}

	public boolean canRedo() {
		return true;
	}

	public void die() {
	}

	public boolean addEdit(UndoableEdit edit) {
		return false;
	}

	public boolean replaceEdit(UndoableEdit edit) {
		return false;
	}

	public boolean isSignificant() {
		return true;
	}

	public String getPresentationName() {
		return "";
	}

	public String getUndoPresentationName() {
		return "Undo " + getPresentationName();
	}

	public String getRedoPresentationName() {
		return "Redo " + getPresentationName();
	}
}
