/*
 * Parses the server's reply to a pending-reward request into a list of reward items. The
 * two-argument constructor stores the SDK handle, wraps the body in square brackets and logs it.
 * AnalyeHttpResponse then parses the body and stores the top-level fields. It builds one
 * APRewardPendingModel per RewardInfos entry only when Result is true, ClientVerify equals the
 * static clienSendCv, and ResultCode is 1. Every other outcome returns null, and malformed or
 * incomplete JSON is logged and rethrown as JSONException. The getters read the fields left by the
 * latest AnalyeHttpResponse call.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.reward.pending.APRewardPendingModel;
import com.igaworks.adpopcorn.cores.reward.pending.APRewardPendingResult;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetRewardPendingJsonParserModel {
	private String mHttpResponse;
	private boolean mResult;
	private int	mResultCode;
	private String mResultMsg;
	private String mClientVerify;
	private String mSigned;
	private String mUSN;
	private String mGUSN;
	/**
	 * The top-level Quantity; it stays 0 unless one is present, and carries over between calls.
	 */
	private int mQuantity = 0;
	private APLog adPOPcornLog;
	private String logMessage;
	private StackTraceElement[] Trace;
	APRewardPendingResult param = new APRewardPendingResult(); 

	private final String AP_REWARD_JSON_TAG = "[REWARD]";
	
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String MESSAGE = "ResultMsg";
	private final String CLIENTVERIFY = "ClientVerify";
	private final String GUSN = "GUSN";
	private final String REWARD_INFOS = "RewardInfos";
	private final String CAMPAIGN_KEY = "CampaignKey";
	private final String CAMPAIGN_NAME = "CampaignName";
	private final String ITEM_KEY = "ItemKey";
	private final String ITEM_NAME = "ItemName";
	private final String QUANTITY = "Quantity";
	private final String RTID = "RTID";
	private final String SIGNED = "Signed";
	private final String USN = "USN";	
	/**
	 * The response's ClientVerify must match this value for the reward list to be built. All
	 * instances share it, and it has to be set before AnalyeHttpResponse runs; while it is null,
	 * the equals check fails and the method returns null.
	 */
	public static String clienSendCv;	
	/**
	 * This handle is passed to each APRewardPendingModel built from this response.
	 */
	private AdPOPcornSDK sdk;
	
	/**
	 * Leaves the response, the logger and the SDK unset. AnalyeHttpResponse and every getter rely
	 * on the fields that the two-argument constructor sets.
	 */
	public APGetRewardPendingJsonParserModel()
	{
		
	}
	
	public APGetRewardPendingJsonParserModel(String httpResponse, AdPOPcornSDK sdk)
	{
		this.sdk = sdk;
		
		mHttpResponse = "[" + httpResponse + "]";
		adPOPcornLog = new APLog();
		logMessage = "HTTP Response = " + mHttpResponse;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
	}
	
	public List<IAdPOPcornRewardItem> AnalyeHttpResponse() throws JSONException{
		try {
			// Only the last array element is kept. An empty body gives "[]", so jsonobject stays
			// empty and the first getBoolean throws JSONException.
			JSONArray jArray = new JSONArray(mHttpResponse);
			JSONObject jsonobject = new JSONObject();
			for (int i = 0; i < jArray.length(); i++) {
				jsonobject = jArray.getJSONObject(i);
			}

			

			// Result, ResultCode, ResultMsg, ClientVerify, GUSN, Signed and USN are all required,
			// even on a failed response. If any one is missing, the call aborts with JSONException
			// before any branch runs.
			mResult = jsonobject.getBoolean(RESULT);
			mResultCode = jsonobject.getInt(RESULTCODE);
			mResultMsg =  jsonobject.getString(MESSAGE);
			mClientVerify= jsonobject.getString(CLIENTVERIFY);			
			mGUSN = jsonobject.getString(GUSN);
			mSigned = jsonobject.getString(SIGNED);
			mUSN = jsonobject.getString(USN);
			
			if(jsonobject.has(QUANTITY)){
				mQuantity = jsonobject.getInt(QUANTITY);
			}
			
			// Both conditions must hold. A true Result whose ClientVerify differs from clienSendCv
			// takes the else branch and returns null, the same as a false Result.
			if(mResult == true && mClientVerify.equals(clienSendCv)){
				logMessage = "Result = " + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
				switch (mResultCode) {
				case 1:
					{
						// RewardInfos is required for code 1. An empty array yields an empty list
						// rather than null, so callers can tell "no rewards" apart from a failed
						// response.
						JSONArray jsonRewardArray = jsonobject.getJSONArray(REWARD_INFOS);
						List<IAdPOPcornRewardItem> rewardList = new ArrayList<IAdPOPcornRewardItem>(jsonRewardArray.length());
						for(int i=0; i<jsonRewardArray.length(); i++)
						{
							JSONObject rewardJsonObj = jsonRewardArray.getJSONObject(i);
							// An item without a Quantity of its own gets the top-level one. For
							// example, with a top-level 5 and items carrying {3, none}, the items
							// get 3 and 5, and GetQuantity returns 5.
							int quantity = rewardJsonObj.has(QUANTITY) ? rewardJsonObj.getInt(QUANTITY) : mQuantity;
							// Each entry needs CampaignKey, CampaignName, ItemKey, ItemName and
							// RTID. A single missing key throws JSONException and discards the
							// whole list. Every item carries the response-level ClientVerify.
							rewardList.add(new APRewardPendingModel(sdk, rewardJsonObj.getString(CAMPAIGN_KEY),
									rewardJsonObj.getString(CAMPAIGN_NAME),
									rewardJsonObj.getString(ITEM_KEY),
									rewardJsonObj.getString(ITEM_NAME),
									rewardJsonObj.getString(RTID),
									mClientVerify, quantity));
						}
						
						logMessage = "Result Code = " + String.valueOf(1);
						Trace = new Throwable().getStackTrace();
						adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
						return rewardList;
					}
				
				// Codes 100, 1000, 1100 and 5000 differ only in what is logged; all of them return
				// null, and GetPendingRewardResultCode still gives the raw code.
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					return null;
					
				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					return null;
					
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					return null;
					
				case 5000:
					logMessage = "Error Code = " + String.valueOf(5000);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					return null;

				// An unknown code is logged as 100 and also returns null.
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					logMessage = "Error Code = " + String.valueOf(100);
					adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
					return null;
				}
				
			}else{
				logMessage = "Result" + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
				logMessage = "Error Code = " + String.valueOf(100);
				adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
				return null;
			}		
		
		}catch(JSONException e){
			// The failure is logged at level 0 and rethrown unchanged.
			e.printStackTrace();
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 0);
			throw e;
		}
	}
	
	public boolean GetPendingRewardResult() {
		logMessage = "mResult = " + String.valueOf(mResult);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mResult;		
	}
	
	public int GetPendingRewardResultCode() {
		logMessage = "mResultCode = " + String.valueOf(mResultCode);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mResultCode;		
	}
	
	public String GetPendingResponseMessage() {
		logMessage = "mMessage = " + mResultMsg;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mResultMsg;		
	}
	
	public String GetPendingRewardClientVerify() {
		logMessage = "mClientVerify = " + mClientVerify;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mClientVerify;		
	}

	public String GetPendingRewardSigned() {
		logMessage = "mSigned = " + mSigned;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mSigned;		
	}	
	
	public String GetPendingRewardUSN() {
		logMessage = "mUSN = " + mUSN;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mUSN;		
	}	

	public String GetPendingGUSN() {
		logMessage = "mGUSN = " + mGUSN;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mGUSN;
	}	
	/**
	 * Returns the same field as GetPendingRewardClientVerify, under a different log label.
	 */
	public String GetPendingCV() {
		logMessage = "mCV = " + mClientVerify;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mClientVerify;
	}	

	/**
	 * Reflects only the top-level Quantity, not the per-item values chosen inside
	 * AnalyeHttpResponse.
	 */
	public int GetQuantity() {
		logMessage = "mQuantity = " + mQuantity;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(AP_REWARD_JSON_TAG, Trace, logMessage, 3);
		return mQuantity;
	}	
}
