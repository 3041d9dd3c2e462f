package com.selsavan.photo.bomb.interfaces;

/**
 * Called when a post to Twitter has finished.
 */
public interface TwitterListener {

	public void onComplete();
}
