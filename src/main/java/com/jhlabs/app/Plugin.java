package com.jhlabs.app;

/**
 * A plugin that is told when the application starts and quits.
 */
public interface Plugin {
	public void startup(Application application);
	public void shutdown();
}
