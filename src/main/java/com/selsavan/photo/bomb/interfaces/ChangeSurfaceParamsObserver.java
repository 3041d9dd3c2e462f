package com.selsavan.photo.bomb.interfaces;

/**
 * Hears of the preview size chosen for the camera surface.
 */
public interface ChangeSurfaceParamsObserver {

	public void onPreviewSizeChoosen(int width, int height);
}
