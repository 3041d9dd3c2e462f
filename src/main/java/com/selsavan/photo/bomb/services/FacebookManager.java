/*
 * Keeps one Facebook session for the app; login authorizes it for publish_stream through an
 * activity, and isConnected tells whether it is valid.
 */
package com.selsavan.photo.bomb.services;

import android.app.Activity;

import com.facebook.Facebook;

/**
 * Holds the app's Facebook session.
 */
public class FacebookManager {

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String[] PERMISSIONS = { "publish_stream" };

	private Facebook facebook = new Facebook(APP_ID);

	public boolean isConnected() {
		return facebook.isSessionValid();
	}

	public void login(Activity activity, Facebook.DialogListener listener) {
		// The listener hears how authorization ended.
		facebook.authorize(activity, PERMISSIONS, listener);
	}

	public Facebook getFacebookObject() {
		return facebook;
	}
}
