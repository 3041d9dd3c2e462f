/*
 * Stand-in for the Facebook SDK's FacebookError: an error answered by the service.
 */
package com.facebook;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
