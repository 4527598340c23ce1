package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The first start of the app: the "fts" entry holds its time in ms once the app has started.
 */
public class AppImpressionDAO {

	/**
	 * These are the preferences that hold "fts"; read the first-start time from here.
	 */
	public static SharedPreferences getSharedPreferencesForFirstStart(Context context) {
		return context.getSharedPreferences("firstStart", Context.MODE_PRIVATE);
	}

	/**
	 * Writes "fts" unless it is already there.
	 */
	public static void addFirstStartToSP(Context context) {
		SharedPreferences sp = getSharedPreferencesForFirstStart(context);
		if (!sp.contains("fts"))
			sp.edit().putLong("fts", System.currentTimeMillis()).commit();
	}
}
