package com.jhlabs.image;

import java.util.Iterator;

/**
 * What a filter customizer may ask of the program it runs in.
 */
public interface FilterContext {

	/**
	 * Returns the images the program has open, as NameValues of a name and a layer.
	 */
	public Iterator getImages();

}
