package com.apple.mrj;

/**
 * Hooks an application into the Mac application menu.
 */
public class MRJApplicationUtils {
	private static MRJQuitHandler quitHandler;

	/** The handler replaces any earlier one; the runtime calls it when Quit is chosen. */
	public static void registerQuitHandler(MRJQuitHandler handler) {
		quitHandler = handler;
	}
}
