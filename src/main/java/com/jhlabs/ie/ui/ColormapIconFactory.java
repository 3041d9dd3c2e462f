/*
 * Caches one ColormapIcon per colormap and recycles icons of disposed colormaps. getIcon returns
 * null for null, the cached icon if present, otherwise a pooled icon retargeted at the colormap,
 * else a new 128 x 16 icon.
 */
package com.jhlabs.ie.ui;

import com.jhlabs.image.Colormap;

import java.util.Hashtable;
import java.util.Stack;

import javax.swing.Icon;

public class ColormapIconFactory
{
	private static Hashtable icons = new Hashtable();
	private static Stack iconStack = new Stack();

	public static ColormapIcon getIcon( Colormap colormap )
	{
		ColormapIcon icon;
		
		if ( colormap == null ) {

			icon = null;

		} else {

			icon = (ColormapIcon)icons.get( colormap );

			if ( icon == null ) {
				if ( iconStack.size() != 0 ) {
					icon = (ColormapIcon)iconStack.pop();
					icon.setColormap( colormap );
				} else {
					icon = new ColormapIcon( colormap, 128, 16 );
				}
				icons.put( colormap, icon );
			}
		}
		return icon;
	}

	public static void disposeIcon( Colormap colormap )
	{
		// Disposing a colormap without a cached icon only removes its key.
		Icon icon = (Icon)icons.get( colormap );
		if ( icon != null )
			iconStack.push( icon );
		icons.remove( colormap );
	}
}
