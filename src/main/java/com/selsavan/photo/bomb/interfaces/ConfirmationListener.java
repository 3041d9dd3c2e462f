package com.selsavan.photo.bomb.interfaces;

/**
 * Called when the user accepts a dialog.
 */
public interface ConfirmationListener {

	public void onConfirm();
}
