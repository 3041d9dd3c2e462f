package com.jhlabs.ie;

/**
 * Starts the editor away from the main thread, then opens the files named on the command line.
 */
public class StartThread extends Thread {
	private String[] args;

	public StartThread(String[] args) {
		this.args = args;
	}

	public void run() {
		CompositionApplication application = new CompositionApplication();
		application.openFiles(args);
	}
}
