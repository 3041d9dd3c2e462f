package com.jhlabs.app;

import java.util.Hashtable;

/**
 * Keeps the kinds of plugin the application knows, each with the name of its folder.
 */
public class PluginsManager {
	private Hashtable types = new Hashtable();

	public void registerType(String type, String folderName) {
		types.put(type, folderName);
	}
}
