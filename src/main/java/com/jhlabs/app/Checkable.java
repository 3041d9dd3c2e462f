package com.jhlabs.app;

/**
 * An action with an on/off state, shown as a check box menu item.
 */
public interface Checkable {
	public boolean isChecked();
}
