package com.apple.mrj;

/**
 * Told when the user chooses Quit from the application menu.
 */
public interface MRJQuitHandler {
	public void handleQuit();
}
