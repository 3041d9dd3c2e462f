/*
 * Shows a bundled HTML info page in a transparent WebView with JavaScript enabled, keeps any link
 * the user taps inside that same view, and requests a banner ad.
 */
package com.selsavan.photo.bomb.views;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavan.photo.bomb.R;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class InfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);

		WebView mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.loadUrl("file:///android_asset/info_screen/info.html");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSaveFormData(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		// Color 0 is fully transparent, so the layout behind shows through.
		mWebView.setBackgroundColor(0);
	    Log.d("Content height",  mWebView.getContentHeight() + "");
		MobclixMMABannerXLAdView banner = new MobclixMMABannerXLAdView(this);
		banner.getAd();
	}
	/**
	 * Loading the URL here and returning true keeps navigation inside this WebView instead of
	 * handing it to another app.
	 */
	class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
