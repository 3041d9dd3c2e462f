package com.jhlabs.app;

/**
 * Registered in place of a plugin; the application registers whatever it creates.
 */
public interface PluginFactory {
	public Object createPlugin();
}
