package com.igaworks.adbrixtracersdk.standalone;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Keeps one open device id for the app in the "openudid_prefs" preferences.
 */
public class OpenUDID_manager {
	public static final String PREFS_NAME = "openudid_prefs";
	public static final String PREF_KEY = "openudid";

	/**
	 * Makes sure the id exists: the ANDROID_ID where the device has one, else a random UUID.
	 */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// An id, once stored, is never replaced, so later syncs keep the same value.
		if (prefs.getString(PREF_KEY, null) != null)
			return;
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0)
			id = UUID.randomUUID().toString();
		// commit writes synchronously, so the id is stored before sync returns.
		prefs.edit().putString(PREF_KEY, id).commit();
	}
}
