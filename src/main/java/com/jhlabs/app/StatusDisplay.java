package com.jhlabs.app;

/**
 * Something that can show a status message or a percentage of progress.
 */
public interface StatusDisplay {
	public void showMessage(String message);
	public void showProgress(int percent);
}
