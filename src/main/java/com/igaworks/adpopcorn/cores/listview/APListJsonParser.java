/*
 * Turns the ad server's campaign-list response into a list of ApListJsonArrayModel rows, and holds
 * the localized UI labels the list screens use. A caller gets the one shared instance, passes the
 * raw response to setJsonString and then calls adListJsonParser. That call stores the status
 * fields, pushes version, change and coupon flags into the SDK object from AdPOPcornLauncher, and
 * builds one model per campaign, with stamp events moved to the front. The labels are filled from
 * the default locale when the instance is created, and the getStringFromServer task can fetch a
 * response whose LocaleString entries replace some of them. getCType turns a campaign type number
 * into one of these labels while models are built, so label changes only show in lists parsed
 * afterwards.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the one instance that getAPListJsonParser hands out: the last parse's status
 * fields, the campaign array, the stamp insertion point and the public label strings. Each caller
 * therefore sees what the others last parsed or changed.
 */
public class APListJsonParser {

private APLog aplog = new APLog();

/**
 * Created on the first getAPListJsonParser call and never replaced. The labels set by
 * setMessageByLocale therefore reflect the locale at that first call unless setMessageByLocale is
 * called again.
 */
private static APListJsonParser singletonObject;

/**
 * Holds the bracket-wrapped payload from setJsonString. It starts as "", which is not "[]", so
 * parsing before any setJsonString call goes on to the JSONArray parse and fails there with
 * JSONException instead of returning null.
 */
private String jsonString = "";
/**
 * Set from the IsTest key each time the status fields are read, and copied into
 * AdPOPcornSDK.IS_DEV at the same moment.
 */
private boolean isTest;

	/**
	 * Key names of the top-level response object. IsTest, Result, ResultCode, ResultMsg,
	 * IsPointEnable, MediaKey and IsChanged are read with get calls, so a response missing any of
	 * them fails the parse with JSONException.
	 */
	private String IS_TEST = "IsTest";
	private String RESULT = "Result";
	private String RESULT_CODE = "ResultCode";
	private String RESULT_MSG = "ResultMsg";
	private String CAMPAIGNS = "Campaigns";
	
	/**
	 * Both keys are required as well; their values are only stored and handed out through
	 * GetIsPointEnable and GetMediaKey.
	 */
	private String IS_POINT_ENABLE = "IsPointEnable";
	private String MEDIA_KEY = "MediaKey";
	
	/**
	 * Key of the flag that decides whether a campaign list is built at all. When its value is
	 * false, adListJsonParser returns null after it has already updated the SDK's version values.
	 */
	private String VERSION_CHANGED = "IsChanged";
	private String GLOBAL_VERSION = "GlobalVersion";
	private String PRIVATE_VERSION = "PrivateVersion";
	
	private String INTEGRATION_VERSION = "IntegrationVersion";
	
	private String resultMsg = "";
	
	/**
	 * Keeps its last value when a response has no IntegrationVersion key, and stays 0 until some
	 * response supplies one.
	 */
	private int integrationVersion = 0;
	
	/**
	 * Last GlobalVersion and PrivateVersion read. Each is also handed to the SDK object when
	 * present, and keeps its earlier value when the key is absent.
	 */
	private int globalVersion;
	private int privateVersion;
	/**
	 * Last IsChanged value read. It is handed to the SDK object before the list is either built or
	 * skipped.
	 */
	private boolean IsChanged;
	/**
	 * Only updated when the response carries IsCouponEnable; otherwise the value from an earlier
	 * response stays.
	 */
	private boolean isCouponEnable;
	
public boolean isTest() {
	return isTest;
}
/**
 * Changes only this field. AdPOPcornSDK.IS_DEV keeps whatever the last parse set, and the next
 * parse overwrites this field again from IsTest.
 */
public void setTest(boolean isTest) {
	this.isTest = isTest;
}

/**
 * Status values from the latest response. They are stored before the IsChanged check, so they are
 * current even when adListJsonParser returns null for an unchanged list.
 */
private boolean result;
private int resultCode;
private boolean isPointEnable;
private String mediaKey = "";



/**
 * Campaigns array of the last parse that got past both the IsChanged and the Result checks. It is
 * null before such a parse, and keeps its old value when a later response is unchanged or has
 * Result false.
 */
private JSONArray campaignArray;

/**
 * Private so that instances only come from getAPListJsonParser. The labels are filled here so they
 * exist before any parse calls getCType.
 */
private APListJsonParser(){
	setMessageByLocale();
}

/**
 * Lazily creates the shared instance on the first call and returns that same object on every later
 * call.
 */
public static APListJsonParser getAPListJsonParser(){
	
	if(singletonObject == null){
		singletonObject = new APListJsonParser();
	}
	return singletonObject;
}

/**
 * Wraps the payload in brackets so that adListJsonParser can parse it as an array. For example,
 * "{...}" becomes "[{...}]", and "" becomes "[]", which adListJsonParser treats as no data and
 * answers with null.
 */
public void setJsonString(String jsonString){
	this.jsonString = "[" + jsonString + "]";
}

/**
 * Returns the campaign rows, or null for an empty payload, for an unchanged list (IsChanged false)
 * or for Result false. A malformed payload or a missing required key logs the result code, the
 * message and the payload, then rethrows the JSONException. Each call also updates the status
 * fields, AdPOPcornSDK.IS_DEV and the SDK object's version, change and coupon settings, so the
 * getters are meant to be read after it.
 */
public List<ApListJsonArrayModel> adListJsonParser(Context applicationContext) throws JSONException{
	
	// Starts as an empty object so that a whitespace-only payload reaches the key reads with no
	// entries. For example, " " gives "[ ]", and the first getBoolean then fails with
	// JSONException instead of a null reference.
	JSONObject tempObj = new JSONObject();
	try{
		// Only an empty payload produces exactly "[]"; whitespace or any other content goes on to
		// the parse.
		if(jsonString.equalsIgnoreCase("[]")){
			return null;
		}
		JSONArray jarray1 = new JSONArray(jsonString);
		
		// Each pass replaces tempObj, so only the last element is used. A payload of two objects,
		// "{A},{B}", parses as a two-element array and yields B's fields. Every element must be an
		// object, or getJSONObject throws.
		for(int i = 0; i <jarray1.length(); i++){
			tempObj = jarray1.getJSONObject(i);
		}

		isTest = tempObj.getBoolean(IS_TEST);
		// Writes the test flag into a static field of AdPOPcornSDK, so it changes the mode of the
		// whole SDK, not just of this parser.
		AdPOPcornSDK.IS_DEV = isTest;
		result = tempObj.getBoolean(RESULT);
		resultCode = tempObj.getInt(RESULT_CODE);
		resultMsg = tempObj.getString(RESULT_MSG);
		isPointEnable = tempObj.getBoolean(IS_POINT_ENABLE);
		mediaKey = tempObj.getString(MEDIA_KEY);
		
		// These keys are optional. When one is absent, the earlier value stays and, for the two
		// versions, the SDK object is not called.
		if(tempObj.has(INTEGRATION_VERSION)){
			integrationVersion = tempObj.getInt(INTEGRATION_VERSION);
		}
		
		if(tempObj.has(GLOBAL_VERSION)){
			globalVersion = tempObj.getInt(GLOBAL_VERSION);
			// applicationContext is only used to reach the SDK object for these version, change
			// and coupon updates; building the campaign rows does not need it.
			AdPOPcornLauncher.getAdPOPcornSDKVer2(applicationContext).setGlobalCampaignVersion(globalVersion);
		}
		
		if(tempObj.has(PRIVATE_VERSION)){
			privateVersion = tempObj.getInt(PRIVATE_VERSION);
			AdPOPcornLauncher.getAdPOPcornSDKVer2(applicationContext).setPrivateCamapignVersion(privateVersion);
		}
		
		// Read after the version updates, so the SDK receives new GlobalVersion and PrivateVersion
		// values even when the list itself is unchanged and the method returns null below.
		IsChanged = tempObj.getBoolean(VERSION_CHANGED);
		AdPOPcornLauncher.getAdPOPcornSDKVer2(applicationContext).setIsChanged(IsChanged);
		Log.d("APListJsonParser", "IsChanged : "+IsChanged);
		
		// Optional; the SDK object's coupon-list setting is only touched when the key is present.
		if(tempObj.has("IsCouponEnable")){
			isCouponEnable = tempObj.getBoolean("IsCouponEnable");
			Log.d("APListJsonParser", "IsCouponEnable : "+isCouponEnable);
			AdPOPcornLauncher.getAdPOPcornSDKVer2(applicationContext).setCouponListEnable(isCouponEnable);
		}
		
		// Returns null before Result is looked at, so a response with IsChanged false never builds
		// rows, whatever its Result.
		if(IsChanged == false) return null;
		
		// Campaigns is read with getString and parsed again, so the server may send it either as a
		// JSON array or as a string holding array text. A missing Campaigns key throws.
		if(result){
			// campaignArray is replaced on every parse, so an empty Campaigns array gives an empty
			// list.
			campaignArray =  new JSONArray(tempObj.getString(CAMPAIGNS));
			
			// Sized to the campaign count. Stamp events are inserted inside this list, so the
			// positions of earlier rows shift as the loop runs.
			List<ApListJsonArrayModel> models = new ArrayList<ApListJsonArrayModel>(campaignArray.length());
			// loc is reset before the loop, so a parse that failed halfway leaves no stale
			// insertion point behind.
			loc = 0;
			
			for(int i = 0; i < campaignArray.length(); i++){
				
				ApListJsonArrayModel model = new ApListJsonArrayModel();
				
				// icon_type stays 0 unless a usable Badge is found below. With 0, isSNSType stays
				// false.
				int icon_type= 0;
				// isSNSType is a field shared by all iterations. Without this reset, one SNS
				// campaign would mark every later campaign as SNS too.
				isSNSType = false;
				
				JSONObject campaignObj = campaignArray.getJSONObject(i);
				
				// Items is required on every campaign. A single campaign without it fails the
				// whole parse, and no list is returned.
				JSONArray itemArray = campaignObj.getJSONArray("Items");
				ArrayList<RewardItemInfo> itemList = new ArrayList<RewardItemInfo>(itemArray.length());
				// Items may be empty. The reward label is then empty too.
				if(itemArray.length() > 0){
					for(int j=0 ; j < itemArray.length(); j++){
						RewardItemInfo itemInfo = new RewardItemInfo();
						JSONObject itemObj = itemArray.getJSONObject(j);
						
						// ImageUrl, Name and ItemKey are required on each item. Quantity is
						// optional and read with getString, so a numeric 10 is stored as "10".
						itemInfo.setImageUrl(itemObj.getString("ImageUrl"));
						itemInfo.setName(itemObj.getString("Name"));
						itemInfo.setItemKey(itemObj.getString("ItemKey"));
						
						if(itemObj.has("Quantity")){
							itemInfo.setQuantity(itemObj.getString("Quantity"));
						}
						
						itemList.add(itemInfo);
					}
				}
				
				model.setRewardItem(itemList);
				
				// isNull is true both when PopiconImage is absent and when it is JSON null. Any
				// other value must be an object with ImageURL, or the parse fails.
				if(!campaignObj.isNull("PopiconImage")){
					JSONObject Popicon = campaignObj.getJSONObject("PopiconImage");
					model.setPopiconImageUrl(Popicon.getString("ImageURL"));
				}
				// The first entry in Items, or null when Items is empty.
				JSONObject rewardObj = itemArray.optJSONObject(0);
				// Icon is required here, even though its CampaignIcon value is only read further
				// down.
				JSONObject iconObj = campaignObj.getJSONObject("Icon");
				// For an object, getString returns its JSON text, and the contains test looks at
				// that whole text. So {"Type":3,"Url":null} fails the test and takes the BadgeType
				// branch, as do an absent Badge and a Badge of JSON null.
				if(campaignObj.has("Badge") 
						&& !campaignObj.getString("Badge").contains("null")){
					int badgeType = 0;
				
					// Wrapping in brackets turns a single badge object into a one-entry array. An
					// empty string gives "[]", which leads to the BadgeType fallback below.
					String badgeArray = "[" + campaignObj.getString("Badge") + "]";
					JSONArray jsonArray = new JSONArray(badgeArray);
					
					if(jsonArray.length() > 0){
						// Each entry overwrites badgeType, so the Type of the last entry wins.
						// For example, [{Type:2},{Type:4}] gives 4.
						for(int k= 0; k < jsonArray.length(); k++){
							// Each entry must be an object, or getJSONObject throws and the whole
							// parse fails.
							JSONObject badgeObj = jsonArray.getJSONObject(k);
							
							// Once getInt succeeds, its decimal text has at least one character,
							// so this test comes down to whether Type is present. getInt also
							// accepts a numeric string such as "3".
							if(badgeObj.has("Type") && String.valueOf(badgeObj.getInt("Type")).length() != 0){
								badgeType = badgeObj.getInt("Type");
							}else{
								// BadgeType is required on this path and parsed with
								// Integer.valueOf. A value such as "" or "2.5" throws
								// NumberFormatException, which is not a JSONException, so it
								// leaves the method without the log in the catch below.
								badgeType = Integer.valueOf(campaignObj.getString("BadgeType")).intValue();
							}
						}
					}else{
						badgeType = Integer.valueOf(campaignObj.getString("BadgeType")).intValue();
					}
					
					// icon_type is only set on this path, which is why the SNS check further down
					// only sees badge types that came from Badge.
					model.setBadgeType(badgeType);
					icon_type = badgeType;
				}else{
					// Same BadgeType parse as above, with the same NumberFormatException on
					// non-numeric text; here icon_type stays 0.
					model.setBadgeType(Integer.valueOf(campaignObj.getString("BadgeType")).intValue());
				}
				
				// Key, Auth and BridgeConstructor are required on every campaign.
				model.setCampaignKey(campaignObj.getString("Key"));
				model.setAuthKey(campaignObj.getString("Auth"));
				model.setBridgeConstructor(campaignObj.getString("BridgeConstructor"));
				
				// Badge is read a second time, now as an object whose Type is required. Unlike the
				// check above, a Badge object containing null still gets here: for
				// {"Type":3,"Url":null} the badge type comes from BadgeType while BadgeTypeNew is
				// 3. A non-null Badge that is not an object fails the parse here.
				if(!campaignObj.isNull("Badge")){
					JSONObject newBadge = campaignObj.getJSONObject("Badge");
					model.setBadgeTypeNew(newBadge.getInt("Type"));
				}
				
				// DisplayType, PackageName, Title and Description are all required.
				model.setDisplayType(campaignObj.getInt("DisplayType"));
				
				model.setPackageName(campaignObj.getString("PackageName"));
				model.setCampaignName(campaignObj.getString("Title"));
				model.setCampaignInfo(campaignObj.getString("Description"));
				
				// Types 3, 4 and 5 mark the campaign as SNS. A campaign whose type came only from
				// BadgeType stays non-SNS, because icon_type is still 0. For example, BadgeType
				// "4" with no Badge gives badge type 4 but no SNS flag.
				if(icon_type == 3 || icon_type ==4 ||icon_type == 5){
					isSNSType = true;
				}
				
				// Unlike the Badge and Stamp checks, this compares the whole text with "null"
				// exactly. A JSON null is skipped, but a value that merely contains null is kept.
				if(campaignObj.has("DialogConstructor") 
						&& !campaignObj.getString("DialogConstructor").equals("null")){
					model.setDialogConstructor(campaignObj.getString("DialogConstructor"));
					// The badge type name is the dialog constructor text itself; campaigns without
					// a dialog constructor get neither value.
					model.setBadgeTypeName(model.getDialogConstructor());
				}
				
				// The reward label is the first item's Name; a campaign with no items gets "".
				model.setCampaignRewardInfo(rewardObj == null ? "" : rewardObj.getString("Name"));
				// The type label follows the badge type the model got, from Badge or BadgeType.
				model.setCampaignType(this.getCType(model.getBadgeType()));
				// Stores this campaign's flag; the field is reset for the next campaign at the top
				// of the loop.
				model.setIsSnsType(isSNSType);
				// CampaignIcon comes from the Icon object fetched earlier; LinkUrl and IsComplete
				// are required.
				model.setImageUrl(iconObj.getString("CampaignIcon"));
				model.setLinkedUrl(campaignObj.getString("LinkUrl"));
				model.setIsComplete(campaignObj.getBoolean("IsComplete"));
				// The tag is the campaign's index in the server array, not its final position.
				// Stamp events move forward, so in [A, B, C(stamp)] C gets tag "2" but ends up at
				// position 0.
				model.setTag(String.valueOf(i));
				// PopupMessage, RedirectURL and RemainDay are optional; the model keeps its own
				// defaults when they are missing.
				if(campaignObj.has("PopupMessage")){
					model.setPopupDescription(campaignObj.getString("PopupMessage"));
				}
				
				if(campaignObj.has("RedirectURL")){
					model.setRedirectURL(campaignObj.getString("RedirectURL"));
				}
				
				if(campaignObj.has("RemainDay")){
					model.setRemainDay(campaignObj.getInt("RemainDay"));
				}
				
				// Stamp follows the same pattern as Badge. Its text must not contain null
				// anywhere, it is bracket-wrapped into an array, and every entry must be an object
				// with CompleteCount and EarnRewardString. Each entry overwrites both values, so
				// the last entry wins.
				if ( campaignObj.has("Stamp") 
						&& !campaignObj.getString("Stamp").contains("null")){
				
					String stampArray = "[" + campaignObj.getString("Stamp") + "]";
					JSONArray jsonArray = new JSONArray(stampArray);
					
					if(jsonArray.length() > 0){
						for(int k= 0; k < jsonArray.length(); k++){
							JSONObject stampObj = jsonArray.getJSONObject(k);
							
							model.setCompleteCount(stampObj.getInt("CompleteCount"));
							
							model.setEarnRewardString(stampObj.getString("EarnRewardString"));
						}
					}
				}
				
				if(campaignObj.has("Key")){
					model.setCampaignKey(campaignObj.getString("Key"));
				}
				
				// stamp events are kept in front of the other campaigns
				if(campaignObj.has("IsStampEvent")){
					// Stamp events are inserted at loc, which then moves forward, so they keep
					// their server order among themselves, ahead of all other campaigns. Trace
					// A(stamp), B, C(stamp): A goes to 0 giving [A], B is appended giving [A, B],
					// and C goes to 1 giving [A, C, B]. A campaign without IsStampEvent counts as
					// a regular one.
					if(campaignObj.getBoolean("IsStampEvent")){
						models.add(loc, model);
						loc++;
					}else{
						models.add(model);
					}
				}else{
					models.add(model);
				}
			}
			
			// Cleared again once the list is built, so the field is also 0 between parses.
			loc = 0;
			return models;
		}else{
			// Result false: the server's code and message are logged and no list is returned. Both
			// values stay readable through GetResultCode and GetResultMsg.
			aplog.logging("[ADPOPCORN]",
					"Can not to parse Campaign Data Json : resultcode = " + resultCode + "resultMsg = " + resultMsg, 0);
			return null;
		}
	}catch(JSONException e){
		// resultCode and resultMsg are only refreshed once their keys are read, so an error
		// earlier in the payload logs the values left by the previous parse.
		aplog.logging("[ADPOPCORN]", "Exception!! : resultcode = " + resultCode + "resultMsg = " + resultMsg, 0);
		// jsonString is the bracket-wrapped text, so the logged payload includes the added
		// brackets.
		if(jsonString != null) aplog.logging("[ADPOPCORN]", "jsonString = " + jsonString, 0);
		// The same exception goes to the caller after logging. The status fields may already hold
		// values from this partly read payload.
		throw e;
	}
}

	/**
	 * Fetches a label response over HTTP off the main thread and applies it on the main thread. As
	 * a non-static inner class, each task belongs to a parser instance, and its onPostExecute
	 * writes that instance's label fields.
	 */
	public class getStringFromServer extends AsyncTask<Void, Object, String> {
		/**
		 * Body of the last successful response. It stays "" and is not returned when the request
		 * fails.
		 */
		private String httpResponseString = "";
		private String stringJsonUrl;
		
		/**
		 * stringJsonUrl is the full request URL; nothing is added to it before the GET.
		 */
		protected getStringFromServer(String stringJsonUrlStr){
			stringJsonUrl = stringJsonUrlStr;
		}
		/**
		 * Runs on a background thread. Any failure, from building the request to reading the body,
		 * returns null, and onPostExecute then leaves the labels as they are.
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {
				// A new client is created for every task, and its parameters are changed before
				// execute, so the timeouts below apply only to this request.
				HttpClient httpclient = new DefaultHttpClient();

				HttpGet get = new HttpGet(stringJsonUrl);
				HttpParams httpParameters = httpclient.getParams();
				// Set the timeout in milliseconds until a connection is established.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, 3000);
				
				
				// The status code is not checked. The body of an error response is returned like
				// any other and only fails later, when getStringInfoFromJson cannot parse it.
				HttpResponse responsePOST = httpclient.execute(get);

				// EntityUtils decodes the body with the charset named in the response's
				// Content-Type, and falls back to ISO-8859-1 when none is given.
				httpResponseString = EntityUtils.toString(responsePOST
						.getEntity());
				
			} catch (Exception e) {
				new Throwable().getStackTrace();
				return null;
			}
			return httpResponseString;
		}

		/**
		 * Runs on the main thread after doInBackground, so label fields are written from the main
		 * thread. A null result, meaning the request failed, changes nothing.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(result != null){
				getStringInfoFromJson(result);
			}
			}
	}
	

	/**
	 * Reads a response of the form {Result, LocaleString}. When Result is true, it copies each
	 * known LocaleString entry into the label field of the same name, and absent entries keep
	 * their locale default from setMessageByLocale. social_couponType, cpe_type and most message
	 * fields have no entry here and cannot be changed this way.
	 */
	private void getStringInfoFromJson(String jsonData) {
		try {
			JSONObject jObject = new JSONObject(jsonData);

			// A missing Result key throws and is caught below; Result false leaves every label
			// unchanged.
			if (jObject.getBoolean("Result")) {
				
				// LocaleString is read with getString and parsed again, so the server may send it
				// either as a nested object or as a string holding object text.
				JSONObject resultLanguageObj = new JSONObject(jObject.getString("LocaleString"));;
				
				// cType is the label getCType gives a type it has no label for.
				if(resultLanguageObj.has("cType")){
					cType  = resultLanguageObj.getString("cType");
				}
				
				// These type labels are what getCType returns. Replacing them changes the type
				// text of campaign lists parsed from now on, while models already built keep the
				// text they were given.
				if(resultLanguageObj.has("cpc_type")){
					cpc_type  = resultLanguageObj.getString("cpc_type");
				}
				
				if(resultLanguageObj.has("like_type")){
					like_type  = resultLanguageObj.getString("like_type");
				}
				
				if(resultLanguageObj.has("cpi_type")){
					cpi_type  = resultLanguageObj.getString("cpi_type");
				}
				if(resultLanguageObj.has("cpv_type")){
					cpv_type  = resultLanguageObj.getString("cpv_type");
				}
				
				if(resultLanguageObj.has("cpa_type")){
					cpa_type  = resultLanguageObj.getString("cpa_type");
				}
				if(resultLanguageObj.has("tweeter_type")){
					tweeter_type  = resultLanguageObj.getString("tweeter_type");
				}
				if(resultLanguageObj.has("sns_type")){
					sns_type  = resultLanguageObj.getString("sns_type");
				}
				if(resultLanguageObj.has("twitter_string")){
					twitter_string  = resultLanguageObj.getString("twitter_string");
				}
				if(resultLanguageObj.has("follow_string")){
					follow_string  = resultLanguageObj.getString("follow_string");
				}
				
				if(resultLanguageObj.has("refresh_string")){
					refresh_string  = resultLanguageObj.getString("refresh_string");
				}
				
				// Each of these paired labels is replaced key by key. A response that carries only
				// one half of a pair leaves the other half in the device-locale text.
				if(resultLanguageObj.has("rewardInfo1")){
					rewardInfo1  = resultLanguageObj.getString("rewardInfo1");
				}
				
				if(resultLanguageObj.has("rewardInfo2")){
					rewardInfo2  = resultLanguageObj.getString("rewardInfo2");
				}
				
				if(resultLanguageObj.has("offerWallTitle")){
					offerWallTitle  = resultLanguageObj.getString("offerWallTitle");
				}
				if(resultLanguageObj.has("noti_list_loading")){
					noti_list_loading  = resultLanguageObj.getString("noti_list_loading");
				}
				if(resultLanguageObj.has("noti_webview_loading")){
					noti_webview_loading  = resultLanguageObj.getString("noti_webview_loading");
				}
				
				if(resultLanguageObj.has("reward_des1")){
					reward_des1  = resultLanguageObj.getString("reward_des1");
				}
				if(resultLanguageObj.has("reward_des2")){
					reward_des2  = resultLanguageObj.getString("reward_des2");
				}
				if(resultLanguageObj.has("sns_des")){
					sns_des  = resultLanguageObj.getString("sns_des");
				}
				
				if(resultLanguageObj.has("sns_confirm")){
					sns_confirm  = resultLanguageObj.getString("sns_confirm");
				}
				
				if(resultLanguageObj.has("openEventConfirm")){
					openEventConfirm  = resultLanguageObj.getString("openEventConfirm");
				}
				
				if(resultLanguageObj.has("completeInfo")){
					completeInfo  = resultLanguageObj.getString("completeInfo");
				}
				
				// Only these five error messages can be replaced. error, error_already_install and
				// error_need_to_refresh_campaignlist keep their locale text.
				if(resultLanguageObj.has("error_default")){
					error_default  = resultLanguageObj.getString("error_default");
				}
				
				if(resultLanguageObj.has("error_cannotJoinInfo")){
					error_cannotJoinInfo  = resultLanguageObj.getString("error_cannotJoinInfo");
				}
				
				if(resultLanguageObj.has("error_network_connection")){
					error_network_connection  = resultLanguageObj.getString("error_network_connection");
				}
				
				if(resultLanguageObj.has("error_alert_close_btn")){
					error_alert_close_btn  = resultLanguageObj.getString("error_alert_close_btn");
				}
				
				if(resultLanguageObj.has("error_campaign_complete_msg")){
					error_campaign_complete_msg  = resultLanguageObj.getString("error_campaign_complete_msg");
				}
				
			} 
		} catch (JSONException e) {
			// Entries copied before the failing one stay changed, and the rest keep their earlier
			// values. The exception is printed and not passed on.
			e.printStackTrace();
			return;
		}
	}
	
/**
 * This maps a campaign type number to its label. Types 6 and 7 share the install label, and type
 * 8 gets the coupon label, which is "" in every locale. Any other value returns the cType field,
 * which this leaves unchanged.
 */
public String getCType(int type){
		// The local variable shadows the field and starts with its value, so a type with no case,
		// such as 0 or 9, returns the general cType label.
		String cType = this.cType;
		
		// Example with the English defaults: getCType(2) gives "Sign-up", getCType(7) gives
		// "Install" and getCType(0) gives "Participate". The fields are read at call time, so
		// replacements from getStringInfoFromJson apply from the next lookup on.
		switch(type){
			
		case 1:
			cType = cpc_type;
			break;
		case 2:
			cType = cpa_type;
			break;
		case 3:
			cType = cpv_type;
			break;
		case 4:
			cType = like_type;
			break;
		case 5:
			cType = tweeter_type;
			break;
		case 6:
			cType = cpi_type;
			break;
		case 7:
			cType = cpi_type;
			break;
		case 8:
			cType = social_couponType;
			break;
		}
	
		return cType;
	}

	/**
	 * The getters below return what the latest adListJsonParser call stored; none of them parses
	 * anything.
	 */
	public boolean GetResult() {
		return result;
	}

	public int GetResultCode() {
		return resultCode;
	}

	public String GetResultMsg() {
		return resultMsg;
	}
	
	public String GetMediaKey(){
		return mediaKey;
	}

	public boolean GetIsPointEnable() {
		return isPointEnable;
	}

	/**
	 * Returns the array object held in the field itself, so changes made through it are seen by
	 * later callers until the next parse replaces it.
	 */
	public JSONArray GetCampaignArray() {
		return campaignArray;
	}

	public int getIntegrationVersion() {
		return integrationVersion;
	}
	
	/**
	 * Scratch flag for the campaign being built in adListJsonParser; it has no meaning between
	 * parses.
	 */
	private boolean isSNSType;
	/**
	 * This is the insertion point for stamp-event campaigns in the current parse. It is reset to 0
	 * before each list is built.
	 */
	private int loc = 0;
	/**
	 * All label fields below are public and written in place. setMessageByLocale fills them,
	 * getStringInfoFromJson replaces some of them, and any class can read or change them directly.
	 */
	public String cType;

	/**
	 * These are the labels that getCType maps type numbers to. cpe_type is filled per locale but
	 * has no case in getCType.
	 */
	public String cpc_type;
	public String like_type;
	public String tweeter_type;
	public String cpa_type;
	public String cpi_type;
	public String cpe_type;
	public String cpv_type;
	public String sns_type;
	/**
	 * getStringInfoFromJson has no entry for this label, so it only changes if another class
	 * assigns it directly.
	 */
	public String social_couponType;
	
	public String error;
	public String loading;
	public String checking;
	public String participate_check;
	public String success_to_get_item;
	public String give_one_item;

	public String refresh_string;
	public String twitter_string;
	public String follow_string;
	public String offerWallTitle;
	public String noti_list_loading;
	public String noti_webview_loading;
	public String noti_cs_loading;
	public String ivalid_redirect_url;
	public String rewardInfo1;
	public String rewardInfo2;
	public String reward_des1;
	public String reward_des2;
	public String sns_des;
	public String sns_confirm;

	public String openEventConfirm;
	public String completeInfo;
	public String go_to_participation_now_btn;

	public String go_to_campaign;
	public String cancel;

	public String error_default;
	public String error_cannotJoinInfo;
	public String error_network_connection;
	public String error_already_install;
	public String error_need_to_refresh_campaignlist;
	public String error_campaign_complete_msg;

	public String participation_info_message;
	public String invalid_user;
	public String please_excute_the_app;
	public String check_again;
	public String go_to_campaign_page;
	public String go_to_download_now_btn;
	public String install_check;
	public String app_description;
	/**
	 * item_obtain, move_page and reward_info_message each contain one %s for a value that the
	 * caller supplies. item_obtain also carries HTML font markup in every locale.
	 */
	public String item_obtain;
	public String server_error_has_occurred;
	/**
	 * get_reward_info_text and reward_condition contain <br/> line breaks in every locale.
	 */
	public String get_reward_info_text;

	public String select_campaign;
	public String select_category;
	public String hint_email;
	public String hint_cs_contents;
	public String send_email;
	public String show_ad_list;
	public String email_tab;
	public String history_tab;
	public String participate_info_title;
	public String go_to_exit;
	public String go_to_help;
	public String error_alert_close_btn;

	public String customer_service;

	public String email_address;
	public String qa_request;

	public String etc;

	public String email_form_error;

	public String send_success;
	public String no_install;
	public String install_complete;
	public String notice;
	public String ok_button;
	public String reward_obatain_success;
	public String no_select_campaign;
	public String no_select_category;
	public String cs_category_1;
	public String cs_category_2;
	public String cs_category_3;
	
	public String reward_condition;
	public String check_execution_btn;
	public String already_facebook_fan;
	public String not_yet_facebook_fan;
	public String already_facebook_post;
	public String not_yet_facebook_post;
	public String already_twitter_follow;
	public String not_yet_twitter_follow;
	public String connect_to_sns;
	public String csViewMessage;
	public String go_to_tstore;
	public String move;
	public String move_page;
	public String couponNumber;
	public String no_coupon;
	public String copy_coupon;
	public String coupon_info;
	public String no_history_about_participation;
	public String no_message;
	public String check_installation_btn;
	public String check_participation_btn;
	public String participate_complete;
	public String send_reward_complete;
	public String reward_info_message;
	public String fail_to_get_participation_history;
	public String cs_button_text;
	
	public String no_complete_history;
	public String loading_campaign_history;
	public String campaign_server_response_error;
	

	/**
	 * Fills every label from the device's default locale as it is at call time. The constructor
	 * calls it once. Calling it again later picks up a new locale, but also discards any labels
	 * that getStringInfoFromJson had set.
	 */
	public void setMessageByLocale(){

		Locale locale = Locale.getDefault();
		// getLanguage gives the lowercase language code, for example "ko". The branches test it
		// with contains in the order ko, ja, zh, and any other language gets English.
		String language = locale.getLanguage();

		if(language.contains("ko")){ // 한국
			// Korean labels. invalid_user is assigned twice in this branch with the same text; the
			// later assignment is the one kept.
			cType = "참여하기";
			cpc_type = "방문하기";
			like_type = "  좋아요";
			cpi_type = "설치하기";
			cpv_type = "시청하기";
			cpa_type = "가입하기";
			tweeter_type =  "  팔로우";
			sns_type = "게시하기";
			social_couponType = "";
			
			twitter_string = "트위터";
			follow_string = "팔로우";
			refresh_string = "새로고침";
			
			offerWallTitle = "이벤트";
			
			noti_list_loading = "이벤트를 불러 오는 중입니다.";
			noti_webview_loading = "잠시만 기다려 주세요.";
			noti_cs_loading = "잠시만 기다려 주세요.";
			ivalid_redirect_url = "잘못된 참여주소가 입력되었습니다.";
			
			rewardInfo1 = "최대 ";
			rewardInfo2 = " 보상!";
			
			reward_des1  = "최대 ";
			reward_des2  = "을(를) 드립니다.";
			
			sns_des = "웹브라우져로 이동합니다.";
			sns_confirm = "참여";
			openEventConfirm = "상세보기";
			completeInfo = "참여완료";
			go_to_participation_now_btn = "참여하기 Go!";
			
			go_to_campaign = "참여하기";			
			cancel = "닫 기";
			
			error = "오류 발생";
			error_default  = "문제가 발생 했습니다. 다시 시도해 주세요.";		
			error_cannotJoinInfo = "참여가능한 캠페인이 없습니다.";
			error_network_connection = "네트워크 연결 중에 문제가 발생 했습니다.  모바일 네트워크 상태를 확인 해 주세요.";
			error_alert_close_btn = "닫기";
			error_campaign_complete_msg = "이미 참여 하셨습니다.";
			error_need_to_refresh_campaignlist = "최신 캠페인 리스트 정보가 아닙니다. 새로고침 하시기 바랍니다.";
			
			participation_info_message = "광고 참여 완료 상태에서 보상 지급 완료까지는 네트워크 사정에 따라 최대 2시간까지 소요될 수 있습니다.";			
			invalid_user = "참여 대상자가 아닙니다.";
			please_excute_the_app = "아직 앱이 실행되지 않았습니다. 앱을 실행해 주세요.";
			check_again = "다시 확인하기";
			go_to_campaign_page = "다시 참여하기";
			
			go_to_download_now_btn = "지금 다운로드!";
			install_check = "설치확인";
			app_description = "설명";
			
			already_facebook_fan = "이미 팬이시군요! 아쉽게도 이미 팬이신 분은 이벤트 참여가 불가능합니다.";
			not_yet_facebook_fan ="아직 '좋아요'를 누르지 않으셨습니다. 다시 확인해 주세요.";
			already_facebook_post = "이미 게시하기를 누르셨습니다. 아쉽게도 이미 게시하기를 누르신 분은 이벤트 참여가 불가능합니다.";
			not_yet_facebook_post = "아직 '게시하기'를 누르지 않으셨습니다. 다시 확인해 주세요.";
			already_twitter_follow = "이미 팔로잉 중이시네요! 아쉽게도 이미 팔로잉이신 분은 이벤트 참여가 불가능합니다.";
			not_yet_twitter_follow = "아직 팔로우 하지 않으셨습니다. 다시 확인해 주세요.";
			csViewMessage = "Ads by adPOPcorn | 문의하기";
			
			go_to_tstore = "T store 어플리케이션이 설치되어 있지 않습니다. T store 앱을 먼저 설치해 주세요.";
			move = "이동";
			couponNumber = "쿠폰번호 : ";
			no_coupon = "사용가능한 쿠폰이 없습니다.";
			copy_coupon = "쿠폰 번호가 복사되었습니다.";
			coupon_info = "쿠폰 번호를 길게 누르시면 복사가 됩니다.";
			ok_button = "확  인";
			notice = "확인";
			check_execution_btn = "실행 확인";
			check_installation_btn = "설치 확인";
			check_participation_btn = "참여 확인 하기";
			
			give_one_item = "참여한 모든 분들께 아래 아이템 중 하나를 드립니다.";
			
			customer_service = "고객 센터";
			history_tab = "참여 이력";
			email_tab = "문의 하기";
			
			select_campaign = "문의할 이벤트를 선택해 주세요.";
			no_select_campaign = "문의할 이벤트가 선택되지 않았습니다.";
			select_category = "문의할 카테고리를 선택해 주세요.";
			no_select_category = "문의할 카테고리가 선택되지 않았습니다.";
			cs_category_1 = "광고 참여 오류 사항";
			cs_category_2 = "아이템 미지급 오류";
			cs_category_3 = "문의 사항 및 건의 사항";
			hint_email = "이메일 주소";
			hint_cs_contents = "문의 내용을 입력해주세요.";
			etc = "기타 문의 사항";
			email_address = "회신 받을 이메일";
			qa_request = "문의 내용";
			send_email = "문의하기";
			show_ad_list = "광고 리스트로 돌아가기";
			email_form_error = "메일 형식이 잘 못 되었습니다. 다시 입력해 주세요";
			no_message = "문의 내용을 입력해 주세요";
			send_success = "문의가 정상적으로 접수 되었습니다.";
			
			loading = "로딩 중...";
			checking = "확인";
			participate_info_title = "참여 방법";
			participate_check = "참여확인";
			success_to_get_item  = "를 획득하셨습니다!";
			
			no_history_about_participation = "아직 캠페인에 참여하지 않았습니다";
			error_already_install = "어플리케이션이 이미 설치되어 있습니다.";
			server_error_has_occurred = "서버 에러가 발생하였습니다.";
			get_reward_info_text = "네트웍 사정에 따라 아이템 지급은<br/>최대 6분까지 걸릴 수 있습니다.";
			item_obtain = "<font color='#ff8d6c'>%s</font> 획득!";
			reward_obatain_success = "선물이 정상적으로 지급되었습니다.";
			move_page = "%s 으로 이동 중입니다.";
			go_to_exit = "참여 결과가 아직 확인되지 않았습니다. 그래도 나가시겠어요?";
			connect_to_sns = "SNS와 연동 중입니다.";
			cpe_type = "실행하기";
			
			reward_condition = "적립 조건<br/><br/>";
			
			no_install = "아직 앱이 설치되지 않았습니다. 설치 화면으로 이동 하시겠습니까?";
			install_complete = "정상적으로 아이템 지급 요청이 되었습니다. 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";
			invalid_user = "참여 대상자가 아닙니다.";
			
			reward_info_message = "%s 지급 완료";
			participate_complete = "지급 대기중";
			send_reward_complete = "  지급 완료  ";
			fail_to_get_participation_history = "참여 이력 정보 불러오기에 실패하였습니다. 다시 확인하시겠습니까?";
			cs_button_text = "★ 문의하기 | 아이템을 받지 못하셨나요?";
			
			no_complete_history = "참여 이력이 없습니다.";
			loading_campaign_history = "참여 이력 조회중입니다. 잠시만 기다려 주세요...";
			campaign_server_response_error = "서버로 부터 응답이 늦어지고 있습니다. 잠시후 다시 확인해 주세요";
		}
		
		else if(language.contains("ja")){  //일본어
			
			// Japanese labels. Several fields, among them check_participation_btn, copy_coupon and
			// coupon_info, are assigned more than once, and only the last assignment of each takes
			// effect.
			cType = "参加する";
			cpc_type = "訪問する";
			like_type = "いいね";
			cpi_type = "ﾀﾞｳﾝﾛｰﾄﾞ";
			cpv_type = "申請する";
			cpa_type = "登録する";
			tweeter_type = "フォロー";
			sns_type = "掲載する";
			social_couponType = "";
			
			twitter_string = "ツイッター";
			follow_string = "フォロー";
			refresh_string = "更新";
			
			offerWallTitle = "イベント";
			
			noti_list_loading = "イベントページをローディング中です.";
			noti_webview_loading = "しばらくお待ち下さい.";
			noti_cs_loading = "しばらくお待ち下さい.";
			
			rewardInfo1 = "最大  ";
			rewardInfo2 = " 補償!";
			
			reward_des1  = "最大  ";
			reward_des2  = "が当たります.";
			sns_des = "ウェブブラウザーに移動します.";
			sns_confirm = "参加";
			openEventConfirm = "参加";
			completeInfo = "完了!";
			
			error_default  = "問題が発生しました。もう一度起動してください.";		
			error_cannotJoinInfo = "参加可能なキャンペーンがありません.";
			error_network_connection = "ネットワーク接続エラー.";
			error_alert_close_btn = "閉じる";
			error_campaign_complete_msg = "既に参加しました.";
			
			email_address = "メールアドレス";
			qa_request = "お問い合わせ内容";
			
			send_email = "問い合わせる";
			show_ad_list = "広告リストに戻る";
			
			email_form_error = "メール形式が間違っています。もう一度入力し直して下さい。";
			no_message = "お問い合わせ内容を入力してください。";
			send_success = "お問い合わせの受付が正常に完了しました。";
			
			error = "エラー発生";
			participate_check = "参加(確認)";
			no_history_about_participation = "下記の広告には参加してません";
			success_to_get_item = "を獲得しました!";
			
			loading = "ローディング中";
			checking = "確認";
			error_already_install = "該当のアプリは既にインストールされております。";
			check_again = "もう一度確認する";
			go_to_campaign_page = "再度参加する";
			
			ivalid_redirect_url = "間違ったアドレスが入力されています。";
			server_error_has_occurred = "サーバーエラーが発生しました。";
			get_reward_info_text = "ネットワーク事情によりアイテムの配布に<br/>最大6分程度かかります。";
			item_obtain = "<font color='#ff8d6c'>%s</font> 獲得!";
			reward_obatain_success = "プレゼントが正常に配布されました。";
			move_page = "%s に移動中です。";
			go_to_exit = "参加した結果がまだ確認できてません。それでも出ますか?";
			connect_to_sns = "SNSと連携中です。";

			cpe_type = "起動する";
			reward_condition = "完了条件<br/><br/>";
	
			go_to_campaign = "イベントに進む";
			cancel = "閉じる";
			no_install = "まだアプリがインストールされてません。インストール画面に移動しますか?";
			install_complete = "正常にアイテム配布がリクエストされました。 ネットワーク事情によりアイテムの配布に最大5分程度かかります。";
			
			invalid_user = "参加対象ではありません。";
			please_excute_the_app = "まだアプリが起動されていません。アプリを起動してください。";
			participate_info_title = "参加方法";
			app_description = "説明";
			install_check = "インストール確認";
			
			already_facebook_fan = "あなたは既にファンですね!申し訳ございませんが、既にファンになられている方はイベント参加対象外です。";
			not_yet_facebook_fan = "まだ「いいね!」がクリックされておりません。確認をお願いします。";
			already_facebook_post = "既に「掲示する(ポスティングする・アップするなど)」をクリックされています。申し訳ございませんが、既にクリックをされている方はイベント参加対象外です。";
			not_yet_facebook_post = "まだ「掲示する(ポスティングする・アップするなど)」をクリックしてません。確認お願いします。";
			already_twitter_follow = "既にフォローされていますね。申し訳ございませんが、既にフォローされている方はイベント参加対象外です。";
			not_yet_twitter_follow = "まだフォローしてません。確認してください。";
			csViewMessage = "Ads by adPOPcorn | 問い合わせる";
			go_to_tstore = "T storeアプリがインストールされていません。T storeアプリを先にインストールして下さい。";
			move = "移動";
			couponNumber = "クーポン番号 : ";
			no_coupon = "利用できるクーポンがありません。";
			copy_coupon = "クーポン番号がコピーされました。";
			coupon_info = "クーポン番号長押しでコピーできます。";
			ok_button = "確認";
			notice = "確認";
			
			customer_service = "カスタマーセンター";
			history_tab = "参加履歴";
			email_tab = "お問い合わせ";
			
			select_campaign = "お問い合わせの広告を選択してください。";
			no_select_campaign = "お問い合わせの広告が選択されていません。";
			select_category = "お問い合わせのカテゴリを選択してください。";
			no_select_category = "お問い合わせのカテゴリが選択されていません。";
			cs_category_1 = "広告参加エラー";
			cs_category_2 = "アイテム配布エラー";
			cs_category_3 = "FAQ";
			hint_email = "メールアドレス";
			hint_cs_contents = "お問い合わせ内容を入力してください。";
			etc = "FAQ";
			send_email = "問い合わせる";
			show_ad_list = "広告リストに戻る";
			email_form_error = "メール形式が間違っています。もう一度入力し直して下さい。";
			send_success = "お問い合わせの受付が正常に完了しました。";
			check_participation_btn = "参加ステータスを確認";
			
			// From here the branch repeats several earlier fields; these later assignments are the
			// values that are kept.
			move = "移動";
			move_page = "%s に移動中です。";
			copy_coupon = "クーポン番号がコピーされました。";
			coupon_info ="クーポン番号長押しでコピーできます。";
			go_to_tstore = "T storeアプリがインストールされていません。T storeアプリを先にインストールして下さい。";
			check_execution_btn = "起動確認";
			check_installation_btn = "インストール確認";
			go_to_participation_now_btn = "イベントに進む";
			get_reward_info_text = "ネットワーク事情によりアイテムの配布に<br/>最大6分程度かかります。";
			reward_condition = "完了条件<br/><br/>";
			check_participation_btn = "参加ステータスを確認";
			give_one_item = "参加した全てのユーザーに下記の アイテムのうちのひとつを差し上げます。";
			already_facebook_fan = "あなたは既にファンですね!申し訳ございませんが、既にファンになられている方はイベント参加対象外です。";
			not_yet_facebook_fan ="まだ「いいね!」がクリックされておりません。確認をお願いします。";
			already_facebook_post = "既に「掲示する(ポスティングする・アップするなど)」をクリックされています。申し訳ございませんが、既にクリックをされている方はイベント参加対象外です。";
			not_yet_facebook_post = "まだ「掲示する(ポスティングする・アップするなど)」をクリックしてません。確認お願いします。";
			already_twitter_follow = "既にフォローされていますね。申し訳ございませんが、既にフォローされている方はイベント参加対象外です。";
			not_yet_twitter_follow = "まだフォローしてません。確認してください。";
			connect_to_sns = "SNSと連携中です。";
			go_to_download_now_btn = "いますぐダウンロード";
			coupon_info = "クーポン番号長押しでコピーできます。";
			participation_info_message = "広告の参加完了状態から補償配布完了まではネットワークの状況により最大2時間程度かかります。";			
			reward_info_message = "%s 配布完了";
			participate_complete = "配布待機中です。";
			go_to_campaign_page = "再度参加する";
			send_reward_complete = "  配布完了  ";
			fail_to_get_participation_history = "広告への参加が確認されませんでした。もう一度確認しますか？";
			cs_button_text = "★お問い合わせ＞アイテムを受け取れませんでしたか？";
			
			no_complete_history = "広告への参加履歴がありません。";
			loading_campaign_history = "広告への参加履歴を確認しています。しばらくお待ちください。";
			campaign_server_response_error = "サーバーがビジー状態です。しばらくしてからもう一度確認してください。";
			
		}else if(language.contains("zh")){
			
			// The cn country gets simplified Chinese strings, compared case-insensitively. Every
			// other Chinese locale, such as tw or hk, gets the traditional ones.
			String country = locale.getCountry();
			
			// A locale that has only the zh language and no country has "" here, so it gets the
			// traditional strings.
			country = country.toLowerCase();
			
			if(country.equals("cn")){  //대륙 중국어
				// Simplified Chinese labels. check_participation_btn is set twice with different
				// text, and the later value is the one kept. The same rule holds for the repeated
				// reward_condition, get_reward_info_text, copy_coupon and coupon_info.
				cType = "参与";
				cpc_type = "访问";
				like_type = "赞";
				cpi_type = "安装";
				cpv_type = "申请";
				cpa_type = "加入";
				tweeter_type =  "Follow!";
				sns_type = "公告";
				social_couponType = "";
				
				twitter_string 	= "twitter";
				follow_string = "follow";
				refresh_string = "更新";
				rewardInfo1 = "最大  ";
				rewardInfo2 = " 补偿!";
				offerWallTitle = "活动";
				
				noti_list_loading = "活动页面加载中";
				noti_webview_loading = " 请稍候";
				noti_cs_loading = " 请稍候";
				
				reward_des1  = "给您  ";
				reward_des2  = ".";
				sns_des = "移动至web浏览器";
				sns_confirm = "参与";
				openEventConfirm = "详细说明!";
				completeInfo = "完成参与!";
				error_default  = "发生问题。请再次尝试。";		
				error_cannotJoinInfo = "没有可参与的广告行销活动";
				error_network_connection = "网络连接的过程发生问题。请再次确认网路状态。";
				error_alert_close_btn = "关闭";
				error_campaign_complete_msg = "您已经参与过了";
				
				email_address = "联络电子邮件";
				qa_request = "发问内容";
				send_email = "发问";
				show_ad_list = "回到广告目录";
				email_form_error = "电子信件格式错误。请再输入一次";
				no_message = "请填写发问内容";
				send_success = "提问已正常传送。";
				error = "发生错误";
				participate_check = "确认参加";
				no_history_about_participation = "您尚未参与广告策划";
				success_to_get_item = "您已获得 ";
				loading = "加载中";
				checking = "确认";
				error_already_install = "您已成功安装应用程序";
				check_again = "请再次确认!";
				go_to_campaign_page = "再次参与";
				ivalid_redirect_url = "您输入的地址有误";
				server_error_has_occurred = "服务器发生错误";
				get_reward_info_text = "道具发放根据网络状况，<br/>最长可能需花费6分钟的时间。 ";
				item_obtain = "<font color='#ff8d6c'>%s</font> 获得!";
				reward_obatain_success = "礼物发放正常";
				move_page = "%s 移动至   中";
				go_to_exit = "参与结果尚未确认。您确定要离开吗?";
				connect_to_sns = "与SNS连动中";
				cpe_type = "执行";
				reward_condition = "累积条件<br/><br/>";
			
				go_to_campaign = "参与";
				cancel = "关闭";
				no_install = "您尚未安装App。要移动至安装页面吗?";
				install_complete = "道具给付要求显示正常。道具发放根据网络状况，最长可能需花费5分钟的时间。";
				invalid_user = "您不是参与对象。";
				please_excute_the_app = "您尚未执行App。请执行App。";
				
				participate_info_title = "参与办法";
				app_description = "说明";
				install_check = "确认安装";
				already_facebook_fan = "原来已经是粉丝了啊! 非常可惜，已经成为粉丝的人无法参与此次活动。";
				not_yet_facebook_fan ="您尚未按赞。请再次确认。";
				already_facebook_post = "您已经留言过了。非常可惜，已经留言过的人无法参与此次活动。";
				not_yet_facebook_post = "您尚未留言。请再次确认。";
				already_twitter_follow = "原来已经follow中了啊!非常可惜，已经follow中的人无法参与此次活动。";
				not_yet_twitter_follow = "您尚未follow。请再次确认。";
				csViewMessage = "Ads by adPOPcorn | 发问";
				go_to_tstore = "您尚未安装T store应用程式。请先安装T store App。";
				move = "移动";
				couponNumber = "礼券编号 : ";
				no_coupon = "没有可使用的礼券。";
				copy_coupon = "礼卷编号已复制。";
				coupon_info = "长按礼券编号即可复制。";
				ok_button = "确认";
				notice = "确认";
				customer_service = "用户中心";
				history_tab = "参与经历";
				email_tab = "提问";
				select_campaign = "请选择欲提问的活动";
				no_select_campaign = "您尚未选择欲提问的活动";
				select_category = "请选择欲提问的类别";
				no_select_category = "您尚未选择欲提问的类别";
				cs_category_1 = "参与广告错误事项";
				cs_category_2 = "未发放道具错误";
				cs_category_3 = "提问事项及建议事项";
				hint_email = "电子邮件";
				hint_cs_contents = "请填写发问内容";
				etc = "其他问题";
				send_email = "发问";
				show_ad_list = "回到广告目录";
				email_form_error = "电子信件格式错误。请再输入一次";
				send_success = "提问已正常传送。";
				check_participation_btn = "确认参加";
				
				
				go_to_participation_now_btn = "参与 Go!";
				check_execution_btn 	= "确认执行";
				check_installation_btn 	= "确认安装";
				go_to_download_now_btn 	= "现在马上下载!";
				go_to_tstore			= "您尚未安装T store应用程式。请先安装T store App。";
				give_one_item = "将提供下列其中一个道具给参与的各位";
				participation_info_message = "广告参与完成至奖励发送的过程根据网络状况，最长可能花费2小时的时间";			
				reward_info_message = "%s 已发放";
				participate_complete = " 发放中 ";
				send_reward_complete = " 已发放  ";
				copy_coupon = "礼卷编号已复制。";
				coupon_info ="长按礼券编号即可复制。";
				check_participation_btn = "参与确认";
				fail_to_get_participation_history = "叫出参与经历情报失败。请问要再次确认吗?";
				cs_button_text = "★ 发问 | 您是否没有收到道具?";
				reward_condition = "累积条件<br/><br/>";
				get_reward_info_text = "道具发放根据网络状况，<br/>最长可能需花费6分钟的时间。 ";
				
				no_complete_history = "没有参与经历";
				loading_campaign_history = "参与经历查询中。请稍候。";
				campaign_server_response_error = "伺服器反应缓慢。请稍候再次确认。";
				
				
			}
			else { // 대만 중국어
				
				// Traditional Chinese labels. As in the cn branch, check_participation_btn is set
				// twice with different text, and the later value wins.
				cType 	=   "參與";
				cpc_type = "訪問";
				like_type = "讚";
				cpi_type =  "安裝";
				cpv_type =  "申請";
				cpa_type =  "加入";
				tweeter_type =  "Follow!";
				sns_type = "公告";
				social_couponType = "";
				
				twitter_string 	= "twitter";
				follow_string = "follow";
				refresh_string = "更新";
				rewardInfo1 = "最多 ";
				rewardInfo2 = " 補償!";
				offerWallTitle = "活動";
				
				noti_list_loading = "活動頁面載入中";
				noti_webview_loading = "請稍候";
				noti_cs_loading = "請稍候";
				
				reward_des1  = "給您 ";
				reward_des2  = ".";
				sns_des = "移動至web瀏覽器";
				sns_confirm = "參與";
				openEventConfirm = "詳細說明";
				completeInfo = "完成參與!";
				error_default  = "發生問題。請再次嘗試。";		
				error_cannotJoinInfo = "沒有可參與的廣告行銷活動";
				error_network_connection = "網絡連接的過程發生問題。請再次確認網路狀態。";
				error_alert_close_btn = "關閉";
				error_campaign_complete_msg = "您已經參與過了";
				
				email_address = "聯絡電子信箱";
				qa_request = "提問內容";
				send_email = "提問";
				show_ad_list = "回到廣告目錄";
				email_form_error = "電子信箱格式錯誤。請再輸入一次";
				no_message = "請填寫提問內容";
				send_success = "提問已正常傳送。";
				error = "發生錯誤";
				participate_check =  "確認參加";
				no_history_about_participation = "您尚未參與廣告行銷活動";
				success_to_get_item = "您已獲得 ";
				loading = "載入中";
				checking = "確認";
				error_already_install = "您已成功安裝該應用程式";
				check_again = "請再次確認";
				go_to_campaign_page = "再次參與";				
				ivalid_redirect_url = "您輸入的地址有誤";
				server_error_has_occurred = "伺服器發生錯誤";
				get_reward_info_text = "道具發放根據網絡狀況，<br/>最長可能需花費6分鐘的時間。";
				item_obtain = "<font color='#ff8d6c'>%s</font> 獲得!";
				reward_obatain_success = "禮物發放正常";
				
				move_page = "%s 移動至   中";

				go_to_exit = "參與結果尚未確認。您確定要離開嗎?";
				connect_to_sns = "與SNS連動中";
				cpe_type = "執行";
				reward_condition = "累積條件<br/><br/>";
				go_to_campaign = "參與";
				participate_info_title = "參與辦法";
				cancel = "關閉";
				no_install = "您尚未安裝App。要移動至安裝頁面嗎?";
				install_complete = "道具給付要求顯示正常。 道具發放根據網絡狀況，最長可能需花費5分鐘的時間。";
				invalid_user = "您不是參與對象。";
				please_excute_the_app = "您尚未執行App。請執行App。";
				app_description = "說明";
				install_check = "確認安裝";
				already_facebook_fan = "原來已經是粉絲了啊! 非常可惜，已經成為粉絲的人無法參與此次活動。";
				not_yet_facebook_fan ="您尚未按讚。請再次確認。";
				already_facebook_post = "您已經留言過了。非常可惜，已經留言過的人無法參與此次活動。";
				not_yet_facebook_post = "您尚未留言。請再次確認。";
				already_twitter_follow = "原來已經follow中了啊!非常可惜，已經follow中的人無法參與此次活動。";
				not_yet_twitter_follow = "您尚未follow。請再次確認。";
				csViewMessage = "Ads by adPOPcorn | 提問";
				go_to_tstore = "您尚未安裝T store應用程式。請先安裝T store App。";
				move = "移動";
				couponNumber = "禮券編號 : ";
				no_coupon = "沒有可使用的禮券。";
				copy_coupon = "禮卷編號已複製。";
				coupon_info = "長按禮券編號即可複製。";
				ok_button = "確認";
				notice = "確認";
				customer_service = "用戶中心";
				history_tab = "參與經歷";
				email_tab = "提問";
				select_campaign = "請選擇欲提問的活動";
				no_select_campaign = "您尚未選擇欲提問的活動";
				select_category = "請選擇欲提問的類別";
				no_select_category = "您尚未選擇欲提問的類別";
				cs_category_1 = "參與廣告錯誤事項";
				cs_category_2 = "未發放道具錯誤";
				cs_category_3 = "提問事項及建議事項";
				hint_email = "電子郵件";
				hint_cs_contents = "請填寫提問內容";
				etc = "其他問題";
				send_email = "提問";
				show_ad_list = "回到廣告目錄";
				email_form_error = "電子信箱格式錯誤。請再輸入一次";
				send_success = "提問已正常傳送。";
				check_participation_btn = "確認參加";		
				
				go_to_participation_now_btn = "參與 Go!";
				check_execution_btn 	= "確認執行";
				check_installation_btn 	= "確認安裝";
				go_to_download_now_btn 	= "現在馬上下載!";
				go_to_tstore			= "您尚未安裝T store應用程式。請先安裝T store App。";
				give_one_item = "將提供下列其中一個道具給參與的各位";
				participation_info_message = "廣告參與完成至獎勵發送的過程根據網絡狀況，最長可能花費2小時的時間";			
				reward_info_message = "%s 已發放";
				participate_complete = " 發放中  ";
				send_reward_complete = " 已發放  ";
				copy_coupon = "禮卷編號已複製。";
				coupon_info ="長按禮券編號即可複製。";
				check_participation_btn = "參與確認";
				fail_to_get_participation_history = "叫出參與經歷情報失敗。請問要再次確認嗎?";
				cs_button_text = "★ 提問 | 您是否沒有收到道具?";
				reward_condition = "累積條件<br/><br/>";
				get_reward_info_text = "道具發放根據網絡狀況，<br/>最長可能需花費6分鐘的時間。";
				
				no_complete_history = "沒有參與經歷";
				loading_campaign_history = "參與經歷查詢中。請稍候。";
				campaign_server_response_error = "伺服器反應緩慢。請稍候再次確認。";
			}
			
		}else { //기타지역 -> 영어
			// English labels, the fallback for every language not matched above. Many fields are
			// assigned twice with the same text, so an edit has to reach the later assignment to
			// take effect.
			cType = "Participate";
			cpc_type = "Visit";
			like_type = "Like";
			cpi_type = "Install";
			cpv_type = "Watch";
			cpa_type = "Sign-up";
			tweeter_type =  "Follow!";
			sns_type = "Post on SNS";
			social_couponType = "";
			
			twitter_string 	= "twitter";
			follow_string = "follow";
			refresh_string = "Refresh";
			
			rewardInfo1 = "Max ";
			rewardInfo2 = " Reward!";
			
			offerWallTitle = "Reward List";
			
			noti_list_loading = "Loading events.";
			noti_webview_loading = "Please Wait.";
			noti_cs_loading = "Please Wait.";
			
			reward_des1  = "Earn Max ";
			reward_des2  = ".";
			
			sns_des = "Opening web browser";
			sns_confirm = "Participate";
			openEventConfirm = "See details";
			completeInfo = "Participation complete!";
			
			error = "Error";
			// The \n escape puts a line break inside this message.
			error_default  = "Problem has occurred. \nPlease try again.";		
			error_cannotJoinInfo = "There are no available campaigns.";
			error_network_connection = "Network error occurred. Please check your network connection.";
			error_alert_close_btn = "Close";
			error_campaign_complete_msg = "You have already participated in this campaign.";
			
			email_address = "Your email";
			qa_request = "Your question";
			
			send_email = "Submit question";
			show_ad_list = "Back to reward list";
			
			email_form_error = "Invalid email. Please enter again.";
			no_message = "Please enter your message.";
			send_success = "Your inqury is received";
			
			error = "Error";
			participate_check = "Confirm participation";
			no_history_about_participation = "You haven't participated in the campaign yet.";
			success_to_get_item = "You have received ";
			
			loading = "Loading...";
			checking = "Submit";
			error_already_install = "You have already installed the application.";
			check_again = "Try again!";
			go_to_campaign_page = "Participate again";
			
			ivalid_redirect_url = "Wrong participation address";
			server_error_has_occurred = "Server error has occurred.";
			get_reward_info_text = "It may take up to 6 minutes to receive your<br/>reward depending on the network conditions.";
			item_obtain = "You got <font color='#ff8d6c'>%s</font>";
			reward_obatain_success = "Your reward was successfully processed.";
			move_page = "Redirecting to %s";
			go_to_exit = "Your participation has not been confirmed yet. Do you really want to quit?";
			connect_to_sns = "Connecting with SNS";
			cpe_type = "Execute";
			reward_condition = "Reward Condition<br/><br/>";
			go_to_campaign = "Participate";
			participate_info_title = "Reward Instruction";
			cancel = "Close";
			no_install = "The application is not installed. Do you want to go to the installation page?";
			
			install_complete = "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions."; 
			invalid_user = "You are not eligible to participate in this campaign.";
			please_excute_the_app = "The application is not executed. Execute the application.";
			app_description = "Description";
			install_check = "Confirm installation";
			already_facebook_fan = "You are already a fan! If you are already a fan, you cannot participate in this campaign.";
			not_yet_facebook_fan ="You did not click 'LIKE' yet. Please confirm again.";
			already_facebook_post = "You already posted previously. You cannot participate in this campaign.";
			not_yet_facebook_post = "You haven't clicked 'post' yet. Please check again.";
			already_twitter_follow = "You are already a follower! If you are already a follower, you cannot participate in this campaign.";
			not_yet_twitter_follow = "You are not a follower. Please confirm again.";
			csViewMessage = "Ads by adPOPcorn | Contact Us";
			go_to_tstore = "Application for Tstore is not installed. Install the application first.";
			move = "Confirm";
			couponNumber = "Coupon codes : ";
			no_coupon = "No coupons available.";
			copy_coupon = "Coupon codes copied to the clipboard.";
			coupon_info = "Hold down the coupon codes to copy to the clipboard.";
			ok_button = "OK";
			notice = "Notice";
			customer_service = "Customer Center";
			history_tab = "Participation History";
			email_tab = "Inquiry";
			select_campaign = "Select the campaign regarding your inquiry";
			no_select_campaign = "The campaign is not selected.";
			select_category = "Select the category regarding your inquiry";
			no_select_category = "The category is not selected.";
			cs_category_1 = "Invalid Campign Participation Error";
			cs_category_2 = "No item delivery Error";
			cs_category_3 = "Other Inquiries and Feedback";
			hint_email = "email address";
			hint_cs_contents = "Please enter your message.";
			etc = "Etc";
			send_email = "Submit question";
			show_ad_list = "Back to reward list";
			email_form_error = "Invalid email. Please enter again.";
			send_success = "Your inqury is received";
			check_participation_btn = "Confirm participation";
			
			
			// From here the branch repeats most fields set above, and each of these later
			// assignments is the value kept for its field.
			offerWallTitle = "Reward List";
			noti_list_loading = "Loading events.";
			noti_webview_loading = "Please Wait.";
			noti_cs_loading = "Please Wait.";
			ok_button = "OK";
			check_execution_btn = "Confirm execution";
			check_installation_btn = "Confirm installation";
			check_participation_btn = "Confirm participation";
			rewardInfo1 = "Max ";
			rewardInfo2 = " Reward!";
			reward_des1  = "Earn Max ";
			reward_des2  = ".";
			sns_des = "Opening web browser";
			sns_confirm = "Participate";
			openEventConfirm = "See details";
			go_to_download_now_btn = "Download now!";
			go_to_participation_now_btn 	= "Participate!";
			go_to_download_now_btn 	= "Download now!";
			give_one_item 					= "All participants will receive one of the following items.";
			error = "Error";
			error_default  = "Problem has occurred. \nPlease try again.";		
			error_cannotJoinInfo = "There are no available campaigns.";
			error_network_connection = "Network error occurred. Please check your network connection.";
			error_alert_close_btn = "Close";
			error_campaign_complete_msg = "You have already participated in this campaign.";
			email_address = "Your email";
			qa_request 		= "Your question";
			send_email = "Submit question";	
			show_ad_list = "Back to reward list";
			email_form_error = "Invalid email. Please enter again.";
			no_message = "Please enter your message.";
			send_success = "Your inqury is received";
			error = "Error";
			error_already_install = "You have already installed the application.";
			check_again = "Try again!";
			go_to_campaign_page = "Participate again";
			ivalid_redirect_url = "Wrong participation address";
			server_error_has_occurred = "Server error has occurred.";	
			participate_complete  = " Pending... ";	
			send_reward_complete  = " Complete ";
			copy_coupon = "Coupon codes copied to the clipboard.";
			coupon_info = "Hold down the coupon codes to copy to the clipboard.";
			
			participation_info_message = 
					"After completing the campaign participation, it may take up to 2 hours for the reward to be delivered depending on your network situation.";	
			reward_info_message = "%s delivered successfully";
			fail_to_get_participation_history = "Failed to fetch the participant history. Do you want to try again?";
			get_reward_info_text = "It may take up to 6 minutes to receive your<br/>reward depending on the network conditions.";
			item_obtain = "You got <font color='#ff8d6c'>%s</font>";
			reward_obatain_success = "Your reward was successfully processed.";
			move_page = "Redirecting to %s";
			go_to_exit = "Your participation has not been confirmed yet. Do you really want to quit?";
			connect_to_sns = "Connecting with SNS";
			cpe_type = "Execute";
			reward_condition = "Reward Condition<br/><br/>";
			go_to_campaign = "Participate";
			participate_info_title = "Reward Instruction";
			cancel = "Close";
			no_install = "The application is not installed. Do you want to go to the installation page?";
			install_complete = "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.";
			invalid_user = "You are not eligible to participate in this campaign.";
			please_excute_the_app = "The application is not executed. Execute the application.";
			app_description = "Description";
			already_facebook_fan = "You are already a fan! If you are already a fan, you cannot participate in this campaign.";
			not_yet_facebook_fan ="You did not click 'LIKE' yet. Please confirm again.";
			already_facebook_post = "You already posted previously. You cannot participate in this campaign.";
			not_yet_facebook_post = "You haven't clicked 'post' yet. Please check again.";
			already_twitter_follow = "You are already a follower! If you are already a follower, you cannot participate in this campaign.";
			not_yet_twitter_follow = "You are not a follower. Please confirm again.";
			csViewMessage = "Ads by adPOPcorn | Contact Us";
			go_to_tstore = "Application for Tstore is not installed. Install the application first.";
			copy_coupon = "Coupon codes copied to the clipboard.";
			coupon_info = "Hold down the coupon codes to copy to the clipboard.";
			move = "Confirm";
			couponNumber = "Coupon codes : ";
			no_coupon = "No coupons available.";
			customer_service = "Customer Center";
			history_tab = "Participation History";
			email_tab = "Inquiry";
			select_campaign = "Select the campaign regarding your inquiry";
			no_select_campaign = "The campaign is not selected.";
			select_category = "Select the category regarding your inquiry";
			no_select_category = "The category is not selected.";
			cs_category_1 = "Invalid Campign Participation Error";
			cs_category_2 = "No item delivery Error";
			cs_category_3 = "Other Inquiries and Feedback";
			hint_email = "email address";
			hint_cs_contents = "Please enter your message.";
			etc = "Etc";
			send_email = "Submit question";
			show_ad_list = "Back to reward list";
			email_form_error = "Invalid email. Please enter again.";
			send_success = "Your inqury is received";
			participation_info_message = "After completing the campaign participation, it may take up to 2 hours for the reward to be delivered depending on your network situation.";
			reward_info_message = "%s delivered successfully";
			participate_complete  = " Pending... ";	
			send_reward_complete  = " Complete ";
			check_participation_btn = "Confirm participation";
			reward_condition = "Reward Condition<br/><br/>";
			cs_button_text = "★ Contact Us | Haven't received your item?";
			get_reward_info_text = "It may take up to 6 minutes to receive your<br/>reward depending on the network conditions.";
			
			no_complete_history = "You have not participated in any campaign yet";
			loading_campaign_history = "Your participation history is being inquired. Please wait";
			campaign_server_response_error = "Server is busy. Please try again.";
		
		}
	}

}
