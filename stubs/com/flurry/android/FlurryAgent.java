/*
 * Stand-in for the Flurry analytics agent: does nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void setContinueSessionMillis(long millis) {
	}
}
