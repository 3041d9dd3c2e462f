/*
 * A mutable record of a channel's name, index, depth and visibility, all set by the constructor
 * and changed through plain setters. The static constants are numeric identifiers from 0 to 17:
 * single colour, alpha, selection, gray, indexed and mask channels, composite colour models and
 * their components, and hue, saturation and brightness.
 */
package com.jhlabs.ie;

public class Channel
{
	public final static int RED = 0;
	public final static int GREEN = 1;
	public final static int BLUE = 2;
	public final static int ALPHA = 3;
	public final static int SELECTION = 4;
	public final static int GRAY = 5;
	public final static int INDEXED = 6;
	public final static int MASK = 7;

	public final static int RGB = 8;
	public final static int CYAN = 9;
	public final static int MAGENTA = 10;
	public final static int YELLOW = 11;
	public final static int BLACK = 12;
	public final static int CMY = 13;
	public final static int CMYK = 14;

	public final static int HUE = 15;
	public final static int SATURATION = 16;
	public final static int BRIGHTNESS = 17;

	private String name;
	private int index;
	private int depth;
	private boolean visible;

	public Channel(String name, int index, int depth, boolean visible)
	{
		this.name = name;
		this.index = index;
		this.depth = depth;
		this.visible = visible;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public void setDepth(int depth)
	{
		this.depth = depth;
	}

	public int getDepth()
	{
		return depth;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}
}
