package com.selsavan.photo.bomb.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.selsavan.photo.bomb.utils.LogUtils;

/**
 * The app's Twitter client. It keeps the session's access and secret tokens; the Twitter
 * service itself can't be reached from this build, so signing in and posting report that
 * failure to the listener.
 */
public class Twitter {

	/**
	 * Hears how a sign-in or post dialog ended.
	 */
	public interface DialogListener {

		public void onComplete(Bundle values);

		public void onTwitterError(TwitterError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private int icon;
	private String consumerKey;
	private String consumerSecret;
	private String accessToken;
	private String secretToken;

	public Twitter(int icon, String consumerKey, String consumerSecret) {
		this.icon = icon;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void authorize(Activity context, Handler handler, DialogListener listener) {
		reportUnreachable(handler, listener);
	}

	public void dialog(Activity context, Handler handler, DialogListener listener) {
		reportUnreachable(handler, listener);
	}

	private void reportUnreachable(Handler handler, final DialogListener listener) {
		handler.post(new Runnable() {

			public void run() {
				listener.onError(new DialogError("Twitter service not reachable"));
			}
		});
	}

	public boolean isSessionValid() {
		return accessToken != null && secretToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getSecretToken() {
		return secretToken;
	}

	public void setSecretToken(String secretToken) {
		this.secretToken = secretToken;
	}

	public void sendTweet(String text) {
		LogUtils.d("Twitter service not reachable, tweet not sent");
	}
}
