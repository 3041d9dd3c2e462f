/*
 * Stand-in for com.sun.jimi.core.options.JPGOptions of Sun's Jimi image library, which no
 * registry serves: the JPEG quality in percent.
 */
package com.sun.jimi.core.options;

public class JPGOptions {
	private int quality = 75;

	public void setQuality( int quality ) {
		this.quality = quality;
	}

	public int getQuality() {
		return quality;
	}
}
