package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The events and impressions waiting to be sent: each list is taken out of its preferences when
 * it is read, and ADBrixTracer puts it back when the send fails.
 */
public class TrackingParamDAO {

	/**
	 * Number of events waiting in "activityForTracking".
	 */
	public static int getActivityCount(Context context) {
		return context.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).getAll().size();
	}

	/**
	 * Takes the waiting events, oldest first (their keys start with the time in ms), and ends the
	 * list with a marker event for the session start or end being reported, whose param is the
	 * given lifetime; "n/a" as the group adds no marker.
	 */
	public static ArrayList<String> getActivityListParam(Context context, String group, String activity, long lifetime) {
		ArrayList<String> list = take(context.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE));
		// group must not be null; "n/a" skips the marker.
		if (!group.equals("n/a")) {
			try {
				// Locale.KOREA keeps the date digits and names the same whatever the device locale
				// is.
				String createdAt = new SimpleDateFormat(ADBrixManager.CREATED_AT_DATE_FORMAT, Locale.KOREA).format(new Date());
				list.add(ATRequestParameter.convertActivityStringToJson("", "", group, activity, Long.toString(lifetime), createdAt));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Takes the waiting promotion impressions (see CPEPromotionImpressionDAO).
	 */
	public static ArrayList<String> getImpListParam(Context context) {
		return take(context.getSharedPreferences(CPEPromotionImpressionDAO.PREFS_NAME, Context.MODE_PRIVATE));
	}

	/**
	 * Removes every entry of the preferences and returns their values in the order of their keys.
	 */
	static synchronized ArrayList<String> take(SharedPreferences sp) {
		ArrayList<String> list = new ArrayList<String>();
		SharedPreferences.Editor editor = sp.edit();
		// TreeMap sorts keys as strings, so ms keys of equal length sort by time. "1000" would
		// sort before "999".
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(sp.getAll()).entrySet()) {
			list.add(String.valueOf(entry.getValue()));
			editor.remove(entry.getKey());
		}
		// All removals are committed once, after the whole list is read.
		editor.commit();
		return list;
	}
}
