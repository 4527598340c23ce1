/*
 * Stores each promotion impression as a JSON string in the "impressionForTracking" preferences,
 * where TrackingParamDAO.getImpListParam later takes them all out for sending.
 */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion impressions waiting to be sent with the next tracking call.
 */
public class CPEPromotionImpressionDAO {
	/**
	 * Package-visible so that TrackingParamDAO reads the same preferences file.
	 */
	static final String PREFS_NAME = "impressionForTracking";
	private static CPEPromotionImpressionDAO instance = new CPEPromotionImpressionDAO();

	public static CPEPromotionImpressionDAO getInstance() {
		return instance;
	}

	/**
	 * Keeps one impression: {campaign_key, resource_key, space_key, created_at}.
	 */
	public void setImpressionData(Context context, int campaignKey, int resourceKey, String spaceKey, String createdAt) {
		try {
			JSONObject impression = new JSONObject();
			impression.put("campaign_key", campaignKey);
			impression.put("resource_key", resourceKey);
			impression.put("space_key", spaceKey);
			impression.put("created_at", createdAt);
			// The key joins all four values: created_at X, campaign 11, resource 3 and space
			// "main" give "X_11_3_main". The same four values again replace the entry, and
			// TrackingParamDAO sorts entries by this key, so created_at text orders them first.
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(createdAt + "_" + campaignKey + "_" + resourceKey + "_" + spaceKey, impression.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
