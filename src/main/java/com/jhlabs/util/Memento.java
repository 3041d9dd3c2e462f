package com.jhlabs.util;

/**
 * A saved state that can be put back. Restoring swaps the saved state with the current one, so
 * a second restore undoes the first.
 */
public interface Memento {
	public void restore();
}
