package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;
import com.igaworks.adpopcorn.cores.tracer.ATGetPUID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracer's request parameters, one set a process: the app's keys, set at each session start,
 * and the user's state, kept in the "adbrixUserInfo" preferences (referral key, -1 until the
 * referral call gives one; channel type; ADBrix user number; launch count; completed
 * conversions). It builds the JSON payloads of the calls.
 */
public class ATRequestParameter {
	/**
	 * One per process; every caller shares the keys and settings set on it.
	 */
	private static ATRequestParameter instance;

	private Context context;
	private String appKey = "";
	private String mc = "";
	private String activityName = "";
	private String marketPlace = "";
	private String hashkey = "";
	private boolean security_enable = false;

	public ATRequestParameter(Context context) {
		// The application context is kept so that no activity is held past its life.
		this.context = context.getApplicationContext();
	}

	public static synchronized ATRequestParameter getATRequestParameter(Context context) {
		if (instance == null)
			instance = new ATRequestParameter(context);
		else
			instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * One event as JSON text: {prev_group, prev_activity, group, activity, param ("" for none),
	 * created_at}.
	 */
	public static String convertActivityStringToJson(String prevGroup, String prevActivity, String group,
			String activity, String param, String createdAt) throws JSONException {
		JSONObject activityJO = new JSONObject();
		activityJO.put("prev_group", prevGroup);
		activityJO.put("prev_activity", prevActivity);
		activityJO.put("group", group);
		activityJO.put("activity", activity);
		// Null becomes "" because org.json's put with null removes the key, and "param" must
		// always be present.
		activityJO.put("param", param == null ? "" : param);
		activityJO.put("created_at", createdAt);
		return activityJO.toString();
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppkey() {
		return appKey;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setMarketPlace(String marketPlace) {
		this.marketPlace = marketPlace;
	}

	public void setSecurity_enable(boolean security_enable) {
		this.security_enable = security_enable;
	}

	public boolean isSecurity_enable() {
		return security_enable;
	}

	public void setHashkey(String hashkey) {
		this.hashkey = hashkey;
	}

	public String getHashkey() {
		return hashkey;
	}

	private SharedPreferences userInfo() {
		return context.getSharedPreferences("adbrixUserInfo", Context.MODE_PRIVATE);
	}

	public long getReferralKey() {
		return userInfo().getLong("referral_key", -1L);
	}

	public void setADBrixUserInfo_ReferralKey(long referralKey) {
		// commit writes synchronously, so the value is stored when this returns.
		userInfo().edit().putLong("referral_key", referralKey).commit();
	}

	/**
	 * @param receivedAt when the user number was received, in ms
	 */
	public void setADBrixUserInfo(long userNo, long receivedAt) {
		userInfo().edit().putLong("user_no", userNo).putLong("user_no_received_at", receivedAt).commit();
	}

	public long getappLaunchCount() {
		return userInfo().getLong("launch_count", 0L);
	}

	public void increaseAppLaunchCount() {
		// Example: a stored 4 becomes 5. With nothing stored, the count starts from 0.
		userInfo().edit().putLong("launch_count", getappLaunchCount() + 1).commit();
	}

	public int getChannelType() {
		return userInfo().getInt("channel_type", -1);
	}

	public void setChannelType(int channelType) {
		userInfo().edit().putInt("channel_type", channelType).commit();
	}

	/**
	 * The conversion keys completed so far.
	 */
	public List<Integer> getConversionCache() {
		List<Integer> keys = new ArrayList<Integer>();
		// Example: "3,17" gives [3, 17]. An empty string splits to one empty entry, which the
		// length check skips. A non-numeric entry throws NumberFormatException.
		for (String key : userInfo().getString("conversion_cache", "").split(","))
			if (key.length() > 0)
				keys.add(Integer.valueOf(key));
		return keys;
	}

	/**
	 * Adds one completed conversion key.
	 */
	public synchronized void setConversionCache(int conversionKey) {
		String keys = userInfo().getString("conversion_cache", "");
		// Example: "" then 5 gives "5", and 9 then gives "5,9". A key added twice is stored twice.
		userInfo().edit().putString("conversion_cache", keys + (keys.length() > 0 ? "," : "") + conversionKey).commit();
	}

	/**
	 * Who sends: {appkey, mc, market, activity_name, puid, openudid, referral_key, channel_type,
	 * adbrix_user_no, app_launch_count, os, model, version}.
	 */
	private JSONObject getUserParameter(Context context) throws JSONException {
		JSONObject param = new JSONObject();
		param.put("appkey", appKey);
		param.put("mc", mc);
		param.put("market", marketPlace);
		param.put("activity_name", activityName);
		param.put("puid", ATGetPUID.getAESPuid(context));
		param.put("openudid", context.getSharedPreferences(OpenUDID_manager.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(OpenUDID_manager.PREF_KEY, ""));
		// The referral key is -1 until the referral call gives one.
		param.put("referral_key", getReferralKey());
		param.put("channel_type", getChannelType());
		// The user number is -1 until setADBrixUserInfo stores one.
		param.put("adbrix_user_no", userInfo().getLong("user_no", -1L));
		param.put("app_launch_count", getappLaunchCount());
		// Example: release 8.1 is sent as "a_8.1".
		param.put("os", "a_" + Build.VERSION.RELEASE);
		param.put("model", Build.MODEL);
		param.put("version", ATUpdateLog.VERSION);
		return param;
	}

	public String getTrackingParameterForADBrix(Context context, ArrayList<String> activities, ArrayList<String> impressions) throws JSONException {
		return getTrackingParameterForADBrix(context, activities, impressions, null);
	}

	/**
	 * The JSON texts as a JSON array of their objects; a text that is no JSON object stays a string.
	 */
	private static JSONArray toJSONArray(ArrayList<String> texts) {
		JSONArray array = new JSONArray();
		// A null list gives an empty array.
		for (int i = 0; texts != null && i < texts.size(); i++) {
			try {
				array.put(new JSONObject(texts.get(i)));
			} catch (JSONException e) {
				array.put(texts.get(i));
			}
		}
		return array;
	}

	/**
	 * The user parameters with activity_info (the events), impression_info (the impressions) and
	 * complete_conversions (the conversion keys to complete).
	 */
	public String getTrackingParameterForADBrix(Context context, ArrayList<String> activities, ArrayList<String> impressions,
			ArrayList<Integer> conversions) throws JSONException {
		// Every JSON payload starts from the same user parameters, so a field added there reaches
		// every call.
		JSONObject param = getUserParameter(context);
		param.put("activity_info", toJSONArray(activities));
		param.put("impression_info", toJSONArray(impressions));
		param.put("complete_conversions", new JSONArray(conversions));
		return param.toString();
	}

	public String getReferrerTrackingParameter(Context context, ArrayList<String> activities, ArrayList<String> impressions) throws JSONException {
		// The same payload as the tracking call, without conversions.
		return getTrackingParameterForADBrix(context, activities, impressions, null);
	}

	public String getCompleteParameterForADBrix(ArrayList<String> activities, ArrayList<String> impressions) throws JSONException {
		return getTrackingParameterForADBrix(context, activities, impressions, null);
	}

	/**
	 * The user parameters with demographic: the entries of "demoForTracking".
	 */
	public String getDemographicParameter() throws JSONException {
		JSONObject param = getUserParameter(context);
		// Every entry of "demoForTracking" becomes one field of "demographic", whatever its type.
		param.put("demographic", new JSONObject(context.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE).getAll()));
		return param.toString();
	}

	/**
	 * The demographics set so far ("persistantDemoForTracking", e.g. userId), kept after they are
	 * sent.
	 */
	public List<NameValuePair> getPersistantDemoInfo() {
		List<NameValuePair> demographics = new ArrayList<NameValuePair>();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences("persistantDemoForTracking", Context.MODE_PRIVATE).getAll().entrySet())
			demographics.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		return demographics;
	}

	/**
	 * The query of the tracker's GET call: appkey, mc, market and puid.
	 */
	public String getTrackingParameter() {
		// The fields are always in this order: appkey, mc, market, puid.
		return "appkey=" + appKey + "&mc=" + mc + "&market=" + marketPlace + "&puid=" + ATGetPUID.getAESPuid(context);
	}
}
