/*
 * Stand-in for the Facebook SDK's DialogError: the sign-in dialog failed.
 */
package com.facebook;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
