package com.igaworks.adpopcorn.org.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * OpenUDID: an id for this device that stays the same across starts of the app.
 */
public class OpenUDID_manager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	/**
	 * Makes sure the id exists: kept from an earlier start, else the ANDROID_ID, else (none, or the
	 * one id many old devices share) 64 random bits in hex; a new id is saved.
	 */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getString(PREF_KEY, null) != null)
			return;

		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.equals("9774d56d682e549c") || id.length() < 15)
			id = Long.toHexString(new SecureRandom().nextLong());
		prefs.edit().putString(PREF_KEY, id).commit();
	}
}
