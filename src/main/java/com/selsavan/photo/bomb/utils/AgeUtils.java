package com.selsavan.photo.bomb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * The user's age in whole years, kept in the "domo_photo_bomb" preferences; 0 means not known yet.
 */
public class AgeUtils {

	private static final String AGE = "age";

	public static int getAge(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("domo_photo_bomb", Context.MODE_PRIVATE);
		return prefs.getInt(AGE, 0);
	}

	public static void setAge(Context context, int age) {
		SharedPreferences.Editor editor = context.getSharedPreferences("domo_photo_bomb", Context.MODE_PRIVATE).edit();
		editor.putInt(AGE, age);
		editor.commit();
	}

	/**
	 * Whole years from first to last: a year is counted only once its birthday has come.
	 */
	public static int getDiffYears(Date first, Date last) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(last);
		int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
		if (b.get(Calendar.MONTH) < a.get(Calendar.MONTH)
				|| (b.get(Calendar.MONTH) == a.get(Calendar.MONTH) && b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH))) {
			diff--;
		}
		return diff;
	}
}
