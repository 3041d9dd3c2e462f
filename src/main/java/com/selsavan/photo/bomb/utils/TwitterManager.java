/*
 * Wraps one shared Twitter client for authorization, token access and posting, and runs uploads
 * off the main thread. An image post goes through PostImageToTwitterTask. That task shows a
 * progress dialog and builds a multipart request carrying the app credentials, the client's OAuth
 * access and secret tokens, the message and the compressed image bytes. It calls the listener only
 * after the post succeeds. A text post runs the client's sendTweet on a background thread through
 * PostMessageToTwitterTask. Both tasks read tokens from the instance made in the constructor at
 * the moment they run, so tokens must be authorized or set first.
 */
package com.selsavan.photo.bomb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RecoverySystem;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.TwitterListener;
import com.selsavan.photo.bomb.twitter.Twitter;
import com.selsavan.photo.bomb.views.dialogs.ProgressDialog;
import com.harrison.lee.twitpic4j.ClientHttpRequest;

public class TwitterManager {

	private Twitter twitter;
	/**
	 * Created on the thread that builds this manager and bound to that thread's Looper; it is
	 * passed to the client's authorize and dialog calls.
	 */
	private Handler handler = new Handler();

	/**
	 * One-shot uploader: exactly one of uri or image is filled, depending on which constructor is
	 * used.
	 */
	private class PostImageToTwitterTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private TwitterListener listener;
		private Bitmap image;
		private ProgressDialog progressDialog;
		private String uri;
		private String comment;
		/**
		 * Becomes true only when post() returns without throwing; it is read later on the UI
		 * thread in onPostExecute.
		 */
		private boolean posted;

		public PostImageToTwitterTask(Context context, String uri, String comment, TwitterListener listener) {
			this.context = context;
			this.uri = uri;
			this.listener = listener;
			this.comment = comment;
		}

		public PostImageToTwitterTask(Context context, Bitmap image, String comment, TwitterListener listener) {
			this.context = context;
			this.image = image;
			this.listener = listener;
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground starts, so the dialog stays
			// up for the whole upload.
			progressDialog = new ProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ClientHttpRequest httpRequest = new ClientHttpRequest("https://api.twitpic.com/1/uploadAndPost.xml");
				httpRequest.setParameter("key", "YOUR_TWITPIC_API_KEY");
				httpRequest.setParameter("consumer_token", "YOUR_TWITTER_CONSUMER_KEY");
				httpRequest.setParameter("consumer_secret", "YOUR_TWITTER_CONSUMER_SECRET");
				// Tokens are read from the shared client now, on the worker thread, not when the
				// task was built.
				httpRequest.setParameter("oauth_token", twitter.getAccessToken());
				httpRequest.setParameter("oauth_secret", twitter.getSecretToken());

				httpRequest.setParameter("message", comment);
				byte[] data = null;
				// A Bitmap passed to the constructor wins; otherwise the image is loaded from uri,
				// and any failure to load it lands in the catch below.
				if (image != null) {
					data = FileUtils.compressBitmap(image);
				} else {
					BitmapDrawable bmp = FileUtils.getBitmapDrawableFromUri(context, uri);
					data = FileUtils.compressBitmap(bmp.getBitmap());
				}
				httpRequest.setParameter("media", data);

				// Any exception up to and including the network post is logged and leaves posted
				// false.
				httpRequest.post();
				posted = true;
			} catch (Exception e) {
				LogUtils.d("Twitter image posting failed: " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			LogUtils.d("Twitter image posting finished");
			// On failure the listener gets no callback at all, so callers cannot count on it to
			// clear their own waiting state.
			if (listener != null && posted) {
				listener.onComplete();
			}
		}
	}

	/**
	 * Sends a text tweet on a background thread; onPostExecute only logs, and only when a listener
	 * was given.
	 */
	private class PostMessageToTwitterTask extends AsyncTask<Void, Void, Void> {

		private String message;
		private RecoverySystem.ProgressListener listener;

		public PostMessageToTwitterTask(String message, RecoverySystem.ProgressListener listener) {
			this.message = message;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			twitter.sendTweet(message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (listener != null) {
				LogUtils.d("@@@@POSTING FINISHED");
			}
		}
	}

	/**
	 * Character cap exposed to callers; nothing in this class checks message length against it.
	 */
	public static final int TWEET_LIMIT = 140;

	public TwitterManager() {
		twitter = new Twitter(R.drawable.twitter_dialog_icon, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
	}

	public void authorize(Activity context, Twitter.DialogListener listener) {
		twitter.authorize(context, handler, listener);
	}

	public boolean isSessionValid() {
		return twitter.isSessionValid();
	}

	public String getAccessToken() {
		return twitter.getAccessToken();
	}

	public String getSecretToken() {
		return twitter.getSecretToken();
	}

	public void setSecretToken(String secretToken) {
		twitter.setSecretToken(secretToken);
	}

	public void setAccessToken(String accessToken) {
		twitter.setAccessToken(accessToken);
	}

	/**
	 * Runs on the caller's thread, unlike postMessage, which moves the same call onto an
	 * AsyncTask.
	 */
	public void sendTweet(String text) {
		twitter.sendTweet(text);
	}

	public void postImage(Context context, String uri, String comment,  TwitterListener listener) {
		LogUtils.d("@@@POSTING IMAGE");
		PostImageToTwitterTask task = new PostImageToTwitterTask(context, uri, comment, listener);
		task.execute();
	}

	/**
	 * Same flow as the uri overload, but skips loading from storage because the bitmap is already
	 * in memory.
	 */
	public void postImage(Context context, Bitmap image, String comment,  TwitterListener listener) {
		LogUtils.d("@@@POSTING IMAGE");
		PostImageToTwitterTask task = new PostImageToTwitterTask(context, image, comment, listener);
		task.execute();
	}

	public void postMessage(String message, RecoverySystem.ProgressListener listener) {
		PostMessageToTwitterTask task = new PostMessageToTwitterTask(message, listener);
		task.execute();
	}

	public void postMessageDialog(Activity context, Twitter.DialogListener listener) {
		twitter.dialog(context, handler, listener);
	}
}
