package com.selsavan.photo.bomb.twitter;

/**
 * An error answered by the Twitter service.
 */
public class TwitterError extends Exception {

	public TwitterError(String message) {
		super(message);
	}
}
