package com.jhlabs.app;

import javax.swing.JLabel;

/**
 * Status label of the MDI status bar, created with its owning application.
 */
class StatusLabel extends JLabel {
	private final Application application;

	StatusLabel(Application application) {
		super();
		this.application = application;
	}

	// skip revalidation when the status text changes
	public void revalidate() {}
}
