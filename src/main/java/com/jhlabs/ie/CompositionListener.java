package com.jhlabs.ie;

import java.util.EventListener;

/**
 * Told when a composition's pixels, size or active layer change.
 */
public interface CompositionListener extends EventListener {
	public void imageChanged(CompositionEvent e);
}
