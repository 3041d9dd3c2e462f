/*
 * Answers whether the device has a connected active network, through the connectivity service of
 * the context given at construction.
 */
package com.selsavan.photo.bomb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
	private Context ctx;
	public NetworkManager(Context ctx) {
		this.ctx = ctx;
	}
	public boolean isInternetAvailable() {
		boolean isOnline = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network this info is null, and the resulting exception is reported as
			// offline.
			isOnline = networkInfo.isConnected();
		} catch (Exception e) {
			return false;
		}
		return isOnline;
	}
}
