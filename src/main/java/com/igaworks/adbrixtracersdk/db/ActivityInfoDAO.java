package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The events of the first launch, kept for the referral call until it succeeds.
 */
public class ActivityInfoDAO {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("activityForReferral", Context.MODE_PRIVATE);
	}

	public static void addActivityInfoForReferral(Context context, String key, String activityInfo) {
		// Entries are taken in the order of their keys; writing again with the same key replaces
		// the earlier entry.
		prefs(context).edit().putString(key, activityInfo).commit();
	}

	/**
	 * Takes the kept events out, oldest first.
	 */
	public static ArrayList<String> getActivityInfoForReferral(Context context) {
		return TrackingParamDAO.take(prefs(context));
	}

	/**
	 * Puts events taken for a referral call that failed back.
	 */
	public static void restoreReferralTrackingInfo(Context context, ArrayList<String> activityInfos) {
		// null means nothing was taken, so there is nothing to put back.
		if (activityInfos == null)
			return;
		SharedPreferences.Editor editor = prefs(context).edit();
		for (String activityInfo : activityInfos)
			editor.putString(activityInfo, activityInfo);
		editor.commit();
	}
}
