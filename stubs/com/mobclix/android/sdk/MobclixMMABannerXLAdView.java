/*
 * Stand-in for the Mobclix ad banner: an empty view that fetches no ad.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {

	public MobclixMMABannerXLAdView(Activity activity) {
		super(activity);
	}

	public void getAd() {
	}
}
