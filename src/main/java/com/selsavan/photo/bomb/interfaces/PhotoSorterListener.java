package com.selsavan.photo.bomb.interfaces;

/**
 * Hears of touches on the overlay canvas and of the overlay picked by a touch.
 */
public interface PhotoSorterListener {

	public void onImageSelected(int position);

	public void onTouch();
}
