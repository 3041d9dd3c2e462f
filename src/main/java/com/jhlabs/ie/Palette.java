package com.jhlabs.ie;

import com.jhlabs.app.Application;

/**
 * A panel shown beside the images, such as the colours or the layers. Its name is the name of
 * the action that shows and hides it.
 */
public interface Palette {
	public String getName();
	public void startup(Application application);
	public void shutdown();
}
