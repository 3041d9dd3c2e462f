/*
 * Stand-in for the Facebook SDK's Facebook session class: never connected. Sign-in reports an
 * error to its listener and requests fail as offline.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {

	public interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onError(new DialogError("Facebook is not connected"));
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		throw new IOException("Facebook is not connected");
	}
}
