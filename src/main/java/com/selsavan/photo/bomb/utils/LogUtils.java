/*
 * Routes the app's debug and error logging through android.util.Log under one shared tag, so all
 * messages can be filtered together.
 */
package com.selsavan.photo.bomb.utils;

import android.util.Log;

public class LogUtils {

	public static void d(String msg){
		Log.d("Domo Photo Bomb", msg);
	}
	
	public static void d(String msg, Throwable e){
		Log.d("Domo Photo Bomb", msg, e);
	}
	
	public static void e(String msg, Throwable e){
		Log.e("Domo Photo Bomb", msg, e);
	}
	
}
