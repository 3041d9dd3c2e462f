/*
 * Displays a fixed web page in a WebView and keeps link navigation inside it. The exception is
 * links containing youtube:, which are sent out as ACTION_VIEW intents. onCreate configures the
 * WebView and its client, then checks connectivity through NetworkManager. With a connection,
 * OpenLinkTask starts the page load and holds a progress dialog for five seconds. Without one, an
 * alert is shown whose OK button finishes the activity.
 */
package com.selsavan.photo.bomb.views.videos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.utils.NetworkManager;
import com.selsavan.photo.bomb.views.BaseActivity;
import com.flurry.android.FlurryAgent;

public class StoopidVideosActivity extends BaseActivity {

	private WebView youTubeView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videos);
		youTubeView = (WebView) findViewById(R.id.videos_webview);
		// JavaScript, zoom controls, plugins, a 40 percent initial scale and a fixed mobile user
		// agent are all set before any page loads.
		youTubeView.getSettings().setJavaScriptEnabled(true);
		youTubeView.getSettings().setBuiltInZoomControls(true);
		youTubeView.setInitialScale(40);
		youTubeView.getSettings().setPluginsEnabled(true);
		youTubeView
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		youTubeView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("youtube:")) {
					Intent intent = new Intent();
					try {
						intent = intent.setClassName("com.google.android.youtube",
								"com.google.android.youtube.WatchActivity");
					} catch (Exception e) {

					}

					try {
						// Opens the link through whatever activity handles its URI. If none does,
						// the link is only logged and the page stays unchanged.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						LogUtils.d(" no activity to handle " + url);
					}
				} else {
					// Other links load in this same view. Returning true keeps the WebView from
					// handling the URL itself.
					view.loadUrl(url);
				}

				return true;
			}

		});
		NetworkManager netManager = new NetworkManager(getApplicationContext());
		if (netManager.isInternetAvailable()) {
			// The cast to Void[] passes a null array rather than an array holding one null
			// element.
			new OpenLinkTask().execute((Void[]) null);
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(android.R.string.dialog_alert_title);
			dialog.setMessage(R.string.no_internet);
			dialog.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// With no connection there is nothing to show, so OK closes the
							// screen.
							finish();
						}
					});
			dialog.show();

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		FlurryAgent.logEvent("MENU");
		super.onBackPressed();
	}

	/**
	 * Shows PROGRESS_DIALOG for a fixed wait, then dismisses it whatever the page's load
	 * progress. The result is always true.
	 */
	private class OpenLinkTask extends AsyncTask<Void, Integer, Boolean> {

		protected void onPreExecute() {
			// Runs on the UI thread, so the dialog appears and the page load starts before the
			// background wait begins.
			showDialog(PROGRESS_DIALOG);
			youTubeView.loadUrl("http://www.youtube.com/show/stoopidmonkey");
			LogUtils.d(" loading progress " + youTubeView.getProgress());
		};

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Sleeps five seconds off the UI thread. An interrupt only prints the trace, and
				// the method still returns true.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

		protected void onPostExecute(Boolean result) {
			LogUtils.d(" loading progress " + youTubeView.getProgress());
			// Back on the UI thread after the wait, the dialog is dismissed whether or not the
			// page has finished loading.
			dismissDialog(PROGRESS_DIALOG);
		}
	}

}
