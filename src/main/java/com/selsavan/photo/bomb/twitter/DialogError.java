package com.selsavan.photo.bomb.twitter;

/**
 * The sign-in dialog could not reach or load the Twitter service.
 */
public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
